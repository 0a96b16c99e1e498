/*
 * Reveals an answer once another animation finishes. At its end the listener hides the fragment's
 * show button, makes the answer view visible and slides the answer in from the left over 300 ms.
 * The start, cancel and repeat callbacks do nothing.
 */
package melmetix.hogskoleprovet.activity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import android.view.View;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;

/**
 * Animation listener that slides the answer text in and hides the show
 * button.
 */
class AnswerRevealListener implements Animator.AnimatorListener {

    final TestFragment fragment;
    final TextView answerView;

    AnswerRevealListener(TestFragment f, TextView aView) {
        super();
        fragment = f;
        answerView = aView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The slide starts before the view is made visible, but both steps run in this one
        // callback, so no frame is drawn between them.
        YoYo.with(Techniques.SlideInLeft).interpolate(new android.support.v4.view.animation.FastOutSlowInInterpolator()).duration(300L).playOn(answerView);

        fragment.rootView.findViewById(R.id.btn_show).setVisibility(
                View.GONE);
        answerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
