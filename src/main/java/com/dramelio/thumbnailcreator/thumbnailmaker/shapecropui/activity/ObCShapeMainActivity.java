/*
 * Lets the user mask an image, whose path arrives in the "image" intent extra, with a shape picked
 * from a paged sticker grid. The user can also fill that shape with a color, gradient or tiled
 * pattern and set a backdrop, and the result is returned as a PNG path. onCreate wires the views
 * and swatch adapters, starts a Glide load of the source image and builds the sticker lists
 * through initStickerRecyclers; setShapeMask then installs a chosen shape as the mask of both mask
 * frames. The flags backgroundIsImage and shapeIsImage are set by the swatch listeners and reset
 * by the cards in onClick, and at save time they decide which views are hidden and which view is
 * captured. Sticker paging is driven by a scroll listener and one-second delayed Handler posts
 * that share currentPage, isLoading and reachedEnd.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListC;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Tile;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.view.MaskableFrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import androidx.palette.graphics.Palette;

import paging.EndlessScrollListener;

import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import shapes.HorizontalStickerAdapter;
import shapes.StickerGridAdapter;
import shapes.TiledDrawable;

import swatches.ColorSwatchAdapter;
import swatches.GradientSwatchAdapter;
import swatches.PatternSwatchAdapter;

import gestures.ImageTouchListener;

import listeners.ColorPickListener;
import listeners.TilePickListener;

/**
 * Registers itself as the click listener for the save text, the shape and background buttons, the
 * four reset cards and the cancel button, and onClick dispatches on the view id.
 */
public class ObCShapeMainActivity extends AppCompatActivity implements OnClickListener
{
    public ImageView backdropImage, cancelButton;
    public ImageView shapeImage;
    /**
     * Captured at save time instead of animatedMaskFrame once a color, gradient or pattern fill
     * has been chosen.
     */
    private FrameLayout frontHostLayout;
    /**
     * Both frames receive the same mask drawable in setShapeMask and have it cleared in onDestroy;
     * shapeMaskFrame is shown or hidden on save according to shapeIsImage.
     */
    public MaskableFrameLayout animatedMaskFrame,shapeMaskFrame;
    /**
     * Hidden until a shape is first applied in setShapeMask; clicking it runs the save branch of
     * onClick.
     */
    public TextView saveText;
    /**
     * Shows the bitmap loaded from imagePath; the same bitmap feeds the Palette colors for the
     * backdrop swatches.
     */
    public ImageView sourceImage;
    private TextView titleText;
    public RecyclerView colorRecycler, gradientRecycler, patternRecycler;
    /**
     * Replaced in initStickerRecyclers by the first category's list; getStickerPage slices the
     * grid pages from it.
     */
    ArrayList<StickerListC> stickerList = new ArrayList<>();
    /**
     * Filled from the "image" extra, passed to StickerGridAdapter and loaded by Glide in onCreate.
     */
    String imagePath = "";
    /**
     * Receives six palette colors per delivered bitmap, in the order vibrant, light vibrant, dark
     * vibrant, muted, light muted, dark muted, and is then handed to transparentAdapter.
     */
    ArrayList<Integer> colorValues = new ArrayList<>();
    /**
     * Stays true until a transparent-tab swatch sets a plain backdrop color, and the
     * layColor_trans card sets it back to true; while it is true, save hides backdropImage during
     * the capture.
     */
    boolean backgroundIsImage = true;
    /**
     * Cleared by any color, gradient or pattern pick and set again by the three layColorBack
     * cards; it chooses the save capture target and whether shapeMaskFrame is shown.
     */
    boolean shapeIsImage = true;

    public RecyclerView transparentRecycler, horizontalRecycler;

    public LinearLayout shapeButton, backgroundButton;
    private RelativeLayout shapeLayout;

    /**
     * The first card resets the backdrop; the other three all reset the shape fill and share one
     * case in onClick.
     */
    private CardView colorTransCard, colorBackTransCard, colorBackGradientCard, colorBackPatternCard;
    private LinearLayout backgroundLayout;

