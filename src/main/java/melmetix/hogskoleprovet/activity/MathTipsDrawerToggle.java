/*
 * Drawer toggle that keeps the action bar title in step with the drawer: a fixed placeholder title
 * while the drawer is open, and the current topic's name once it closes.
 */
package melmetix.hogskoleprovet.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MathTipsDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final MathTipsActivity activity;

    MathTipsDrawerToggle(MathTipsActivity activity, Activity activity1, DrawerLayout
            drawerLayout, int resOpenDrawer, int resCloseDrawer) {
        super(activity1, drawerLayout, resOpenDrawer, resCloseDrawer);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.activity.actionBar.setTitle("Till...");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The title is the entry of the static topics array at currentTip, which the item click
        // listener sets, so currentTip must stay within the bounds of topics.
        this.activity.actionBar.setTitle(MathTipsActivity.topics[this.activity.currentTip]);
    }
}
