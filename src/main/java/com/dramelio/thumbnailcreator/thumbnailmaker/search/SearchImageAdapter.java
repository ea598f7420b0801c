/*
 * Adapts a caller-supplied list of ImageModel entries to a grid in which a null entry is a
 * progress row and every other entry is a poster. Posters load their url with Glide and take their
 * shape from the model's width:height ratio. The list is changed in place by the clear, add and
 * loading-row methods, and each one notifies the RecyclerView. A tap on a poster passes its
 * position and model to the registered listener.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.search;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ImageModel;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PlaceHolderDrawableHelper;

import common.OnItemClickListener;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SearchImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ImageModel> items;
    private ConstraintSet constraintSet = new ConstraintSet();
    private OnItemClickListener<Integer, ImageModel> itemClickListener;


    SearchImageAdapter(ArrayList<ImageModel> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemViewType(int position) {
        // View type 1 is the progress row for a null entry, and type 0 is a poster.
        return items.get(position) == null ? 1 : 0;
    }


    public void clearItems() {
        if (items != null) {
            // The size is read before clearing so that the removed range covers every old row.
            int itemCount = items.size();
            items.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The new entries are appended and the whole list is redrawn.
     */
    public void addItems(List<ImageModel> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        // The Handler posts to the calling thread's looper, so the progress row is added on a
        // later pass, not during this call.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // a null entry is shown as the progress row
                items.add(null);
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    public void removeLoadingItem() {

        if (items.size() != 0) {
            // Removes the last entry whether or not it is the progress row; afterwards the size
            // equals the removed index, so 11 entries become 10 and position 10 is reported.
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_poster, parent, false);

            return new PosterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_view, parent, false);

            return new ProgressViewHolder(itemView);
        }


    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout parentLayout;
        ImageView imageView;

        public PosterViewHolder(View v) {
            super(v);
            parentLayout = (ConstraintLayout) v.findViewById(R.id.parentContsraint);
            imageView = (ImageView) v.findViewById(R.id.imgSource);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == 0) {
            PosterViewHolder holder = (PosterViewHolder) viewHolder;
            final ImageModel model = items.get(position);
            //Set the image to the imageview using Glide
            Context context = (holder.itemView).getContext();

            // The placeholder drawable depends on the row's position.
            Glide.with(context)
                    .load(model.url)
                    .apply(new RequestOptions().placeholder(PlaceHolderDrawableHelper.getBackgroundDrawable(position)))
                    .into(holder.imageView);

            //Edit the size of imageview dynamically to 'width':'height'
            String ratio = String.format("%s:%s", String.valueOf(model.width), String.valueOf(model.height));
            // The one shared ConstraintSet is cloned from this row's layout on every bind, so no
            // constraints carry over from another row.
            constraintSet.clone(holder.parentLayout);
            constraintSet.setDimensionRatio(holder.imageView.getId(), ratio);
            constraintSet.applyTo(holder.parentLayout);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is the one captured when this row was bound.
                        itemClickListener.onItemClick(position, model);
                    }
                }
            });
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
