/*
 * Lists background categories as rows, mixed with native ad rows and a loading row, each picked
 * from its list entry. A null entry gives the progress row, the string "Ads" gives an ad row, and
 * anything else is bound as a Snap. Each Snap row holds a horizontal nested list, driven by a
 * BackgroundImageAdapter over at most six of its images. That list's see-more tile at index 5, the
 * title and the more icon all open the full category. In mode 1 these actions go straight to the
 * hosting BGImageActivity; in other modes they are relayed to the listener from setListener, which
 * must be set first.
 */
package background.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.BackgroundImage;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Snap;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Configure;

import java.util.ArrayList;
import java.util.List;

import ads.NativeAdLoader;
import listeners.ImageSelectListener;
import listeners.ItemClickListener;

public class SnapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int mode;
    Activity activity;
    RecyclerView recyclerView;
    private ArrayList<Object> items;
    private ImageSelectListener<ArrayList<String>, Integer, String, Activity, String> listener;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public SnapListAdapter(Activity activity, ArrayList<Object> data, RecyclerView recyclerView, int mode) {
        this.items = data;
        this.activity = activity;
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void updateData(List<Object> newList) {
        notifyDataSetChanged();
    }

    public void showLoading() {
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                // The null marker maps to view type 0, the progress row. It is added on a later
                // looper turn, so a hideLoading called before this runs removes the last real row
                // instead.
                items.add(null);
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    public void hideLoading() {
        // Removes the last entry, which must be the loading marker; an empty list throws.
        items.remove(items.size() - 1);
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the loading marker, 2 for the string Ads and 1 otherwise, so a non-null
        // entry of any other kind is cast to Snap when bound.
        return items.get(position) == null ? 0
                : (items.get(position).equals("Ads") ? 2 : 1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                final SnapViewHolder snapHolder = (SnapViewHolder) holder;
                final Snap snap = (Snap) items.get(position);
                boolean white = false;
                if (snap.getText().toUpperCase().contains("WHITE")) {
                    white = true;
                }
                // Every match of "white", in any letter case, is cut from the title before
                // Configure.capitalize, so "White Marble" becomes " Marble".
                snapHolder.titleText.setText(Configure.capitalize(snap.getText().replaceAll("(?i)white", "")));

                // The holder may be recycled from another category, so any fling listener left on
                // the nested list is cleared and a fresh horizontal layout manager is set on each
                // bind.
                snapHolder.imagesList.setOnFlingListener(null);
                snapHolder.imagesList.setLayoutManager(new LinearLayoutManager(snapHolder.imagesList.getContext(), LinearLayoutManager.HORIZONTAL, false));
                ArrayList<BackgroundImage> snapList = new ArrayList<>();

                // Only the first six images of a category are previewed
                if (snap.getBackgroundImages().size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        snapList.add(snap.getBackgroundImages().get(i));
                    }
                } else {
                    snapList = snap.getBackgroundImages();
                }

                if (mode == 1) {
                    // START, END and CENTER_HORIZONTAL gravity select the horizontal row layout,
                    // CENTER selects the pager layout, and any other gravity the vertical one. The
                    // row position is passed as spanCount.
                    BackgroundImageAdapter adapterSnap = new BackgroundImageAdapter(activity, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snapList,
                            mode, position, new ItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // The see-more tile reuses the title's click, so it opens the same
                            // full category view.
                            snapHolder.titleText.performClick();
                        }
                    });
                    snapHolder.imagesList.setAdapter(adapterSnap);
                } else {
                    BackgroundImageAdapter adapterSnap = new BackgroundImageAdapter(activity, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snapList,
                            mode, position, new ItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            snapHolder.titleText.performClick();
                        }
                    });
                    snapHolder.imagesList.setAdapter(adapterSnap);
                    // Selections from the nested list are passed up to this adapter's listener,
                    // with the outer activity in place of the context the nested adapter supplied.
                    adapterSnap.setListener(new ImageSelectListener<ArrayList<String>, Integer, String, Activity, String>() {
                        @Override
                        public void onImageSelected(ArrayList<String> savedPaths, ArrayList<BackgroundImage> images, String key, Activity context, String origin) {
                            listener.onImageSelected(null, images, key, activity, "");
                        }
                    });
                }
                // The title and the more icon do the same thing: show all of the category's
                // images, not just the six previewed. In modes other than 1 they pass an empty
                // key.
                snapHolder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == 1) {
                            ((BGImageActivity) activity).showFullSnapList(snap.getBackgroundImages(), snap.getText());
                        } else {
                            listener.onImageSelected(null, snap.getBackgroundImages(), "", activity, "");
                        }
                    }
                });
                snapHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == 1) {
                            ((BGImageActivity) activity).showFullSnapList(snap.getBackgroundImages(), snap.getText());
                        } else {
                            listener.onImageSelected(null, snap.getBackgroundImages(), "", activity, "");
                        }
                    }
                });
                break;
            case 2:
                AdViewHolder adViewHolder = (AdViewHolder)holder;
                if (items.get(position) == "Ads") {
                    // A NativeAdLoader is created for the holder's frame layout on every bind of
                    // an ad row.
                    new NativeAdLoader(activity,adViewHolder.adLayout,"template");
                }
                break;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, the loading marker, falls through to the default progress row.
        switch (viewType) {
            case 1:
                View snapView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
                return new SnapViewHolder(snapView);
            case 2:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_recyclerview, parent, false);
                return new AdViewHolder(adView);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false);
                return new ProgressViewHolder(view);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adLayout;

        AdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.frameLayout);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public static class SnapViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView seeMoreText;
        public RecyclerView imagesList;
        public ImageView moreIcon;

        public SnapViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.snapTextView);
            seeMoreText = view.findViewById(R.id.seeMoreTextView);
            imagesList = view.findViewById(R.id.recyclerView);
            moreIcon = view.findViewById(R.id.img_more);
        }
    }
}
