/*
 * Shows a list of background thumbnails in which a null entry stands for a loading row at the end.
 * getItemViewType turns null into TYPE_LOADING and any image into TYPE_ITEM, and
 * onCreateViewHolder inflates the progress or image row layout to match. showLoading appends the
 * null marker on a posted message and hideLoading removes the last entry, so the two are meant to
 * be called in pairs around a page load. Image rows load the thumbnail through Glide, and a tap
 * sends the full image URL and the whole list to the listener.
 */
package background.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.BackgroundImage;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;

import listeners.ImageSelectListener;

public class BackgroundImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_LOADING = 1;
    boolean hasMore = true;
    Activity activity;
    ArrayList<BackgroundImage> images;
    private ImageSelectListener<ArrayList<String>, Integer, String, Activity, String> listener;
    private PreferenceClass preferences;
    public final int TYPE_ITEM = 0;

    public BackgroundImageListAdapter(Activity activity, ArrayList<BackgroundImage> data) {
        this.activity = activity;
        preferences=new PreferenceClass(activity);
        this.images = data;
    }

    /**
     * Shows newList in place of the current rows.
     */
    public void updateData(List<BackgroundImage> newList) {
        // Copying newList means later showLoading and hideLoading calls change only this adapter's
        // list, not the caller's.
        images = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    public void showLoading() {
        // The Handler is bound to the calling thread's looper and runs the insertion on a later
        // turn, so a hideLoading called before that turn removes the last real image instead of
        // the marker.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                images.add(null);
                notifyItemInserted(images.size() - 1);
            }
        });
    }

    public void hideLoading() {
        // Removes whatever entry is last, so the loading marker must be there, and an empty list
        // throws. Example: size 11 with the marker at index 10 drops it, leaving size 10, and
        // notifyItemRemoved(10) reports the old index.
        images.remove(images.size() - 1);
        notifyItemRemoved(images.size());
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been given.
        return images == null ? 0 : images.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so a row's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return images.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final String imageUrl, thumbUrl;
            // Download progress and the download button are hidden on every bind, so this list
            // never shows them.
            itemViewHolder.downloadProgress.setVisibility(View.GONE);
            imageUrl = AppMainApplication.baseUrl + AppMainApplication.imagePath + images.get(position).getImage();
            thumbUrl = AppMainApplication.baseUrl + AppMainApplication.thumbnailPath + images.get(position).getSmall();
            itemViewHolder.downloadButton.setVisibility(View.GONE);
            // Glide first shows a copy at a tenth of the size and decodes at 200 by 260. It keys
            // the cache with the version from AllConstants, so a new version value bypasses
            // entries cached under the old one. no_image covers both loading and failure.
            Glide.with(activity)
                    .load(thumbUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new ObjectKey(AllConstants.getVersionInfo()))
                            .dontAnimate()
                            .override(200, 260)
                            .fitCenter()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image))
                    .into(itemViewHolder.thumbnail);

            itemViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before setListener has been called throws inside the handler, and the
                    // exception is only logged.
                    try {
                        listener.onImageSelected(null, images, imageUrl, activity, "");
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }
            });
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_image_listrow, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false);
            return new LoadingViewHolder(view);
        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout mainLayout;
        ProgressBar downloadProgress;
        RelativeLayout downloadButton;

        public ItemViewHolder(View view) {
            super(view);

            downloadButton = view.findViewById(R.id.imgDownload);
            thumbnail = view.findViewById(R.id.thumbnail_image);
            mainLayout = view.findViewById(R.id.main);
            downloadProgress = view.findViewById(R.id.downloadProgress);
        }
    }
}
