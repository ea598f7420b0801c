package helper;

import android.view.View;

/**
 * Ids for the views the editors add to their canvas at run time.
 */
public class IdGenerator {

    /**
     * A view id that no other generated or aapt-assigned id uses.
     */
    public static int generateId() {
        return View.generateViewId();
    }
}
