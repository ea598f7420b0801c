/*
 * Provides the shared behaviour of a movable, turnable and resizable canvas item. The box size
 * lives in the layout parameters and the position in setX/setY. onTouchEvent routes each gesture
 * through three steps. startGesture picks a mode from the touched handle and records the start
 * geometry and the item's centre in screen coordinates. moveGesture then drags (clamped and
 * snapped to centre guides), turns by the change of angle around that centre, or resizes by the
 * change of distance through resizeAroundCenter. endGesture reports the end and calls
 * onTouchMoveUpClick only when something changed. Subclasses supply drawItem and may override
 * hasEditHandle, onBoxChanged and the guide sizes.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * The part that StickerView and TextStickerView share: an item on the editor canvas whose box is
 * its layout width and height, placed with setX/setY and turned with setRotation. While its border
 * shows, the corners carry handles: delete (top left), rotate (top right), resize (bottom right)
 * and, for texts, edit (bottom left). A touch on the body drags the item. Every step is reported
 * to the editor's listener, which is told first; the item then shows its own border.
 */
public abstract class CanvasItemView extends View {

    /**
     * Gesture modes that double as handle kinds: handleAt returns one of DRAG to EDIT, and NONE
     * means no gesture is running, so moves do nothing.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ROTATE = 2;
    private static final int SCALE = 3;
    private static final int DELETE = 4;
    private static final int EDIT = 5;

    /**
     * Null means nothing is reported; gestures still move, turn and resize the item.
     */
    protected StickerView.ShapeStickerListener itemListener;
    /**
     * Besides drawing the border and handles, this decides hit testing: while false, every touch
     * drags and the handles cannot be hit.
     */
    protected boolean borderVisible;
    /**
     * Only stored here; subclasses read it when they set up their content.
     */
    protected boolean fromAddText;
    /**
     * Values above 0 override the parent view's size in areaWidth/areaHeight; 0 falls back to the
     * parent.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * Converts the dp constants below to pixels. For example, density 2 gives handleRadius 24 px,
     * minSide 48 px (one handle's diameter) and snapDistance 8 px.
     */
    protected final float density;
    private final float handleRadius;
    private final float minSide;
    private final float snapDistance;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set on ACTION_DOWN and reset to NONE by endGesture.
     */
    private int mode = NONE;
    /**
     * Becomes true only if the running gesture actually moved, turned or resized the item; it
     * gates onTouchMoveUpClick.
     */
    private boolean changed;
    /**
     * Raw screen coordinates are used because event.getX/getY are relative to this view, which
     * moves and turns during the gesture.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private float startRotation;
    private float startAngle;
    private float startDistance;
    private float startWidth;
    private float startHeight;
    /**
     * The item's centre on screen at touch down: the parent's screen location plus x/y plus half
     * the box. Turn angles and resize distances are measured from this point.
     */
    private float centerRawX;
    private float centerRawY;

