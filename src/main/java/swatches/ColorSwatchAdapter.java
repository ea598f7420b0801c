/*
 * Backs a swatch row with a list of colours loaded from a string array resource. Each bound row
 * paints its colour and shows whether it is selected. A tap marks the tapped row and passes the
 * colour to ColorPickListener.
 */
package swatches;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import java.util.ArrayList;

import listeners.ColorPickListener;

/**
 * A row of colour swatches (the app's colour list until setColors gives others); a tap selects
 * one and hands its colour to the listener. Selection -1 selects none.
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.Holder> {

    private final Context context;
    private final ColorPickListener listener;
    private final ArrayList<Integer> colors = new ArrayList<>();
    /**
     * An index into colors, and -1 selects none. setColors does not reset it, so it may point at a
     * different colour afterwards.
     */
    private int selected = -1;

    public ColorSwatchAdapter(Context context, ColorPickListener listener) {
        this.context = context;
        this.listener = listener;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry in the array must be a valid colour string.
        for (String color : context.getResources().getStringArray(R.array.shape_swatch_colors)) {
            colors.add(Color.parseColor(color));
        }
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors.clear();
        // Copies the entries into this adapter's own list, so later changes to the caller's list
        // do not affect it.
        this.colors.addAll(colors);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        // Rebinds every row, so the previous selection also loses its selected state.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.shape_swatch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The colour is captured at bind time, while the click handler reads the position at click
        // time.
        int color = colors.get(position);
        holder.swatch.setBackgroundColor(color);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            setSelected(holder.getAdapterPosition());
            listener.onColorPicked(color);
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }
}
