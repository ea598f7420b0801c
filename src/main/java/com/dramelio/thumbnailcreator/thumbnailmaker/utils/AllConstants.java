package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import helper.BitmapUtils;

/**
 * What the editors share: the current background bitmap, the overlay and text-background
 * drawables, the app's typefaces and panel animations, and the files a saved design keeps.
 */
public class AllConstants {
    /**
     * The background being edited, handed between the pickers and the editors.
     */
    public static Bitmap bitmap;

    /**
     * The overlays "o1", "o2", ... in list order.
     */
    public static int[] overlayArr = {R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4,
            R.drawable.o5, R.drawable.o6, R.drawable.o7, R.drawable.o8, R.drawable.o9, R.drawable.o10};

    /**
     * The text backgrounds "btxt0", "btxt1", ... in list order.
     */
    public static int[] imageId = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2,
            R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5, R.drawable.btxt6, R.drawable.btxt7,
            R.drawable.btxt8, R.drawable.btxt9, R.drawable.btxt10, R.drawable.btxt11,
            R.drawable.btxt12, R.drawable.btxt13, R.drawable.btxt14, R.drawable.btxt15};

    private static final String DESIGNS_FOLDER = "Designs";

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    /**
     * A panel sliding in from below its place.
     */
    public static Animation getAnimUp(Context context) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    /**
     * A panel sliding out downwards.
     */
    public static Animation getAnimDown(Context context) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    /**
     * The string resource set in the given typeface.
     */
    public static CharSequence getSpannableString(Context context, Typeface typeface, int stringId) {
        SpannableString spannable = new SpannableString(context.getString(stringId));
        spannable.setSpan(new TypefaceSpan(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The installed app's version, so images cached by an older version are fetched again.
     */
    public static String getVersionInfo() {
        Context context = AppMainApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "-" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * The bitmap at uri, sampled down to about the canvas size.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float width, float height) throws IOException {
        return BitmapUtils.decodeUri(uri, context, (int) Math.max(width, height));
    }

    /**
     * The background filled with tiles: the drawable tileId, or the bitmap itself when tileId is
     * 0, each tile seekBar's progress + 10 pixels wide.
     */
    public static Bitmap getTiledBitmap(Context context, int tileId, Bitmap bitmap, SeekBar seekBar) {
        Bitmap tile = tileId != 0 ? BitmapFactory.decodeResource(context.getResources(), tileId) : bitmap;
        int tileWidth = seekBar.getProgress() + 10;
        int tileHeight = Math.max(1, tileWidth * tile.getHeight() / tile.getWidth());
        Bitmap scaledTile = Bitmap.createScaledBitmap(tile, tileWidth, tileHeight, true);
        Bitmap tiled = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaledTile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(tiled).drawRect(0, 0, tiled.getWidth(), tiled.getHeight(), paint);
        return tiled;
    }

    /**
     * Saves a design's thumbnail; returns its path, or null when it could not be written.
     */
    public static String saveBitmapObject(Context context, Bitmap bitmap) {
        File file = new File(new File(context.getFilesDir(), DESIGNS_FOLDER), "thumb_" + System.currentTimeMillis() + ".png");
        return saveBitmapObject(context, bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
    }

    /**
     * Saves a design's background; returns its path, or null when it could not be written. A
     * colour background has no bitmap: "" (no file; the design keeps its colour).
     */
    public static String saveBackgroundBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return "";
        File file = new File(new File(context.getFilesDir(), DESIGNS_FOLDER), "background_" + System.currentTimeMillis() + ".png");
        return saveBitmapObject(context, bitmap, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
    }

    /**
     * Writes the bitmap as a PNG to path, making its folder; true when written.
     */
    public static boolean saveBitmapObject(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
