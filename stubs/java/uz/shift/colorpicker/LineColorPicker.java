/*
 * Stand-in for uz.shift.colorpicker.LineColorPicker of the LineColorPicker library (not served by
 * any registry): a strip of colour cells along the view's longer side. A touch picks the cell under
 * the finger and calls the OnColorChangedListener; the picked cell is drawn with a white frame.
 * Only the members the app calls: setColors, setSelectedColor, getColor, setOnColorChangedListener.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        invalidate();
    }

    /**
     * Marks the colour without calling the listener; a colour that is not in the strip is kept and
     * returned by getColor, with no cell marked.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = (isHorizontal() ? getWidth() : getHeight()) / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            float start = i * cell;
            float left = isHorizontal() ? start : 0;
            float top = isHorizontal() ? 0 : start;
            float right = isHorizontal() ? start + cell : getWidth();
            float bottom = isHorizontal() ? getHeight() : start + cell;
            cellPaint.setColor(colors[i]);
            canvas.drawRect(left, top, right, bottom, cellPaint);
            if (colors[i] == selectedColor) {
                float inset = framePaint.getStrokeWidth() / 2;
                canvas.drawRect(left + inset, top + inset, right - inset, bottom - inset, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float position = isHorizontal() ? event.getX() : event.getY();
            float length = isHorizontal() ? getWidth() : getHeight();
            int index = (int) (position / length * colors.length);
            index = Math.max(0, Math.min(colors.length - 1, index));
            if (colors[index] != selectedColor) {
                selectedColor = colors[index];
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(selectedColor);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return false;
    }
}
