/*
 * Drags a view by adding each move's finger displacement to its translation, keeping the last raw
 * position between events.
 */
package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, so coordinates
                // relative to it would shift under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            // Other actions, including UP, are not consumed.
            default:
                return false;
        }
    }
}
