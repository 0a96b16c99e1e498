/*
 * UI-thread step of the repetition load: replaces the activity's level list with the loaded one,
 * notifies the adapter, installs the loaded scheduler as wordRepository and rebuilds the
 * all-levels card.
 */
package melmetix.hogskoleprovet.activity;

import java.util.List;

import melmetix.hogskoleprovet.data.CardScheduler;

class RepetitionListUpdater implements Runnable {
    final RepetitionLoader task;
    final List levels;
    final CardScheduler summary;

    RepetitionListUpdater(RepetitionLoader task, List levels, CardScheduler summary) {
        this.task = task;
        this.levels = levels;
        this.summary = summary;
    }

    @Override
    public void run() {
        if (!this.task.activity.levels.isEmpty()) {
            this.task.activity.levels.clear();
        }

        this.task.activity.levels.addAll(this.levels);
        // The adapter is notified only after the list is refilled so it sees the new contents, and
        // setupAllLevelsCard runs last, after wordRepository is set.
        this.task.activity.adapter.notifyDataSetChanged();
        this.task.activity.wordRepository = this.summary;
        this.task.activity.setupAllLevelsCard();
    }
}
