/*
 * Backs a swatch row with a caller-supplied list of Tile objects. Each row shows the tile's
 * drawable resource as its background. A tap passes that tile to TilePickListener.
 */
package swatches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Tile;

import java.util.ArrayList;

import listeners.TilePickListener;

/**
 * A row of pattern swatches; a tap hands the tile to the listener.
 */
public class PatternSwatchAdapter extends RecyclerView.Adapter<PatternSwatchAdapter.Holder> {

    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list appear on the next
     * bind.
     */
    private final ArrayList<Tile> tiles;
    private final TilePickListener listener;

    public PatternSwatchAdapter(Context context, ArrayList<Tile> tiles, TilePickListener listener) {
        this.context = context;
        this.tiles = tiles;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.shape_swatch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Tile tile = tiles.get(position);
        holder.swatch.setBackgroundResource(tile.getRes_id());
        // The tile is captured when the row is bound.
        holder.itemView.setOnClickListener(v -> listener.onTilePicked(tile));
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }
}
