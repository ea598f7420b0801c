/*
 * Renders a mixed feed from one list of Objects, where null marks a loading row, the string "Ads"
 * marks a native ad slot, the string "first" marks a header menu, and any other item is a Snap1
 * category row. getItemViewType maps each item to a type code, onCreateViewHolder inflates the
 * layout for that code, and onBindViewHolder casts the holder back and wires it up. Each category
 * row nests a horizontal RecyclerView driven by a PosterAdapter holding at most six posters, and
 * taps in the row go to the host through NewHomeActivity. The activity passed in must be a
 * NewHomeActivity for header and category rows to handle clicks.
 */
package app.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Poster;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Snap1;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Configure;

import ads.NativeAdLoader;
import listeners.ItemClickListener;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holder for an ad slot; it only keeps the FrameLayout that the ad loader fills.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        NativeAdViewHolder(View view) {
            super(view);
            this.adContainer = (FrameLayout) view.findViewById(R.id.frameLayout);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for one category row: its title, a more button, the card that is hidden when the
     * category is empty, and the nested poster list.
     */
    public class SnapViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView moreButton;
        public TextView titleText;
        public RecyclerView postRecycler;

        SnapViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.snapTextView);
            this.moreButton = (ImageView) view.findViewById(R.id.img_more);
            this.postRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
            this.cardView = (CardView) view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Holder for the header row with create, edit, save, more-apps, share, rate and pro controls,
     * plus a menu list that is looked up here.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreAppButton;
        ImageView createButton;
        ImageView editButton;
        RecyclerView menuRecycler;
        ImageView saveButton;
        LinearLayout rateAppButton;
        LinearLayout shareAppButton;
        RelativeLayout proLayout;

        MenuViewHolder(View view) {
            super(view);
            this.menuRecycler = (RecyclerView) view.findViewById(R.id.recyclerMenu);
            this.createButton = (ImageView) view.findViewById(R.id.img_create);
            this.editButton = (ImageView) view.findViewById(R.id.img_edit);
            this.saveButton = (ImageView) view.findViewById(R.id.img_save);
            this.moreAppButton = (LinearLayout) view.findViewById(R.id.ll_moreapp);
            this.shareAppButton = (LinearLayout) view.findViewById(R.id.ll_shareapp);
            this.rateAppButton = (LinearLayout) view.findViewById(R.id.ll_rateapp);
            this.proLayout = (RelativeLayout) view.findViewById(R.id.tvPro);
        }
    }

    private final ArrayList<Object> items;
    Activity activity;
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public HomeAdapter(Activity activity, ArrayList<Object> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Counts every item, including loading, ad and header markers, so positions line up
        // one-to-one with the list.
        return this.items.size();
    }

    // 0: loading row, 1: category row, 2: native ad, 3: header menu
    @Override
    public int getItemViewType(int position) {
        // The null check comes first so equals is never called on a null loading marker.
        if (this.items.get(position) == null) {
            return 0;
        }
        // Markers are matched with equals, so an item reaches type 1 only when it equals neither
        // "Ads" nor "first".
        if (this.items.get(position).equals("Ads")) {
            return 2;
        }
        return this.items.get(position).equals("first") ? 3 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Type 0 loading rows need no binding and fall through both inner branches.
        if (viewType != 1) {
            if (viewType == 2) {
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) viewHolder;
                // A new NativeAdLoader is built on every bind of the slot and handed this holder's
                // container with the "template" argument.
                if (this.items.get(position) == "Ads") {
                    new NativeAdLoader(this.activity, nativeAdViewHolder.adContainer, "template");
                }
            } else if (viewType == 3) {
                MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
                // The host is cast once here and captured by each click listener below.
                NewHomeActivity newHomeActivity = (NewHomeActivity) this.activity;
                // The shake animation on the pro control replays every time the header row is
                // bound.
                YoYo.with(Techniques.Shake).duration(700).playOn(menuViewHolder.proLayout);
                // Create, edit and save report codes 1, 2 and 3 to onMenuOptionClick, which tells
                // them apart.
                menuViewHolder.createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.onMenuOptionClick(1);
                    }
                });
                menuViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.onMenuOptionClick(2);
                    }
                });
                menuViewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.onMenuOptionClick(3);
                    }
                });
                menuViewHolder.moreAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a fixed store developer page through the host activity.
                        newHomeActivity.openUrl("https://play.google.com/store/apps/developer?id=Sample+Studio");
                    }
                });
                menuViewHolder.shareAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.shareApp();
                    }
                });
                menuViewHolder.rateAppButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.openAppInStore();
                    }
                });
                menuViewHolder.proLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newHomeActivity.showInAppDialog();
                    }
                });
            }
        } else {
            SnapViewHolder snapViewHolder = (SnapViewHolder) viewHolder;
            final Snap1 snap = (Snap1) this.items.get(position);
            // A category with no posters keeps its position in the list, but its card is set to
            // GONE.
            if (snap.getPosterThumbFulls().size() == 0) {
                snapViewHolder.cardView.setVisibility(View.GONE);
            } else {
                snapViewHolder.cardView.setVisibility(View.VISIBLE);
            }
            // The title goes through Configure.capitalize before display, and the raw text is
            // still what gets passed to openCategory.
            snapViewHolder.titleText.setText(Configure.capitalize(snap.getText()));
            // The nested list is reused across categories, so any fling listener left on it is
            // cleared before it is set up again.
            snapViewHolder.postRecycler.setOnFlingListener(null);
            // A fresh horizontal layout manager is attached on every bind of the row.
            snapViewHolder.postRecycler.setLayoutManager(new LinearLayoutManager(snapViewHolder.postRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
            int i = 0;
            ArrayList<Poster> posters = new ArrayList<>();
            // At most six posters are passed down, e.g. 10 posters give indexes 0–5, and
            // PosterAdapter turns index 5 into a see-more tile, so the row shows five thumbnails
            // plus that tile. A category with fewer than six passes its own list as it is.
            if (snap.getPosterThumbFulls().size() >= 6) {
                while (i < 6) {
                    posters.add(snap.getPosterThumbFulls().get(i));
                    i++;
                }
            } else {
                posters = snap.getPosterThumbFulls();
            }
            // Both booleans come from the snap's gravity value: the first is true for any of three
            // values, the second only for CENTER.
            snapViewHolder.postRecycler.setAdapter(new PosterAdapter(this.activity, snap.getCat_id(), snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, posters, snap.getRatio(), new ItemClickListener() {
                // The tapped position is ignored, and the category opens with its full poster
                // list, not the six-item copy shown in the row.
                @Override
                public void onItemClick(int position) {
                    ((NewHomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                }
            }));
            // The more button and the title both open the category the same way the see-more tile
            // does.
            snapViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((NewHomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                }
            });
            snapViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((NewHomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 1, 2 and 3 map to category, ad and header layouts, and any other code, including 0
        // for loading, gets the progress layout.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false));
                }
                return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.first_layout, parent, false));
            }
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_recyclerview, parent, false));
        }
        return new SnapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false));
    }
}
