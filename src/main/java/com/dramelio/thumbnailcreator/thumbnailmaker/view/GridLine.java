package com.dramelio.thumbnailcreator.thumbnailmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide overlay drawn over the editor canvas while an item is selected: a thirds grid, plus the
 * vertical and horizontal centre lines when the selected item's centre sits on the canvas centre.
 */
public class GridLine extends View {

    private final Paint gridPaint = new Paint();
    private final Paint centerPaint = new Paint();
    private boolean centerX;
    private boolean centerY;

    public GridLine(Context context) {
        this(context, null);
    }

    public GridLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.argb(90, 255, 255, 255));
        gridPaint.setStrokeWidth(density);
        centerPaint.setColor(Color.rgb(255, 64, 129));
        centerPaint.setStrokeWidth(1.5f * density);
    }

    /**
     * Shows the vertical centre line when the item is centred horizontally (x) and the
     * horizontal one when it is centred vertically (y); false hides each.
     */
    public void showCenterLines(boolean x, boolean y) {
        if (centerX != x || centerY != y) {
            centerX = x;
            centerY = y;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, gridPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, gridPaint);
        }
        if (centerX) {
            canvas.drawLine(w / 2f, 0, w / 2f, h, centerPaint);
        }
        if (centerY) {
            canvas.drawLine(0, h / 2f, w, h / 2f, centerPaint);
        }
    }
}
