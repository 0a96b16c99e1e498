package melmetix.hogskoleprovet.activity;

import android.support.v4.view.eb;

class StatisticPageChangeListener extends eb {
    final StatisticActivity activity;
    final android.support.v7.app.a_2 delegate;

    StatisticPageChangeListener(StatisticActivity activity, android.support.v7.app.a_2 delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void a(int position) {
        // Every new page position is forwarded unchanged to delegate.
        delegate.a(position);
    }
}
