/*
 * Builder collects the activity, target, description and listener, and build() only creates the
 * overlay; nothing appears until show() attaches it to the window's decor view. Each layout pass
 * converts the target's window position into this view's coordinates, which sets the hole centre
 * and radius shared by onDraw and onTouchEvent. onDraw paints the dim layer around that hole.
 * Every touch is consumed, and a release inside the hole advances while a release elsewhere goes
 * through performClick. Both routes end in dismiss, which removes the overlay and calls the
 * listener.
 */
package tour;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tourlistener.TourListener;

/**
 * One-step tour: dims the activity's window, leaves a round hole over the target view and shows
 * the description next to it. A tap on the hole calls onNext; any tap closes the step and then
 * calls onDismiss.
 */
public class TourHelper extends FrameLayout {

    private final Activity activity;
    private final View target;
    private final TourListener listener;
    /**
     * Black at alpha 190 of 255, so the screen stays partly visible under the dim layer.
     */
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final TextView descriptionView;
    private float holeX;
    private float holeY;
    private float holeRadius;

    private TourHelper(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.target = builder.target;
        this.listener = builder.listener;
        // FrameLayout skips onDraw by default; without this the dim layer would never be painted.
        setWillNotDraw(false);
        setClickable(true);
        dimPaint.setColor(Color.argb(190, 0, 0, 0));
        // Under even-odd filling, the circle lies inside the rectangle and is covered twice, so it
        // is left unfilled and becomes the hole.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        descriptionView = new TextView(activity);
        descriptionView.setText(builder.description);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        descriptionView.setGravity(Gravity.CENTER);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the step over the activity's window; the hole follows the target on every layout.
     */
    public void show() {
        // Adding to the decor view places the overlay above the activity's content, sized to the
        // whole window.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] spot = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(spot);
        // Both locations are window coordinates, so subtracting the overlay's own offset gives the
        // target's centre inside the overlay. With the overlay at (0,0) and an 80x40 target at
        // (100,400), holeX is 140, holeY is 420 and the radius is max(80,40)*0.75 = 60.
        holeX = spot[0] - own[0] + target.getWidth() / 2f;
        holeY = spot[1] - own[1] + target.getHeight() / 2f;
        holeRadius = Math.max(target.getWidth(), target.getHeight()) * 0.75f;
        // The text goes below the hole in the upper half of the screen and above it otherwise.
        int textHeight = descriptionView.getMeasuredHeight();
        // On a 1600-pixel-high overlay, holeY 420 is in the upper half, so the text starts at 480;
        // a lower hole puts the text's bottom at the hole's top, clamped so the top never goes
        // above 0.
        int textTop = holeY < getHeight() / 2f ? (int) (holeY + holeRadius)
                : Math.max(0, (int) (holeY - holeRadius) - textHeight);
        // This overrides the position super.onLayout gave the child, using the height FrameLayout
        // measured for it.
        descriptionView.layout(0, textTop, getWidth(), textTop + textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hole can move between layouts, so the path is rebuilt on every draw.
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addCircle(holeX, holeY, holeRadius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN still returns true below, which keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - holeX;
            float dy = event.getY() - holeY;
            // Squared distances avoid a square root; a release exactly on the edge counts as on
            // the target.
            if (dx * dx + dy * dy <= holeRadius * holeRadius) {
                dismiss(true);
            } else {
                performClick();
            }
        }
        // Consuming every event keeps touches from reaching the views under the overlay while the
        // step is shown.
        return true;
    }

    /**
     * A click on the dimmed part closes the step without advancing.
     */
    @Override
    public boolean performClick() {
        // The base call runs any attached click listener and the click's sound and accessibility
        // event before the step closes.
        super.performClick();
        dismiss(false);
        return true;
    }

    private void dismiss(boolean onTarget) {
        // Once removed, the overlay has no parent, so a second dismiss returns early and the
        // listener fires at most once.
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // An id-less target gives "-1" (View.NO_ID).
        String id = String.valueOf(target.getId());
        if (listener != null) {
            if (onTarget) {
                // onNext always comes before onDismiss, and onDismiss runs after either kind of
                // tap.
                listener.onNext(id);
            }
            listener.onDismiss(id);
        }
    }

    /**
     * Fields that are never set stay null and are passed to the overlay as they are.
     */
    public static class Builder {
        private final Activity activity;
        private View target;
        private String description;
        private TourListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder listener(TourListener listener) {
            this.listener = listener;
            return this;
        }

        public TourHelper build() {
            return new TourHelper(this);
        }
    }
}
