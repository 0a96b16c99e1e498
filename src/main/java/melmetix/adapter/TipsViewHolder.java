package melmetix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder pattern for list layout in which the list of tips is presented.
 * Makes scrolling smoother.
 */
public class TipsViewHolder {

    /**
     * Filled once for each inflated row and kept as that row's tag.
     */
    TextView  tipView;
    ImageView arrowView;
    int       transparentColor;
    int       roseColor;

}
