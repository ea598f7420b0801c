/*
 * Fills a RecyclerView with background image tiles. Each thumbnail loads with high priority
 * through VersionedImageLoader into the holder's image and progress bar. Positions 0 to 4 show the
 * image. Position 5 and beyond show a see-more tile, and a tap on it is passed to the
 * ItemClickListener with its position. Tapping an image passes its full-size URL on: in mode 1 to
 * the hosting BGImageActivity, otherwise to the listener given through setListener. The row layout
 * is chosen from the pager and horizontal flags, with pager checked first.
 */
package background.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.VersionedImageLoader;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.BackgroundImage;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import listeners.ImageSelectListener;
import listeners.ItemClickListener;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.ImageViewHolder> {
    private boolean horizontal;
    Context context;
    /**
     * Selects where image taps go. A value of 1 casts the context to BGImageActivity; any other
     * value casts it to FragmentActivity and uses the listener, so the context passed in must
     * match the mode.
     */
    int mode;
    SharedPreferences preferences;
    private ArrayList<BackgroundImage> images;
    private boolean pager;
    private ImageSelectListener<ArrayList<String>, Integer, String, Activity, String> listener;
    private int spanCount;
    ItemClickListener clickListener;

    /**
     * The images list is kept as given rather than copied, so getItemCount and binding follow
     * later changes the caller makes to that same list once the adapter is notified.
     */
    public BackgroundImageAdapter(Context context, boolean horizontal, boolean pager, ArrayList<BackgroundImage> images, int mode, int spanCount, ItemClickListener clickListener) {
        this.horizontal = horizontal;
        this.images = images;
        this.pager = pager;
        this.context = context;
        this.mode = mode;
        this.spanCount = spanCount;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        final BackgroundImage image = images.get(position);
        // Items after the fifth show a "see more" tile instead of the image
        if (position > 4) {
            // INVISIBLE rather than GONE keeps the image's space in the layout while the see-more
            // tile is shown.
            holder.proImage.setVisibility(View.GONE);
            holder.image.setVisibility(View.INVISIBLE);
            holder.seeMore.setVisibility(View.VISIBLE);

            holder.seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Holders are recycled, so a holder last used for the see-more tile must have the tile
            // hidden and the image shown again here.
            holder.seeMore.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            if (spanCount > 1) {
                options = new RequestOptions();
            }
            options = options.priority(Priority.HIGH);
            // Both URLs join the same base URL with a different path. The full image name is used
            // for the tap, and the small name for the thumbnail that is displayed.
            final String imageUrl = AppMainApplication.baseUrl + AppMainApplication.imagePath + image.getImage();
            String thumbUrl = AppMainApplication.baseUrl + AppMainApplication.thumbnailPath + image.getSmall();
            new VersionedImageLoader(holder.image, holder.progressBar).load(thumbUrl, options);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        ((BGImageActivity) context).selectBackground(imageUrl);
                    } else {
                        // In any mode other than 1, setListener must have been called before an
                        // image is tapped; the whole list is passed along with the chosen
                        // full-size URL.
                        listener.onImageSelected(null, images, imageUrl, (FragmentActivity) context, "");
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // pager wins over horizontal; when neither flag is set the vertical layout is used.
        if (pager) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pager, parent, false);
            return new ImageViewHolder(view);
        }
        if (horizontal) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical, parent, false);
            return new ImageViewHolder(view);
        }


    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * The holder's own onClick does nothing, so taps on the row's root view have no effect; only
     * the image and the see-more views react.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView nameText;
        public TextView ratingText;
        public ProgressBar progressBar;
        public RelativeLayout seeMore;
        ImageView proImage;

        public ImageViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            image = view.findViewById(R.id.imageView);
            proImage = view.findViewById(R.id.img_pro);
            nameText = view.findViewById(R.id.nameTextView);
            ratingText = view.findViewById(R.id.ratingTextView);
            // itemView is the view just passed to super, so this lookup matches the others.
            progressBar = itemView.findViewById(R.id.progressBar1);
            seeMore = view.findViewById(R.id.rl_see_more);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
