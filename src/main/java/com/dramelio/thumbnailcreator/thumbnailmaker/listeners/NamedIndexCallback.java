package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

/**
 * Reports a position together with a name in one call.
 */
public interface NamedIndexCallback {
    void onIndexNamed(int index, String name);
}
