package melmetix.hogskoleprovet.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Drawer toggle that changes the title bar text when the drawer changes
 * state.
 */
class TestDrawerToggle extends ActionBarDrawerToggle {

    final TestMasterActivity activity;

    TestDrawerToggle(TestMasterActivity act, Activity host, DrawerLayout layout,
                     int openString, int closeString) {
        super(host, layout, openString, closeString);
        activity = act;
    }

    /**
     * The superclass runs first. This callback sets the title to "Till..." and
     * onDrawerClosed clears it again.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.actionBar.setTitle("Till...");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.actionBar.setTitle("");
    }
}
