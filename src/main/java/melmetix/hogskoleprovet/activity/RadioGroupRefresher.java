/*
 * Runs on the UI thread and replays each radio group's current selection through the fragment's
 * onCheckedChanged, before ReadAnswerLocker makes the buttons unclickable.
 */
package melmetix.hogskoleprovet.activity;

import android.widget.RadioGroup;

class RadioGroupRefresher implements Runnable {
    final ReadAnswerLocker task;

    RadioGroupRefresher(ReadAnswerLocker task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (RadioGroup radioGroup : this.task.fragment.radioGroups) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, so only groups with a
            // selection are replayed.
            if (radioGroup.getCheckedRadioButtonId() > 0) {
                this.task.fragment.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
            }
        }
    }
}
