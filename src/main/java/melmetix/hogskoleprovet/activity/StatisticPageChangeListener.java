/*
 * Keeps the action bar's navigation selection in step with the pager by passing each newly
 * selected page index straight to setSelectedNavigationItem, so tab and page indices must match.
 */
package melmetix.hogskoleprovet.activity;

import android.support.v4.view.ViewPager;

class StatisticPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final StatisticActivity activity;
    final android.support.v7.app.ActionBar delegate;

    StatisticPageChangeListener(StatisticActivity activity, android.support.v7.app.ActionBar delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onPageSelected(int position) {
        delegate.setSelectedNavigationItem(position);
    }
}
