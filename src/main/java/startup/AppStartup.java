package startup;

import android.content.Context;
import android.graphics.Typeface;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import java.util.HashMap;

/**
 * Editor start-up work: loads the bundled fonts named in R.array.fonts_array from assets/font/
 * once per process, so the font row and the text stickers share one Typeface per file.
 */
public class AppStartup {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static synchronized void init(Context context) {
        if (!typefaces.isEmpty()) {
            return;
        }
        for (String fontName : context.getResources().getStringArray(R.array.fonts_array)) {
            getTypeface(context, fontName);
        }
    }

    /**
     * A font file that is missing or unreadable gives Typeface.DEFAULT, which is cached as well.
     */
    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
