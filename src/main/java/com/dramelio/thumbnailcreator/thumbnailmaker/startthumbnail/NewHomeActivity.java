/*
 * Loads template categories from the server with Volley, shows them in a paged home list and a
 * horizontal menu, and turns taps into one of four editor launches. Categories flow through
 * loadTemplates, setupCategories and setupListing, then ten rows at a time through the scroll
 * listener, while a chosen category goes through showCategoryPosters to setupPosterGrid. A server
 * template goes through checkStoragePermission, loadTemplateDetail, a font download and an image
 * download before openEditor. The chosen size reaches the editors through the application's
 * refViewHold, and the open flags pick the editor.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail;

import app.billing.InAppScreenDialog;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.CategoryAdapter;
import app.home.HomeAdapter;
import app.home.PosterListAdapter;

import ads.InterstitialAdHelper;
import ads.NativeAdLoader;

import crypto.RsaEncryptor;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.stepstone.apprating.AppRatingDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.PrivacyPolicyActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Categories;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.DataCategory;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Poster;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Snap1;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.YourDataProvider;
import com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail.WorkDesignActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail.WorkFlyerActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Config;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Configure;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import listener.EndlessScrollListener;

import layoutlist.PosterGridFragment;

import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import helpers.ImageDownloadManager;

import network.InitHelper;

import config.AppConfig;

import decoration.GridSpacingItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Home screen: a shuffled list of template categories, a category menu and a per-category poster
 * grid, with ad slots mixed in unless the ads type is "4", the value onPurchaseComplete sets. The
 * create, edit and saved-work entries all pass a storage and camera permission check first.
 */
public class NewHomeActivity extends BaseActivity implements View.OnClickListener, InAppScreenDialog.InAppListener {

    RecyclerView posterRecycler;
    ImageView createIcon, editIcon, proIcon, privacyIcon, saveIcon;
    LinearLayout moreAppLayout, shareAppLayout, rateAppLayout;
    FrameLayout customAdFrame;
    HomeAdapter homeAdapter;
    /**
     * topLayout is shown when the category request fails or its response can't be used;
     * loadingLayout hides once the home list is ready.
     */
    RelativeLayout topLayout, loadingLayout;
    private GridLayoutManager gridLayoutManager;
    YourDataProvider dataProvider;
    /**
     * Home list source: one Snap1 per category in shuffled order, plus "Ads" strings while ads are
     * on. visibleItems holds the part of it shown so far.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Menu source: the same categories in server order behind an "ALL POST" string at index 0. Ads
     * are never added to it.
     */
    public ArrayList<Object> categoryItems = new ArrayList<>();
    public InterstitialAdHelper interstitialAdHelper;
    private PreferenceClass preferences;
    private RecyclerView menuRecycler;
    /**
     * Items given to homeAdapter. It starts as the first LOAD_COUNT entries of items and grows by
     * paging, with a trailing null while a page is pending.
     */
    private ArrayList<Object> visibleItems;
    //font assets manage
    private Typeface semiBoldFont, mediumFont;
    private LinearLayout createLayout, createLayoutAlt, editLayout, editLayoutAlt, mySaveLayout;
    /**
     * Number of ads computeAds put into the home list, or zero when ads are off; onResume reads a
     * non-zero value as "markers still to strip".
     */
    private int adCount;
    private ProgressDialog progressDialog;
    int selectedPosition = 0;
    /**
     * Starts as "0", which setupCategories and setupPosterGrid pass to their adapters.
     * loadTemplateDetail replaces it with the loaded template's ratio, which openEditor forwards.
     */
    String ratio = "0";
    /**
     * A copy of the chosen category's posters plus grid ad markers. It stays null until a category
     * is opened, which onResume and onPurchaseComplete test.
     */
    private ArrayList<Object> posterItems;

    /**
     * Set by showCategoryPosters and handed to each new PosterListAdapter.
     */
    private int categoryId;
    /**
     * Read from the launching intent and forwarded unchanged to the template editors.
     */
    private int sizePosition;
    /**
     * True on first creation, otherwise restored from the "orientation" key that
     * onSaveInstanceState writes.
     */
    private boolean isPortrait;
    int pageIndex = 1;
    int loadCount = 1;
    /**
     * Set while a home page is pending, so repeated scroll callbacks post only one loadMoreItems.
     */
    boolean isLoadingMore = false;
    /**
     * Rebuilt for each template: the background first when it is included, then the sticker images
     * in order.
     */
    ArrayList<String> downloadUrls;
    /**
     * Created on the first missing font and only appended to here; its size is compared with the
     * returned font paths before the images download.
     */
    ArrayList<String> fontUrls;
    /**
     * textInfos, stickerInfos and posterList hold the layers of the last template loaded;
     * downloadImages swaps their image names for local paths before openEditor passes them on.
     */
    private ArrayList<Text_info> textInfos;
    private ArrayList<Sticker_info> stickerInfos;
    private ArrayList<PosterCo> posterList;
    private ProgressBar progressBar;
    /**
     * Collects every category parsed by loadTemplates; nothing in this class clears it.
     */
    ArrayList<Categories> categories = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;

    TextView noInternetText;
    Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        semiBoldFont = Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");

        customAdFrame = findViewById(R.id.frameLayoutCustomAd);
        // customAdFrame is looked up first because onBackPressed and openEditor route through the
        // ad only when both the helper and the frame are non-null.
        interstitialAdHelper = new InterstitialAdHelper(this, customAdFrame);
        interstitialAdHelper.setFinishOnClose(false);
        interstitialAdHelper.showAd();

