package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.view.View;

/**
 * The size chosen in the ratio chooser (pixel width, height and the "W:H" ratio) and the chooser's
 * selection marks v1..v18, one of which shows at a time.
 */
public class RefViewHold {

    public View v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18;
    public int width;
    public int height;
    public String ratio = "";

    public void clear() {
        width = 0;
        height = 0;
        ratio = "";
    }

    /**
     * Hides every selection mark, then gives the chosen one the visibility asked for.
     */
    public void setVisibility(int visibility, View selected) {
        for (View view : new View[]{v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        selected.setVisibility(visibility);
    }
}
