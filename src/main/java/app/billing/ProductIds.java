package app.billing;

import java.util.Arrays;
import java.util.List;

public final class ProductIds {

    private static final String[] THUMBNAIL_SKUS = new String[] {
            "thumbnail_one_week", "thumbnail_one_year"
    };

    // Returns all product IDs; the type is not used to filter them
    public static List<String> getSkus(String sType) {
                return Arrays.asList(THUMBNAIL_SKUS);
    }
}
