package melmetix.hogskoleprovet.activity;

import android.util.Log;
import android.widget.RadioButton;

class ReadAnswerLocker implements Runnable {
    final ReadAnswerFragment fragment;

    ReadAnswerLocker(ReadAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // wait until the test is finished, then lock the radio buttons
        do {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (fragment.isAdded() && !fragment.callback.isFinished());
        if (fragment.callback.isFinished()) {
            Log.d("isActivityNULL", "activity is " + (fragment.activity == null));
            // The refresher is posted, and then the buttons are made unclickable, both on the UI
            // thread and in that order.
            fragment.activity.runOnUiThread(new RadioGroupRefresher(this));
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final RadioButton button: fragment.radioButtons) {
                        button.setClickable(false);
                    }
                }
            });
        }
    }
}
