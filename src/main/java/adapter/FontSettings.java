package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

/**
 * Overlay row of the editors (named FontSettings in the code): one thumbnail per overlay drawable
 * id, in array order, so position n stands for the drawable "o" + (n + 1). Taps are caught by the
 * editor's ItemClickListener.
 */
public class FontSettings extends RecyclerView.Adapter<FontSettings.OverlayHolder> {

    private final Context context;
    private final int[] overlayIds;

    public FontSettings(Context context, int[] overlayIds) {
        this.context = context;
        this.overlayIds = overlayIds;
    }

    @NonNull
    @Override
    public OverlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OverlayHolder(LayoutInflater.from(context).inflate(R.layout.edtools_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayHolder holder, int position) {
        holder.imageView.setImageResource(overlayIds[position]);
    }

    @Override
    public int getItemCount() {
        return overlayIds.length;
    }

    static class OverlayHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        OverlayHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_item);
        }
    }
}
