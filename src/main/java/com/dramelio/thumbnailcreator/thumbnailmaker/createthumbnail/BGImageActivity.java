/*
 * Loads the background categories with one POST request, turns each category into a Snap row,
 * inserts "Ads" marker rows between them, and hands the list to a SnapListAdapter. Taps come back
 * through onImageSelected: an empty key opens the full-list overlay, and any other key goes to
 * selectBackground. The full list reuses one BackgroundImageListAdapter across opens, and Back
 * closes that overlay before leaving the screen. Search submissions go to SearchBackgroundActivity
 * through searchIntent, which subclasses can override along with mode.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Background;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.BackgroundImage;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.RefViewHold;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Snap;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ThumbBG;
import com.dramelio.thumbnailcreator.thumbnailmaker.search.SearchBackgroundActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AutoCompleteSearchView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import background.adapters.BackgroundImageListAdapter;
import background.adapters.SnapListAdapter;
import config.AppConfig;
import crypto.RsaEncryptor;
import listeners.ImageSelectListener;

/**
 * Background picker opened from home's ratio chooser. It shows the server's background categories
 * as rows, a category's full list on "see more", and a search field that opens the image search.
 * A picked image opens the editor for the size chosen on home (refViewHold): the cover editor when
 * it is wider than tall, else the logo editor.
 */
