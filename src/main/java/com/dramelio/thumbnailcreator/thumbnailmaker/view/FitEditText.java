/*
 * EditText that chooses the largest text size, stepping down from a ceiling to a 12sp floor, at
 * which its text fits the content area's height and, when set, its line limit. The ceiling starts
 * as the size the layout or style gave and is replaced whenever a caller sets a size. Text edits,
 * size changes and such calls each rerun the fit. A flag marks the moment the fitted size is
 * applied, so that step neither resets the ceiling nor re-enters the fit.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the add/edit text dialog. The text shrinks as it grows, from the size the layout
 * gives down to 12sp, so that it stays inside the field's height (and its maxLines, if set).
 */
public class FitEditText extends AppCompatEditText {

    private float maxTextSize;
    private float minTextSize;
    private boolean fitting;

    public FitEditText(Context context) {
        this(context, null);
    }

    public FitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public FitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
            fitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            fitText();
        }
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before layout the width and height are 0, so early calls return here, including any made
        // during construction; onSizeChanged refits once the view is sized. A maxLines of 0 or
        // less counts as no line limit.
        if (fitting || width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        int maxLines = getMaxLines();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // The step is 1sp in pixels, with 1px as the least. At density 2 and font scale 1 the
        // floor is 24px and the step 2px, so a 40px ceiling tries 40, 38, 36 and so on until the
        // measured layout fits.
        float step = Math.max(1f, minTextSize / 12f);
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height && (maxLines <= 0 || layout.getLineCount() <= maxLines)) {
                break;
            }
            size -= step;
        }
        // When no size fits, the loop ends at or below the floor, and the floor is used even
        // though the text is still too tall.
        size = Math.max(size, minTextSize);
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
