package melmetix.hogskoleprovet.activity;

/**
 * Runnable that calls showSolution on the given test fragment.
 */
class FragmentRefreshRunnable implements Runnable {

    final TestFragment fragment;

    /**
     * Creates a new instance for the given test fragment.
     */
    FragmentRefreshRunnable(TestFragment f) {
        super();
        fragment = f;
    }

    /**
     * Lets showSolution be deferred by anything that accepts a Runnable.
     */
    @Override
    public void run() {
        fragment.showSolution();
    }
}
