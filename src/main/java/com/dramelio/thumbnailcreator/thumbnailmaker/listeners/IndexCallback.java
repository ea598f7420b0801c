package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

/**
 * Reports a chosen position; the caller decides what the index means.
 */
public interface IndexCallback {
    void onIndex(int index);
}
