/*
 * Runnable that loads the rotate animation resource and plays it once on the preferences image
 * button. It looks up both the animation and the button on every run, so the layout must already
 * be set and the run must happen on the UI thread.
 */
package melmetix.hogskoleprovet.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import melmetix.hogskoleprovet.R;

class PreferencesButtonAnimator implements Runnable {
    final MainActivity activity;

    PreferencesButtonAnimator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Animation animationRotate = AnimationUtils.loadAnimation(activity.activity, R.anim.rotate);
        ImageButton ivPreferences = (ImageButton) activity.findViewById(R.id.btnPreferences);
        ivPreferences.startAnimation(animationRotate);
    }
}
