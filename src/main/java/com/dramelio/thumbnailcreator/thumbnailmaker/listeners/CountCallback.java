package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

/**
 * Receives a single count value from whatever code triggers it.
 */
public interface CountCallback {
    void onCount(int count);
}
