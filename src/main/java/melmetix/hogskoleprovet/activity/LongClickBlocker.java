/*
 * Long-click listener that returns true, so every long press counts as handled and no default
 * long-click behaviour follows.
 */
package melmetix.hogskoleprovet.activity;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final MathJaxView mathJaxView;

    LongClickBlocker(MathJaxView mathJaxView) {
        this.mathJaxView = mathJaxView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
