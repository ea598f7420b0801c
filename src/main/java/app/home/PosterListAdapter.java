/*
 * Backs a paged poster list whose items are Poster objects, the string "Ads" for native ad slots,
 * and null for a trailing loading row. Callers append pages with setItems and wrap each load in
 * showLoading and hideLoading, all of which change the list held in items in place. Poster rows
 * are sized to the poster's ratio, loaded with rounded corners, badged as pro or free, and on tap
 * go to the host NewHomeActivity, which either shows the in-app purchase dialog or checks storage
 * permission for the poster id. The activity passed in must be a NewHomeActivity for taps to work.
 */
package app.home;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.RoundedCornersTransformation;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ProgressImageLoader;

import ads.NativeAdLoader;
import config.AppConfig;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PosterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Object> items;
    private final Activity activity;
    private final PreferenceClass preferences;
    int categoryId;
    String ratio;
    RecyclerView recyclerView;

    public PosterListAdapter(int categoryId, ArrayList<Object> items, String ratio, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.activity = activity;
        this.categoryId = categoryId;
        this.ratio = ratio;
        this.preferences = new PreferenceClass(activity);
        this.recyclerView = recyclerView;
    }

    public void setItems(List<Object> list) {
        // The old size is the first inserted index, e.g. 20 items plus a page of 10 gives
        // notifyItemRangeInserted(20, 10).
        int start = this.items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    // Appends a null item, which is shown as a loading row
    public void showLoading() {
        // The null marker is added in a later Handler post on the calling thread's looper, outside
        // the callback that called showLoading, so hideLoading must run only after this post has
        // executed or it removes a real item.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PosterListAdapter.this.items.add((Object) null);
                notifyItemInserted(PosterListAdapter.this.items.size() - 1);
            }
        });
    }

    public void hideLoading() {
        // The loading null is expected to be the last item, and after removal the new size equals
        // its old index, e.g. 21 items: index 20 is removed, the size drops to 20, and
        // notifyItemRemoved(20) follows.
        this.items.remove(this.items.size() - 1);
        notifyItemRemoved(this.items.size());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is just its current position, so ids shift whenever items are inserted or
        // removed before it.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so the loading marker never reaches equals.
        if (this.items.get(position) == null) {
            return 0;
        }
        return this.items.get(position).equals("Ads") ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Type 0 loading rows need no binding.
        if (viewType != 1) {
            if (viewType == 2) {
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) viewHolder;
                // A new NativeAdLoader is built on every bind of the slot and given this holder's
                // container.
                if (this.items.get(position) == "Ads") {
                    new NativeAdLoader(this.activity, nativeAdViewHolder.adContainer, "template");
                }
            }
        } else {
            final PosterItemViewHolder posterItemViewHolder = (PosterItemViewHolder) viewHolder;
            final Poster o = (Poster) this.items.get(position);
            ConstraintSet set = new ConstraintSet();
            set.clone(posterItemViewHolder.costLayout);
            // The ratio is prefixed with "W," so the width is the side the ratio sets; e.g. a
            // poster ratio "16:9" becomes "W,16:9".
            set.setDimensionRatio(posterItemViewHolder.mainLayout.getId(), "W," + o.getRatio());
            set.applyTo(posterItemViewHolder.costLayout);
            // Uses fitCenter, unlike the centerCrop in PosterAdapter, plus a
            // RoundedCornersTransformation on all corners, and shows the holder's progress bar
            // while loading.
            RequestOptions requestOptions = new RequestOptions().fitCenter().priority(Priority.HIGH).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
            new ProgressImageLoader(posterItemViewHolder.image, posterItemViewHolder.loadingBar).load(AppMainApplication.baseUrl + AppMainApplication.imagePath + o.getPostThumb(), requestOptions);

            // An adsType of "4" hides both badges. Otherwise a paid flag of 1 shows the pro badge
            // and any other value shows the free badge.
            if (AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4")) {
                posterItemViewHolder.proBadge.setVisibility(View.GONE);
                posterItemViewHolder.freeBadge.setVisibility(View.GONE);
            } else if (o.getPaid() != 1) {
                posterItemViewHolder.proBadge.setVisibility(View.GONE);
                posterItemViewHolder.freeBadge.setVisibility(View.VISIBLE);
            } else {
                posterItemViewHolder.proBadge.setVisibility(View.VISIBLE);
                posterItemViewHolder.freeBadge.setVisibility(View.GONE);
            }

            // The tap handler reads the pro badge visibility set during this bind to choose
            // between the purchase dialog and the storage-permission check.
            posterItemViewHolder.imageCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NewHomeActivity homeActivity = (NewHomeActivity) PosterListAdapter.this.activity;
                    if (posterItemViewHolder.proBadge.getVisibility() == View.VISIBLE) {
                        homeActivity.showInAppDialog();
                    } else {
                        homeActivity.checkStoragePermission(o.getId());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0, 1 or 2, so the default branch, which would return null,
        // is not reached.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false));
                break;
            case 1:
                holder = new PosterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false));
                break;
            case 2:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_recyclerview, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        NativeAdViewHolder(View view) {
            super(view);
            this.adContainer = (FrameLayout) view.findViewById(R.id.frameLayout);
        }
    }

    /**
     * Holder for one poster card; costLayout is the ConstraintLayout whose constraints are changed
     * to give mainLayout the poster's ratio.
     */
    public static class PosterItemViewHolder extends RecyclerView.ViewHolder {

        ImageView rateUsImage;
        CardView imageCard;
        ImageView image;
        RelativeLayout mainLayout;
        ConstraintLayout costLayout;
        ProgressBar loadingBar;
        public ImageView proBadge;
        public ImageView freeBadge;

        public PosterItemViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image);
            this.rateUsImage = itemView.findViewById(R.id.iv_rate_us);
            this.proBadge = itemView.findViewById(R.id.img_pro);
            this.freeBadge = itemView.findViewById(R.id.img_free);
            this.imageCard = itemView.findViewById(R.id.cv_image);
            this.mainLayout = itemView.findViewById(R.id.rl_main);
            this.costLayout = itemView.findViewById(R.id.cost_main);
            this.loadingBar = itemView.findViewById(R.id.progressBar1);
        }
    }
}
