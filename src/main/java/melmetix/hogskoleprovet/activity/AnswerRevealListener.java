package melmetix.hogskoleprovet.activity;

import a.b.a.a.c_2;

import android.view.View;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;

/**
 * Animation listener that slides the answer text in and hides the show
 * button.
 */
class AnswerRevealListener implements a.c.a.b_2 {

    final TestFragment fragment;
    final TextView answerView;

    AnswerRevealListener(TestFragment f, TextView aView) {
        super();
        fragment = f;
        answerView = aView;
    }

    @Override
    public void a(a.c.a.a_2 animator) {
    }

    /**
     * Only this callback acts. It starts the slide-in on the answer view, hides the show button
     * and makes the answer visible.
     */
    @Override
    public void b(a.c.a.a_2 animator) {
        c_2.a(a.b.a.a.b_2.SlideInLeft).a(new android.support.v4.view.b.b_2()).a(300L).a(answerView);

        fragment.rootView.findViewById(R.id.btn_show).setVisibility(
                View.GONE);
        answerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(a.c.a.a_2 animator) {
    }
}
