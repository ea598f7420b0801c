package textsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Configure;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import startup.AppStartup;
import sticker.CanvasItemView;
import sticker.StickerView;

/**
 * A text element of the editor canvas (type "TEXT"). Its text is drawn at the largest size that
 * fits its box, in its font, colour and opacity, with letter and line spacing, bold, italic,
 * underline, capitals and alignment, a shadow (colour, amount, opacity, offset) and a background
 * (a colour or a "btxt" drawable, with its own opacity). A curve above 8 or below -8 bends the
 * text into an arc over that many degrees (positive arches up, negative sags down).
 * <p>
 * TextInfo holds it all: the shadow offset in FIELD_TWO ("dx,dy"), and bold, italic, underline and
 * the shadow opacity in FIELD_THREE ("bold,italic,underline,opacity", flags 0 or 1).
 */
public class TextStickerView extends CanvasItemView {

    /**
     * What a text reports to the editor: everything a sticker reports, and the edit handle.
     */
    public interface TextStickerListener extends StickerView.ShapeStickerListener {
        void onEditRequested();
    }

    private static final HashMap<String, Typeface> fileFonts = new HashMap<>();
    private static final float STRAIGHT_CURVE = 8f;

    private TextInfo info = new TextInfo();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private Typeface typeface = Typeface.DEFAULT;
    private Drawable bgDrawable;
    private StaticLayout layout;
    private float textSize;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int shadowOpacity = 255;
    private int shadowDx;
    private int shadowDy;

    public TextStickerView(Context context) {
        super(context);
        padding = 4f * density;
    }

