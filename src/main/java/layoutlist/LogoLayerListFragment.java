/*
 * Shows the child views of CreateLogoActivity's static canvasLayout as a vertical drag list, last
 * child first, and turns a completed drag into a new stacking order on that canvas. refreshLayers
 * reads the canvas into entries and rebuilds the adapter, and it shows textLayout when there is
 * nothing to list. It relies on onCreateView having assigned dragListView and textLayout. A click
 * on the frame animates CreateLogoActivity's container off to the left and then reveals
 * layControlsButton.
 */
package layoutlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import network.InitHelper;
import recycler.LayerItemAdapter;

public class LogoLayerListFragment extends Fragment {


    /**
     * Mirror of entries holding just the views, filled in the same order by refreshLayers.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Adapter rows as (canvas index at refresh time, child view) pairs. Row 0 is the child drawn
     * last, that is the one on top.
     */
    private ArrayList<Pair<Long, View>> entries = new ArrayList<>();

    private DragListView dragListView;

    /**
     * Assigned in onCreateView and shown or hidden by refreshLayers. Being static, it points at
     * the panel of the most recently created instance.
     */
    public static RelativeLayout textLayout;
    public static View hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Called at the end of each refreshLayers, replacing the layout manager and adapter so the
     * rows match the freshly filled entries.
     */
    private void setupList() {

        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));

        LayerItemAdapter listAdapter = new LayerItemAdapter(getActivity(), entries, R.layout.list_item, R.id.img_updown, false);

        dragListView.setAdapter(listAdapter, true);

        dragListView.setCanDragHorizontally(false);
    }

    /**
     * Visits children from the highest index to 0, so a canvas holding c0, c1 yields rows for c1
     * then c0. A null canvas and an empty canvas are treated the same way: empty lists and a
     * visible textLayout.
     */
    public void refreshLayers() {
        views.clear();
        entries.clear();

        if (CreateLogoActivity.canvasLayout != null) {
            if (CreateLogoActivity.canvasLayout.getChildCount() != 0) {
                textLayout.setVisibility(View.GONE);
                for (int i = CreateLogoActivity.canvasLayout.getChildCount() - 1; i >= 0; i--) {
                    entries.add(new Pair<>((long) i, CreateLogoActivity.canvasLayout.getChildAt(i)));
                    views.add(CreateLogoActivity.canvasLayout.getChildAt(i));
                }
            } else
                textLayout.setVisibility(View.VISIBLE);
        } else
            textLayout.setVisibility(View.VISIBLE);

        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_layout, container, false);

        LinearLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        InitHelper.init();

        // get drag list view from xml
        dragListView = (DragListView) view.findViewById(R.id.drag_list_view);

        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        // set drag list listener
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition)
            {
                // Dropping a row back where it started leaves the canvas untouched.
                if (fromPosition != toPosition)
                {
                    // Bringing rows forward from the bottom of the list to the top makes row 0 the
                    // last one moved, hence the topmost child. With rows [X, Y], Y comes forward
                    // first, then X, so X ends above Y.
                    for (int i = entries.size() - 1; i >= 0; i--)
                        entries.get(i).second.bringToFront();

                    // Asks for a new layout and a redraw so the reordered children appear in their
                    // new stacking.
                    if (CreateLogoActivity.canvasLayout != null) {
                        CreateLogoActivity.canvasLayout.requestLayout();
                        CreateLogoActivity.canvasLayout.postInvalidate();
                    }
                }
            }
            @Override
            public void onItemDragStarted(int position)
            {
            }
        });

        TextView noLayersText = view.findViewById(R.id.txt_Nolayers);
        noLayersText.setTypeface(AllConstants.getTextTypeface(getActivity()));

        // get text layout and hint view from xml
        textLayout = view.findViewById(R.id.lay_text);
        hintView = view.findViewById(R.id.HintView);

        RelativeLayout layFrame = view.findViewById(R.id.lay_frame);
        layFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the container is visible.
                if (CreateLogoActivity.canvasLayout != null && CreateLogoActivity.container.getVisibility() == View.VISIBLE) {

                    // Setting translationX to minus getLeft draws the container with its left edge
                    // at the parent's x = 0, animated over 200 ms.
                    CreateLogoActivity.container.animate().translationX(-CreateLogoActivity.container.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator())
                            .start();
                    // Waits the same 200 ms as the animation before hiding the container and
                    // showing layControlsButton, so the swap happens after the slide.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CreateLogoActivity.container.setVisibility(View.GONE);
                            CreateLogoActivity.layControlsButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
            }
        });

        return view;
    }
}
