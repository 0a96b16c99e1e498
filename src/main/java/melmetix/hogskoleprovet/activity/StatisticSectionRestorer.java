package melmetix.hogskoleprovet.activity;

import android.util.Log;

class StatisticSectionRestorer implements Runnable {
    final StatisticActivity.StatisticSectionFragment fragment;

    StatisticSectionRestorer(StatisticActivity.StatisticSectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Polls every 50 ms until the fragment shows or leaves its activity, so this must not run
        // on the UI thread.
        while (fragment.isAdded() && !fragment.isVisible()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // hasShown makes later runs skip applying the differences to the chart again.
        if (fragment.isVisible() && !fragment.hasShown) {
            fragment.hasShown = true;
            Log.d("ONsavedInstance", "Yes mPosition =" + fragment.sectionNumber);
            fragment.barChart.animate(fragment.differences);
        }
    }
}
