/*
 * Shows one category's posters in a single-column RecyclerView, mixing in "Ads" placeholder
 * entries unless the app config's ads type is "4". Build it through newInstance, because
 * onCreateView reads the posters, category id, name and ratio back from the arguments bundle.
 * onCreateView copies the posters into items, inserts the placeholders, hands items to a
 * YourDataProvider and builds the PosterListAdapter from that provider. An EndlessScrollListener
 * calls loadMorePosters, which shows a loading row for three seconds and then passes the
 * provider's load-more items to the adapter.
 */
package layoutlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.PosterListAdapter;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AppInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Poster;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.YourDataProvider;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import config.AppConfig;

import decoration.GridSpacingItemDecoration;

import listener.EndlessScrollListener;

import java.util.ArrayList;

import interfaces.OnLoadMoreListener;

public class PosterGridFragment extends Fragment {
    YourDataProvider dataProvider;
    ArrayList<Object> items = new ArrayList<>();
    RecyclerView recyclerView;
    PosterListAdapter adapter;
    RelativeLayout backButton;
    TextView toolbarTitle;
    ArrayList<Poster> posters;
    public GridLayoutManager gridLayoutManager;
    int categoryId;
    String categoryName;
    String ratio;

    private EndlessScrollListener scrollListener;
    /**
     * Number of entries in items before any placeholder goes in; set by computeAds.
     */
    private int itemCount = 0;
    /**
     * Number of placeholders computeAds plans: one per six entries, rounded down.
     */
    public int adCount;

    public PreferenceClass preferences;

    /**
     * Shows the loading indicator and after a fixed 3000 ms delay hides it and gives the adapter
     * the provider's load-more items. setLoaded is called last, once the new items are in place.
     */
    private void loadMorePosters() {
        adapter.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.hideLoading();
                adapter.setItems(dataProvider.getLoadMorePosterItemsS());
                scrollListener.setLoaded();
            }
        }, 3000L);
    }

    // Puts an "Ads" placeholder at every seventh position
    private void insertAds() {
        // onIndex is always i + 1, so a placeholder goes in at each index i where i + 1 is a
        // multiple of 7, over itemCount + adCount slots, the list's final size. Example: 12
        // posters give adCount 2 and 14 slots. "Ads" goes in at index 6, shifting p6..p11 up by
        // one, then at index 13, which appends. The result is [p0..p5, Ads, p6..p11, Ads].
        int onIndex = 1;
        for (int i = 0; i < itemCount + adCount; i++) {
            if (onIndex % 7 == 0) {
                try {
                    items.add(i, "Ads");
                } catch (java.lang.IndexOutOfBoundsException ex) {
                    items.add(i, "Ads");
                    ex.printStackTrace();
                }
            }
            onIndex++;
        }
    }

    /**
     * Each six entries earn one placeholder: 12 give 2, 5 give 0. The k-th insert lands at index
     * 7k - 1 while the list holds itemCount + k - 1 entries, which is at least that because 6k
     * never exceeds itemCount.
     */
    private void computeAds() {
        itemCount = 0;
        itemCount = items.size();
        adCount = itemCount / 6;
        insertAds();
    }

    /**
     * Stores the arguments under the keys onCreateView reads back: "data", "cat_id", "cateName"
     * and "ratio".
     */
    public static PosterGridFragment newInstance(ArrayList<Poster> posters, int categoryId, String categoryName, String ratio) {

        PosterGridFragment fragment = new PosterGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", posters);
        args.putInt("cat_id", categoryId);
        args.putString("cateName", categoryName);
        args.putString("ratio", ratio);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_poster_fragment, container, false);

        recyclerView = view.findViewById(R.id.rv_list);
        backButton = view.findViewById(R.id.btn_back);
        toolbarTitle = view.findViewById(R.id.txt_toolbar);
        // Reads the bundle newInstance built. A fragment created without arguments gets null from
        // getArguments here.
        posters = getArguments().getParcelableArrayList("data");
        categoryId = getArguments().getInt("cat_id");
        categoryName = getArguments().getString("cateName");
        ratio = getArguments().getString("ratio");

        items = new ArrayList<>();
        items.addAll(posters);
        preferences = new PreferenceClass(getActivity());

        dataProvider = new YourDataProvider();

        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setHasFixedSize(true);
        // Title-cases the category name, so "SPORTS" shows as "Sports". The name needs at least
        // one character for substring(0, 1).
        toolbarTitle.setText(categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1).toLowerCase());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Placeholders go in when no app info is loaded or its ads type is anything other than
        // "4". This runs before setPosterList, so the provider receives the list with placeholders
        // already in it.
        AppInfo appInfo = AppConfig.appInfo;
        if (appInfo != null) {
            if (!appInfo.getAdsType().equals("4")) {
                computeAds();
            }
        } else {
            computeAds();
        }
        dataProvider.setPosterList(items);

        // Every item, poster or placeholder, spans one column of a one-column grid, so each row
        // holds a single item.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                adapter.getItemViewType(position);
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));

        // Added as a scroll listener on the RecyclerView; its load-more callback runs
        // loadMorePosters.
        scrollListener = new EndlessScrollListener(gridLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMorePosters();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(gridLayoutManager);

        if (items != null && recyclerView != null) {
            // The adapter takes its items from the provider, which setPosterList filled above, not
            // from items directly.
            adapter = new PosterListAdapter(categoryId, dataProvider.getLoadMorePosterItems(), ratio, getActivity(), recyclerView);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows when the fragment comes back to the foreground. adapter stays null if
        // onCreateView did not create it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
