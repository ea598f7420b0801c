/*
 * stickers gathers pages through addStickers and clear, while shown is what the grid counts and
 * binds, copied from stickers only in refresh. Each cell draws the user's image inside a
 * MaskableFrameLayout. The frame's mask is the shape thumbnail loaded by Glide, so the image
 * appears cut to that shape. A tap sends the full shape address to the activity, the same way the
 * horizontal row does.
 */
package shapes;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListC;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.view.MaskableFrameLayout;

import java.util.ArrayList;

/**
 * The paged grid of shapes, each previewing the user's image cut to that shape; a tap masks the
 * image with it.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.Holder> {

    private final ObCShapeMainActivity activity;
    private final String imagePath;
    private final ArrayList<StickerListC> stickers = new ArrayList<>();
    /**
     * Keeping shown apart from stickers lets pages be added or cleared without the grid seeing a
     * size other than the one it was last told about.
     */
    private final ArrayList<StickerListC> shown = new ArrayList<>();

    public StickerGridAdapter(ObCShapeMainActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    /** How many shapes the grid holds, shown or waiting for refresh. */
    public int getLoadedCount() {
        // This counts stickers, not shown, so it can run ahead of getItemCount: with 20 shown and
        // 20 more added, it gives 40 while the grid still has 20 cells until refresh.
        return stickers.size();
    }

    public void addStickers(ArrayList<StickerListC> list) {
        stickers.addAll(list);
    }

    /** Shows what was added since the last refresh. */
    public void refresh() {
        shown.clear();
        shown.addAll(stickers);
        notifyDataSetChanged();
    }

    public void clear() {
        // Only stickers is emptied, and the grid keeps its old cells until refresh copies the now
        // empty list.
        stickers.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.shape_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StickerListC sticker = shown.get(position);
        // Every cell loads the same image path, and only the mask differs from cell to cell.
        Glide.with(activity).load(imagePath).into(holder.image);
        Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.thumbStickerUrl + sticker.getStikerThumb())
                .into(new CustomViewTarget<MaskableFrameLayout, Drawable>(holder.frame) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setMask(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    // Glide calls this when the request is cleared, for example when a recycled
                    // cell starts a new load, so the old shape's mask is not left over the next
                    // sticker.
                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        view.setMask(null);
                    }
                });
        holder.itemView.setOnClickListener(v -> activity.setShapeMask(
                AppMainApplication.baseUrl + AppMainApplication.tempStUrl + sticker.getStikerImage()));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final MaskableFrameLayout frame;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.shape_frame);
            image = itemView.findViewById(R.id.shape_image);
        }
    }
}
