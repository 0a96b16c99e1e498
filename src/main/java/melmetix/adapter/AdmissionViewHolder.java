package melmetix.adapter;

import android.widget.TextView;

/**
 * View holder for list layout in which admission information is shown.
 * Makes list scrolls smoother.
 */
public class AdmissionViewHolder {

    /**
     * Filled once for each inflated row and kept as that row's tag.
     */
    TextView universityView;
    TextView educationNameView;
    TextView biView;
    TextView biiView;
    TextView hpView;
}
