package helper;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the editors' nudge buttons: a press clicks once, and holding the button
 * clicks again after initialInterval ms and then every normalInterval ms until it is released.
 * The guide view (the editor's GridLine) is shown while the button is held and hidden on release.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View guideView;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (touchedView != null) {
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(touchedView);
            }
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View guideView, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guideView = guideView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(repeater);
                touchedView = view;
                view.setPressed(true);
                if (guideView != null) {
                    guideView.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(repeater, initialInterval);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                if (touchedView != null) {
                    touchedView.setPressed(false);
                }
                touchedView = null;
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                return true;
            default:
                return false;
        }
    }
}
