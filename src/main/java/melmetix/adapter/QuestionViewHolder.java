package melmetix.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder pattern for list layout in which the list of questions is presented.
 * Makes scrolling smoother.
 */
public class QuestionViewHolder {

    /**
     * Drawables and colors are resolved once per inflated row, so binding only swaps them.
     */
    TextView  numberView;
    ImageView arrowView;
    ImageView answerSpaceView;
    Drawable  answerDrawable;
    Drawable  rightAnswerDrawable;
    Drawable  wrongAnswerDrawable;
    int       transparentColor;
    int       roseColor;
}
