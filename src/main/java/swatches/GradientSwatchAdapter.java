/*
 * Backs a swatch row with a fixed list of gradient drawables. Each row shows its drawable as the
 * background. A tap passes that drawable's resource id to ColorPickListener.onColorPicked, the
 * same callback that colour swatches use.
 */
package swatches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import listeners.ColorPickListener;

/**
 * A row of gradient swatches; a tap hands the gradient's drawable resource id to the listener.
 */
public class GradientSwatchAdapter extends RecyclerView.Adapter<GradientSwatchAdapter.Holder> {

    /**
     * The item count is this array's length, four entries.
     */
    private static final int[] GRADIENTS = {
            R.drawable.shape_gradient1, R.drawable.shape_gradient2, R.drawable.shape_gradient3, R.drawable.shape_gradient4
    };

    private final Context context;
    private final ColorPickListener listener;

    public GradientSwatchAdapter(Context context, ColorPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.shape_swatch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.swatch.setBackgroundResource(GRADIENTS[position]);
        // Unlike the background, the click looks up the gradient by the holder's position at click
        // time rather than at bind time.
        holder.itemView.setOnClickListener(v -> listener.onColorPicked(GRADIENTS[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return GRADIENTS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {

        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.swatch);
        }
    }
}
