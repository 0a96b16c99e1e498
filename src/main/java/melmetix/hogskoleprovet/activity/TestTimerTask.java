package melmetix.hogskoleprovet.activity;

/**
 * Ticks the test clock once per second and reschedules itself until the
 * timer is paused.
 */
class TestTimerTask implements Runnable {

    final TestMasterActivity activity;

    /**
     * Creates a new instance for the given activity.
     */
    TestTimerTask(TestMasterActivity testActivity) {
        super();
        activity = testActivity;
    }

    @Override
    public void run() {
        // Once paused, the task stops reposting itself, so the clock stays stopped until the task
        // is posted again.
        if (!activity.timerPaused) {
            activity.timeLeft--;
            activity.invalidateOptionsMenu();
            activity.elapsedSeconds++;
            // Reposts itself one second later, which gives one tick per second while the clock is
            // not paused.
            activity.timerHandler.postDelayed(this, 1000);
        }
    }
}