    protected CanvasItemView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12f * density;
        minSide = 2f * handleRadius;
        snapDistance = 4f * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.rgb(255, 64, 129));
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2f * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Draws the item's content into its box (0, 0, boxWidth(), boxHeight()).
     */
    protected abstract void drawItem(Canvas canvas);

    /**
     * Whether the bottom-left corner carries the edit handle.
     */
    protected boolean hasEditHandle() {
        // Both onDraw and handleAt consult this, so an override adds the edit handle both visually
        // and for hits.
        return false;
    }

    /**
     * Called after the box changed size, so the content can follow.
     */
    protected void onBoxChanged() {
        // setBox calls this after the new layout parameters are set, so an override already sees
        // the new size through boxWidth/boxHeight.
        invalidate();
    }

    /**
     * The size whose centre the centre guides refer to; the parent size unless the item knows
     * better.
     */
    protected float guideWidth() {
        // moveGesture snaps to the centre of this size; 0 or less turns that axis's snapping off.
        return areaWidth();
    }

    protected float guideHeight() {
        return areaHeight();
    }

    /**
     * The size of the canvas area the item lives in: its centre is kept inside this area while it
     * is dragged.
     */
    public void setParentSize(int width, int height) {
        // Not clamped here; drag clamping and the resize limit read these sizes through
        // areaWidth/areaHeight.
        this.parentWidth = width;
        this.parentHeight = height;
    }

    /**
     * Sets the view's own scale factors (1, 1 shows the box as it is).
     */
    public void setStickerScale(float scaleX, float scaleY) {
        // Changes only the view's scale, not the box. boxWidth, clamping and the resize limits
        // keep using the unscaled size.
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    /**
     * True for an item the user has just added: its box is then fitted to its content.
     */
    public void setFromAddText(boolean fromAddText) {
        this.fromAddText = fromAddText;
    }

    public void setBorderVisibility(boolean visible) {
        // Invalidates only on a real change, since startGesture calls this on every touch down.
        if (borderVisible != visible) {
            borderVisible = visible;
            invalidate();
        }
    }

    /**
     * Moves one pixel with no clamping, unlike a drag.
     */
    public void incrX() {
        setX(getX() + 1f);
    }

    public void decX() {
        setX(getX() - 1f);
    }

    public void incrY() {
        setY(getY() + 1f);
    }

    public void decY() {
        setY(getY() - 1f);
    }

    /**
     * Resizes the item by the given number of pixels of width (negative shrinks), keeping its
     * aspect ratio and its centre.
     */
    public void resizeBy(int pixels) {
        // Example: a 200x100 box with pixels = 20 becomes 220x110 before resizeAroundCenter
        // applies its limits. A zero-width box returns early, which avoids dividing by zero.
        float width = boxWidth();
        float height = boxHeight();
        if (width <= 0) {
            return;
        }
        float newWidth = width + pixels;
        resizeAroundCenter(newWidth, height * newWidth / width);
    }

    /**
     * Turns the item by the given number of degrees (negative turns anticlockwise).
     */
    public void rotateBy(int degrees) {
        // The remainder keeps the result within (-360, 360). For example, 350 + 20 gives 10, while
        // -10 stays -10.
        setRotation((getRotation() + degrees) % 360f);
    }

    /**
     * Prefers the layout width when positive, which setBox makes available before layout runs.
     * MATCH_PARENT and WRAP_CONTENT are not positive, so they fall back to the measured width.
     */
    protected int boxWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params != null && params.width > 0 ? params.width : getWidth();
    }

    protected int boxHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params != null && params.height > 0 ? params.height : getHeight();
    }

    /**
     * Sets the box size; a box attached nowhere yet gets RelativeLayout parameters, the canvas'
     * type.
     */
    protected void setBox(int width, int height) {
        // Reuses existing parameters so the parent-specific settings they carry are kept.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        onBoxChanged();
    }

    /**
     * Resizes the box to at least the handles' size and at most the canvas area (the canvas
     * layout gives a child no more), keeping its proportions and its centre.
     */
    protected void resizeAroundCenter(float width, float height) {
        // Scales both sides by one factor so that the smaller side reaches minSide. Example with
        // minSide 48: 30x60 gives grow = max(1.6, 0.8) = 1.6, so the box becomes 48x96.
        if (width < minSide || height < minSide) {
            float grow = Math.max(minSide / Math.max(width, 1f), minSide / Math.max(height, 1f));
            width *= grow;
            height *= grow;
        }
        float areaW = areaWidth();
        float areaH = areaHeight();
        // Runs after the growth step, so the area limit wins when both apply. Example: area
        // 1000x500 and box 1200x300 give shrink = min(0.833, 1.667), so the box becomes 1000x250.
        if (areaW > 0 && areaH > 0 && (width > areaW || height > areaH)) {
            float shrink = Math.min(areaW / width, areaH / height);
            width *= shrink;
            height *= shrink;
        }
        // The centre must be taken before setBox, because boxWidth/boxHeight report the new size
        // afterwards.
        float centerX = getX() + boxWidth() / 2f;
        float centerY = getY() + boxHeight() / 2f;
        // The same rounded sizes feed setBox and the offsets below, so the centre stays where it
        // was.
        setBox(Math.round(width), Math.round(height));
        setX(centerX - Math.round(width) / 2f);
        setY(centerY - Math.round(height) / 2f);
    }

    /**
     * Returns 0 when there is no override and no parent view; callers then skip clamping and the
     * resize limit.
     */
    private float areaWidth() {
        if (parentWidth > 0) {
            return parentWidth;
        }
        return getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
    }

    private float areaHeight() {
        if (parentHeight > 0) {
            return parentHeight;
        }
        return getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content is drawn first, so the border and handles stay on top of it.
        super.onDraw(canvas);
        drawItem(canvas);
        if (borderVisible) {
            float w = getWidth();
            float h = getHeight();
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view.
            float half = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(new RectF(half, half, w - half, h - half), borderPaint);
            // Handle centres sit one radius in from each corner, so the circles lie inside the
            // view; handleAt tests the same points.
            drawHandle(canvas, DELETE, handleRadius, handleRadius);
            drawHandle(canvas, ROTATE, w - handleRadius, handleRadius);
            drawHandle(canvas, SCALE, w - handleRadius, h - handleRadius);
            if (hasEditHandle()) {
                drawHandle(canvas, EDIT, handleRadius, h - handleRadius);
            }
        }
    }

    private void drawHandle(Canvas canvas, int handle, float cx, float cy) {
        float r = handleRadius;
        // s is half the size of the icon drawn inside the circle. The default branch draws the
        // edit handle.
        float s = r * 0.45f;
        switch (handle) {
            case DELETE:
                handlePaint.setColor(Color.rgb(211, 47, 47));
                canvas.drawCircle(cx, cy, r, handlePaint);
                canvas.drawLine(cx - s, cy - s, cx + s, cy + s, iconPaint);
                canvas.drawLine(cx - s, cy + s, cx + s, cy - s, iconPaint);
                break;
            case ROTATE:
                handlePaint.setColor(Color.rgb(25, 118, 210));
                canvas.drawCircle(cx, cy, r, handlePaint);
                canvas.drawArc(new RectF(cx - s, cy - s, cx + s, cy + s), -60f, 300f, false, iconPaint);
                canvas.drawLine(cx + s * 0.5f, cy - s, cx + s, cy - s * 0.85f, iconPaint);
                break;
            case SCALE:
                handlePaint.setColor(Color.rgb(56, 142, 60));
                canvas.drawCircle(cx, cy, r, handlePaint);
                canvas.drawLine(cx - s, cy - s, cx + s, cy + s, iconPaint);
                canvas.drawLine(cx + s, cy + s, cx + s, cy, iconPaint);
                canvas.drawLine(cx + s, cy + s, cx, cy + s, iconPaint);
                canvas.drawLine(cx - s, cy - s, cx - s, cy, iconPaint);
                canvas.drawLine(cx - s, cy - s, cx, cy - s, iconPaint);
                break;
            default:
                handlePaint.setColor(Color.rgb(245, 124, 0));
                canvas.drawCircle(cx, cy, r, handlePaint);
                canvas.drawLine(cx - s, cy + s, cx + s, cy - s, iconPaint);
                canvas.drawLine(cx - s, cy + s, cx - s * 0.4f, cy + s, iconPaint);
                break;
        }
    }

    /**
     * Hits reach 1.5 times the drawn radius. The tests run in the order delete, rotate, resize,
     * edit, so where circles overlap on a small box the earlier handle wins.
     */
    private int handleAt(float x, float y) {
        float w = getWidth();
        float h = getHeight();
        float reach = handleRadius * 1.5f;
        if (near(x, y, handleRadius, handleRadius, reach)) {
            return DELETE;
        }
        if (near(x, y, w - handleRadius, handleRadius, reach)) {
            return ROTATE;
        }
        if (near(x, y, w - handleRadius, h - handleRadius, reach)) {
            return SCALE;
        }
        if (hasEditHandle() && near(x, y, handleRadius, h - handleRadius, reach)) {
            return EDIT;
        }
        return DRAG;
    }

    private static boolean near(float x, float y, float cx, float cy, float reach) {
        return Math.hypot(x - cx, y - cy) <= reach;
    }

    /**
     * Every action returns true so that the view keeps receiving the whole gesture. Actions other
     * than down, move, up and cancel are consumed and ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveGesture(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture(event);
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps the parent from taking over the gesture, for example a scrolling container.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // While the item is not selected, a touch anywhere drags it, including on a corner.
        mode = borderVisible ? handleAt(event.getX(), event.getY()) : DRAG;
        changed = false;
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        startX = getX();
        startY = getY();
        startRotation = getRotation();
        startWidth = boxWidth();
        startHeight = boxHeight();
        // Stays (0, 0) when the parent is not a View; the centre is then taken from x/y alone.
        int[] location = new int[2];
        if (parent instanceof View) {
            ((View) parent).getLocationOnScreen(location);
        }
        centerRawX = location[0] + startX + startWidth / 2f;
        centerRawY = location[1] + startY + startHeight / 2f;
        startAngle = angleTo(downRawX, downRawY);
        startDistance = (float) Math.hypot(downRawX - centerRawX, downRawY - centerRawY);
        // Touch downs on the delete and edit handles are not reported; the action for those
        // happens only on release.
        if (itemListener != null) {
            if (mode == ROTATE) {
                itemListener.onRotateDown(this, event);
            } else if (mode == SCALE) {
                itemListener.onScaleDown(this, event);
            } else if (mode == DRAG) {
                itemListener.onTouchDown(this, event);
            }
        }
        setBorderVisibility(true);
    }

    private void moveGesture(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (mode == DRAG) {
            // Example: startX 100, downRawX 500 and rawX 530 give x = 130.
            float x = startX + rawX - downRawX;
            float y = startY + rawY - downRawY;
            float halfW = startWidth / 2f;
            float halfH = startHeight / 2f;
            float areaW = areaWidth();
            float areaH = areaHeight();
            if (areaW > 0 && areaH > 0) {
                // Keeps the centre inside the area. With area width 1000 and box width 200, x
                // stays within [-100, 900].
                x = Math.max(-halfW, Math.min(x, areaW - halfW));
                y = Math.max(-halfH, Math.min(y, areaH - halfH));
            }
            // Example with guide width 1000, halfW 100 and snapDistance 8: x = 396 puts the centre
            // at 496, which is 4 off the guide, so x snaps to 400. Snapping runs after clamping.
            boolean midX = guideWidth() > 0 && Math.abs(x + halfW - guideWidth() / 2f) < snapDistance;
            boolean midY = guideHeight() > 0 && Math.abs(y + halfH - guideHeight() / 2f) < snapDistance;
            if (midX) {
                x = guideWidth() / 2f - halfW;
            }
            if (midY) {
                y = guideHeight() / 2f - halfH;
            }
            // Accumulates over the drag, so a drag that ends where it began still counts if it
            // moved in between.
            changed |= x != getX() || y != getY();
            setX(x);
            setY(y);
            if (itemListener != null) {
                // Exactly one of the four position callbacks runs on each move, followed by
                // onTouchMove.
                if (midX && midY) {
                    itemListener.onMidXY(this);
                } else if (midX) {
                    itemListener.onMidX(this);
                } else if (midY) {
                    itemListener.onMidY(this);
                } else {
                    itemListener.onXY(this);
                }
                itemListener.onTouchMove(this, event);
            }
        } else if (mode == ROTATE) {
            // Turns by the change of angle around the recorded centre. Example: startRotation 10,
            // startAngle 0 and a current angle of 90 give 100.
            setRotation((startRotation + angleTo(rawX, rawY) - startAngle) % 360f);
            changed = true;
            if (itemListener != null) {
                itemListener.onRotateMove(this, event);
            }
        } else if (mode == SCALE) {
            // startDistance is 0 when the down lands exactly on the centre; resizing is then
            // skipped, which avoids dividing by zero. Example: a distance of 150 against a start
            // of 100 gives factor 1.5, so 200x100 becomes 300x150 before the limits apply.
            if (startDistance > 0) {
                float factor = (float) Math.hypot(rawX - centerRawX, rawY - centerRawY) / startDistance;
                resizeAroundCenter(startWidth * factor, startHeight * factor);
                changed = true;
            }
            if (itemListener != null) {
                itemListener.onScaleMove(this, event);
            }
        }
    }

    private void endGesture(MotionEvent event) {
        int ended = mode;
        // The mode is cleared first, so moves arriving after the end are ignored even when no
        // listener is set.
        mode = NONE;
        if (itemListener == null) {
            return;
        }
        // Delete and edit fire only on ACTION_UP while the finger is still over the handle it went
        // down on; ACTION_CANCEL never fires them.
        boolean onHandle = event.getActionMasked() == MotionEvent.ACTION_UP
                && handleAt(event.getX(), event.getY()) == ended;
        switch (ended) {
            case DRAG:
                itemListener.onTouchUp(this, event);
                break;
            case ROTATE:
                itemListener.onRotateUp(this, event);
                break;
            case SCALE:
                itemListener.onScaleUp(this, event);
                break;
            case DELETE:
                if (onHandle) {
                    itemListener.removeBorderedViews();
                }
                // Delete and edit return early, so they never reach onTouchMoveUpClick.
                return;
            case EDIT:
                // The edit request goes only to listeners that also implement the text sticker
                // listener.
                if (onHandle && itemListener instanceof textsticker.TextStickerView.TextStickerListener) {
                    ((textsticker.TextStickerView.TextStickerListener) itemListener).onEditRequested();
                }
                return;
            default:
                return;
        }
        // Only the drag, rotate and resize modes reach this point.
        if (changed) {
            itemListener.onTouchMoveUpClick(this);
        }
    }

    private float angleTo(float rawX, float rawY) {
        // Returns degrees in (-180, 180]. Screen y grows downward, so a clockwise finger motion
        // raises the angle, matching setRotation's direction.
        return (float) Math.toDegrees(Math.atan2(rawY - centerRawY, rawX - centerRawX));
    }
}
