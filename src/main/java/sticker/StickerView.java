package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;

/**
 * An image element of the editor canvas (type "STICKER"): the bitmap of its ElementInfo (the file
 * at STKR_PATH, else the BITMAP, else the drawable named RES_ID) stretched over its box, with its
 * opacity, its colour (a tint over the image's shape) or else its hue turn, and the mirroring that
 * FIELD_TWO holds as "horizontal,vertical" flags ("1,0" mirrors left-right).
 */
public class StickerView extends CanvasItemView {

    /**
     * What a canvas item reports to the editor. The view tells the listener first and shows its
     * own border afterwards.
     */
    public interface ShapeStickerListener {
        void onTouchDown(View view, MotionEvent motionEvent);

        void onTouchMove(View view, MotionEvent motionEvent);

        void onTouchUp(View view, MotionEvent motionEvent);

        void onRotateDown(View view, MotionEvent motionEvent);

        void onRotateMove(View view, MotionEvent motionEvent);

        void onRotateUp(View view, MotionEvent motionEvent);

        void onScaleDown(View view, MotionEvent motionEvent);

        void onScaleMove(View view, MotionEvent motionEvent);

        void onScaleUp(View view, MotionEvent motionEvent);

        /**
         * The delete handle was tapped: the editor removes the bordered (selected) items.
         */
        void removeBorderedViews();

        /**
         * While dragged, the item's centre sits on the canvas' vertical centre line.
         */
        void onMidX(View view);

        /**
         * While dragged, the item's centre sits on the canvas' horizontal centre line.
         */
        void onMidY(View view);

        /**
         * While dragged, the item's centre sits on the canvas centre.
         */
        void onMidXY(View view);

        /**
         * While dragged, the item's centre is off both centre lines.
         */
        void onXY(View view);

        /**
         * A drag, turn or resize has ended and changed the item.
         */
        void onTouchMoveUpClick(View view);
    }

    private static final int MAX_BITMAP_SIDE = 1024;

    private ElementInfo info = new ElementInfo();
    private Bitmap bitmap;
    private float imageWidth;
    private float imageHeight;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerView(Context context) {
        super(context);
    }

    public void setStickerListener(ShapeStickerListener listener) {
        this.itemListener = listener;
    }

    /**
     * The size of the background image the sticker sits on: the centre guides refer to it.
     */
    public void setImageSize(float width, float height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    protected float guideWidth() {
        return imageWidth > 0 ? imageWidth : super.guideWidth();
    }

    @Override
    protected float guideHeight() {
        return imageHeight > 0 ? imageHeight : super.guideHeight();
    }

    /**
     * Takes a copy of the element, places the box at POS_X/POS_Y with WIDTH x HEIGHT, turns it by
     * ROTATION and loads its image. A sticker just added gets a box of the image's proportions,
     * as large as the longer side given, around the same centre.
     */
    public void setComponentInfo(ElementInfo elementInfo) {
        this.info = copyOf(elementInfo);
        setBox(info.getWIDTH(), info.getHEIGHT());
        setX(info.getPOS_X());
        setY(info.getPOS_Y());
        setRotation(info.getROTATION());
        loadBitmap();
        if (fromAddText) {
            fitBoxToBitmap();
        }
        applyPaint();
    }

    /**
     * A new ElementInfo with this sticker as it is now: position, size, rotation and look.
     */
    public ElementInfo getComponentInfo() {
        ElementInfo current = copyOf(info);
        current.setPOS_X(getX());
        current.setPOS_Y(getY());
        current.setWIDTH(boxWidth());
        current.setHEIGHT(boxHeight());
        current.setROTATION(getRotation());
        return current;
    }

    /**
     * Shows the image file at path instead (a re-crop or a shape crop), in a box of its
     * proportions around the same centre.
     */
    public void setStrPath(String path) {
        info.setSTKR_PATH(path);
        info.setBITMAP(null);
        loadBitmap();
        fitBoxToBitmap();
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * A colour other than 0 tints the image's shape with it; 0 shows the image's own colours.
     */
    public void setColor(int color) {
        info.setSTC_COLOR(color);
        applyPaint();
    }

    public int getColor() {
        return info.getSTC_COLOR();
    }

    /**
     * Opacity from 0 (invisible) to 255 (opaque).
     */
    public void setAlphaProg(int alpha) {
        info.setSTC_OPACITY(alpha);
        applyPaint();
    }

    public int getAlphaProg() {
        return info.getSTC_OPACITY();
    }

    /**
     * Turns the image's hues by this many degrees (untinted stickers only).
     */
    public void setHueProg(int hue) {
        info.setSTC_HUE(hue);
        applyPaint();
    }

    public int getHueProg() {
        return info.getSTC_HUE();
    }

    private void applyPaint() {
        bitmapPaint.setAlpha(Math.max(0, Math.min(255, info.getSTC_OPACITY())));
        if (info.getSTC_COLOR() != 0) {
            bitmapPaint.setColorFilter(new PorterDuffColorFilter(info.getSTC_COLOR(), PorterDuff.Mode.SRC_IN));
        } else if (info.getSTC_HUE() % 360 != 0) {
            bitmapPaint.setColorFilter(new ColorMatrixColorFilter(hueMatrix(info.getSTC_HUE())));
        } else {
            bitmapPaint.setColorFilter(null);
        }
        invalidate();
    }

    /**
     * The standard luminance-preserving hue rotation matrix.
     */
    private static ColorMatrix hueMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    private void loadBitmap() {
        bitmap = null;
        String path = info.getSTKR_PATH();
        if (path != null && !path.isEmpty()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap == null && info.getBITMAP() != null) {
            bitmap = info.getBITMAP();
        }
        String resName = info.getRES_ID();
        if (bitmap == null && resName != null && !resName.isEmpty()) {
            int resId = getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
            if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }
        }
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / (sample * 2) >= MAX_BITMAP_SIDE || height / (sample * 2) >= MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private void fitBoxToBitmap() {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        float side = Math.max(boxWidth(), boxHeight());
        float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (ratio >= 1f) {
            resizeAroundCenter(side, side / ratio);
        } else {
            resizeAroundCenter(side * ratio, side);
        }
    }

    @Override
    protected void drawItem(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        String[] flip = info.getFIELD_TWO() == null ? new String[0] : info.getFIELD_TWO().split(",");
        boolean flipH = flip.length > 0 && flip[0].trim().equals("1");
        boolean flipV = flip.length > 1 && flip[1].trim().equals("1");
        float w = getWidth();
        float h = getHeight();
        canvas.save();
        canvas.scale(flipH ? -1f : 1f, flipV ? -1f : 1f, w / 2f, h / 2f);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), bitmapPaint);
        canvas.restore();
    }

    private static ElementInfo copyOf(ElementInfo e) {
        return new ElementInfo(e.getTEMPLATE_ID(), e.getPOS_X(), e.getPOS_Y(), e.getWIDTH(), e.getHEIGHT(),
                e.getROTATION(), e.getY_ROTATION(), e.getRES_ID(), e.getTYPE(), e.getORDER(), e.getSTC_COLOR(),
                e.getSTC_OPACITY(), e.getXROTATEPROG(), e.getYROTATEPROG(), e.getZROTATEPROG(),
                e.getSCALEPROG(), e.getSTKR_PATH(), e.getCOLORTYPE(), e.getSTC_HUE(), e.getFIELD_ONE(),
                e.getFIELD_TWO(), e.getFIELD_THREE(), e.getFIELD_FOUR(), e.getBITMAP(),
                e.getSHAPE_PATH(), e.getSHAPE_SCALE());
    }
}