    public void setTextStickerListener(TextStickerListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected boolean hasEditHandle() {
        return true;
    }

    /**
     * Takes a copy of the text and its style. Unless keepGeometry, the box is placed at
     * POS_X/POS_Y with WIDTH x HEIGHT and turned by ROTATION. A text just added gets a box as tall
     * as its text, around the same centre.
     */
    public void setTextInfo(TextInfo textInfo, boolean keepGeometry) {
        this.info = copyOf(textInfo);
        String[] offset = split(info.getFIELD_TWO());
        shadowDx = parseInt(offset, 0, 0);
        shadowDy = parseInt(offset, 1, 0);
        String[] flags = split(info.getFIELD_THREE());
        bold = parseInt(flags, 0, 0) == 1;
        italic = parseInt(flags, 1, 0) == 1;
        underline = parseInt(flags, 2, 0) == 1;
        shadowOpacity = parseInt(flags, 3, 255);
        typeface = loadTypeface(info.getFONT_NAME());
        bgDrawable = loadBgDrawable(info.getBG_DRAWABLE());
        if (keepGeometry) {
            fitText();
        } else {
            setX(info.getPOS_X());
            setY(info.getPOS_Y());
            setRotation(info.getROTATION());
            setBox(info.getWIDTH(), info.getHEIGHT());
        }
        if (fromAddText && layout != null && info.getCURVE() == 0) {
            float height = layout.getHeight() + 2 * padding;
            if (height < boxHeight()) {
                resizeAroundCenter(boxWidth(), height);
            }
        }
    }

    /**
     * A new TextInfo with this text as it is now: position, size, rotation and style.
     */
    public TextInfo getTextInfo() {
        TextInfo current = copyOf(info);
        current.setPOS_X(getX());
        current.setPOS_Y(getY());
        current.setWIDTH(boxWidth());
        current.setHEIGHT(boxHeight());
        current.setROTATION(getRotation());
        current.setFIELD_TWO(shadowDx + "," + shadowDy);
        current.setFIELD_THREE((bold ? 1 : 0) + "," + (italic ? 1 : 0) + "," + (underline ? 1 : 0) + "," + shadowOpacity);
        return current;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * A font file name: a downloaded font (Configure.GetFontDir) or one under assets/font/.
     */
    public void setTextFont(String fontName) {
        info.setFONT_NAME(fontName);
        typeface = loadTypeface(fontName);
        fitText();
    }

    public String getFontName() {
        return info.getFONT_NAME();
    }

    public void setTextColor(int color) {
        info.setTEXT_COLOR(color);
        invalidate();
    }

    public int getTextColor() {
        return info.getTEXT_COLOR();
    }

    /**
     * Text opacity from 0 to 255.
     */
    public void setTextAlpha(int alpha) {
        info.setTEXT_ALPHA(alpha);
        invalidate();
    }

    public int getTextAlpha() {
        return info.getTEXT_ALPHA();
    }

    public void setTextShadowColor(int color) {
        info.setSHADOW_COLOR(color);
        invalidate();
    }

    public int getTextShadowColor() {
        return info.getSHADOW_COLOR();
    }

    /**
     * The shadow amount: its blur radius in quarter dp; 0 draws no shadow.
     */
    public void setTextShadowProg(int progress) {
        info.setSHADOW_PROG(progress);
        invalidate();
    }

    public int getTextShadowProg() {
        return info.getSHADOW_PROG();
    }

    /**
     * Shadow opacity from 0 to 255.
     */
    public void setTextShadowOpacity(int opacity) {
        this.shadowOpacity = opacity;
        invalidate();
    }

    /**
     * Horizontal shadow offset in half dp (negative to the left).
     */
    public void setLeftRightShadow(int offset) {
        this.shadowDx = offset;
        invalidate();
    }

    /**
     * Vertical shadow offset in half dp (negative upwards).
     */
    public void setTopBottomShadow(int offset) {
        this.shadowDy = offset;
        invalidate();
    }

    /**
     * A solid background colour; it replaces a background drawable.
     */
    public void setBgColor(int color) {
        info.setBG_COLOR(color);
        info.setBG_DRAWABLE("0");
        bgDrawable = null;
        invalidate();
    }

    public int getBgColor() {
        return info.getBG_COLOR();
    }

    /**
     * Background opacity from 0 (none) to 255.
     */
    public void setBgAlpha(int alpha) {
        info.setBG_ALPHA(alpha);
        invalidate();
    }

    public int getBgAlpha() {
        return info.getBG_ALPHA();
    }

    /**
     * The name of a drawable ("btxt" and its number) stretched behind the text; "0" for none.
     */
    public void setBgDrawable(String name) {
        info.setBG_DRAWABLE(name);
        bgDrawable = loadBgDrawable(name);
        invalidate();
    }

    public String getBgDrawable() {
        return info.getBG_DRAWABLE();
    }

    /**
     * Letter spacing in tenths of an em (0 is the font's own spacing).
     */
    public void applyLetterSpacing(float spacing) {
        info.setLETTER_SPACING(spacing / 10f);
        fitText();
    }

    /**
     * Extra line spacing in tenths of a line (0 is single spacing).
     */
    public void applyLineSpacing(float spacing) {
        info.setLINE_SPACING(1f + spacing / 10f);
        fitText();
    }

    /**
     * Bends the text over an arc of this many degrees; from -8 to 8 it stays straight.
     */
    public void applyTextCurve(int curve) {
        info.setCURVE(curve);
        fitText();
    }

    /**
     * Bold on or off.
     */
    public void toggleBold() {
        bold = !bold;
        fitText();
    }

    /**
     * Italic on or off.
     */
    public void toggleItalic() {
        italic = !italic;
        fitText();
    }

    /**
     * Capitals on or off.
     */
    public void toggleCaps() {
        info.setTEXT_CAPS(isCaps() ? "0" : "1");
        fitText();
    }

    /**
     * Underline on or off.
     */
    public void toggleUnderline() {
        underline = !underline;
        invalidate();
    }

    /**
     * Aligns the lines to the left.
     */
    public void alignLeft() {
        info.setFontAlignment(Gravity.LEFT);
        fitText();
    }

    /**
     * Centres the lines.
     */
    public void alignCenter() {
        info.setFontAlignment(Gravity.CENTER_HORIZONTAL);
        fitText();
    }

    /**
     * Aligns the lines to the right.
     */
    public void alignRight() {
        info.setFontAlignment(Gravity.RIGHT);
        fitText();
    }

    private boolean isCaps() {
        String caps = info.getTEXT_CAPS();
        return caps != null && (caps.trim().equals("1") || caps.trim().equalsIgnoreCase("true"));
    }

    private String displayText() {
        String text = info.getTEXT() == null ? "" : info.getTEXT();
        return isCaps() ? text.toUpperCase(Locale.getDefault()) : text;
    }

    private boolean isCurved() {
        return Math.abs(info.getCURVE()) > STRAIGHT_CURVE;
    }

    @Override
    protected void onBoxChanged() {
        fitText();
    }

    private void preparePaint(float size) {
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(size);
        textPaint.setLetterSpacing(info.getLETTER_SPACING());
        textPaint.setFakeBoldText(bold);
        textPaint.setTextSkewX(italic ? -0.25f : 0f);
    }

    private StaticLayout makeLayout(String text, int width) {
        int gravity = info.getFontAlignment();
        Layout.Alignment alignment = gravity == Gravity.LEFT ? Layout.Alignment.ALIGN_NORMAL
                : gravity == Gravity.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        return new StaticLayout(text, textPaint, width, alignment, Math.max(0.1f, info.getLINE_SPACING()), 0f, false);
    }

    /**
     * Finds the largest text size whose lines fit the box without breaking a word (on one line
     * when curved).
     */
    private void fitText() {
        int innerWidth = (int) (boxWidth() - 2 * padding);
        float innerHeight = boxHeight() - 2 * padding;
        String text = displayText();
        if (innerWidth <= 0 || innerHeight <= 0) {
            layout = null;
            invalidate();
            return;
        }
        float low = 1f;
        float high = Math.max(low, innerHeight);
        for (int i = 0; i < 14; i++) {
            float mid = (low + high) / 2f;
            if (fits(text, mid, innerWidth, innerHeight)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        textSize = low;
        preparePaint(textSize);
        layout = makeLayout(text, innerWidth);
        invalidate();
    }

    private boolean fits(String text, float size, int width, float height) {
        preparePaint(size);
        if (isCurved()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            return textPaint.measureText(text) <= width && metrics.descent - metrics.ascent <= height;
        }
        for (String word : text.split("\\s+")) {
            if (textPaint.measureText(word) > width) {
                return false;
            }
        }
        return makeLayout(text, width).getHeight() <= height;
    }

    @Override
    protected void drawItem(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        int bgAlpha = Math.max(0, Math.min(255, info.getBG_ALPHA()));
        if (bgAlpha > 0) {
            if (bgDrawable != null) {
                bgDrawable.setBounds(0, 0, (int) w, (int) h);
                bgDrawable.setAlpha(bgAlpha);
                bgDrawable.draw(canvas);
            } else {
                bgPaint.setColor(info.getBG_COLOR());
                bgPaint.setAlpha(bgAlpha * Color.alpha(info.getBG_COLOR()) / 255);
                canvas.drawRect(0, 0, w, h, bgPaint);
            }
        }
        if (layout == null) {
            return;
        }
        preparePaint(textSize);
        textPaint.setUnderlineText(underline);
        textPaint.setColor(info.getTEXT_COLOR());
        textPaint.setAlpha(Math.max(0, Math.min(255, info.getTEXT_ALPHA())));
        if (info.getSHADOW_PROG() > 0) {
            int opacity = Math.max(0, Math.min(255, shadowOpacity));
            int shadowColor = (info.getSHADOW_COLOR() & 0x00FFFFFF) | (opacity << 24);
            textPaint.setShadowLayer(info.getSHADOW_PROG() * density / 4f, shadowDx * density / 2f,
                    shadowDy * density / 2f, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        if (isCurved()) {
            drawCurved(canvas, w, h);
        } else {
            canvas.save();
            canvas.translate(padding, (h - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawCurved(Canvas canvas, float w, float h) {
        String text = displayText();
        float textWidth = textPaint.measureText(text);
        float sweep = Math.min(Math.abs(info.getCURVE()), 359f);
        float radius = (float) (textWidth / Math.toRadians(sweep));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        Path path = new Path();
        if (info.getCURVE() > 0) {
            float cy = h / 2f + baselineShift + radius;
            path.addArc(new RectF(w / 2f - radius, cy - radius, w / 2f + radius, cy + radius), 270f - sweep / 2f, sweep);
        } else {
            float cy = h / 2f + baselineShift - radius;
            path.addArc(new RectF(w / 2f - radius, cy - radius, w / 2f + radius, cy + radius), 90f + sweep / 2f, -sweep);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawTextOnPath(text, path, 0f, 0f, textPaint);
    }

    private Typeface loadTypeface(String fontName) {
        if (fontName == null || fontName.trim().isEmpty()) {
            return Typeface.DEFAULT;
        }
        File file = new File(Configure.GetFontDir(getContext()), fontName);
        if (file.exists()) {
            synchronized (fileFonts) {
                Typeface cached = fileFonts.get(file.getPath());
                if (cached == null) {
                    try {
                        cached = Typeface.createFromFile(file);
                    } catch (RuntimeException e) {
                        cached = Typeface.DEFAULT;
                    }
                    fileFonts.put(file.getPath(), cached);
                }
                return cached;
            }
        }
        return AppStartup.getTypeface(getContext(), fontName);
    }

    private Drawable loadBgDrawable(String name) {
        if (name == null || name.isEmpty() || name.equals("0")) {
            return null;
        }
        int resId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        return drawable == null ? null : drawable.mutate();
    }

    private static String[] split(String value) {
        return value == null ? new String[0] : value.split(",");
    }

    private static int parseInt(String[] values, int index, int fallback) {
        if (index >= values.length) {
            return fallback;
        }
        try {
            return Integer.parseInt(values[index].trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static TextInfo copyOf(TextInfo t) {
        TextInfo copy = new TextInfo(t.getTEMPLATE_ID(), t.getORDER(), t.getTEXT(), t.getCURVE(), t.getTEXT_CAPS(),
                t.getBG_ALPHA(), t.getTEXT_ALPHA(), t.getPOS_X(), t.getPOS_Y(), t.getWIDTH(), t.getHEIGHT(),
                t.getROTATION(), t.getFONT_NAME(), t.getTEXT_COLOR(), t.getSHADOW_COLOR(), t.getSHADOW_PROG(),
                t.getLINE_SPACING(), t.getLETTER_SPACING(), "", t.getBG_COLOR(), t.getFIELD_TWO(),
                t.getFIELD_THREE(), t.getFIELD_FOUR());
        copy.setFontAlignment(t.getFontAlignment());
        copy.setBG_DRAWABLE(t.getBG_DRAWABLE());
        copy.setTYPE(t.getTYPE());
        return copy;
    }
}
