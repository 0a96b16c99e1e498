/*
 * Reads the word pages, and the word list chosen by isOwnPackage, from the database on the calling
 * thread. It then posts both to the UI thread in a RepetitionListUpdater, so only the list swap
 * runs there.
 */
package melmetix.hogskoleprovet.activity;

import java.util.List;

import melmetix.hogskoleprovet.data.CardScheduler;
import melmetix.hogskoleprovet.data.WordDatabase;

class RepetitionLoader implements Runnable {
    final RepetitionActivity activity;

    RepetitionLoader(RepetitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WordDatabase wordDatabase = WordDatabase.getInstance(this.activity.context);
        List levels = wordDatabase.getWordPages();
        CardScheduler repository = wordDatabase.getWordList(this.activity.isOwnPackage);
        this.activity.runOnUiThread(new RepetitionListUpdater(this, levels, repository));
    }
}