public class BGImageActivity extends AppCompatActivity implements ImageSelectListener<ArrayList<String>, Integer, String, Activity, String> {
    /**
     * In mode 1 the adapters call selectBackground and showFullSnapList on this activity; in other
     * modes they report through onImageSelected.
     */
    protected int mode = 1;
    protected Button colorButton;
    private RecyclerView snapRecycler;
    private RecyclerView fullListRecycler;
    private LinearLayout fullListLayout;
    private LinearLayout errorLayout;
    private TextView fullListTitle;
    private ProgressBar progressBar;
    /**
     * The rows last shown, made of Snap entries and "Ads" strings; onImageSelected searches it for
     * a category's title.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Made on the first full-list open and reused afterwards.
     */
    private BackgroundImageListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_image);

        snapRecycler = findViewById(R.id.rv_snap);
        snapRecycler.setLayoutManager(new LinearLayoutManager(this));
        fullListLayout = findViewById(R.id.lay_full_list);
        fullListTitle = findViewById(R.id.txt_full_title);
        fullListRecycler = findViewById(R.id.rv_full_list);
        // The full list shows three images per row.
        fullListRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        progressBar = findViewById(R.id.bg_progress);
        errorLayout = findViewById(R.id.lay_bg_error);
        colorButton = findViewById(R.id.btn_color);
        findViewById(R.id.btn_bg_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole request.
                loadBackgrounds();
            }
        });

        AutoCompleteSearchView searchView = findViewById(R.id.bg_search_view);
        // Not iconified, so the field shows open from the start.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.bg_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                openSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the view's default handling; only a
                // submit acts.
                return false;
            }
        });

        loadBackgrounds();
    }

    /**
     * Asks the server for the background categories; a failure shows the error text and Retry.
     */
    private void loadBackgrounds() {
        // Each attempt shows the spinner and hides any earlier error, so Retry does not leave the
        // previous error on screen.
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        StringRequest request = new StringRequest(Request.Method.POST, AppMainApplication.baseUrl + "poster/background_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Any exception while parsing or showing, such as malformed JSON, is
                        // reported and brings up the error layout with Retry.
                        try {
                            showBackgrounds(new Gson().fromJson(response, Background.class).getData());
                        } catch (Exception e) {
                            ExceptionReporter.report(e, "BGImageActivity");
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }) {
            // Volley sends these as form fields of the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The app's api key is sent encrypted by RsaEncryptor.
                params.put("api_key", RsaEncryptor.encrypt(AppMainApplication.getInstance().apiKey));
                params.put("flag", "0");
                // The package value is stored Base64-encoded and decoded here; new String uses the
                // platform default charset.
                byte[] data = Base64.decode(AppMainApplication.getNativePk(), Base64.DEFAULT);
                params.put("package", new String(data));
                return params;
            }
        };
        // Queued under the tag "background" on the application's shared request queue.
        AppMainApplication.getInstance().addToRequestQueue(request, "background");
    }

    /**
     * One row per category, with a native ad slot after every three rows unless ads are off.
     */
    private void showBackgrounds(ArrayList<ThumbBG> categories) {
        // Only a config whose type is "4" turns the ad rows off; with no config at all, they are
        // still added.
        boolean adsOff = AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4");
        items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // An ad marker goes before every third category, never first or last: with 7
            // categories the list is S S S Ads S S S Ads S, nine rows in all.
            if (!adsOff && i > 0 && i % 3 == 0) {
                items.add("Ads");
            }
            items.add(new Snap(Gravity.START, categories.get(i).getName(), categories.get(i).getImages()));
        }
        // The adapter also gets the recycler and the mode, and this activity as its listener.
        SnapListAdapter adapter = new SnapListAdapter(this, items, snapRecycler, mode);
        adapter.setListener(this);
        snapRecycler.setAdapter(adapter);
    }

    public void showFullSnapList(ArrayList<BackgroundImage> images, String title) {
        if (listAdapter == null) {
            // The first open gives the adapter a copy of images; later opens pass the new list to
            // updateData.
            listAdapter = new BackgroundImageListAdapter(this, new ArrayList<>(images));
            listAdapter.setListener(this);
            fullListRecycler.setAdapter(listAdapter);
        } else {
            listAdapter.updateData(images);
        }
        // The title and visibility are set on every open, so the overlay always shows the category
        // asked for last.
        fullListTitle.setText(title);
        fullListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the editor for the chosen size with the image at imageUrl as its background.
     */
    public void selectBackground(String imageUrl) {
        // The size chosen on home is read from the application, so it must be set before a
        // background is picked.
        RefViewHold size = AppMainApplication.getInstance().refViewHold;
        Intent intent;
        // Only a strictly wider size goes to the cover editor: 1280 by 720 opens
        // CreateCoverActivityLand, while 500 by 500 or 720 by 1280 opens CreateLogoActivity.
        if (size.width > size.height) {
            intent = new Intent(this, CreateCoverActivityLand.class);
        } else {
            intent = new Intent(this, CreateLogoActivity.class);
        }
        // The editor gets the ratio, loadUserFrame set to true, and the image URL under "profile".
        intent.putExtra("ratio", size.ratio);
        intent.putExtra("loadUserFrame", true);
        intent.putExtra("profile", imageUrl);
        intent.putExtra("hex", "");
        startActivity(intent);
    }

    /**
     * An empty key asks for a category's full list; any other key is the picked image's URL.
     */
    @Override
    public void onImageSelected(ArrayList<String> savedPaths, ArrayList<BackgroundImage> images, String key, Activity activity, String origin) {
        if (key.isEmpty()) {
            String title = "";
            // The category is matched by list identity, not content, so the adapter must hand back
            // the same list object. With no match the title stays empty; with several matches the
            // last one wins.
            for (Object item : items) {
                if (item instanceof Snap && ((Snap) item).getBackgroundImages() == images) {
                    title = ((Snap) item).getText();
                }
            }
            showFullSnapList(images, title);
        } else {
            selectBackground(key);
        }
    }

    /**
     * A standard search intent: the query goes under SearchManager.QUERY with ACTION_SEARCH, as a
     * searchable activity expects.
     */
    protected Intent searchIntent(String query) {
        Intent intent = new Intent(this, SearchBackgroundActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        return intent;
    }

    protected void openSearch(String query) {
        // Subclasses can change the target by overriding searchIntent.
        startActivity(searchIntent(query));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open full list and keeps the screen; only when the list is hidden
        // does the screen close.
        if (fullListLayout.getVisibility() == View.VISIBLE) {
            fullListLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
