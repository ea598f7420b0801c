/*
 * Shows one category's posters as cards, each sized by a ConstraintSet to the poster's own aspect
 * ratio and badged as pro or free. From index 5 on, a see-more tile replaces the image and
 * forwards taps to the given ItemClickListener. A thumbnail tap goes to the host NewHomeActivity,
 * which shows the in-app purchase dialog when the pro badge is visible and otherwise checks
 * storage permission for the poster id. The badge visibility chosen during bind is what the click
 * handler later reads, so the two must stay consistent.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Poster;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ThumbnailImageLoader;

import com.bumptech.glide.request.RequestOptions;

import listeners.ItemClickListener;
import config.AppConfig;

import java.util.ArrayList;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {


    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;
        public ConstraintLayout constraintLayout;
        public ImageView imageView;
        public TextView nameText;
        public TextView ratingText;
        public ImageView proBadge;
        public RelativeLayout seeMoreLayout;
        public ImageView freeBadge;
        public ProgressBar progressBar;

        public PosterViewHolder(View itemView) {
            super(itemView);
            // The root view's listener is this holder, while the taps that act are attached to the
            // image and the see-more tile in onBindViewHolder.
            itemView.setOnClickListener(this);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            constraintLayout = itemView.findViewById(R.id.constraint);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            proBadge = (ImageView) itemView.findViewById(R.id.img_pro);
            freeBadge = (ImageView) itemView.findViewById(R.id.img_free);
            nameText = (TextView) itemView.findViewById(R.id.nameTextView);
            ratingText = (TextView) itemView.findViewById(R.id.ratingTextView);
            progressBar = itemView.findViewById(R.id.progressBar1);
            seeMoreLayout = itemView.findViewById(R.id.rl_see_more);
        }

        @Override
        public void onClick(View v) {

        }
    }

    Context context;
    private final boolean sideAligned;
    private final boolean centered;
    private final PreferenceClass preferences;
    int catId;
    String ratio;
    private final ArrayList<Poster> posters;
    ItemClickListener listener;

    public PosterAdapter(Context context, int catId, boolean sideAligned, boolean centered, ArrayList<Poster> posters, String ratio, ItemClickListener listener) {
        this.sideAligned = sideAligned;
        this.posters = posters;
        this.centered = centered;
        this.context = context;
        this.catId = catId;
        this.ratio = ratio;
        this.preferences = new PreferenceClass(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {

        final int positionPoster = position;
        // The layout's current constraints are cloned, only the card's ratio is changed, and the
        // result is applied back on every bind, because a recycled holder keeps the previous
        // poster's ratio.
        ConstraintSet set = new ConstraintSet();
        set.clone(holder.constraintLayout);
        // The poster's ratio string is passed unchanged as the card's dimension ratio.
        set.setDimensionRatio(holder.cardView.getId(), posters.get(position).getRatio());
        set.applyTo(holder.constraintLayout);
        // An adsType of "4" hides both badges, so a thumbnail tap then always goes to
        // checkStoragePermission. When appInfo is null, the paid flag decides: 1 means pro, and
        // any other value means free.
        if (AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4")) {
            holder.proBadge.setVisibility(View.GONE);
            holder.freeBadge.setVisibility(View.GONE);
        } else if (posters.get(position).getPaid() != 1) {
            holder.proBadge.setVisibility(View.GONE);
            holder.freeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.proBadge.setVisibility(View.VISIBLE);
            holder.freeBadge.setVisibility(View.GONE);
        }
        // Items after the fifth show a "see more" tile instead of a thumbnail
        if (positionPoster > 4) {
            // The badges set above are overridden here, so the see-more tile never shows a badge.
            holder.proBadge.setVisibility(View.GONE);
            holder.freeBadge.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the image's space, so the tile keeps the card's
            // size.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.seeMoreLayout.setVisibility(View.VISIBLE);
            holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap on the tile does nothing.
                    if (listener != null) {
                        listener.onItemClick(positionPoster);
                    }
                }
            });
        } else {
            // A recycled holder may have been a see-more tile, so both visibilities are reset for
            // a normal thumbnail.
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);
            // The image URL is the base URL, then the image path, then the poster's thumb name,
            // loaded center-cropped at high priority with the holder's progress bar.
            new ThumbnailImageLoader(holder.imageView, holder.progressBar).load(AppMainApplication.baseUrl + AppMainApplication.imagePath + posters.get(position).getPostThumb(), requestOptions);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHomeActivity homeActivity = (NewHomeActivity) context;
                    // The choice rests on the pro badge visibility set in this same bind rather
                    // than on the poster's paid flag.
                    if (holder.proBadge.getVisibility() == View.VISIBLE) {
                        homeActivity.showInAppDialog();
                    } else {
                        homeActivity.checkStoragePermission(posters.get(positionPoster).getId());
                    }
                }
            });
        }
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the default view type for every position, so all items share one layout.
        return super.getItemViewType(position);
    }
}
