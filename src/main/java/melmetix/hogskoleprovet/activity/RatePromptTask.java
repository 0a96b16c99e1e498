/*
 * Reads up to ten recent subtest scores. If more than five exist and the first three clear falling
 * grade thresholds, it shows the rating dialog and sets the activity's startCount to -2.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Context;
import android.util.Log;

import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.dialog.RateDialog;

import java.util.List;

class RatePromptTask implements Runnable {
    final MainActivity activity;
    final Context context;

    RatePromptTask(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        List<SubtestScore> recentStats = WordDatabase.getInstance(context)
                .getRecentStatistics(10);
        // More than five means at least six entries, so indices 0 to 2 used below always exist.
        if (recentStats.size() > 5) {
            Log.d(">5", "stats: " + recentStats.get(0).computeGrade() + "  " + recentStats.get(1).computeGrade());
            // The thresholds are 1.3, 1.0 and 0.7 for entries 0, 1 and 2, and each test is strict:
            // grades 1.4, 1.1 and 0.8 show the dialog, while 1.4, 1.0 and 0.8 do not.
            if (recentStats.get(0).computeGrade() > 1.3 && recentStats.get(1).computeGrade() > 1.0 &&
                    recentStats.get(2).computeGrade() > 0.7) {
                // ask for a rating and reset the start counter
                RateDialog rd = new RateDialog();
                rd.show(activity.getFragmentManager(), "RateDialog");
                activity.startCount = -2;
            }
        }
    }
}
