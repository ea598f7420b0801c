/*
 * Turns the hex strings of a resource array into colours once, at construction, and binds one
 * swatch per colour. The adapter keeps a single selected position. A tap moves it, refreshes the
 * old and the new row so only one swatch shows as selected, and passes the tapped colour to the
 * listener.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import listeners.ColorPickListener;

/**
 * Colour row of the editors: one swatch per colour of R.array.edtools_swatch_colors. A tap marks
 * the swatch and reports its colour to the ColorPickListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private final Context context;
    private final ColorPickListener listener;
    private final int[] colors;
    /**
     * -1 means no swatch is selected yet, which the click handler checks before it refreshes a
     * previous row.
     */
    private int selectedPosition = -1;

    public ColorAdapter(Context context, ColorPickListener listener) {
        this.context = context;
        this.listener = listener;
        String[] hexColors = context.getResources().getStringArray(R.array.edtools_swatch_colors);
        this.colors = new int[hexColors.length];
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // entry of the array must be a valid colour string.
        for (int i = 0; i < hexColors.length; i++) {
            colors[i] = Color.parseColor(hexColors[i]);
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.edtools_color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors[position]);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time rather than the bound
                // position, since rows can move after binding; NO_POSITION means the row is on its
                // way out.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = selectedPosition;
                selectedPosition = pos;
                if (previous >= 0) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(pos);
                listener.onColorPicked(colors[pos]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        final View swatch;

        ColorHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.view_color);
        }
    }
}