    /**
     * Container for both the shape and the background panel; btnShape and btnBackground open it,
     * while btn_up_down and close_iv close it together with both panels.
     */
    private LinearLayout fragmentLayout;
    /**
     * Tab labels and their panels; each rl_ case in onClick highlights one tab and shows only its
     * panel.
     */
    private TextView transparentTab, colorTab, gradientTab, patternTab;
    private LinearLayout transparentPanel,colorPanel,gradientPanel,patternPanel;

    /**
     * transparentAdapter colors the backdrop and colorAdapter colors the shape; each has its
     * selection cleared with setSelected(-1) by the matching reset card.
     */
    private ColorSwatchAdapter transparentAdapter,colorAdapter;
    private GradientSwatchAdapter gradientAdapter;
    private PatternSwatchAdapter patternAdapter;
    private StickerGridAdapter stickerGridAdapter;
    private HorizontalStickerAdapter horizontalAdapter;
    public RecyclerView gridRecycler;
    /**
     * Tiled backdrop built once in onCreate and reinstalled by the layColor_trans card after a
     * plain color has replaced it.
     */
    private Drawable tileDrawable;
    /**
     * Filled by populateTiles before the pattern adapter is built.
     */
    private final ArrayList<Tile> tiles = new ArrayList<Tile>();


    /**
     * Set when the scroll listener asks for a page and cleared when loadNextStickerPage runs a
     * second later; the listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once the last page is loaded and reported to the scroll listener through isReachedEnd().
     */
    private boolean reachedEnd = false;
    /**
     * The 3 and 20 are only starting values; initStickerRecyclers recomputes both from the sticker
     * count.
     */
    private int pageCount = 3;
    private int pageSize = 20;
    /**
     * Zero-based page number, increased in loadNextPage before its page is fetched.
     */
    private int currentPage = 0;


    /**
     * Appends to tiles, so it must run once, before PatternSwatchAdapter is built in onCreate; a
     * second call would double every entry. The boolean is the repeat flag read in onTilePicked:
     * true wraps the drawable in a repeating TiledDrawable, and false sets the drawable as it is.
     */
    private void populateTiles(){
        tiles.add(new Tile(R.drawable.tile1, true));
        tiles.add(new Tile(R.drawable.tile2, true));
        tiles.add(new Tile(R.drawable.tile3, false));
        tiles.add(new Tile(R.drawable.tile4, false));
        tiles.add(new Tile(R.drawable.tile5, true));
        tiles.add(new Tile(R.drawable.tile6, false));
        tiles.add(new Tile(R.drawable.tile7, true));
        tiles.add(new Tile(R.drawable.tile8, true));
        tiles.add(new Tile(R.drawable.tile9, true));
        tiles.add(new Tile(R.drawable.tile10, true));
        tiles.add(new Tile(R.drawable.tile11, true));
        tiles.add(new Tile(R.drawable.tile12, true));
        tiles.add(new Tile(R.drawable.tile13, true));
        tiles.add(new Tile(R.drawable.tile14, true));
        tiles.add(new Tile(R.drawable.tile15, true));
        tiles.add(new Tile(R.drawable.tile16, true));
        tiles.add(new Tile(R.drawable.tile17, true));
        tiles.add(new Tile(R.drawable.tile18, true));
        tiles.add(new Tile(R.drawable.tile19, true));
        tiles.add(new Tile(R.drawable.tile20, true));
        tiles.add(new Tile(R.drawable.tile21, true));
        tiles.add(new Tile(R.drawable.tile22, true));
        tiles.add(new Tile(R.drawable.tile23, true));
        tiles.add(new Tile(R.drawable.tile24, true));
        tiles.add(new Tile(R.drawable.tile25, true));
        tiles.add(new Tile(R.drawable.tile26, true));
        tiles.add(new Tile(R.drawable.tile27, true));
        tiles.add(new Tile(R.drawable.tile28, true));
        tiles.add(new Tile(R.drawable.tile30, true));
        tiles.add(new Tile(R.drawable.tile31, true));
        tiles.add(new Tile(R.drawable.tile32, true));
        tiles.add(new Tile(R.drawable.tile33, true));
        tiles.add(new Tile(R.drawable.tile34, true));
    }


