/*
 * Caches one word row's two text views, its favourite and forget buttons, and the on and off icons
 * for each button.
 */
package melmetix.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.TextView;

public class WordViewHolder {

    TextView      wordView;
    TextView      meaningView;
    ImageButton   favButton;
    ImageButton   forgetButton;
    Drawable      favOnDrawable;
    Drawable      favOffDrawable;
    Drawable      forgetOnDrawable;
    Drawable      forgetOffDrawable;

}
