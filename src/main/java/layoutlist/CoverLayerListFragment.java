/*
 * Lists the child views of CreateCoverActivityLand's static canvasLayout as draggable rows,
 * topmost layer first, and restacks the canvas when a row is dropped somewhere new. refreshLayers
 * rebuilds the rows from the canvas and installs a fresh adapter. When the canvas is null or empty
 * it shows the no-layers panel instead. It touches dragListView and noLayersLayout, so
 * onCreateView must have run first. The drag listener maps the list order back onto the canvas
 * with bringToFront, and a click on the frame slides the activity's controls sheet away and shows
 * its controls layer.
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
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import network.InitHelper;
import recycler.LayerItemAdapter;

public class CoverLayerListFragment extends Fragment {


    /**
     * Holds the same canvas children as entries, in the same top-first order, and is rebuilt on
     * each refreshLayers.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Rows handed to the adapter. Each pair keeps the child's canvas index at refresh time and the
     * child itself, and index 0 of this list is the topmost child.
     */
    private ArrayList<Pair<Long, View>> entries = new ArrayList<>();

    private DragListView dragListView;

    /**
     * Assigned in onCreateView. refreshLayers calls setVisibility on noLayersLayout, so it must not
     * run before the view is created.
     */
    public static RelativeLayout noLayersLayout;
    /**
     * Static like noLayersLayout, so it refers to the view of whichever instance of this fragment
     * last ran onCreateView.
     */
    public static View hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds a new layout manager and a new LayerItemAdapter over entries on every call, so the
     * list shows whatever entries holds at that moment; rows can only be dragged vertically.
     */
    private void setupList() {

        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));

        LayerItemAdapter listAdapter = new LayerItemAdapter(getActivity(), entries, R.layout.list_item, R.id.img_updown, false);

        dragListView.setAdapter(listAdapter, true);

        dragListView.setCanDragHorizontally(false);
    }

    /**
     * Clears both lists and refills them walking child indices downward, so the last child, which
     * is drawn on top, becomes the first row. Example: three children give entries (2, c2), (1,
     * c1), (0, c0). A null or childless canvas leaves the lists empty, and setupList still runs,
     * so the list shows nothing.
     */
    public void refreshLayers() {
        views.clear();
        entries.clear();

        if (CreateCoverActivityLand.canvasLayout != null) {
            if (CreateCoverActivityLand.canvasLayout.getChildCount() != 0) {
                noLayersLayout.setVisibility(View.GONE);
                for (int i = CreateCoverActivityLand.canvasLayout.getChildCount() - 1; i >= 0; i--) {
                    entries.add(new Pair<>((long) i, CreateCoverActivityLand.canvasLayout.getChildAt(i)));
                    views.add(CreateCoverActivityLand.canvasLayout.getChildAt(i));
                }
            } else
                noLayersLayout.setVisibility(View.VISIBLE);
        } else
            noLayersLayout.setVisibility(View.VISIBLE);

        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_layout, container, false);

        LinearLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        InitHelper.init();

        // get drag list view from xml
        dragListView = (DragListView) view.findViewById(R.id.drag_list_view);

        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        // set drag list listener
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position)
            {
            }
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop on the starting position changes nothing, so the canvas is restacked only
                // when the row really moved.
                if (fromPosition != toPosition)
                {
                    // Each bringToFront moves a child to the top, so walking from the last row up
                    // to row 0 leaves row 0 topmost. Example: rows [C, B, A] bring A, then B, then
                    // C forward, stacking A under B under C. The loop reads entries after the
                    // drop, so the stacking follows whatever order the list holds then.
                    for (int i = entries.size() - 1; i >= 0; i--)
                        entries.get(i).second.bringToFront();

                    // Lays out and redraws the canvas so its new child order shows on screen.
                    if (CreateCoverActivityLand.canvasLayout != null) {
                        CreateCoverActivityLand.canvasLayout.requestLayout();
                        CreateCoverActivityLand.canvasLayout.postInvalidate();
                    }

                }
            }
        });

        TextView noLayersText = view.findViewById(R.id.txt_Nolayers);
        noLayersText.setTypeface(AllConstants.getTextTypeface(getActivity()));

        // get the no-layers layout and hint view from xml
        noLayersLayout = view.findViewById(R.id.lay_text);
        hintView = view.findViewById(R.id.HintView);

        RelativeLayout layFrame = view.findViewById(R.id.lay_frame);
        layFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the controls sheet is visible; a click with the sheet hidden
                // does nothing.
                if (CreateCoverActivityLand.canvasLayout != null && CreateCoverActivityLand.controlsSheet.getVisibility() == View.VISIBLE) {

                    // A translation of minus its left offset puts the sheet's left edge at the
                    // parent's left edge, reached over 200 ms.
                    CreateCoverActivityLand.controlsSheet.animate().translationX(-CreateCoverActivityLand.controlsSheet.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator())
                            .start();
                    // The delay equals the 200 ms slide, so the sheet is hidden and the controls
                    // layer shown only once the animation has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CreateCoverActivityLand.controlsSheet.setVisibility(View.GONE);
                            CreateCoverActivityLand.controlsLayer.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
            }
        });

        return view;
    }
}
