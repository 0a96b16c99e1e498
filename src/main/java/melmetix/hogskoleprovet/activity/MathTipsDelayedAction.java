/*
 * Runnable that, when run, opens the MathTipsActivity navigation drawer from the left edge through
 * its drawerLayout.
 */
package melmetix.hogskoleprovet.activity;

import android.view.Gravity;

class MathTipsDelayedAction implements Runnable {
    final MathTipsActivity activity;

    MathTipsDelayedAction(MathTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
