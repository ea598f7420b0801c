/*
 * Runs an image search for a query and shows the results in a staggered grid, then lets the user
 * crop a tapped image. A query arrives from a search intent, from text submitted in the search
 * view, or from saved state, and getSearchUrl turns it into the address that fetchImages requests
 * with Volley. The HTML reply is parsed with Jsoup: each div.rg_meta block is read as JSON into an
 * ImageModel, only png and jpg urls are kept, and onLoadFinished hands them to SearchImageAdapter.
 * Scrolling calls loadMore, which adds a progress row and fetches the next page with ijn and start
 * parameters. A tap downloads the image with Glide into a cache file and opens UCrop; the crop
 * result goes either back to the caller in start mode or to an editor chosen by the image's
 * orientation.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ImageModel;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AutoCompleteSearchView;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.RecyclerViewLoadMoreScroll;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import common.OnItemClickListener;
import common.OnLoadMoreListener;
import common.UrlHelper;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import network.InitHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import org.json.JSONObject;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.google.gson.Gson;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class SearchBackgroundActivity extends AppCompatActivity {
    /**
     * Holds only the results of the fetch in progress: startSearch and loadMore replace it,
     * fetchImages fills it, and onLoadFinished copies it into the adapter.
     */
    public ArrayList<ImageModel> images;
    public SearchImageAdapter adapter;
    AutoCompleteSearchView searchView;
    /**
     * Read by getSearchUrl on every fetch; search intents, submitted text and restored state
     * replace it.
     */
    String query = "salman khan";
    /**
     * Query restored from saved state; onSaveInstanceState falls back to it when query is empty.
     */
    String savedQuery;
    RecyclerView recyclerView;
    /**
     * Index of the last page requested; 0 means a new search, which clears the grid.
     */
    int page = 0;
    private TextView emptyView;
    private ProgressBar loadingIndicator;
    private RecyclerViewLoadMoreScroll scrollListener;
    private RecyclerView.LayoutManager layoutManager;
    private Uri outputUri;
    private int outputWidth;
    private int outputHeight;
    private ProgressDialog progressDialog;
    /**
     * Set from the "isStart" extra of a search intent; when true, a finished crop is returned to
     * the caller instead of opening an editor.
     */
    boolean startMode = false;
    boolean isLandscape = true;
    private String ratio = "3:4";

    /**
     * The notify is posted to the RecyclerView's queue, so it runs after the current pass rather
     * than inside it.
     */
    private void refreshList() {
        adapter.clearItems();
        adapter.addItems(images);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Euclid's rule by recursion, for example gcd(1280, 720) goes through (720, 560), (560, 160),
     * (160, 80) and (80, 0) and returns 80.
     */
    private int gcd(int n1, int n2) {
        if (n2 != 0)
            return gcd(n2, n1 % n2);
        else
            return n1;
    }

    /**
     * Intents without ACTION_SEARCH are ignored. The query comes from the intent passed in, while
     * the isStart, ratio and isLand extras come from getIntent(); both callers make these the same
     * intent.
     */
    private void handleSearchIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            Log.i("SearchBackgroundActivit", "getSearchIntent:= if");
            query = intent.getStringExtra(SearchManager.QUERY);
            startMode = getIntent().getBooleanExtra("isStart", false);
            if (startMode) {
                ratio = getIntent().getStringExtra("ratio");
                isLandscape = getIntent().getBooleanExtra("isLand", true);
            }

            loadingIndicator.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            // Passing false updates the shown text without submitting again, and the update is
            // skipped when the text already matches.
            if (!searchView.getQuery().toString().equals(query)) {
                searchView.setQuery(query, false);
            }
            // Page 0 makes fetchImages clear the grid before the first page arrives.
            page = 0;

            startSearch(getSearchUrl(), page);

        }
    }

    /**
     * A result with no output Uri leaves the screen as it is.
     */
    private void handleCropResult(Intent result) {
        outputUri = UCrop.getOutput(result);
        if (outputUri != null) {

            outputWidth = UCrop.getOutputImageWidth(result);
            outputHeight = UCrop.getOutputImageHeight(result);
            gcd(outputWidth, outputHeight);
            // The ratio is not reduced: a 1280 by 720 crop gives "1280:720".
            ratio = outputWidth + ":" + outputHeight;

            try {
                // In start mode the cropped Uri goes back to whoever started this screen for a
                // result.
                if (startMode) {
                    if (outputUri != null) {
                        Intent intent = new Intent();
                        intent.setData(outputUri);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }

                } else {


                    if (outputUri != null) {
                        Intent intent;
                        // Only a wider-than-tall crop opens the landscape editor; a square 1000 by
                        // 1000 crop opens CreateLogoActivity.
                        if (outputWidth > outputHeight) {
                            intent = new Intent(SearchBackgroundActivity.this, CreateCoverActivityLand.class);
                        } else {
                            intent = new Intent(SearchBackgroundActivity.this, CreateLogoActivity.class);
                        }

                        intent.putExtra("ratio", ratio);
                        intent.putExtra("loadUserFrame", true);
                        intent.putExtra("profile", outputUri.toString());
                        intent.putExtra("hex", "");
                        startActivity(intent);

                        // Finishing here keeps Back from returning to the search grid.
                        finish();
                        return;
                    }
                }

                BaseActivity.log("SearchBackgroundActivit", "Image Not Retrieved");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each tap shows a dialog that cannot be cancelled, then starts the load 100 ms later, and
     * only if InitHelper.isReady() (else the dialog closes). Both load callbacks dismiss the dialog, and a failed dismiss
     * is recorded as a Crashlytics key rather than thrown.
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener(new OnItemClickListener<Integer, ImageModel>() {
            @Override
            public void onItemClick(Integer position, ImageModel model) {
                progressDialog = new ProgressDialog(SearchBackgroundActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.plzwait));
                progressDialog.setCancelable(false);
                progressDialog.show(); // Display Progress Dialog
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (InitHelper.isReady()) {

                            // preload fetches the bitmap without a target view, so all the work
                            // happens in the listener; both callbacks return false, leaving
                            // Glide's own handling in place.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(model.url)
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            try {
                                                progressDialog.dismiss();

                                            } catch (Exception exc) {
                                                FirebaseCrashlytics.getInstance().setCustomKey("setRVClickListner", exc.getMessage());
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                FirebaseCrashlytics.getInstance().setCustomKey("setRVClickListner_onResourceReady", e.getMessage());
                                            }

                                            // The fixed file name means each tap overwrites the
                                            // same file, which then becomes the crop source.
                                            File file = getCacheFolder(SearchBackgroundActivity.this);
                                            File localFile = new File(file, "localFileName.png");

                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            // The bitmap is encoded as JPEG at quality 100 into
                                            // memory, and those bytes are written to the file.
                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                                            final byte[] bytes = stream.toByteArray();
                                            try (FileOutputStream fos = new FileOutputStream(localFile)) {
                                                fos.write(bytes);
                                                fos.flush();
                                                fos.close();

                                                try {

                                                    Uri source = Uri.fromFile(localFile);

                                                    // The timestamp gives every crop its own destination
                                                    // file in the internal cache.
                                                    String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";

                                                    Uri destination = Uri.fromFile(new File(getCacheDir(), destinationFileName));
                                                    UCrop.Options options = new UCrop.Options();
                                                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                                                    if (startMode) {
                                                        // A zero width or height on refViewHold means no
                                                        // shape is set, so the user chooses one.
                                                        if (AppMainApplication.getInstance().refViewHold.width == 0
                                                                || AppMainApplication.getInstance().refViewHold.height == 0) {
                                                            // The first argument, 2, preselects the third
                                                            // preset, "2:3", among the eight offered.
                                                            options.setAspectRatioOptions(2,
                                                                    new AspectRatio("1:1", 1, 1),
                                                                    new AspectRatio("3:2", 3, 2),
                                                                    new AspectRatio("2:3", 2, 3),
                                                                    new AspectRatio("4:3", 4, 3),
                                                                    new AspectRatio("3:4", 3, 4),
                                                                    new AspectRatio("16:9", 16, 9),
                                                                    new AspectRatio("5:4", 5, 4),
                                                                    new AspectRatio("4:5", 4, 5)
                                                            );
                                                        } else {
                                                            // refViewHold.ratio must be two integers around a
                                                            // colon: "16:9" locks the crop to 16f by 9f.
                                                            String[] temp = AppMainApplication.getInstance().refViewHold.ratio.split(":");
                                                            float x = Integer.parseInt(temp[0]);
                                                            float y = Integer.parseInt(temp[1]);

                                                            options.withAspectRatio(x, y);
                                                        }

                                                    } else {
                                                        // Chooses the crop shape with the same test and
                                                        // presets as in start mode.
                                                        if (AppMainApplication.getInstance().refViewHold.width == 0
                                                                || AppMainApplication.getInstance().refViewHold.height == 0) {

                                                            options.setAspectRatioOptions(2,
                                                                    new AspectRatio("1:1", 1, 1),
                                                                    new AspectRatio("3:2", 3, 2),
                                                                    new AspectRatio("2:3", 2, 3),
                                                                    new AspectRatio("4:3", 4, 3),
                                                                    new AspectRatio("3:4", 3, 4),
                                                                    new AspectRatio("16:9", 16, 9),
                                                                    new AspectRatio("5:4", 5, 4),
                                                                    new AspectRatio("4:5", 4, 5)
                                                            );
                                                        } else {
                                                            String[] temp = AppMainApplication.getInstance().refViewHold.ratio.split(":");
                                                            float x = Integer.parseInt(temp[0]);
                                                            float y = Integer.parseInt(temp[1]);

                                                            options.withAspectRatio(x, y);
                                                        }

                                                    }
                                                    // UCrop reports back through onActivityResult with
                                                    // UCrop.REQUEST_CROP.
                                                    UCrop.of(source, destination)
                                                            .withOptions(options)
                                                            .start(SearchBackgroundActivity.this);
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).preload();


                        } else {
                            // When InitHelper is not ready, the dialog closes and no image is
                            // loaded.
                            progressDialog.dismiss();
                        }

                    }
                }, 100);

            }
        });
    }

    private void setupRecyclerView() {
        // Two columns in portrait and five in landscape, with the orientation read once when this
        // runs.
        int spanCount = 2;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 5;
        }
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void setupLoadMore() {
        // The cast needs the StaggeredGridLayoutManager made by setupRecyclerView, so that method
        // must run first.
        scrollListener = new RecyclerViewLoadMoreScroll((StaggeredGridLayoutManager) layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadMore(page);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void startSearch(String url, int page) {
        // A fresh list keeps this search's results apart from the list the adapter already shows.
        images = new ArrayList<>();
        fetchImages(url, page);
    }

    /**
     * Called from the Volley response after parsing, with the page that was requested.
     */
    public void onLoadFinished(int page) {
        // For page 0 fetchImages has already cleared the adapter, so the results become the whole
        // grid.
        if (page == 0) {

            adapter.addItems(images);

            scrollListener.setLoaded();

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

            emptyView.setVisibility(View.INVISIBLE);

        } else {
            // The trailing null progress row is removed first so that new results follow the last
            // real image.
            adapter.removeLoadingItem();

            adapter.addItems(images);

            scrollListener.setLoaded();

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void fetchImages(String url, final int page) {

        // Clearing before the request empties the old grid while the first page loads.
        if (page == 0) {
            adapter.clearItems();
        }

        // With a null url no request is made, and the loader stays as the caller left it.
        if (url != null) {
            StringRequest searchRequest = new StringRequest(
                    Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        // Each result block is expected to hold JSON text as its first child node.
                        Iterator<Element> iterator = Jsoup.parse(response).select("div.rg_meta").iterator();
                        while (iterator.hasNext()) {
                            ImageModel imgModel;

                            Node element = iterator.next();
                            // a result without a url or with data that does not parse is left out
                            try {
                                // JSONObject throws on text that is not JSON, sending the entry to
                                // the catch below; its string form is then mapped onto ImageModel
                                // by Gson.
                                String json = new JSONObject(element.childNode(0).toString()).toString();
                                imgModel = new Gson().fromJson(json, ImageModel.class);
                                // The extension is the text after the last dot and is matched
                                // case-sensitively: ".../a.jpg" gives "jpg" and is kept, while
                                // "a.JPG" or "a.jpg?s=1" is dropped. A url with no dot gives the
                                // whole url.
                                String ext = imgModel.url.substring(imgModel.url.lastIndexOf(".") + 1);
                                if (ext.equals("png") || ext.equals("jpg")) {
                                    images.add(imgModel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        //Hide loader
                        loadingIndicator.setVisibility(View.GONE);
                        // Passing page on lets onLoadFinished tell a new search from an appended
                        // page.
                        onLoadFinished(page);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Hide loader
                    loadingIndicator.setVisibility(View.GONE);
                    //Empty the ArrayList
                    images.clear();
                    // After an error the empty view is hidden and blanked, so a failed first page
                    // shows an empty grid with no message.
                    emptyView.setVisibility(View.GONE);
                    emptyView.setText("");
                    // For a later page the progress row is removed and setLoaded is called, as
                    // after a success.
                    if (page != 0) {
                        adapter.removeLoadingItem();
                        scrollListener.setLoaded();
                    }
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "text/html; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Every search request carries these two fixed headers.
                    headers.put("User-agent", " Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:67.0) Gecko/20100101 Firefox/67.0");
                    headers.put("Referer", " https://www.google.com");
                    return headers;
                }

            };
            AppMainApplication.getInstance().addToRequestQueue(searchRequest, "SearchBackgroundActivit");
        }
    }

    /**
     * Prefers a "cachefolder" directory in app-specific external storage and falls back to the
     * internal cache directory when storage is not mounted or the directory cannot be made.
     */
    public File getCacheFolder(Context con) {
        File cacheFolder = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheFolder = new File(con.getExternalFilesDir(null), "cachefolder");
            if (!cacheFolder.isDirectory())
                cacheFolder.mkdirs();
        }
        if (cacheFolder == null || !cacheFolder.isDirectory()) {
            cacheFolder = con.getCacheDir();
        }
        return cacheFolder;
    }

    public String getQuery() {
        return query;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result with UCrop's request code reaches handleCropResult.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(intent);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_image);

        //initialize the ArrayList
        images = new ArrayList<>();

        searchView = (AutoCompleteSearchView) findViewById(R.id.act_search_view);
        searchView.setFocusable(false);
        // Links the search view to this activity's searchable configuration when the search
        // service is available.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
        }

        //expand the search view
        searchView.setIconifiedByDefault(false);

        recyclerView = (RecyclerView) findViewById(R.id.rvPosters);
        emptyView = (TextView) findViewById(R.id.empty);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator_main_grid);

        // The adapter starts with this same list object; later fetches replace images, so the
        // adapter's list stays its own.
        adapter = new SearchImageAdapter(images);
        recyclerView.setAdapter(adapter);

        // With a saved non-empty list, the grid is filled from it and nothing is fetched. Without
        // one, a fetch runs only if a non-empty query was saved and no search intent is handled
        // below.
        if (savedInstanceState != null) {
            savedQuery = savedInstanceState.getString("searchStringKey");
            page = savedInstanceState.getInt("page");
            @SuppressWarnings("unchecked")
            ArrayList<ImageModel> temp = (ArrayList<ImageModel>) savedInstanceState.getSerializable("arrayList");
            // A missing or empty saved list falls through to the branch below.
            if (temp != null && temp.size() > 0) {
                Log.i("SearchBackgroundActivit", "onCreate:= else");
                if (images == null) {
                    images = new ArrayList<>();
                } else {
                    // a new list: images is the adapter's own list here, which refreshList clears
                    images = new ArrayList<>();
                }
                images.addAll(temp);

                loadingIndicator.setVisibility(View.GONE);
                refreshList();

                if (savedQuery != null && !savedQuery.isEmpty()) {
                    query = savedQuery;
                }

            } else {
                // a search intent is handled again below, which fetches its first page
                if (savedQuery != null && !savedQuery.isEmpty() && !Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                    query = savedQuery;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.INVISIBLE);
                    startSearch(getSearchUrl(), 0);
                    Log.i("SearchBackgroundActivit", "onCreate:= if");
                }
            }

        }

        //setting up the default search query, unless one was restored
        if (savedInstanceState == null) {
            // The default applies only on first creation; a search intent handled below still
            // replaces it.
            query = "salman khan";
        }


        //set up the recyclerview
        setupRecyclerView();

        // Load-more needs the layout manager from setupRecyclerView, and item clicks need the
        // adapter made above.
        setupLoadMore();
        setupItemClick();
        Intent intent = getIntent();

        // The launching search intent is handled only after the grid and listeners exist, because
        // its fetch fills them.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearchIntent(getIntent());
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            // Returning true tells the SearchView the submit was handled, so it does not also send
            // a search intent.
            @Override
            public boolean onQueryTextSubmit(String searchQuery) {

                query = searchQuery;
                //Show loader
                loadingIndicator.setVisibility(View.VISIBLE);
                //Hide the empty text
                emptyView.setVisibility(View.INVISIBLE);
                if (!searchView.getQuery().toString().equals(query)) {
                    searchView.setQuery(query, false);
                }
                page = 0;

                startSearch(getSearchUrl(), page);
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //save the new query to a member variable - which is eventually used by fetchImages
        setIntent(intent);
        // setIntent runs first so that getIntent() inside handleSearchIntent reads the new
        // intent's extras.
        handleSearchIntent(intent);
        super.onNewIntent(intent);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The live query wins over the restored one, and page is stored only next to a query or a
        // list.
        if (query != null && !query.isEmpty()) {
            outState.putString("searchStringKey", query);
            outState.putInt("page", page);
        } else if (savedQuery != null && !savedQuery.isEmpty()) {
            outState.putString("searchStringKey", savedQuery);
            outState.putInt("page", page);
        }

        // images holds only the latest page's results, so only that page comes back as the
        // restored list.
        if (images != null && images.size() > 0) {
            outState.putSerializable("arrayList", images);
            outState.putInt("page", page);
        }

        super.onSaveInstanceState(outState);
    }

    public String getSearchUrl() {
        // The address is built from the current query each time, so it follows the latest search.
        return UrlHelper.buildSearchUrl(getQuery());
    }

    public void loadMore(int page) {
        //Add the progressbar at the bottom of the list
        adapter.addLoadingItem();

        //initialize the ArrayList
        images = new ArrayList<>();

        // The next page extends the base search url: page 3 adds ijn=3 and start=300.
        Uri baseUrl = Uri.parse(this.getSearchUrl());
        Uri.Builder uriBuilder = baseUrl.buildUpon();
        uriBuilder.appendQueryParameter("ijn", String.valueOf(page));
        uriBuilder.appendQueryParameter("start", String.valueOf(page * 100));

        //The code to fetch data from api
        String builtURL = uriBuilder.toString();
        fetchImages(builtURL, page);

    }

}
