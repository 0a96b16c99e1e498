package melmetix.adapter;

import android.view.View;

/**
 * Runnable to clear animation in a View. Used in
 * {@link RepetitionAdapter#onClick(View)}.
 */
class ClearAnimationRunnable implements Runnable {

    final View v;
    final RepetitionAdapter adapter;
    
    ClearAnimationRunnable(RepetitionAdapter adapter, View v) {
        this.adapter = adapter;
        this.v = v;
    }

    @Override
    public void run() {
        // Detaches the animation from the view, so it no longer applies when the view is drawn
        // again.
        v.setAnimation(null);
    }
}
