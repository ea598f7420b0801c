/*
 * Shows a list of category labels in which position 0 is a fixed "ALL POST" entry and every other
 * position is a Snap1, with exactly one label highlighted at a time. The shared field
 * selectedIndex decides the colors during each bind, and clicks change it before telling the host
 * NewHomeActivity what to show. The context passed in must be a NewHomeActivity, or the click
 * handlers' casts fail.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Snap1;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final ArrayList<Object> menuItems;
    /**
     * Starts at 0, so the "ALL POST" entry is highlighted until the user taps another label.
     */
    private int selectedIndex;
    private final Context context;

    public CategoryAdapter(ArrayList<Object> menuItems, Activity activity) {
        this.menuItems = menuItems;
        this.context = activity;
        this.selectedIndex = 0;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Position 0 never reads menuItems.get(0), so the object stored there only holds the slot,
        // while every later position must hold a Snap1 for the cast below.
        if (position == 0) {
            holder.titleText.setText("ALL POST");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the old and new positions are rebound so the old label goes back to
                    // primary colors and the new one turns accent; e.g. selection 0 then a tap on
                    // 3 rebinds rows 0 and 3.
                    int previousIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(previousIndex);
                    notifyItemChanged(position);
                    ((NewHomeActivity) context).resetPosterGrid();
                }
            });
        } else {
            final Snap1 snap = (Snap1) menuItems.get(position);
            holder.titleText.setText(snap.getText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int previousIndex = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(previousIndex);
                    notifyItemChanged(position);
                    ((NewHomeActivity) context).showCategoryPosters(snap.getPosterThumbFulls(), snap.getText(), snap.getCat_id(), snap.getRatio());
                }
            });
        }
        // Colors are set on every bind because recycled holders keep whatever colors they had
        // last, and the return skips the default colors for the selected row.
        if (selectedIndex == position) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            return;
        }
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        holder.titleText.setTextColor(context.getResources().getColor(R.color.text_color));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return menuItems == null ? 0 : menuItems.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        CardView cardView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.menuText);
            this.cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }
}