    /**
     * Called from the delayed post in initStickerRecyclers. The offset is the adapter's loaded
     * count, so on an empty grid it is 0 and getStickerPage applies its skip-first shift. The grid
     * is refreshed while currentPage is still within pageCount; otherwise the stickers are added
     * and reachedEnd is set instead of a refresh.
     */
    private void loadFirstStickerPage() {
        ArrayList<StickerListC> stickerList = getStickerPage(stickerGridAdapter.getLoadedCount());
        stickerGridAdapter.addStickers(stickerList);
        if (currentPage <= pageCount) {
            stickerGridAdapter.refresh();
            return;
        }
        reachedEnd = true;
    }

    /**
     * Runs one second after loadNextPage has already advanced currentPage. With 45 stickers and
     * pageSize 20, pageCount is 2: page 1 takes offset 20 and entries 20 to 39; page 2 takes
     * offset 40, where only indexes 40 to 43 pass the size - 1 bound, and since currentPage now
     * equals pageCount reachedEnd is set.
     */
    private void loadNextStickerPage() {
        ArrayList<StickerListC> stickerList = getStickerPage(currentPage * pageSize);
        // The grid holds one page at a time, so the offset comes from the page number (page 2 of
        // 20 starts at 40), and after clear() the grid holds only this page.
        stickerGridAdapter.clear();
        // Cleared here and not in loadNextPage, so isLoading() reports a load in progress for the
        // whole one-second wait.
        isLoading = false;
        stickerGridAdapter.addStickers(stickerList);
        if (currentPage != pageCount) {
            stickerGridAdapter.refresh();
        } else {
            reachedEnd = true;
        }
    }


    /**
     * Writes the bitmap as a PNG into a fixed subfolder of the internal files directory, creating
     * the folders first, and returns the absolute path. The file name carries the current time in
     * milliseconds, and an existing file with the same name is deleted first. Any exception,
     * including a null bitmap failing on compress, is caught and yields an empty string.
     */
    @SuppressLint({"WrongThread"})
    private String saveBitmapToCache(Bitmap bitmap) {
        File file = new File(getFilesDir(), "PostMakerStickers/category1");
        file.mkdirs();

        file = new File(file, "raw1-" + System.currentTimeMillis() + ".png");
        String path = file.getAbsolutePath();
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap the size of its current layout, so any
     * transparent pixels the view draws keep their alpha in the PNG. Bitmap.createBitmap throws
     * IllegalArgumentException when the width or height is zero, as before layout; nothing here
     * catches it, so it passes through the finally block to the caller.
     */
    private Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Requires an intent whose extras hold the "image" string, because a null getExtras() would
     * throw. The two sticker recyclers and imagePath are set before initStickerRecyclers runs
     * because it uses all three; the remaining views are looked up afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_activity);
        titleText = (TextView) findViewById(R.id.txtAppTitle);
        saveText = (TextView) findViewById(R.id.save);
        horizontalRecycler = (RecyclerView) findViewById(R.id.recyclerShapeHorizontal);
        gridRecycler = (RecyclerView) findViewById(R.id.recycler);
        this.saveText.setOnClickListener(this);
        if (getIntent() != null) {
            imagePath = getIntent().getExtras().getString("image");
            titleText.setText("Shape List");
            saveText.setVisibility(View.GONE);
            initStickerRecyclers();
        }

