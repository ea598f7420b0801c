package common;

import android.net.Uri;

/**
 * Builds the image search address. The system property "thumbnail.search.url" replaces the search
 * host's address (runs point it at the stand-in server); without it the web image search is asked.
 */
public class UrlHelper {
    private static final String SEARCH_URL = "https://www.google.com/search";

    public static String buildSearchUrl(String query) {
        return Uri.parse(System.getProperty("thumbnail.search.url", SEARCH_URL)).buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("tbm", "isch")
                .build().toString();
    }
}
