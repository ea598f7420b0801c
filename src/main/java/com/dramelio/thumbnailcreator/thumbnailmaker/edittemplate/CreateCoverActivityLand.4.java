package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.GridDividerDecoration;

import adapters.FontAdapter;
import adapters.ImageAdapter;

import callbacks.OnItemActionListener;
import recyclerclick.ItemClickListener;
import shapesticker.ShapeStickerView;
import textsticker.TextStickerView;

import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Landscape editor screen. The activity itself is the single click and seek-bar listener for
 * nearly every control, so one callback has to tell all of these views apart.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ShapeStickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * These three are static, so they hold the views bound by whichever instance ran initViews
     * most recently and can be reached without an activity reference.
     */
    public static RelativeLayout controlsLayer;
    public static FrameLayout controlsSheet;
    public static RelativeLayout canvasLayout;
    protected RecyclerView recyclerView;
    private LinearLayout showStControlLayout;
    private TextView stOpacityText;
    protected RecyclerView textShadowColorRecycler;
    private LinearLayout fontCurvePanel;
    private RelativeLayout boundsLayout;
    protected RecyclerView recyclerView2;
    private LinearLayout fontControlPanel;
    private LinearLayout controlsShowSizeLayout;
    FontAdapter fontAdapter;
    private RelativeLayout closeButtonLayout;
    private LinearLayout controlsStickerShowSizeLayout;
    private LinearLayout fontSpacingPanel;
    private LinearLayout bottomPanel;
    private LinearLayout controlsStickerCropLayout;
    ImageAdapter shadowController;
    private LinearLayout backgroundLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontRotatePanel;
    ScrollView canvasScroll;
    private LinearLayout colorLayout;
    private LinearLayout colorLayout2;
    private LinearLayout fontsStickerRotateLayout;
    private LinearLayout opacityButtonLayout;
    private LinearLayout fontsCurveControlLayout;
    private ImageView decreaseButton;
    RelativeLayout shadowPreviewLayout;
    private LinearLayout showColorLayout;
    private LinearLayout colorPanel;
    private ImageView increaseButton;
    private ImageView duplicateStickerButton;
    private LinearLayout fontsSpacingControlLayout;
    private ImageView decreaseStickerButton;
    private LinearLayout shapePanel;
    private LinearLayout shadowControlLayout;
    private int textColor;
    private ImageView increaseStickerButton;
    private LinearLayout shadowButtonLayout;
    private LinearLayout backgroundControlLayout;
    private ImageView decreaseRotateButton;
    private LinearLayout stylePanel;
    private LinearLayout optionsLayout;
    private ImageView decreaseRotateStickerButton;
    private LinearLayout effectPickerPanel;
    private ImageView increaseRotateButton;
    private ImageView increaseRotateStickerButton;
    private LinearLayout stickerPanel;
    ImageView undoButton;
    private RelativeLayout fontPanel;
    ImageView redoButton;
    private SeekBar opacitySeekBar;
    LinearLayout footerLayout;
    private SeekBar bgAlphaSeek;
    LinearLayout bottomBar;
    private LinearLayout exportLayout;
    private SeekBar shadowSeek;
    ProgressBar loadingBar;
    private LinearLayout glowLayout;
    private SeekBar sizeSeekBar;
    private LinearLayout outlineLayout;
    private SeekBar curveSeek;
    private ImageView backgroundBlur;
    private RelativeLayout borderPanel;
    private SeekBar alphaSeekBar;
    private ImageView backgroundImage;
    private RelativeLayout bottomPanelContainer;
    private SeekBar textAlphaSeekBar;
    private RelativeLayout colorBackgroundPicButton;
    private LinearLayout opacityControlLayout;
    private SeekBar textAlphaSeek;
    private RelativeLayout takePictureButton;
    private LinearLayout controlLayout;
    private SeekBar alphaSeekBar2;
    private RelativeLayout filterLayout;
    private SeekBar colorHueSeek;
    private RelativeLayout bottomPanel2;
    private SeekBar blurSeekBar;
    private RelativeLayout backgroundButton;
    private RelativeLayout shapeLayout;
    private ImageView cameraStickerButton;
    private RelativeLayout addStickerButton;
    private RelativeLayout addTextButton;
    private RelativeLayout centerLayout;
    private ConstraintLayout removeLayout;
    private ImageView duplicateTextButton;
    private ImageView editButton;
    private RelativeLayout canvasArea;
    private ImageView alphaImage;
    private RelativeLayout overlayLayer;
    private RelativeLayout selectEffectButton;
    private Animation animDown;
    private ImageView upDownButton;
    private RelativeLayout selectArtworkButton;
    private SeekBar alphaSeekBar3;
    private Animation animUp;
    private ImageView overlayView;
    private ImageView saveButton;
    private ImageView closeEffectButton;
    private Typeface primaryTypeface;
    private LinearLayout backgroundControlPanel;
    private TextView controlTextView;
    private LinearLayout colorShowLayout;
    private int frameIndex;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout controlsShowLayout;
    private LineColorPicker shadowColorPicker;
    private LinearLayout sizeControlLayout;
    private LineColorPicker textColorPicker;
    private LinearLayout fontsRotateControlLayout;
    private LineColorPicker shapeColorPicker;
    private LinearLayout stickerSizeControlLayout;
    private LinearLayout stickerFontsRotateLayout;
    private LinearLayout stickerCloseLayout;
    private LinearLayout textCloseLayout;
    private TextView colorOpacityText;
    private boolean allLoaded;
    private int alphaValue;
    private int currentTemplateId;
    private String bgDrawable;
    private int blurProgress;

    // Binds the editor views, wires their listeners and sets up the font and text background lists.
    private void initViews() {
        primaryTypeface = AllConstants.getTextTypeface(this);
        boundsLayout = findViewById(R.id.relativeLayout);
        controlsSheet = findViewById(R.id.lay_container);
        centerLayout = findViewById(R.id.center_rel);

        cameraStickerButton = findViewById(R.id.btnImgCameraSticker);
        backgroundButton = findViewById(R.id.btnImgBackground);
        takePictureButton = findViewById(R.id.btnTakePicture);
        colorBackgroundPicButton = findViewById(R.id.btnColorBackgroundPic);
        removeLayout = findViewById(R.id.lay_remove);
        bottomPanelContainer = findViewById(R.id.lay_TextMain);
        borderPanel = findViewById(R.id.lay_StkrMain);
        upDownButton = findViewById(R.id.btn_up_down);
        closeEffectButton = findViewById(R.id.close_effect);
        overlayView = findViewById(R.id.btn_up_down1);
        canvasArea = findViewById(R.id.main_rel);
        backgroundImage = findViewById(R.id.background_img);
        backgroundBlur = findViewById(R.id.background_blur);
        canvasLayout = findViewById(R.id.txt_stkr_rel);
        selectArtworkButton = findViewById(R.id.select_artwork);
        saveButton = findViewById(R.id.img_save);
        overlayLayer = findViewById(R.id.select_backgnd);
        selectEffectButton = findViewById(R.id.select_effect);
        addStickerButton = findViewById(R.id.add_sticker);
        addTextButton = findViewById(R.id.add_text);
        effectPickerPanel = findViewById(R.id.lay_effects);
        shapePanel = findViewById(R.id.lay_sticker);
        backgroundLayout = findViewById(R.id.lay_background);
        bottomPanel2 = findViewById(R.id.lay_handletails);
        glowLayout = findViewById(R.id.seekbar_container);
        outlineLayout = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = findViewById(R.id.shape_rel);

        // Field names often differ from the bound ids, as with seek_tailys, seekTextCurve and
        // seekShadowBlur here, or seekLetterSpacing and seekLineSpacing below. Go by the id when
        // tracing which control a field is.
        alphaSeekBar3 = findViewById(R.id.seek_tailys);
        alphaSeekBar2 = findViewById(R.id.alpha_seekBar);
        bgAlphaSeek = findViewById(R.id.seekBar3);
        shadowSeek = findViewById(R.id.seekBar_shadow);
        textAlphaSeekBar = findViewById(R.id.seekTextCurve);
        colorHueSeek = findViewById(R.id.hue_seekBar);
        alphaSeekBar = findViewById(R.id.seekShadowBlur);
        alphaImage = (ImageView) findViewById(R.id.trans_img);
        // These five listeners are registered before the initial values are set further down. Any
        // setProgress that changes their value therefore fires onProgressChanged with fromUser
        // false during setup.
        alphaSeekBar2.setOnSeekBarChangeListener(this);
        bgAlphaSeek.setOnSeekBarChangeListener(this);
        shadowSeek.setOnSeekBarChangeListener(this);
        colorHueSeek.setOnSeekBarChangeListener(this);
        alphaSeekBar3.setOnSeekBarChangeListener(this);

        opacitySeekBar = findViewById(R.id.seek);
        filterLayout = findViewById(R.id.lay_filter);
        duplicateTextButton = findViewById(R.id.lay_dupliText);
        duplicateStickerButton = findViewById(R.id.lay_dupliStkr);
        editButton = findViewById(R.id.lay_edit);
        duplicateTextButton.setOnClickListener(this);
        duplicateStickerButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        blurSeekBar = findViewById(R.id.seek_blur);
        exportLayout = findViewById(R.id.logo_ll);
        controlsLayer = findViewById(R.id.btn_layControls);
        stickerPanel = findViewById(R.id.lay_textEdit);
        fontPanel = findViewById(R.id.lay_StMain);
        textAlphaSeek = findViewById(R.id.seekBar2);
        textColorPicker = findViewById(R.id.picker);
        shapeColorPicker = findViewById(R.id.picker1);
        shadowColorPicker = findViewById(R.id.pickerShadow);
        backgroundColorPicker = findViewById(R.id.pickerBg);
        controlTextView = findViewById(R.id.txtControlText);
        colorOpacityText = findViewById(R.id.txtColorOpacity);
        stOpacityText = findViewById(R.id.txt_st_opacity);
        sizeSeekBar = findViewById(R.id.seekLetterSpacing);
        curveSeek = findViewById(R.id.seekLineSpacing);
        recyclerView = findViewById(R.id.text_color_recycler);
        textShadowColorRecycler = findViewById(R.id.text_shadow_color_recycler);
        recyclerView2 = findViewById(R.id.text_bg_color_recycler);
        bottomPanel = findViewById(R.id.lay_controls_control);
        colorsControlLayout = findViewById(R.id.lay_colors_control);
        colorLayout2 = findViewById(R.id.lay_fonts_control);
        fontsCurveControlLayout = findViewById(R.id.lay_fonts_Curve);
        colorPanel = findViewById(R.id.lay_fonts_style);
        shadowPreviewLayout = findViewById(R.id.rl_shadow_second);
        fontsSpacingControlLayout = findViewById(R.id.lay_fonts_Spacing);
        shadowControlLayout = findViewById(R.id.lay_shadow_control);
        backgroundControlLayout = findViewById(R.id.lay_backgnd_control);
        // Initial slider values. SeekBar clamps progress to its max, so each setMax must come
        // before the matching setProgress. Otherwise 80 or 90 could be cut down to the layout's
        // max.
        colorHueSeek.setProgress(1);
        // 255 gives opacity the same 0..255 range that ImageView.setImageAlpha takes.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeek.setProgress(0);
        // bgAlphaSeek gets no setMax here, so 255 is clamped to whatever max its layout declares.
        bgAlphaSeek.setProgress(255);
        // Uses whatever blurProgress holds when initViews runs, limited to 0..255 by the max set
        // just above.
        blurSeekBar.setProgress(blurProgress);
        // alphaValue is applied straight to the image, and setImageAlpha expects 0..255.
        alphaImage.setImageAlpha(alphaValue);
        // Range 0..290, starting at 90.
        alphaSeekBar3.setMax(290);
        alphaSeekBar3.setProgress(90);
        // Registered after their initial values, so setting 80 and blurProgress above fires no
        // callback for these two bars, unlike the five registered earlier.
        opacitySeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // All of these share this activity's onClick.
        controlsLayer.setOnClickListener(this);
        selectArtworkButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        overlayLayer.setOnClickListener(this);
        selectEffectButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        // Slide animations are built once here and reused whenever panels are shown or hidden.
        animUp = AllConstants.getAnimUp(CreateCoverActivityLand.this);
        animDown = AllConstants.getAnimDown(CreateCoverActivityLand.this);


        textAlphaSeek.setOnSeekBarChangeListener(this);
        cameraStickerButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundPicButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        closeEffectButton.setOnClickListener(this);

        initOverlayList();
        disablePanelClicks();
        // These four seek bars are only wired here. Their initial values come from the layout, not
        // from the setProgress block above.
        sizeSeekBar.setOnSeekBarChangeListener(this);
        curveSeek.setOnSeekBarChangeListener(this);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        decreaseButton = findViewById(R.id.ivDecrease);
        decreaseStickerButton = findViewById(R.id.ivDecreaseSticker);
        decreaseRotateButton = findViewById(R.id.ivDecreaseRotate);
        increaseRotateStickerButton = findViewById(R.id.ivIncreaseRotateSticker);
        decreaseRotateStickerButton = findViewById(R.id.ivDecreaseRotateSticker);
        increaseButton = findViewById(R.id.ivIncrease);
        increaseStickerButton = findViewById(R.id.ivIncreaseSticker);
        increaseRotateButton = findViewById(R.id.ivIncreaseRotate);
        closeButtonLayout = findViewById(R.id.rvClose);

        fontControlPanel = findViewById(R.id.fontsShow);
        fontSpacingPanel = findViewById(R.id.fontsSpacing);
        fontCurvePanel = findViewById(R.id.fontsCurve);
        colorShowLayout = findViewById(R.id.colorShow);
        shadowButtonLayout = findViewById(R.id.sadowShow);
        stylePanel = findViewById(R.id.ll_text_space);
        backgroundControlPanel = findViewById(R.id.bgShow);
        controlsStickerShowSizeLayout = findViewById(R.id.controlsStickerShowSize);
        fontsStickerRotateLayout = findViewById(R.id.fontsStickerRotate);
        controlsShowSizeLayout = findViewById(R.id.controlsShowSize);
        controlsStickerCropLayout = findViewById(R.id.controlsStickerCrop);
        fontRotatePanel = findViewById(R.id.fontsRotate);
        controlsShowLayout = findViewById(R.id.controlsShow);
        sizeControlLayout = findViewById(R.id.lay_size_control);
        fontsRotateControlLayout = findViewById(R.id.lay_fonts_rotate);
        stickerSizeControlLayout = findViewById(R.id.lay_sticker_size_control);
        stickerFontsRotateLayout = findViewById(R.id.lay_sticker_fonts_rotate);
        stickerCloseLayout = findViewById(R.id.lay_sticker_close);
        textCloseLayout = findViewById(R.id.lay_text_close);

        // Copies the font names in resource order, duplicates included. The list is pre-sized to
        // the array length, so filling it never grows it.
        ArrayList<String> listdata2 = new ArrayList<>(getResources().getStringArray(R.array.fonts_array).length);
        for (String font : getResources().getStringArray(R.array.fonts_array)) {
            listdata2.add(font);
        }
        fontAdapter = new FontAdapter(CreateCoverActivityLand.this, listdata2);
        // Despite the id, this is a single horizontal row because of the LinearLayoutManager
        // below.
        RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.font_gridview);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Declares that adapter changes never resize the RecyclerView itself, so it skips
        // re-measuring on item updates.
        recyclerView3.setHasFixedSize(true);

        recyclerView3.addItemDecoration(new GridDividerDecoration(this));

        recyclerView3.setAdapter(fontAdapter);

        // Forces a full rebind of the font row.
        fontAdapter.notifyDataSetChanged();
        // Only the chosen font name matters here. The list, position and activity arguments are
        // ignored.
        fontAdapter.setItemActionListener(new OnItemActionListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemAction(ArrayList<String> list, Integer pos, String fontName, Activity activity) {
                applyFontToTexts(fontName);
            }
        });

        // Text background thumbnails come from AllConstants.imageId. Their order must line up with
        // the numbered keys built in the click handler below.
        shadowController = new ImageAdapter(CreateCoverActivityLand.this, AllConstants.imageId);
        RecyclerView recyclerView21 = (RecyclerView) findViewById(R.id.txtBg_recylr);
        recyclerView21.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView21.setHasFixedSize(true);
        recyclerView21.setAdapter(shadowController);

        // Taps are caught with a touch listener on the RecyclerView, not with click listeners on
        // the items.
        recyclerView21.addOnItemTouchListener(new ItemClickListener(CreateCoverActivityLand.this, new ItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The background key is built from the adapter position, e.g. position 3 gives
                // "btxt3". Reordering AllConstants.imageId changes which key a tap applies.
                applyTextBackground("btxt" + position);
            }
        }));

        showStControlLayout = findViewById(R.id.ll_show_st_control);
        showColorLayout = findViewById(R.id.ll_show_color);
        opacityButtonLayout = findViewById(R.id.ll_show_opacity);
        controlLayout = findViewById(R.id.rl_control);
        colorLayout = findViewById(R.id.rl_color);
        opacityControlLayout = findViewById(R.id.rl_opacity);
        // The color, control and opacity tabs also go through this activity's onClick.
        colorLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        opacityControlLayout.setOnClickListener(this);

        // Undo/redo row. The clicks go to the containers edit_undo and edit_redo, not to the undo
        // and redo icons inside them.
        loadingBar = (ProgressBar) findViewById(R.id.progress_undo);
        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        bottomBar = (LinearLayout) findViewById(R.id.edit_redo);
        footerLayout = (LinearLayout) findViewById(R.id.edit_undo);
        footerLayout.setOnClickListener(this);
        bottomBar.setOnClickListener(this);


        // Called last, once every view, adapter and listener above has been bound.
        showContentFragment();
    }
}
