package melmetix.hogskoleprovet.activity;

/**
 * Passes the currently checked radio button, if any, on to the fragment's
 * onCheckedChanged handler.
 */
class RadioCheckRunnable implements Runnable {

    final TestButtonLocker host;

    RadioCheckRunnable(TestButtonLocker testFragment) {
        super();
        host = testFragment;
    }

    @Override
    public void run() {
        // getCheckedRadioButtonId returns -1 when no button is checked. In that case the handler
        // is not called.
        if (host.fragment.answerGroup.getCheckedRadioButtonId() > 0) {
            host.fragment.onCheckedChanged(host.fragment.answerGroup,
                    host.fragment.answerGroup.getCheckedRadioButtonId());
        }
    }
}
