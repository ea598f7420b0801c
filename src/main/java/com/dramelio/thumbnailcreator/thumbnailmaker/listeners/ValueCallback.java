package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

/**
 * Delivers four selections in one call: color, background color, background image and blend image.
 */
public interface ValueCallback<T, P, A, V> {
    void onValues(T colorSelected,P backgroundColorSelected,A backgroundImageSelected,V blendImageSelected);
}
