/*
 * The adapter keeps its own copy of the shape list, and setStickers replaces it whole. Each row
 * loads the shape's thumbnail from the server into its image with Glide. A tap uses a different
 * address, baseUrl plus tempStUrl plus the full sticker image name, and hands it to the activity's
 * setShapeMask.
 */
package shapes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListC;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;

import java.util.ArrayList;

/**
 * The row of shapes of the shape crop screen; a tap masks the image with that shape.
 */
public class HorizontalStickerAdapter extends RecyclerView.Adapter<HorizontalStickerAdapter.Holder> {

    private final ObCShapeMainActivity activity;
    private final ArrayList<StickerListC> stickers = new ArrayList<>();

    public HorizontalStickerAdapter(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    public void setStickers(ArrayList<StickerListC> list) {
        // Copying into the adapter's own list means later changes to the caller's list reach the
        // rows only after setStickers is called again.
        stickers.clear();
        stickers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.shape_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StickerListC sticker = stickers.get(position);
        Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.thumbStickerUrl + sticker.getStikerThumb())
                .into(holder.image);
        // The click listener is set again on every bind, so a recycled row always acts on the
        // shape it currently shows.
        holder.itemView.setOnClickListener(v -> activity.setShapeMask(
                AppMainApplication.baseUrl + AppMainApplication.tempStUrl + sticker.getStikerImage()));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shape_image);
        }
    }
}
