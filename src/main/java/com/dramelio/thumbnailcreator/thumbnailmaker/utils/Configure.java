package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded template fonts live, and title casing for list headers.
 */
public class Configure {

    /**
     * The app's folder for fonts downloaded with templates, made on first use.
     */
    public static File GetFontDir(Context context) {
        File dir = new File(context.getFilesDir(), "font");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "sPORTS news" gives
     * "Sports News".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
