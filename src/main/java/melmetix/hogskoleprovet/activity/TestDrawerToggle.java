package melmetix.hogskoleprovet.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.f;
import android.view.View;

/**
 * Drawer toggle that changes the title bar text when the drawer changes
 * state.
 */
class TestDrawerToggle extends f {

    final TestMasterActivity activity;

    TestDrawerToggle(TestMasterActivity act, Activity host, DrawerLayout layout,
                     int openString, int closeString) {
        super(host, layout, openString, closeString);
        activity = act;
    }

    /**
     * The superclass runs first. This callback sets the title to "Till..." and b clears it again.
     */
    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        activity.titleBar.a("Till...");
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        activity.titleBar.a("");
    }
}
