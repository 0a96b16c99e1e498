package melmetix.hogskoleprovet.activity;

class MathTipsDelayedAction implements Runnable {
    final MathTipsActivity activity;

    MathTipsDelayedAction(MathTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kept as a Runnable so this drawer call can be posted and run later.
        this.activity.drawerLayout.d(3);
    }
}
