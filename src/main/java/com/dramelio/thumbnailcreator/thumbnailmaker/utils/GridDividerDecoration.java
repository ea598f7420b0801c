/*
 * Reserves a strip of thickness pixels to the right of and below each item, then paints those
 * strips beneath the items in the divider colour.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

/**
 * Draws a thin line on the right and bottom edge of every item, so items in a row or grid are
 * parted by one line each.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int thickness;

    public GridDividerDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.edtools_divider));
        paint.setStyle(Paint.Style.FILL);
        thickness = context.getResources().getDimensionPixelSize(R.dimen.edtools_divider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only right and bottom offsets are set, so the first column and the top row get no line
        // on their outer edges.
        outRect.set(0, 0, thickness, thickness);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Margins are added so the strips start outside any item margin, in the space that
            // getItemOffsets reserved.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // With thickness 2 and a child spanning 0 to 100 across and 0 to 50 down, this fills
            // (100, 0) to (102, 52): the right strip plus the corner.
            canvas.drawRect(right, top, right + thickness, bottom + thickness, paint);
            // This fills (0, 50) to (102, 52), the bottom strip, so the corner is painted twice.
            canvas.drawRect(left, bottom, right + thickness, bottom + thickness, paint);
        }
    }
}