        progressBar = findViewById(R.id.loading_view);
        loadingLayout = findViewById(R.id.rl_loading);
        noInternetText = findViewById(R.id.noInternet);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry restarts the activity with its own intent, so onCreate runs again and
                // repeats the connectivity check and the category request.
                Intent reloadIntent = getIntent();
                finish();
                startActivity(reloadIntent);
            }
        });
        //layout without icons
        createLayout = findViewById(R.id.lvCreate);
        createLayoutAlt = findViewById(R.id.linearLayout4);
        editLayoutAlt = findViewById(R.id.linearLayout);
        editLayout = findViewById(R.id.lvEdit);
        mySaveLayout = findViewById(R.id.lvMySave);

        //layout with icons
        createIcon = findViewById(R.id.img_create);
        editIcon = findViewById(R.id.img_edit);
        saveIcon = findViewById(R.id.img_save);

        proIcon = findViewById(R.id.ivPro);
        privacyIcon = findViewById(R.id.ivPrivacy);
        moreAppLayout = findViewById(R.id.ll_moreapp);
        shareAppLayout = findViewById(R.id.ll_shareapp);
        rateAppLayout = findViewById(R.id.ll_rateapp);

        topLayout = findViewById(R.id.rl_top);
        //setOnClick Listener
        createLayout.setOnClickListener(this);
        createLayoutAlt.setOnClickListener(this);
        editLayoutAlt.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        mySaveLayout.setOnClickListener(this);
        proIcon.setOnClickListener(this);
        privacyIcon.setOnClickListener(this);


        preferences = new PreferenceClass(this);
        // Stores 2 under the "flow" key in Config each time the home screen is created.
        Config.SaveInt("flow", 2, NewHomeActivity.this);
        // Defaults to 0 when the launching intent has no "sizeposition" extra.
        sizePosition = getIntent().getIntExtra("sizeposition", 0);
        posterRecycler = findViewById(R.id.recyclerSingle);
        posterRecycler.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        menuRecycler = findViewById(R.id.recyclerMenu);
        // If getAdsType returns null, equals throws and the catch leaves the pro icon as the
        // layout set it.
        try {
            if (AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4")) {
                proIcon.setVisibility(View.GONE);
            } else {
                proIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Offline, only the message and retry button are shown; no request is sent, so both lists
        // stay empty until retry.
        if (InitHelper.isConnected()) {
            loadTemplates();
        } else {
            noInternetText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        if (savedInstanceState == null) {
            isPortrait = true;
        } else {
            isPortrait = savedInstanceState.getBoolean("orientation");
        }
    }


    /**
     * POSTs the form to poster/template_list on the Volley queue under the "home" tag. Volley
     * delivers the response on the main thread, where the categories are appended and
     * setupCategories builds the lists.
     */
    public void loadTemplates() {

        StringRequest request;
        request = new StringRequest(Request.Method.POST, AppMainApplication.baseUrl + "poster/template_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception from parsing, from a null data list or from
                            // setupCategories itself ends in a catch that shows topLayout instead
                            // of the lists.
                            DataCategory dataCategory = new Gson().fromJson(response, DataCategory.class);
                            try {
                                for (Categories data : dataCategory.getData()) {
                                    categories.add(data);
                                }
                                setupCategories();
                            } catch (Exception e) {

                                topLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }

                        } catch (Exception ex) {

                            topLayout.setVisibility(View.VISIBLE);
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors also show topLayout, and categories stays
                        // empty.
                        topLayout.setVisibility(View.VISIBLE);
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The API key goes through RsaEncryptor on every request, and "package" carries
                // the bytes decoded from getNativePk, turned into a string.
                params.put("api_key", RsaEncryptor.encrypt(AppMainApplication.getInstance().apiKey));
                params.put("flag", "0");
                byte[] data = Base64.decode(AppMainApplication.getNativePk(), Base64.DEFAULT);
                params.put("package", new String(data));
                return params;
            }

        };

        AppMainApplication.getInstance().addToRequestQueue(request, "home");
    }


    /**
     * Runs after categories is filled. It replaces items and categoryItems rather than adding to
     * them.
     */
    private void setupCategories() {


        items = new ArrayList<>();
        categoryItems = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            ArrayList<Poster> posterList = categories.get(i).getPoster();
            // Each poster list is shuffled in place, and the same list object goes into both the
            // home entry and the menu entry, so both show one order.
            Collections.shuffle(posterList);
            items.add(new Snap1(Gravity.START, categories.get(i).getCatName(),
                    posterList, categories.get(i).getId(), ratio));

            categoryItems.add(new Snap1(Gravity.START, categories.get(i).getCatName(),
                    posterList, categories.get(i).getId(), ratio));
        }
        // Only the home list order is shuffled; categoryItems keeps server order.
        Collections.shuffle(items);
        categoryItems.add(0, "ALL POST");
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        menuRecycler.setLayoutManager(layoutManager);
        menuRecycler.setHasFixedSize(true);


        CategoryAdapter adapter = new CategoryAdapter(categoryItems, this);

        menuRecycler.setAdapter(adapter);
        // setupListing inserts the ads after the shuffle, so ad slots land at fixed positions in
        // the shuffled order.
        setupListing();
    }


    /**
     * Allows one ad per three categories, rounded down: 10 categories give 3 ads, and 2 give none.
     */
    private void computeAds() {
        // itemCount is taken before addAds inserts anything, so the loop bound is the original
        // rows plus the ads to add.
        itemCount = 0;
        itemCount = items.size();
        adCount = itemCount / 3;
        addAds();

    }

    /**
     * Each insert shifts later rows right, so an ad follows every three real rows. With 10 items
     * and 3 ads, i runs from 0 to 12, index 4, 8 and 12 fire, and ads land at positions 3, 7 and
     * 11 of a 13-row list.
     */
    private void addAds() {
        // every fourth slot of the home list holds an ad
        int index = 1;
        for (int i = 0; i < itemCount + adCount; i++) {

            if (index % 4 == 0) {
                try {
                    items.add(i, "Ads");
                } catch (IndexOutOfBoundsException ex) {
                    items.add(i, "Ads");
                    ex.printStackTrace();
                }

            }
            index++;
        }
        // In the ads-on path this marks the home list ready; setupListing hides the layout itself
        // when ads are off.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the grid for posterItems: it inserts or strips ad markers by ads type, then puts a
     * fresh PosterListAdapter and endless-scroll listener on posterRecycler and hides the home
     * list.
     */
    private void setupPosterGrid() {

        if (AppConfig.appInfo == null || !AppConfig.appInfo.getAdsType().equals("4")) {
            // every seventh slot of the poster grid holds an ad
            int size = posterItems.size();
            // This local adCount shadows the field, so building a grid never changes onResume's
            // test. With 12 posters there are 2 ads, i runs from 0 to 13, index 7 and 14 fire, and
            // ads land at positions 6 and 13 of 14.
            int adCount = size / 6;
            int index = 1;
            for (int i = 0; i < size + adCount; i++) {

                if (index % 7 == 0) {
                    try {
                        posterItems.add(i, "Ads");
                    } catch (IndexOutOfBoundsException ex) {
                        posterItems.add(i, "Ads");
                        ex.printStackTrace();
                    }

                }
                index++;
            }
        } else {
            // Strips markers left by an earlier call when the grid is rebuilt after ads turn off.
            posterItems.removeAll(Collections.singleton("Ads"));
        }

        // A local provider, so the dataProvider field behind the home list is left as it is.
        YourDataProvider dataProvider = new YourDataProvider();

        // The layout manager is made once; later calls reuse it with each new adapter.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(this, 1);
            posterRecycler.setLayoutManager(gridLayoutManager);
        }
        dataProvider.setPosterList(posterItems);
        posterRecycler.setHasFixedSize(true);
        if (posterItems != null) {
            if (posterRecycler != null) {

                final PosterListAdapter adapter = new PosterListAdapter(categoryId, dataProvider.getLoadMorePosterItems(),
                        ratio, this, posterRecycler);
                posterRecycler.setAdapter(adapter);

                // Every position takes the grid's single span, whatever its view type.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        adapter.getItemViewType(position);
                        return 1;
                    }
                });
                // A new scroll listener and LoadMoreListener replace the old ones with each adapter,
                // so a delayed page load reaches the adapter that asked for it.
                EndlessScrollListener scrollListener = new EndlessScrollListener(gridLayoutManager);
                scrollListener.setOnLoadMoreListener(new LoadMoreListener(NewHomeActivity.this, adapter, dataProvider, scrollListener));
                posterRecycler.clearOnScrollListeners();
                posterRecycler.addOnScrollListener(scrollListener);
            }
        }
        posterRecycler.setVisibility(View.VISIBLE);
        // recyclerView is assigned only in setupListing, so this grid must not be built before the
        // category list has loaded. Its INVISIBLE state is what onResume and onPurchaseComplete
        // read as "poster grid showing".
        recyclerView.setVisibility(View.INVISIBLE);

    }

    /**
     * Undoes setupPosterGrid's view swap. Once the home list is visible again, onResume and
     * onPurchaseComplete no longer rebuild the grid, though posterItems is kept.
     */
    public void resetPosterGrid() {
        posterRecycler.setAdapter(null);
        posterRecycler.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the size dialog. Each tile stores a pixel width and height and an aspect string in
     * refViewHold and passes its marker view to setVisibility; Done then goes through
     * checkPermissionsAndOpen(1) to BGImageActivity.
     */
    public void showCustomRatioChooser() {
        // Clearing first drops the previous choice and the marker views of an earlier dialog
        // before v1 to v18 are bound to this one.
        AppMainApplication.getInstance().refViewHold.clear();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.ratio_dailog, null);


        RelativeLayout youtubePhotoClick = convertView.findViewById(R.id.youtube_photos_click);
        RelativeLayout customLayout = convertView.findViewById(R.id.custom_layout);
        RelativeLayout pinClick = convertView.findViewById(R.id.pin_click);
        RelativeLayout postClick = convertView.findViewById(R.id.google_post_click);
        RelativeLayout photoCoverClick = convertView.findViewById(R.id.cover_photos_click);

        // Twitter
        RelativeLayout coverTwitter = convertView.findViewById(R.id.twitter_post_click);

        // FaceBook
        RelativeLayout facebookPostClick = convertView.findViewById(R.id.facebook_click);
        RelativeLayout twitterPhotoClick = convertView.findViewById(R.id.twitter_photo_click);

        //insta
        RelativeLayout instaClick = convertView.findViewById(R.id.insta_click);

        // Header Photo
        RelativeLayout headerTwitter = convertView.findViewById(R.id.twitter_header_click);
        RelativeLayout coverFacebook = convertView.findViewById(R.id.fb_cover_click);

        //linkdin
        RelativeLayout linkedinBackClick = convertView.findViewById(R.id.linkdin_back_click);

        //ratios
        RelativeLayout Ratio3_4 = convertView.findViewById(R.id.ratio_3_4_click);
        RelativeLayout Ratio9_16 = convertView.findViewById(R.id.ratio_9_16_click);
        RelativeLayout Ratio16_9 = convertView.findViewById(R.id.ratio_16_9_click);
        RelativeLayout Ratio3_2 = convertView.findViewById(R.id.ratio_3_2_click);
        RelativeLayout Ratio5_4 = convertView.findViewById(R.id.ratio_5_4_click);

        RelativeLayout CoverLink = convertView.findViewById(R.id.linkdin_cover_click);

        // youtube
        AppMainApplication.getInstance().refViewHold.v1 = convertView.findViewById(R.id.youtube_cover);
        AppMainApplication.getInstance().refViewHold.v2 = convertView.findViewById(R.id.selected_custom);
        // Pinrest
        AppMainApplication.getInstance().refViewHold.v3 = convertView.findViewById(R.id.selected_pin);
        // Google post
        AppMainApplication.getInstance().refViewHold.v4 = convertView.findViewById(R.id.selected_google);
        // Cover photo
        AppMainApplication.getInstance().refViewHold.v5 = convertView.findViewById(R.id.selected_cover);
        //Twitter
        AppMainApplication.getInstance().refViewHold.v6 = convertView.findViewById(R.id.selected_twitter_post);

        // Facebook
        AppMainApplication.getInstance().refViewHold.v7 = convertView.findViewById(R.id.selected_face_share);

        AppMainApplication.getInstance().refViewHold.v8 = convertView.findViewById(R.id.selected_twitter_timeline);

        // Instagram
        AppMainApplication.getInstance().refViewHold.v9 = convertView.findViewById(R.id.selected_insta);

        // Header Photo
        AppMainApplication.getInstance().refViewHold.v10 = convertView.findViewById(R.id.selected_header_photo);
        AppMainApplication.getInstance().refViewHold.v11 = convertView.findViewById(R.id.selected_face_cover);
        // Link back
        AppMainApplication.getInstance().refViewHold.v12 = convertView.findViewById(R.id.selected_linkdin_back);

        //ratio
        AppMainApplication.getInstance().refViewHold.v13 = convertView.findViewById(R.id.selected_ratio_3_4);
        AppMainApplication.getInstance().refViewHold.v14 = convertView.findViewById(R.id.selected_ratio_9_16);
        AppMainApplication.getInstance().refViewHold.v15 = convertView.findViewById(R.id.selected_ratio_16_9);
        AppMainApplication.getInstance().refViewHold.v16 = convertView.findViewById(R.id.selected_ratio_3_2);
        AppMainApplication.getInstance().refViewHold.v17 = convertView.findViewById(R.id.selected_ratio);

        //Cover Linkdin
        AppMainApplication.getInstance().refViewHold.v18 = convertView.findViewById(R.id.selected_linkdin);

        youtubePhotoClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All tiles follow one pattern: this one sets 1280 by 720, and ratio ends as
                // "16:9" because the size-named string set just before is replaced on the next
                // line.
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v1);
                AppMainApplication.getInstance().refViewHold.width = 1280;
                AppMainApplication.getInstance().refViewHold.height = 720;
                AppMainApplication.getInstance().refViewHold.ratio = "youtube_photo_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "16:9";


            }
        });
        pinClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v3);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 1620;
                AppMainApplication.getInstance().refViewHold.ratio = "pinrest_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "2:3";

            }
        });

        postClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v4);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 810;
                AppMainApplication.getInstance().refViewHold.ratio = "google_post_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "4:3";


            }
        });
        photoCoverClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v5);
                AppMainApplication.getInstance().refViewHold.width = 1280;
                AppMainApplication.getInstance().refViewHold.height = 720;
                AppMainApplication.getInstance().refViewHold.ratio = "cover_photos_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "16:9";

            }
        });
        coverTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v6);
                AppMainApplication.getInstance().refViewHold.width = 1280;
                // 1280 wide by 1920 tall is a tall size, so the aspect stored is 2:3.
                AppMainApplication.getInstance().refViewHold.height = 1920;
                AppMainApplication.getInstance().refViewHold.ratio = "twitter_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "2:3";

            }
        });
        facebookPostClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v7);
                AppMainApplication.getInstance().refViewHold.width = 1280;
                // 1280 by 672 divides by 32 to 40 by 21.
                AppMainApplication.getInstance().refViewHold.height = 672;
                AppMainApplication.getInstance().refViewHold.ratio = "facebook_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "40:21";

            }
        });
        twitterPhotoClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v8);
                AppMainApplication.getInstance().refViewHold.width = 1280;
                AppMainApplication.getInstance().refViewHold.height = 640;
                AppMainApplication.getInstance().refViewHold.ratio = "twitter_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "2:1";

            }
        });
        instaClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v9);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 1080;
                AppMainApplication.getInstance().refViewHold.ratio = "insta_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "1:1";

            }
        });

        headerTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v10);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 360;
                AppMainApplication.getInstance().refViewHold.ratio = "twitter_header_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "3:1";

            }
        });
        coverFacebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v11);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                // 1080 by 411 is about 2.63 wide to 1, stored as 205:78.
                AppMainApplication.getInstance().refViewHold.height = 411;
                AppMainApplication.getInstance().refViewHold.ratio = "fb_cover_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "205:78";

            }
        });
        linkedinBackClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v12);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 270;
                AppMainApplication.getInstance().refViewHold.ratio = "linkdin_background_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "4:1";

            }
        });
        Ratio3_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v13);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 1440;
                AppMainApplication.getInstance().refViewHold.ratio = "ratio_3:4_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "3:4";


            }
        });
        Ratio9_16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v14);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 1920;
                AppMainApplication.getInstance().refViewHold.ratio = "ratio_9:16_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "9:16";


            }
        });
        Ratio16_9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v15);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                // 607 is 1080 times 9/16, which is 607.5, rounded down.
                AppMainApplication.getInstance().refViewHold.height = 607;
                AppMainApplication.getInstance().refViewHold.ratio = "ratio_16:9_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "16:9";
            }
        });
        Ratio3_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v16);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 720;
                AppMainApplication.getInstance().refViewHold.ratio = "ratio_3:2_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "3:2";


            }
        });
        Ratio5_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v17);
                AppMainApplication.getInstance().refViewHold.width = 1080;
                AppMainApplication.getInstance().refViewHold.height = 864;
                AppMainApplication.getInstance().refViewHold.ratio = "ratio_5:4_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "5:4";


            }
        });

        CoverLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v18);
                // 1582 by 791 is exactly 2:1.
                AppMainApplication.getInstance().refViewHold.width = 1582;
                AppMainApplication.getInstance().refViewHold.height = 791;
                AppMainApplication.getInstance().refViewHold.ratio = "linkdin_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "2:1";
            }
        });
        TextView done = (TextView) convertView.findViewById(R.id.done_btn);

        // The dialog is created before the custom tile's listener is set, so that listener can
        // pass it to showCustomRatioDialog for dismissal.
        final AlertDialog simpleShowDialog = alertDialog.create();
        simpleShowDialog.setView(convertView);
        try {
            // A failure here only leaves the default window background.
            simpleShowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.setVisibility(View.VISIBLE, AppMainApplication.getInstance().refViewHold.v2);
                // Custom starts at 0 by 0 and 1:1 until showCustomRatioDialog writes the typed
                // size; closing that dialog with its cross clears the choice instead.
                AppMainApplication.getInstance().refViewHold.width = 0;
                AppMainApplication.getInstance().refViewHold.height = 0;
                AppMainApplication.getInstance().refViewHold.ratio = "custom_ratio_size" + AppMainApplication.getInstance().refViewHold.width + "-" + AppMainApplication.getInstance().refViewHold.height;
                AppMainApplication.getInstance().refViewHold.ratio = "1:1";
                showCustomRatioDialog(simpleShowDialog);


            }
        });

        View crossIcon = convertView.findViewById(R.id.cross);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMainApplication.getInstance().refViewHold.clear();

                simpleShowDialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Done goes on only with a non-empty ratio in refViewHold; code 1 then makes
                // openEditor start BGImageActivity.
                if (AppMainApplication.getInstance().refViewHold.ratio.equals("")) {
                    Toast.makeText(NewHomeActivity.this, "Select Ratio", Toast.LENGTH_SHORT).show();
                } else {
                    simpleShowDialog.dismiss();
                    checkPermissionsAndOpen(1);
                }
            }
        });
        simpleShowDialog.show();
    }

    /**
     * Asks for a typed size. Once it is shown it dismisses the chooser passed in, so only one size
     * dialog is visible.
     */
    public void showCustomRatioDialog(AlertDialog ratioDialog) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(NewHomeActivity.this);
        View convertView = inflater.inflate(R.layout.custom_ratio_alert, null);

        EditText wEditText = convertView.findViewById(R.id.width);
        EditText hEditText = convertView.findViewById(R.id.height);
        Button doneBTN = convertView.findViewById(R.id.done_button_custom);

        ImageView cross = convertView.findViewById(R.id.cross_custom);

        final AlertDialog simpleShowDialog = alertDialog.create();
        simpleShowDialog.setView(convertView);
        try {
            simpleShowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (simpleShowDialog != null && simpleShowDialog.isShowing()) {
                    AppMainApplication.getInstance().refViewHold.clear();

                    simpleShowDialog.dismiss();
                }
            }
        });
        doneBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String width = wEditText.getText().toString();
                String height = hEditText.getText().toString();

                // If either field is empty, Done does nothing and shows no message.
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {


                    try {
                        // custom sizes must lie between 100 and 3000 pixels
                        if (Integer.parseInt(width) > 3000 || Integer.parseInt(height) > 3000) {

                            // Only one field is flagged per press: when both exceed 3000, only
                            // width gets the error. Width 50 with height 5000 takes this branch
                            // rather than the minimum one, so height is flagged.
                            if (Integer.parseInt(width) > 3000) {
                                wEditText.setError(getResources().getString(R.string.max_width_is_3000));
                                Toast.makeText(NewHomeActivity.this, getResources().getString(R.string.max_width_limit_is_3000), Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(height) > 3000) {
                                hEditText.setError(getResources().getString(R.string.max_height_is_3000));
                                Toast.makeText(NewHomeActivity.this, getResources().getString(R.string.max_height_limit_is_3000), Toast.LENGTH_SHORT).show();
                            }
                        } else if (Integer.parseInt(width) < 100 || Integer.parseInt(height) < 100) {

                            if (Integer.parseInt(width) < 100) {
                                wEditText.setError(getResources().getString(R.string.minimum_width_is_100));
                                Toast.makeText(NewHomeActivity.this, getResources().getString(R.string.minimum_width_limit_is_100), Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(height) < 100) {
                                hEditText.setError(getResources().getString(R.string.minimum_height_100));
                                Toast.makeText(NewHomeActivity.this, getResources().getString(R.string.minimum_height_limit_is_100), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (simpleShowDialog != null && simpleShowDialog.isShowing()) {

                                simpleShowDialog.dismiss();

                            }
                            // Typed sizes are pixels and the ratio is not reduced: 1280 and 720
                            // give "1280:720".
                            AppMainApplication.getInstance().refViewHold.width = Integer.parseInt(width);
                            AppMainApplication.getInstance().refViewHold.height = Integer.parseInt(height);
                            AppMainApplication.getInstance().refViewHold.ratio = width + ":" + height;

                            checkPermissionsAndOpen(1);

                        }
                    } catch (Exception e) {
                        // Non-numeric text, or a number too large for an int, makes parseInt
                        // throw; the catch swallows it and the dialog stays open.
                        e.printStackTrace();
                    }

                }
            }
        });
        simpleShowDialog.show();
        if (ratioDialog != null && ratioDialog.isShowing()) {
            ratioDialog.dismiss();
        }
    }

    /**
     * Both layout variants of create and of edit share a case. Create opens the size chooser
     * first; edit and save go straight to the permission check with codes 2 and 3.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivPrivacy:
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;

            case R.id.ivPro:
                showInAppDialog();
                break;

            case R.id.lvCreate:
            case R.id.linearLayout4:
                showCustomRatioChooser();
                break;

            case R.id.lvEdit:
            case R.id.linearLayout:
                checkPermissionsAndOpen(2);
                break;

            case R.id.lvMySave:
                checkPermissionsAndOpen(3);
                break;

            default:
                break;
        }
    }

    public void showInAppDialog() {
        InAppScreenDialog inAppScreenDialog = InAppScreenDialog.newInstance();
        // dismissInAppDialog finds the dialog by the "INAPP_DIALOG" tag, and
        // commitAllowingStateLoss lets the add go through even after state is saved.
        getSupportFragmentManager().beginTransaction().add(inAppScreenDialog, "INAPP_DIALOG").commitAllowingStateLoss();
    }

    public void onResultReturned() {
    }

    /**
     * openEditor tests these in the order background image, flyer, design, template, and the first
     * true one wins; both of its callers set all four first.
     */
    private boolean openBgImage = false, openFlyer = false, openDesign = false, openTemplate = false;

    public void openEditor() {
        Intent intent = null;

        if (openBgImage) {
            intent = new Intent(this, BGImageActivity.class);
        } else if (openFlyer) {
            intent = new Intent(NewHomeActivity.this, WorkFlyerActivity.class);
        } else if (openDesign) {
            intent = new Intent(NewHomeActivity.this, WorkDesignActivity.class);
        } else if (openTemplate) {
            // Uses the first template from the last loadTemplateDetail. "16:9" opens the landscape
            // editor, while "1:1" and "9:16" go to CreateLogoActivity, since equal terms do not
            // count as wider.
            String[] ratioArray = posterList.get(0).getRatio().split(":");
            // wider templates open in the landscape editor
            if (Integer.parseInt(ratioArray[0]) > Integer.parseInt(ratioArray[1])) {
                intent = new Intent(NewHomeActivity.this, CreateCoverActivityLand.class);
            } else {
                intent = new Intent(NewHomeActivity.this, CreateLogoActivity.class);
            }
            intent.putParcelableArrayListExtra("template", posterList);
            intent.putParcelableArrayListExtra("text", textInfos);
            intent.putParcelableArrayListExtra("sticker", stickerInfos);
            intent.putExtra("profile", "Background");
            intent.putExtra("catId", 1);
            intent.putExtra("loadUserFrame", false);
            intent.putExtra("sizeposition", sizePosition);
            intent.putExtra("ratio", this.ratio);
            intent.putExtra("Temp_Type", "MY_TEMP");
        }

        // openTemplate is not reset here; the next caller sets it.
        openBgImage = false;
        openDesign = false;
        openFlyer = false;

        // The intent goes to the ad helper when both the helper and the frame exist, and otherwise
        // starts directly.
        if (interstitialAdHelper != null && customAdFrame != null) {
            interstitialAdHelper.showInterstitial(intent);
        } else {
            startActivity(intent);
        }
    }


    public void openAppInStore() {
        String appPackageName = getPackageName(); // package name of the app
        try {
            // The market scheme opens the store app; when no app handles it,
            // ActivityNotFoundException falls back to the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The header menu codes: 1 opens the ratio chooser, 2 my designs and 3 my saves, as the home
     * buttons do.
     */
    public void onMenuOptionClick(int option) {
        if (option == 1) {
            showCustomRatioChooser();
        } else {
            checkPermissionsAndOpen(option);
        }
    }

    public void openUrl(String url) {
        try {
            // If no app handles the URL, the exception is only logged and the user sees nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a newline and the store page for this package; the
        // chooser lets the user pick the target app.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
    }

    public void openStoreDetails() {
        String appPackageName = "";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void showRateDialog() {

        // The five note texts match the five stars. The dialog opens at 2 stars with comment input
        // off, and neither back nor an outside tap cancels it.
        new AppRatingDialog.Builder()
                .setPositiveButtonText("Submit")
                .setNegativeButtonText("Cancel")
                .setNeutralButtonText("Later")
                .setNoteDescriptions(Arrays.asList("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"))
                .setDefaultRating(2)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .setCommentInputEnabled(false)
                .setStarColor(R.color.yellow)
                .setNoteDescriptionTextColor(R.color.text_color)
                .setTitleTextColor(R.color.text_color)
                .setDescriptionTextColor(R.color.text_color)
                .setHint("Please write your comment here ...")
                .setHintTextColor(R.color.hintTextColor)
                .setWindowAnimation(R.style.MyDialogFadeAnimation)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(this).show();
    }

    /**
     * Opens a server template: after the same three permissions the buttons need, it shows the
     * progress dialog and loads the template by id.
     */
    public void checkStoragePermission(int templateId) {
        checkPermissions(templateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 10001 is acted on, and onResultReturned has an empty body; the settings screen
        // opened with 101 returns here with no effect.
        if (requestCode == 10001) {
            onResultReturned();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes a visible ad frame and lets the helper continue. Next, with nothing on
        // the back stack, it asks before exiting; a category fragment added by openCategory is
        // popped by the default handling. Without the helper or the frame, back goes straight to
        // the default.
        if (interstitialAdHelper != null && customAdFrame != null) {
            if (customAdFrame.getVisibility() == View.VISIBLE) {
                customAdFrame.setVisibility(View.GONE);
                interstitialAdHelper.continueAfterAd();
                return;
            }

            int entryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (entryCount <= 0) {
                showExitDialog();
                return;
            }
        }

        super.onBackPressed();
    }

    public void showProgressDialog() {
        // Each call replaces the field with a new dialog. It cannot be cancelled, so it stays
        // until a later download step dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Templates");
        progressDialog.setMessage("Downloading is in progress, Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Requests read and write storage and the camera together, and picks an editor only when all
     * three are granted. Codes 1, 2 and 3 open the background image, design and flyer screens; any
     * other code returns before openEditor.
     */
    public void checkPermissionsAndOpen(int requestCode) {
        Dexter.withContext(NewHomeActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            // onPermissionsGranted runs before the code is checked, so it runs for
                            // unknown codes too.
                            onPermissionsGranted();
                            switch (requestCode) {
                                case 1:
                                    openBgImage = true;
                                    openFlyer = false;
                                    openDesign = false;
                                    break;
                                case 2:
                                    openBgImage = false;
                                    openFlyer = false;
                                    openDesign = true;
                                    break;
                                case 3:
                                    openBgImage = false;
                                    openFlyer = true;
                                    openDesign = false;
                                    break;
                                default:
                                    return;
                            }
                            openTemplate = false;
                            openEditor();
                        }
                        // A permanent denial is checked separately and leads to the settings
                        // dialog; a partial grant without a permanent denial does nothing.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request continues without showing the user any rationale.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Uses the same permission set as checkPermissionsAndOpen. On a full grant the progress dialog
     * opens before the template request, so it covers the request and both downloads.
     */
    private void checkPermissions(int templateId) {

        Dexter.withContext(NewHomeActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            onPermissionsGranted();
                            showProgressDialog();
                            loadTemplateDetail(templateId);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Both buttons cancel the dialog, and only the positive one also opens this app's settings
     * page.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's details.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * POSTs the id to poster/template. On the main thread it then stores the first template's
     * layers and ratio, lists the files it needs, wipes the resource folder and starts the font
     * download, which leads on to downloadImages.
     */
    public void loadTemplateDetail(final int id) {
        StringRequest request;
        request = new StringRequest(Request.Method.POST, AppMainApplication.baseUrl + "poster/template",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            PosterInfo posterInfo = new Gson().fromJson(response, PosterInfo.class);
                            posterList = new ArrayList<>();
                            posterList = posterInfo.getData();
                            // Only the first template in the response is used; an empty data list
                            // throws and ends in the catch.
                            textInfos = posterList.get(0).getTextInfo();
                            stickerInfos = posterList.get(0).getStickerInfo();
                            PosterCo posterCo = posterList.get(0);
                            ratio = posterCo.getRatio();
                            String[] ratioArray = ratio.split(":");
                            // For a template, width and height hold the ratio terms, not pixels:
                            // "16:9" gives 16 and 9. A ratio without ":" or with non-numeric terms
                            // throws, and the load ends here.
                            AppMainApplication.getInstance().refViewHold.width = Integer.parseInt(ratioArray[0]);
                            AppMainApplication.getInstance().refViewHold.height = Integer.parseInt(ratioArray[1]);
                            AppMainApplication.getInstance().refViewHold.ratio = ratio;

                            // Order matters: the background comes first when it is included, then
                            // the stickers that have an image, in stickerInfos order. downloadImages
                            // maps the returned paths back in that order.
                            downloadUrls = new ArrayList<>();
                            // the background image is downloaded only when no background colour is set
                            if (posterCo.getBackColor() == null ||
                                    posterCo.getBackColor().equalsIgnoreCase("") ||
                                    posterCo.getBackColor().isEmpty()) {
                                // downloadImages negates this same test, so both agree on whether
                                // the first returned path is the background.
                                downloadUrls.add(AppMainApplication.assetBaseUrl + AppMainApplication.backgroundPath +
                                        posterCo.getBackImage());
                            }

                            for (int i = 0; i < stickerInfos.size(); i++) {
                                // Stickers with an empty image name get no URL, and downloadImages
                                // skips them in the same way.
                                if (!stickerInfos.get(i).getStImage().equals("")) {
                                    downloadUrls.add(AppMainApplication.assetBaseUrl + AppMainApplication.stickerPath +
                                            stickerInfos.get(i).getStImage());
                                }
                            }

                            // Adds one URL per text layer whose font is in neither the font
                            // directory nor the assets font folder, so two layers using the same
                            // missing font add it twice.
                            for (int i = 0; i < textInfos.size(); i++) {
                                if (!isFontAvailable(textInfos.get(i).getFontFamily())) {
                                    if (fontUrls == null) {
                                        fontUrls = new ArrayList<>();
                                    }
                                    fontUrls.add(AppMainApplication.assetBaseUrl + "font/" + textInfos.get(i).getFontFamily());
                                }
                            }

                            // The folder is deleted and recreated so it holds only this template's
                            // files when downloadImages writes into it.
                            String path = getExternalFilesDir(null) + "/.SocialPostResorces/";
                            final File dir = new File(path);
                            if (dir.exists())
                                deleteDirectory(dir);

                            dir.mkdirs();

                            if (fontUrls != null) {
                                ImageDownloadManager.getInstance(getApplicationContext())
                                        .enqueue(new ImageDownloadManager.DownloadRequest(NewHomeActivity.this, ImageDownloadManager.RequestType.DOWNLOAD, fontUrls, Configure.GetFontDir(getApplicationContext()).getPath(), new ImageDownloadManager.DownloadCallback() {
                                            @Override
                                            public void onSuccess(ImageDownloadManager.DownloadRequest request, ArrayList<String> paths) {
                                                // Images load only when as many font paths come back
                                                // as fontUrls holds; onFailure goes on to the images
                                                // anyway.
                                                if (paths.size() == fontUrls.size()) {
                                                    downloadImages(posterCo, dir);
                                                }
                                            }

                                            @Override
                                            public void onFailure(ImageDownloadManager.DownloadError error) {
                                                Log.d(ImageDownloadManager.class.getSimpleName(), "FontDownloadManager onFailure ");
                                                downloadImages(posterCo, dir);
                                            }
                                        }));
                            } else {
                                downloadImages(posterCo, dir);
                            }
                        } catch (Exception ex) {
                            // Any throw while parsing or preparing ends the load with the dialog
                            // dismissed and no editor opened.
                            if (progressDialog != null) progressDialog.dismiss();
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only dismisses the progress dialog.
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", RsaEncryptor.encrypt(AppMainApplication.getInstance().apiKey));
                // This form carries only the encrypted key and the template id.
                params.put("id", String.valueOf(id));

                return params;
            }

        };

        // Queued without a tag.
        AppMainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Works depth-first, deleting children before their directory, because File.delete fails on a
     * non-empty directory. A null listing throws inside the loop, and the catch leaves that
     * directory in place.
     */
    void deleteDirectory(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles())
                    deleteDirectory(child);
            }
            fileOrDirectory.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads downloadUrls into dir. On success it swaps the template's background and sticker
     * image names for the returned local paths and opens the template editor; on failure it only
     * dismisses the progress dialog.
     */
    private void downloadImages(final PosterCo posterCo, File dir) {
        ImageDownloadManager.getInstance(getApplicationContext())
                .enqueue(new ImageDownloadManager.DownloadRequest(this, ImageDownloadManager.RequestType.DOWNLOAD, downloadUrls, dir.getPath(), new ImageDownloadManager.DownloadCallback() {
                    @Override
                    public void onFailure(ImageDownloadManager.DownloadError error) {
                        Log.d(ImageDownloadManager.class.getSimpleName(), "Image save fail news " + error);
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(ImageDownloadManager.DownloadRequest request, ArrayList<String> paths) {
                        try {
                            // The dialog is dismissed before the mapping, so a mapping error ends
                            // with no editor and no message.
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Log.d(ImageDownloadManager.class.getSimpleName(), "Image save success news ");
                        try {
                            // with a background colour every file is a sticker, otherwise the first is the background
                            if (posterCo.getBackColor() != null &&
                                    !posterCo.getBackColor().equalsIgnoreCase("") &&
                                    !posterCo.getBackColor().isEmpty()) {

                                // stickers without an image were not downloaded and are passed over
                                for (int i = 0, stickerIndex = 0; i < paths.size(); i++, stickerIndex++) {
                                    while (stickerInfos.get(stickerIndex).getStImage().equals("")) stickerIndex++;
                                    // stickerIndex advances both in the while loop and in the for
                                    // header. For stickers [a, empty, b] with paths [pa, pb], pa
                                    // goes to a, index 1 is skipped, and pb goes to b.
                                    stickerInfos.get(stickerIndex).setStImage(paths.get(i));
                                }
                            } else {
                                // Without a background colour, three files from a background and
                                // two stickers map as follows: path 0 goes to the background, and
                                // paths 1 and 2 go to the stickers that have an image, in order.
                                for (int i = 0, stickerIndex = 0; i < paths.size(); i++) {
                                    if (i == 0) {
                                        // i is 0 here, so this is the first template's background.
                                        posterList.get(i).setBackImage(paths.get(i));
                                    } else {
                                        while (stickerInfos.get(stickerIndex).getStImage().equals("")) stickerIndex++;
                                        // The post-increment moves past the sticker just filled.
                                        stickerInfos.get(stickerIndex++).setStImage(paths.get(i));
                                    }
                                }
                            }
                            openBgImage = false;
                            openFlyer = false;
                            openDesign = false;
                            // With only openTemplate set, openEditor builds the template intent
                            // from posterList, textInfos and stickerInfos.
                            openTemplate = true;

                            openEditor();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Looks first in the downloaded font directory, then in the assets font folder; a hit in
     * either skips the download for that layer.
     */
    public boolean isFontAvailable(String fontName) {
        File font = new File(Configure.GetFontDir(getApplicationContext()), fontName);
        if (font.exists())
            return true;

        if (assetExists("font/", fontName))
            return true;

        return false;
    }

    /**
     * The tag lets onPurchaseComplete find this fragment again. Any fragment already registered
     * under the tag goes into the same transaction before the new one.
     */
    public void openCategory(ArrayList<Poster> posterItems, int categoryId, String title, String ratio) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        PosterGridFragment posterGridFragment = (PosterGridFragment) getSupportFragmentManager().findFragmentByTag("template_category_frgm");
        if (posterGridFragment != null) {
            transaction.remove(posterGridFragment);
        }

        posterGridFragment = PosterGridFragment.newInstance(posterItems, categoryId, title, ratio);
        transaction.add(R.id.frameContainerPoster, posterGridFragment, "template_category_frgm");
        // The back stack entry makes onBackPressed pop this fragment instead of showing the exit
        // dialog.
        transaction.addToBackStack("template_category_frgm");

        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the whole asset folder and checks for an exact name match; an IOException is reported
     * and counts as absent.
     */
    private boolean assetExists(String fileDirectory, String assetsFileName) {
        AssetManager assetManager = getAssets();
        try {
            if (Arrays.asList(assetManager.list(fileDirectory)).contains(assetsFileName)) {
                Log.e("ERROR", "exists");
                return true;
            } else {
                Log.e("ERROR", "not exists");
                return false;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            ExceptionReporter.report(ex, "IOException");
        }
        return false;
    }


    /**
     * Builds the exit prompt with a native ad slot. The ad loads only when connected, and
     * otherwise its container is hidden. Yes finishes the activity, the draft button opens the
     * rating dialog, and No only closes the prompt.
     */
    private void showExitDialog() {
        // Create an alert builder

        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false gives the layout its params
        // without adding it there.
        View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Button yesBtn = view.findViewById(R.id.yes_btn_exit);
        Button noBtn = view.findViewById(R.id.no_btn_exit);
        Button draftBTN = view.findViewById(R.id.draft_btn_exit);
        RelativeLayout layout = view.findViewById(R.id.rv_lay);


        if (InitHelper.isConnected()) {
            new NativeAdLoader(this, (FrameLayout) view.findViewById(R.id.fl_adplaceholder), "home");

        } else {
            layout.setVisibility(View.GONE);
        }

        final AlertDialog dialog = builder.create();
        dialog.setView(view);


        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NewHomeActivity.this.finish();
            }
        });
        draftBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRateDialog();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearMemory();
    }

    /**
     * Glide requires clearDiskCache off the main thread and clearMemory on it, so the disk clear
     * runs on a new thread while the memory clear runs here. The closing finalization and GC calls
     * are only requests that the runtime may ignore.
     */
    public void clearMemory() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(NewHomeActivity.this).clearDiskCache();
                        Thread.sleep(100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            Glide.get(this).clearMemory();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onClose() {
        dismissInAppDialog();
    }

    public void dismissInAppDialog() {
        // Skipped while finishing; otherwise the tagged dialog is removed if it is present.
        if (isFinishing()) return;
        if (getSupportFragmentManager() == null) return;
        final InAppScreenDialog screenDialog = (InAppScreenDialog) getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG");
        if (null != screenDialog)
            getSupportFragmentManager().beginTransaction().remove(screenDialog).commitAllowingStateLoss();
    }

    /**
     * Turns ads off for this session through AppConfig and persistently through the
     * "in_app_purchase" flag, then rebuilds both lists without ad markers.
     */
    @Override
    public void onPurchaseComplete() {
        dismissInAppDialog();
        if (AppConfig.appInfo != null) {
            AppConfig.appInfo.setAdsType("4");
        }
        Config.SaveBool("in_app_purchase", true, this);
        proIcon.setVisibility(View.GONE);

        // setupListing sees ads type "4", strips the markers and sets adCount to 0, so onResume
        // does not rebuild again.
        setupListing();
        // The grid is rebuilt only when a category was opened and its grid is still showing.
        if (posterItems != null && recyclerView.getVisibility() == View.INVISIBLE) {
            setupPosterGrid();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PosterGridFragment posterGridFragment = (PosterGridFragment) getSupportFragmentManager().findFragmentByTag("template_category_frgm");
        if (posterGridFragment != null) {
            // Detaching and reattaching in one transaction recreates the fragment's view, so it is
            // built again under the new ads type.
            transaction.detach(posterGridFragment);
            transaction.attach(posterGridFragment);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showCategoryPosters(ArrayList<Poster> posters, String title, int categoryId, String posterRatio) {
        this.categoryId = categoryId;
        // Copying keeps the markers that setupPosterGrid inserts out of the category's own list,
        // which the home and menu entries share.
        posterItems = new ArrayList<>();
        posterItems.addAll(posters);
        setupPosterGrid();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("orientation", isPortrait);
    }

    @Override
    public void onResume() {
        super.onResume();
        // rebuild the lists without ads once ads are turned off
        if (AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4")
                && items != null && adCount != 0) {
            // A non-zero adCount means ads were inserted and not yet stripped: with 10 categories
            // it stays 3 until setupListing sets it to zero. With fewer than 3 categories no ads
            // were added and nothing is rebuilt.
            setupListing();
            if (posterItems != null && recyclerView.getVisibility() == View.INVISIBLE) {
                setupPosterGrid();
            }
        }
    }

    /**
     * Builds the home list from items: it strips or inserts ad markers by ads type, then gives a
     * new homeAdapter the first LOAD_COUNT rows and a fresh scroll listener. It also assigns
     * recyclerView, which setupPosterGrid, onResume and onPurchaseComplete rely on.
     */
    private void setupListing() {
        if (AppConfig.appInfo != null && AppConfig.appInfo.getAdsType().equals("4")) {
            proIcon.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            items.removeAll(Collections.singleton("Ads"));
            adCount = 0;
        } else {
            proIcon.setVisibility(View.VISIBLE);
            computeAds();
        }


        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The dataProvider field gets the full list; paging here reads items and visibleItems
        // directly.
        dataProvider = new YourDataProvider();
        dataProvider.setPosterList(items);

        visibleItems = new ArrayList<>();
        // With fewer than 10 items all of them show at once, and the scroll check then finds
        // visibleItems as large as items and never pages.
        for (int i = 0; i < LOAD_COUNT && i < items.size(); i++) {
            visibleItems.add(items.get(i));
        }
        if (items != null) {
            homeAdapter = new HomeAdapter(this, visibleItems);
            recyclerView.setAdapter(homeAdapter);

            setupScrollListener();
        }

    }

    /**
     * Paging starts once the last visible row reaches visibleItems.size() - 5, e.g. 5 with 10
     * shown (a scroll step or a row taller than the list may skip that exact row). isLoadingMore blocks repeats until loadMoreItems
     * clears it, and nothing more loads once every item is visible.
     */
    private void setupScrollListener() {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Home Category Load
                if (!isLoadingMore && linearLayoutManager != null
                        && linearLayoutManager.findLastVisibleItemPosition() >= visibleItems.size() - 5) {
                    // When all rows are shown the flag stays false and no loading row is added.
                    if (visibleItems.size() == items.size()) {
                        isLoadingMore = false;
                    } else {
                        showLoadingMore();
                        isLoadingMore = true;
                    }
                }
            }
        });
    }

    /**
     * Rows per home page; it sizes both the first page and each later one.
     */
    public static final int LOAD_COUNT = 10;
    /**
     * Set in computeAds before any ads go in.
     */
    private int itemCount = 0;

    private void showLoadingMore() {
        // a null entry stands for the loading row
        visibleItems.add(null);
        // The loading row is appended at the end; loadMoreItems removes it first, 2000 ms later on
        // this thread's looper.
        homeAdapter.notifyItemInserted(visibleItems.size() - 1);

        new Handler().postDelayed(() -> loadMoreItems(), 2000);
    }

    private void loadMoreItems() {
        try {
            // Removing the trailing null leaves scrollPosition at the first index of items not yet
            // shown.
            visibleItems.remove(visibleItems.size() - 1);
            int scrollPosition = visibleItems.size();
            homeAdapter.notifyItemRemoved(scrollPosition);

            int nextLimit = scrollPosition + LOAD_COUNT;
            // The loop adds items from scrollPosition up to and including nextLimit: with 10 shown
            // it adds indices 10 to 20, eleven rows, or fewer when items ends first. The size
            // check stops reads past the end.
            do {
                try {
                    if (scrollPosition < items.size()) {
                        visibleItems.add(items.get(scrollPosition));
                    }
                    scrollPosition++;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

            } while (scrollPosition - 1 < nextLimit);

            // A full refresh follows the removal notice so the appended rows are drawn.
            homeAdapter.notifyDataSetChanged();

            // Clearing the flag lets the next scroll trigger another page.
            isLoadingMore = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