        this.frontHostLayout = (FrameLayout) findViewById(R.id.layoutFHostFront);
        this.animatedMaskFrame =  findViewById(R.id.frm_mask_animated);
        this.shapeMaskFrame =  findViewById(R.id.frm_mask_animateds);
        this.shapeImage = (ImageView) findViewById(R.id.ImageShape);
        this.backdropImage = (ImageView) findViewById(R.id.backImageT);
        this.cancelButton = (ImageView) findViewById(R.id.btnCancel);
        this.sourceImage = (ImageView) findViewById(R.id.backImage);
        this.shapeLayout = (RelativeLayout) findViewById(R.id.rvShape);
        this.colorTransCard = (CardView) findViewById(R.id.layColor_trans);
        this.colorBackTransCard = (CardView) findViewById(R.id.layColorBack_trans);
        this.colorBackGradientCard = (CardView) findViewById(R.id.layColorBack_gtrans);
        this.colorBackPatternCard = (CardView) findViewById(R.id.layColorBack_pattern);
        this.fragmentLayout = (LinearLayout) findViewById(R.id.loadFragment);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.rvBackground);
        this.transparentPanel = (LinearLayout) findViewById(R.id.lv_transparent);
        this.colorPanel = (LinearLayout) findViewById(R.id.lv_color);
        this.gradientPanel = (LinearLayout) findViewById(R.id.lv_gradient);
        this.patternPanel = (LinearLayout) findViewById(R.id.lv_pattern);
        this.transparentTab = (TextView) findViewById(R.id.txt_transparent);
        this.colorTab = (TextView) findViewById(R.id.txt_color);
        this.gradientTab = (TextView) findViewById(R.id.txt_gradients);
        this.patternTab = (TextView) findViewById(R.id.txt_pattern);
        this.transparentRecycler = (RecyclerView) findViewById(R.id.recycler_transparent);
        this.colorRecycler = (RecyclerView) findViewById(R.id.recycler_color);
        this.gradientRecycler = (RecyclerView) findViewById(R.id.recycler_gradient);
        this.patternRecycler = (RecyclerView) findViewById(R.id.recycler_pattern);
        this.shapeButton = (LinearLayout) findViewById(R.id.btnShape);
        this.backgroundButton = (LinearLayout) findViewById(R.id.btnBackground);
        this.shapeButton.setOnClickListener(this);
        this.backgroundButton.setOnClickListener(this);
        this.colorTransCard.setOnClickListener(this);
        this.colorBackTransCard.setOnClickListener(this);
        this.colorBackGradientCard.setOnClickListener(this);
        this.colorBackPatternCard.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        Drawable image = ContextCompat.getDrawable(this, R.drawable.tile29);

        // The backdrop starts as tile29 repeated across the view; keeping the instance in
        // tileDrawable lets the layColor_trans card put it back.
        tileDrawable = new TiledDrawable(image, Shader.TileMode.REPEAT);
        backdropImage.setImageDrawable(tileDrawable);


        transparentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        transparentRecycler.setHasFixedSize(true);
        // Clearing the image drawable lets the background color show; setting backgroundIsImage to
        // false keeps the backdrop visible in the saved capture.
        transparentAdapter = new ColorSwatchAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                backgroundIsImage = false;
                backdropImage.setImageDrawable(null);
                backdropImage.setBackgroundColor(color);
            }
        });
        transparentRecycler.setAdapter(transparentAdapter);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setHasFixedSize(true);
        // Plain color fill for the shape; clearing the drawable removes any pattern left by an
        // earlier pick.
        colorAdapter = new ColorSwatchAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                shapeIsImage = false;
                shapeImage.setImageDrawable(null);
                shapeImage.setBackgroundColor(color);
            }
        });
        colorRecycler.setAdapter(colorAdapter);
        gradientRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gradientRecycler.setHasFixedSize(true);
        gradientAdapter = new GradientSwatchAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                shapeIsImage = false;
                shapeImage.setImageDrawable(null);
                // The int goes to setBackgroundResource, so the gradient adapter must pass a
                // drawable or color resource id, not a packed color value like the other listeners
                // receive.
                shapeImage.setBackgroundResource(color);
            }
        });
        gradientRecycler.setAdapter(gradientAdapter);

        // Must run before the pattern adapter below is constructed, since that adapter receives
        // the tiles list.
        this.populateTiles();
        patternRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternRecycler.setHasFixedSize(true);
        patternAdapter = new PatternSwatchAdapter(this, this.tiles, new TilePickListener(){
            @Override
            public void onTilePicked(Tile tile) {
                // Set before the load, so it stays false even when getDrawable throws and the
                // failure is only reported.
                shapeIsImage = false;

                try {
                    Drawable drawable = ContextCompat.getDrawable(ObCShapeMainActivity.this, tile.getRes_id());
                    if(tile.isRepeat()){
                        shapeImage.setImageDrawable(new TiledDrawable(drawable, Shader.TileMode.REPEAT));
                    }
                    else{
                        shapeImage.setImageDrawable(drawable);
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e, e.getMessage());
                }
            }
        });
        patternRecycler.setAdapter(patternAdapter);


        // Load the source image and collect its palette colors for the transparent swatches
        Glide.with(this).asBitmap().load(this.imagePath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                // Glide delivers the decoded bitmap on the main thread, so the view is set
                // directly here.
                sourceImage.setImageBitmap(bitmap);
                // Palette.generate with a listener computes the swatches off the main thread and
                // calls back later, so transparentAdapter gets its colors after the image is
                // already shown. Each lookup falls back to the system darker_gray when the palette
                // lacks that swatch, so exactly six entries are added per callback.
                Palette.from(bitmap).generate(palette -> {
                    int vibrant = palette.getVibrantColor(getResources().getColor(android.R.color.darker_gray));
                    int vibrant_bright = palette.getLightVibrantColor(getResources().getColor(android.R.color.darker_gray));
                    int vibrant_dark = palette.getDarkVibrantColor(getResources().getColor(android.R.color.darker_gray));
                    int muted = palette.getMutedColor(getResources().getColor(android.R.color.darker_gray));
                    int muted_bright = palette.getLightMutedColor(getResources().getColor(android.R.color.darker_gray));
                    int muted_dark = palette.getDarkMutedColor(getResources().getColor(android.R.color.darker_gray));
                    colorValues.add(vibrant);
                    colorValues.add(vibrant_bright);
                    colorValues.add(vibrant_dark);
                    colorValues.add(muted);
                    colorValues.add(muted_bright);
                    colorValues.add(muted_dark);
                    // colorValues is only appended to, so a second delivery of a bitmap would pass
                    // twelve colors.
                    transparentAdapter.setColors(colorValues);
                });
            }
        });
        this.sourceImage.setOnTouchListener(new ImageTouchListener());
    }

    /**
     * Applies a picked shape. It hides the sticker grid and, only on the first call while Save is
     * still hidden, switches the title and shows Save. The shape at shPath is loaded with
     * preload(), which has no view target, so the listener's onResourceReady is where the drawable
     * is used; it sets the same instance as the mask of both frames. Returning false keeps Glide's
     * normal handling, and a failed load leaves the current masks unchanged.
     */
    public void setShapeMask(String shPath) {
        gridRecycler.setVisibility(View.GONE);
        if (saveText.getVisibility() == View.GONE) {
            titleText.setText("Shape Crop");
            saveText.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(shPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                animatedMaskFrame.setMask(resource);
                shapeMaskFrame.setMask(resource);
                return false;
            }
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).preload();
    }

    /**
     * Resets the paging flags and reads the first category from AppMainApplication.stickerList,
     * which must hold at least one entry or get(0) throws. The horizontal strip gets the whole
     * list at once, while the two-column grid is fed page by page through getStickerPage.
     */
    public void initStickerRecyclers() {

        currentPage = 0;
        isLoading = false;
        reachedEnd = false;

        stickerList = AppMainApplication.stickerList.get(0).getStickerList();
        // Integer division, so 45 stickers give pageCount 2. Below 20 stickers the whole list
        // becomes a single page: 7 stickers give pageSize 7 and pageCount 1, and an empty list
        // gives pageSize 0 and empty pages.
        pageCount = stickerList.size() / pageSize;
        if (stickerList.size() < 20){
            pageSize = stickerList.size();
            pageCount = 1;
        }

        stickerGridAdapter = new StickerGridAdapter(this, imagePath);
        horizontalAdapter = new HorizontalStickerAdapter(this);
        LinearLayoutManager layoutManagerH = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager layoutManagerV = new GridLayoutManager(this, 2);
        horizontalRecycler.setLayoutManager(layoutManagerH);
        gridRecycler.setLayoutManager(layoutManagerV);
        horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
        gridRecycler.setItemAnimator(new DefaultItemAnimator());
        horizontalRecycler.setAdapter(horizontalAdapter);
        gridRecycler.setAdapter(stickerGridAdapter);
        horizontalAdapter.setStickers(stickerList);


        // These overrides return the fields live, so later changes made by the load methods are
        // seen without registering the listener again.
        gridRecycler.addOnScrollListener(new EndlessScrollListener(layoutManagerV) {
            @Override
            public int getPageCount() {
                return pageCount;
            }

            @Override
            public boolean isReachedEnd() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadNextPage()
            {
                // Both fields change before the delayed load, so the page number is already
                // advanced when loadNextStickerPage computes its offset.
                isLoading = true;
                currentPage++;
                // Handler() binds to the looper of the calling thread, here the main thread, so
                // the page load runs on the UI thread along with the adapter updates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // onDestroy drops the adapter; a page that comes after it is not shown
                        if (stickerGridAdapter != null) {
                            loadNextStickerPage();
                        }
                    }
                }, 1000);

            }
        });



        // The first page is also posted with a one-second delay, so the grid starts empty;
        // loadFirstStickerPage takes its offset from the adapter rather than from currentPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stickerGridAdapter != null) {
                    loadFirstStickerPage();
                }
            }
        }, 1000);
    }

    /**
     * The argument is an offset into stickerList, not a page number; the first page passes 0,
     * later pages the page number times the page size. Indexes must stay below size - 1, so the
     * last entry is reachable only on the offset-0 call, where the shift below moves every index
     * up by one. Example: 5 stickers, pageSize 5, offset 0 pass indexes 0 to 3, which become
     * entries 1 to 4.
     */
    public ArrayList<StickerListC> getStickerPage(int offset) {
        // Always returns a new list, which is empty when pageSize is 0 or the offset lies past the
        // end.
        ArrayList<StickerListC> newList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            int index = offset + i;
            if (index < stickerList.size() - 1) {
                // the first page skips the list's first entry
                if (offset == 0) {
                    index++;
                }
                newList.add(stickerList.get(index));
            }
        }
        return newList;
    }


    /**
     * Drops the references to the tiled drawable, the swatch and grid adapters and the mask
     * frames, clearing both masks with setMask(null) first. Each recycler and its adapter are
     * cleared together, only when both are non-null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tileDrawable != null){
            tileDrawable = null;
        }
        if(patternRecycler != null && patternAdapter != null){
            patternRecycler = null;
            patternAdapter = null;
        }
        if(gradientRecycler != null && gradientAdapter != null){
            gradientRecycler = null;
            gradientAdapter = null;
        }
        if(colorRecycler != null && colorAdapter != null){
            colorRecycler = null;
            colorAdapter = null;
        }
        if(colorRecycler != null && colorAdapter != null){
            colorRecycler = null;
            colorAdapter = null;
        }
        if(gridRecycler != null && stickerGridAdapter != null){
            gridRecycler = null;
            stickerGridAdapter = null;
        }
        if(animatedMaskFrame != null){
            animatedMaskFrame.setMask(null);
            animatedMaskFrame = null;
        }
        if(shapeMaskFrame != null){
            shapeMaskFrame.setMask(null);
            shapeMaskFrame = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Dispatches on the view id: panel cases only toggle visibility and tab highlights, reset
     * cases return the backdrop or the shape to image mode, and save captures, writes and returns
     * the result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBackground:
                // Opens the container if it is closed and swaps the shape panel for the background
                // panel; if the background panel is already visible, nothing else changes.
                if(fragmentLayout.getVisibility() == View.GONE){
                    fragmentLayout.setVisibility(View.VISIBLE);
                }
                if(backgroundLayout.getVisibility() == View.GONE){
                    shapeLayout.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.VISIBLE);
                }

                break;
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED and
            // no path extra.
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnShape:
                if(fragmentLayout.getVisibility() == View.GONE){
                    fragmentLayout.setVisibility(View.VISIBLE);
                }
                // Mirror of the background case: shows the shape panel and hides the background
                // panel, unless the shape panel is already visible.
                if(shapeLayout.getVisibility() == View.GONE){
                    shapeLayout.setVisibility(View.VISIBLE);
                    backgroundLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_up_down:
            case R.id.close_iv:
                // Acts only while the container is open, hiding it with both panels so that the
                // next button press chooses which panel reappears.
                if(fragmentLayout.getVisibility() == View.VISIBLE){
                    shapeLayout.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.GONE);
                    fragmentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.layColorBack_gtrans:
            case R.id.layColorBack_pattern:
            case R.id.layColorBack_trans:
                // All three shape reset cards share this branch. Only colorAdapter's selection is
                // cleared, shapeIsImage returns to true and the shape background becomes
                // colorPrimaryDark; any pattern drawable on shapeImage stays in place.
                this.colorAdapter.setSelected(-1);
                shapeIsImage = true;
                shapeImage.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
                break;
            case R.id.layColor_trans:
                {
                    // Restores the backdrop to image mode: the swatch selection is cleared, the
                    // background resource is set, and the kept tileDrawable is drawn over it again
                    // because a color pick had removed it.
                    this.transparentAdapter.setSelected(-1);
                    backgroundIsImage = true;
                    backdropImage.setBackgroundResource(R.drawable.ob_cs_bg_trans);
                    if(tileDrawable != null){
                        backdropImage.setImageDrawable(tileDrawable);
                    }
                    break;
                }
            case R.id.rl_color:
                // Each tab case highlights its own label with round_corner_bg_text, resets the
                // other three labels to colorPrimary and shows only its own panel.
                this.transparentTab.setBackgroundResource(R.color.colorPrimary);
                this.colorTab.setBackgroundResource(R.drawable.round_corner_bg_text);
                this.gradientTab.setBackgroundResource(R.color.colorPrimary);
                this.patternTab.setBackgroundResource(R.color.colorPrimary);

                this.transparentPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.gradientPanel.setVisibility(View.GONE);
                this.patternPanel.setVisibility(View.GONE);
                break;
            case R.id.rl_gradients:
                this.transparentTab.setBackgroundResource(R.color.colorPrimary);
                this.colorTab.setBackgroundResource(R.color.colorPrimary);
                this.gradientTab.setBackgroundResource(R.drawable.round_corner_bg_text);
                this.patternTab.setBackgroundResource(R.color.colorPrimary);

                this.transparentPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.gradientPanel.setVisibility(View.VISIBLE);
                this.patternPanel.setVisibility(View.GONE);
                break;
            case R.id.rl_pattern:
                this.transparentTab.setBackgroundResource(R.color.colorPrimary);
                this.colorTab.setBackgroundResource(R.color.colorPrimary);
                this.gradientTab.setBackgroundResource(R.color.colorPrimary);
                this.patternTab.setBackgroundResource(R.drawable.round_corner_bg_text);

                this.transparentPanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.gradientPanel.setVisibility(View.GONE);
                this.patternPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_transparent:
                this.transparentTab.setBackgroundResource(R.drawable.round_corner_bg_text);
                this.colorTab.setBackgroundResource(R.color.colorPrimary);
                this.gradientTab.setBackgroundResource(R.color.colorPrimary);
                this.patternTab.setBackgroundResource(R.color.colorPrimary);

                this.transparentPanel.setVisibility(View.VISIBLE);
                this.colorPanel.setVisibility(View.GONE);
                this.gradientPanel.setVisibility(View.GONE);
                this.patternPanel.setVisibility(View.GONE);
                break;
            case R.id.save:
                {
                    // In image mode the backdrop is hidden only for the capture; the line after
                    // the capture makes it visible again whatever its state was before.
                    if(backgroundIsImage){
                        backdropImage.setVisibility(View.GONE);
                    }
                    if(shapeIsImage){
                        shapeMaskFrame.setVisibility(View.GONE);
                    }
                    else{
                        shapeMaskFrame.setVisibility(View.VISIBLE);
                    }
                    // In image mode only the masked frame is captured. After a color, gradient or
                    // pattern pick, the whole front host is captured with shapeMaskFrame
                    // shown. The views must already be laid out, because captureViewBitmap sizes
                    // the bitmap from their width and height.
                    String path = saveBitmapToCache(captureViewBitmap(shapeIsImage ?  animatedMaskFrame : frontHostLayout));
                    // Restored after the bitmap has been drawn, so it has no effect on the saved
                    // PNG.
                    backdropImage.setVisibility(View.VISIBLE);
                    Intent result = new Intent();
                    // path is "" if writing the PNG failed; the caller receives RESULT_OK either
                    // way.
                    result.putExtra("path", path);
                    setResult(RESULT_OK, result);
                    finish();
                    break;
                }
        }
    }
}
