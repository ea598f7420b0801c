/*
 * Callback that receives a picked Tile.
 */
package listeners;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.Tile;

public interface TilePickListener {
    void onTilePicked(Tile tile);
}
