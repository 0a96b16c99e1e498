package melmetix.hogskoleprovet.activity;

import android.widget.RadioButton;

class TestButtonLocker implements Runnable {
    final TestFragment fragment;

    TestButtonLocker(TestFragment fragment) {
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
        } while (!fragment.listener.isFinished() && fragment.isAdded());
        if (fragment.listener.isFinished()) {
            // RadioCheckRunnable is posted to the UI thread, and the buttons are disabled there
            // after it.
            fragment.getActivity().runOnUiThread(new RadioCheckRunnable(this));

            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final RadioButton button : fragment.answerButtons)
                        button.setClickable(false);
                }
            });
        }
    }
}
