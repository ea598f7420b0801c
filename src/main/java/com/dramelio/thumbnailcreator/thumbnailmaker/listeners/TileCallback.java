package com.dramelio.thumbnailcreator.thumbnailmaker.listeners;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.Tile;

/**
 * Receives the Tile the user picked, delivered as a single object.
 */
public interface TileCallback {
    void onTileSelected(Tile tile);
}
