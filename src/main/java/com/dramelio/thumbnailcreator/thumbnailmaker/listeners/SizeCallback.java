/*
 * Callback that receives two counts along with a text value and a selected font.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

public interface SizeCallback {
    void onSizeChanged(int count1, int count2, String textValue, String selectedFont);
}
