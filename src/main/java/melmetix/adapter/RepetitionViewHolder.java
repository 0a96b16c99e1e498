package melmetix.adapter;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * ViewHolder for the grid view in which levels are shown.
 */
class RepetitionViewHolder {

    /**
     * Views and drawables for one grid cell, filled when that cell is inflated.
     */
    TextView titleView;
    Button learnButton;
    Button reviewButton;
    Drawable normalBackground;
    Drawable shadowedBackground;
    Drawable goDrawable;
    Drawable stopDrawable;
}
