// Stand-in for the view-animation library's effects (own code, written from the callers).
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The effects the app plays, each a set of property animators on the view that run together.
 */
public enum Techniques {

    /** Moves the view quickly left and right, settling back in place. */
    Shake {
        @Override
        Animator[] animators(View target) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
            };
        }
    },

    /** Stretches the view wide and flat, then tall and narrow, and back to its size. */
    RubberBand {
        @Override
        Animator[] animators(View target) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 1.25f, 0.75f, 1.15f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1)
            };
        }
    },

    /** Moves the view in from the left edge of the screen while it fades in. */
    SlideInLeft {
        @Override
        Animator[] animators(View target) {
            int screenWidth = target.getResources().getDisplayMetrics().widthPixels;
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, "translationX", -screenWidth, 0),
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1)
            };
        }
    },

    /** Moves the view a quarter of its width to the right while it fades out. */
    FadeOutRight {
        @Override
        Animator[] animators(View target) {
            return new Animator[] {
                    ObjectAnimator.ofFloat(target, "translationX", 0, target.getWidth() / 4f),
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0)
            };
        }
    };

    abstract Animator[] animators(View target);
}
