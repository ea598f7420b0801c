package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the editors and the saved-work screens: unit conversion, sampled decoding of
 * picked images, and scaling to the canvas.
 */
public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The largest power of two that keeps both sides of a width x height image at least reqSize
     * after sampling.
     */
    public static int calculateInSampleSize(int width, int height, int reqSize) {
        int inSampleSize = 1;
        if (reqSize <= 0) {
            return inSampleSize;
        }
        while ((width / (inSampleSize * 2)) >= reqSize && (height / (inSampleSize * 2)) >= reqSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image at uri (a content or file Uri, or a plain file path) so that its longer
     * side is at most maxSize pixels, keeping its aspect ratio.
     */
    public static Bitmap decodeUri(Uri uri, Context context, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openStream(uri, context)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new FileNotFoundException("Not an image: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, maxSize);
        Bitmap bitmap;
        try (InputStream in = openStream(uri, context)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode " + uri);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longer > maxSize) {
            float scale = (float) maxSize / longer;
            return resizeBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)));
        }
        return bitmap;
    }

    /**
     * A content or file Uri through the resolver; a plain path (a saved design's background) as a
     * file.
     */
    private static InputStream openStream(Uri uri, Context context) throws FileNotFoundException {
        return uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
    }

    /**
     * The bitmap scaled to exactly width x height (the canvas size); unchanged when either is not
     * positive, as before the canvas is laid out.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
