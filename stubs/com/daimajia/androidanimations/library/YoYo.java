// Stand-in for the view-animation library's entry point (own code, written from the callers).
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Plays one of the {@link Techniques} on a view:
 * {@code YoYo.with(Techniques.Shake).duration(700).playOn(view)}.
 */
public class YoYo {

    private final Techniques technique;
    private long duration = 1000;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private Animator.AnimatorListener listener;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    /** The length of the effect in milliseconds; one second unless set. */
    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** The listener is told when the effect starts and ends. */
    public YoYo withListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the effect on the view; must run on a thread with a Looper (the UI thread). */
    public void playOn(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(technique.animators(target));
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
