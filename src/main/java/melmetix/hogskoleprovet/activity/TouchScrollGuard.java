/*
 * Touch listener for the MathJax WebView. For single-pointer gestures it fixes the x coordinate at
 * the down position, kept in touchX on the shared MathJaxView, so only vertical movement reaches
 * the view.
 */
package melmetix.hogskoleprovet.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchScrollGuard implements View.OnTouchListener {
    final MathJaxView mathJaxView;

    TouchScrollGuard(MathJaxView mathJaxView) {
        this.mathJaxView = mathJaxView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Single-pointer gestures keep the x where they started, so the view cannot be swiped sideways
        if (event.getPointerCount() <= 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mathJaxView.touchX = (int) event.getX();
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_MOVE:
                    // For a down at x=120 followed by a move to (200, 340), the WebView receives
                    // (120, 340).
                    event.setLocation(mathJaxView.touchX, event.getY());
                    return false;
            }
            return false;
        }
        // Returning true consumes multi-pointer events, so the WebView gets no pinch gestures.
        return true;
    }
}
