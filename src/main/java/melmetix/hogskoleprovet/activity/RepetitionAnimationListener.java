/*
 * Waits for an animation to end, then starts the repetition test at the activity's current
 * wordLevel and the list position captured at construction. Start and repeat events are ignored.
 */
package melmetix.hogskoleprovet.activity;

import android.view.animation.Animation;

class RepetitionAnimationListener implements Animation.AnimationListener {
    final RepetitionActivity activity;
    final int position;

    RepetitionAnimationListener(RepetitionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // wordLevel is read when the animation ends, not when the listener was created.
        this.activity.startTest(this.activity.wordLevel, this.position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
