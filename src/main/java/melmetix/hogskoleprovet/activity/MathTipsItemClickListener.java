/*
 * Handles a tap in the tips list by showing the tip at the tapped position and storing that
 * position as currentTip, which the drawer toggle later uses as the title.
 */
package melmetix.hogskoleprovet.activity;

import android.view.View;
import android.widget.AdapterView;

class MathTipsItemClickListener implements AdapterView.OnItemClickListener {
    final MathTipsActivity activity;

    MathTipsItemClickListener(MathTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.showTip(position);
        activity.currentTip = position;
    }
}
