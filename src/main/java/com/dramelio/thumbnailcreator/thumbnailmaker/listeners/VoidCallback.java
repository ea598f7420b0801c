package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

/**
 * Signals completion only; the listener receives no data.
 */
public interface VoidCallback {
    /**
     * method for callback void
     */
    void onDone();
}
