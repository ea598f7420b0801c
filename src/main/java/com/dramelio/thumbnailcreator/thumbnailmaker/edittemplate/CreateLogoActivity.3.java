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

import adapter.FontAdapter;
import adapter.ImageAdapter;

import callback.OnItemActionListener;
import listener.ItemClickListener;
import shapesticker.ShapeStickerView;
import textsticker.TextStickerView;

import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

/**
 * The activity itself is the one click listener and seek bar listener for every control wired in
 * initViews, so its callbacks must tell controls apart by the View or SeekBar they receive.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ShapeStickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * These are static, so every instance shares them. Each initViews call replaces them with the
     * views of the newest layout, and they keep those references after that activity has finished.
     */
    public static ImageView layControlsButton;
    public static FrameLayout container;
    public static RelativeLayout canvasLayout;
    protected RecyclerView textColorRecycler;
    private LinearLayout showStickerControlLayout;
    private TextView stickerOpacityText;
    protected RecyclerView textShadowColorRecycler;
    private LinearLayout fontsCurveLayout;
    private RelativeLayout mainRelativeLayout;
    protected RecyclerView textBgColorRecycler;
    private LinearLayout fontsShowLayout;
    private LinearLayout controlsShowSizeLayout;
    FontAdapter fontAdapter;
    private RelativeLayout closeLayout;
    private LinearLayout stickerShowSizeLayout;
    private LinearLayout fontsSpacingLayout;
    private LinearLayout controlsControlLayout;
    private LinearLayout stickerCropLayout;
    ImageAdapter imageAdapter;
    private LinearLayout backgroundLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontsRotateLayout;
    ScrollView scrollView;
    private LinearLayout colorLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout stickerRotateLayout;
    private LinearLayout cropLayout;
    private LinearLayout fontsCurveControlLayout;
    private ImageView decreaseButton;
    RelativeLayout secondShadowLayout;
    private LinearLayout showOpacityLayout;
    private LinearLayout fontsStyleLayout;
    private ImageView increaseButton;
    RelativeLayout backgroundMoreLayout;
    private LinearLayout showColorLayout;
    private LinearLayout fontsSpacingControlLayout;
    private ImageView decreaseStickerButton;
    RelativeLayout backgroundContainer;
    private ImageView duplicateStickerButton;
    private LinearLayout shadowControlLayout;
    private ImageView increaseStickerButton;
    private LinearLayout stickerLayout;
    private LinearLayout backgroundControlLayout;
    private ImageView decreaseRotateButton;
    private LinearLayout shadowShowLayout;
    private LinearLayout optionsLayout;
    private ImageView decreaseRotateStickerButton;
    private LinearLayout textSpaceLayout;
    private ImageView increaseRotateButton;
    private LinearLayout effectsLayout;
    private ImageView increaseRotateStickerButton;
    private LinearLayout textEditLayout;
    private RelativeLayout stickerMainLayout;
    private SeekBar mainSeekBar;
    ImageView undoButton;
    private SeekBar opacitySeekBar;
    ImageView redoButton;
    private SeekBar shadowSeekBar;
    RelativeLayout undoLayout;
    private LinearLayout logoLayout;
    private SeekBar letterSpacingSeekBar;
    RelativeLayout redoLayout;
    private LinearLayout seekBarContainer;
    private SeekBar lineSpacingSeekBar;
    ProgressBar undoProgressBar;
    private LinearLayout seekBarHandle;
    private SeekBar shadowBlurSeekBar;
    private RelativeLayout stickerPanelLayout;
    private SeekBar textCurveSeekBar;
    private ImageView blurBackgroundImage;
    private RelativeLayout textPanelLayout;
    private SeekBar controlSeekBar;
    private ImageView backgroundImage;
    private LinearLayout opacityLayout;
    private SeekBar alphaSeekBar;
    private RelativeLayout colorBackgroundButton;
    private LinearLayout controlLayout;
    private SeekBar hueSeekBar;
    private RelativeLayout takePictureButton;
    private RelativeLayout filterLayout;
    private SeekBar blurSeekBar;
    private RelativeLayout handleTailsLayout;
    private RelativeLayout shapeLayout;
    private RelativeLayout backgroundButton;
    private RelativeLayout addStickerLayout;
    private ImageView cameraStickerButton;
    private RelativeLayout addTextLayout;
    private RelativeLayout centerLayout;
    private ConstraintLayout removeLayout;
    private ImageView duplicateTextButton;
    private RelativeLayout mainLayout;
    private ImageView editButton;
    private RelativeLayout selectBackgroundLayout;
    private Animation animDown;
    private ImageView transparencyImage;
    private RelativeLayout selectEffectLayout;
    private SeekBar tailsSeekBar;
    private Animation animUp;
    private RelativeLayout selectArtworkLayout;
    private ImageView upDownButton;
    private Typeface textTypeface;
    private ImageView upDownButton2;
    private ImageView closeEffectButton;
    private TextView controlText;
    private int selectedIndex;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout backgroundShowLayout;
    private LineColorPicker shadowColorPicker;
    private LinearLayout colorShowLayout;
    private LineColorPicker textColorPicker;
    private LinearLayout controlsShowLayout;
    private LineColorPicker secondColorPicker;
    private LinearLayout sizeControlLayout;
    private LinearLayout fontsRotateControlLayout;
    private LinearLayout stickerSizeControlLayout;
    private LinearLayout stickerFontsRotateLayout;
    private TextView colorOpacityText;
    int selectedPosition;
    private boolean isBorderVisible;
    private int alphaValue;
    private int textColor;
    private int textAlpha;
    private int shadowSpreadValue;
    private int blurProgress;

    /**
     * Looks up every view by id, sets initial seek bar ranges and values, and wires this activity
     * as listener. It must run after the layout containing these ids has been set as the content
     * view. Otherwise findViewById returns null and the first listener call throws a
     * NullPointerException. It also overwrites the three static view fields.
     */
    private void initViews() {
        textTypeface = AllConstants.getTextTypeface(this);
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        container = (FrameLayout) findViewById(R.id.lay_container);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        cameraStickerButton = (ImageView) findViewById(R.id.btnImgCameraSticker);
        backgroundButton = (RelativeLayout) findViewById(R.id.btnImgBackground);
        takePictureButton = (RelativeLayout) findViewById(R.id.btnTakePicture);
        colorBackgroundButton = (RelativeLayout) findViewById(R.id.btnColorBackgroundPic);
        removeLayout = (ConstraintLayout) findViewById(R.id.lay_remove);
        textPanelLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerPanelLayout = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        upDownButton = (ImageView) findViewById(R.id.btn_up_down);
        closeEffectButton = (ImageView) findViewById(R.id.close_effect);
        upDownButton2 = (ImageView) findViewById(R.id.btn_up_down1);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        backgroundImage = (ImageView) findViewById(R.id.background_img);
        blurBackgroundImage = (ImageView) findViewById(R.id.background_blur);
        canvasLayout = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        selectArtworkLayout = (RelativeLayout) findViewById(R.id.select_artwork);
        selectBackgroundLayout = (RelativeLayout) findViewById(R.id.select_backgnd);
        selectEffectLayout = (RelativeLayout) findViewById(R.id.select_effect);
        addStickerLayout = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextLayout = (RelativeLayout) findViewById(R.id.add_text);
        effectsLayout = (LinearLayout) findViewById(R.id.lay_effects);
        stickerLayout = (LinearLayout) findViewById(R.id.lay_sticker);
        backgroundLayout = (LinearLayout) findViewById(R.id.lay_background);
        handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekBarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = (RelativeLayout) findViewById(R.id.shape_rel);
        tailsSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        shadowBlurSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);
        transparencyImage = (ImageView) findViewById(R.id.trans_img);
        // These five bars get this activity as their listener before the setProgress calls further
        // down. Any of those calls that actually changes a bar's value reaches onProgressChanged
        // with fromUser false, while every field assigned after this point, mainSeekBar included,
        // is still null.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        tailsSeekBar.setOnSeekBarChangeListener(this);
        mainSeekBar = (SeekBar) findViewById(R.id.seek);
        filterLayout = (RelativeLayout) findViewById(R.id.lay_filter);
        duplicateTextButton = (ImageView) findViewById(R.id.lay_dupliText);
        duplicateStickerButton = (ImageView) findViewById(R.id.lay_dupliStkr);
        editButton = (ImageView) findViewById(R.id.lay_edit);
        duplicateTextButton.setOnClickListener(this);
        duplicateStickerButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        layControlsButton = (ImageView) findViewById(R.id.btn_layControls);
        textEditLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        stickerMainLayout = (RelativeLayout) findViewById(R.id.lay_StMain);
        controlSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        secondColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        backgroundColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        controlText = (TextView) findViewById(R.id.txtControlText);
        colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        stickerOpacityText = (TextView) findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.seekLineSpacing);
        textColorRecycler = (RecyclerView) findViewById(R.id.text_color_recycler);
        textShadowColorRecycler = (RecyclerView) findViewById(R.id.text_shadow_color_recycler);
        textBgColorRecycler = (RecyclerView) findViewById(R.id.text_bg_color_recycler);
        controlsControlLayout = (LinearLayout) findViewById(R.id.lay_controls_control);
        colorsControlLayout = (LinearLayout) findViewById(R.id.lay_colors_control);
        fontsControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_control);
        fontsCurveControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_Curve);
        fontsStyleLayout = (LinearLayout) findViewById(R.id.lay_fonts_style);
        secondShadowLayout = (RelativeLayout) findViewById(R.id.rl_shadow_second);
        backgroundMoreLayout = (RelativeLayout) findViewById(R.id.lv_bg_more);
        backgroundContainer = (RelativeLayout) findViewById(R.id.rv_bg_);
        fontsSpacingControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        shadowControlLayout = (LinearLayout) findViewById(R.id.lay_shadow_control);
        backgroundControlLayout = (LinearLayout) findViewById(R.id.lay_backgnd_control);
        hueSeekBar.setProgress(1);
        // setMax has to come before setProgress because SeekBar clamps progress to the current
        // max. With a max of 100, a later progress of 255 would be cut to 100. The value 80 fits
        // either way, but blurSeekBar below relies on the same order.
        mainSeekBar.setMax(255);
        mainSeekBar.setProgress(80);
        blurSeekBar.setMax(255);
        // If the bar is already at 0, this call changes nothing and no callback fires.
        shadowSeekBar.setProgress(0);
        // This bar's max is not set here, so 255 only holds if its max is already at least 255.
        // Otherwise the value is clamped to the max.
        opacitySeekBar.setProgress(255);
        blurSeekBar.setProgress(blurProgress);
        // setImageAlpha takes 0 to 255. While alphaValue has never been assigned it is 0, and the
        // image is drawn fully transparent.
        transparencyImage.setImageAlpha(alphaValue);
        // The range is 0 to 290 and the bar starts at 90. The max is set first, so the starting
        // value is never clamped.
        tailsSeekBar.setMax(290);
        tailsSeekBar.setProgress(90);
        // These two listeners are attached only after setMax and setProgress, so the starting
        // values 80 and blurProgress never pass through onProgressChanged. Moving these lines
        // above the setProgress calls would change that.
        mainSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        layControlsButton.setOnClickListener(this);
        selectArtworkLayout.setOnClickListener(this);
        selectBackgroundLayout.setOnClickListener(this);
        selectEffectLayout.setOnClickListener(this);
        addStickerLayout.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        animUp = AllConstants.getAnimUp(this);
        animDown = AllConstants.getAnimDown(this);
        controlSeekBar.setOnSeekBarChangeListener(this);
        cameraStickerButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        closeEffectButton.setOnClickListener(this);
        setupOverlayList();
        setNoOpClickListeners();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        decreaseButton = (ImageView) findViewById(R.id.ivDecrease);
        decreaseStickerButton = (ImageView) findViewById(R.id.ivDecreaseSticker);
        decreaseRotateButton = (ImageView) findViewById(R.id.ivDecreaseRotate);
        increaseRotateStickerButton = (ImageView) findViewById(R.id.ivIncreaseRotateSticker);
        decreaseRotateStickerButton = (ImageView) findViewById(R.id.ivDecreaseRotateSticker);
        increaseButton = (ImageView) findViewById(R.id.ivIncrease);
        increaseStickerButton = (ImageView) findViewById(R.id.ivIncreaseSticker);
        increaseRotateButton = (ImageView) findViewById(R.id.ivIncreaseRotate);
        closeLayout = (RelativeLayout) findViewById(R.id.rvClose);
        fontsShowLayout = (LinearLayout) findViewById(R.id.fontsShow);
        fontsSpacingLayout = (LinearLayout) findViewById(R.id.fontsSpacing);
        fontsCurveLayout = (LinearLayout) findViewById(R.id.fontsCurve);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowShowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        textSpaceLayout = (LinearLayout) findViewById(R.id.ll_text_space);
        backgroundShowLayout = (LinearLayout) findViewById(R.id.bgShow);
        stickerShowSizeLayout = (LinearLayout) findViewById(R.id.controlsStickerShowSize);
        stickerCropLayout = (LinearLayout) findViewById(R.id.controlsStickerCrop);
        stickerRotateLayout = (LinearLayout) findViewById(R.id.fontsStickerRotate);
        controlsShowSizeLayout = (LinearLayout) findViewById(R.id.controlsShowSize);
        fontsRotateLayout = (LinearLayout) findViewById(R.id.fontsRotate);
        controlsShowLayout = (LinearLayout) findViewById(R.id.controlsShow);
        sizeControlLayout = (LinearLayout) findViewById(R.id.lay_size_control);
        fontsRotateControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_rotate);
        stickerSizeControlLayout = (LinearLayout) findViewById(R.id.lay_sticker_size_control);
        stickerFontsRotateLayout = (LinearLayout) findViewById(R.id.lay_sticker_fonts_rotate);
        // Font list for the horizontal font picker
        ArrayList<String> listData = new ArrayList<>(getResources().getStringArray(R.array.fonts_array).length);
        // The same array is read a second time here. The font picker shows names in the order they
        // appear in the array.
        String[] fontNames = getResources().getStringArray(R.array.fonts_array);
        for (String str : fontNames) {
            listData.add(str);
        }
        fontAdapter = new FontAdapter(this, listData);
        RecyclerView rvFontFamily = (RecyclerView) findViewById(R.id.font_gridview);
        // Horizontal and not reversed, so the first font name appears at the left.
        rvFontFamily.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This tells the RecyclerView that adapter changes never alter its own size, which lets it
        // skip a full relayout when items change.
        rvFontFamily.setHasFixedSize(true);
        rvFontFamily.addItemDecoration(new GridDividerDecoration(this));
        rvFontFamily.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();
        fontAdapter.setOnItemActionListener(new OnItemActionListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemAction(ArrayList<String> arrayList, Integer integer, String str, Activity activity) {
                // Only the string argument is used. The list, position and activity passed by the
                // adapter are ignored here.
                CreateLogoActivity.this.applyTextFont(str);
            }
        });
        imageAdapter = new ImageAdapter(this, AllConstants.imageId);
        RecyclerView txtBgList = (RecyclerView) findViewById(R.id.txtBg_recylr);
        // Horizontal strip in adapter order. Touches are turned into clicks by the touch listener
        // below, not by the adapter.
        txtBgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        txtBgList.setHasFixedSize(true);
        txtBgList.setAdapter(imageAdapter);
        txtBgList.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The drawable name is built from the list position. Position 0 sends "btxt0" and
                // position 12 sends "btxt12". Reordering AllConstants.imageId changes which name
                // each thumbnail sends.
                CreateLogoActivity.this.setBackgroundDrawable("btxt" + position);
            }
        }));
        showStickerControlLayout = (LinearLayout) findViewById(R.id.ll_show_st_control);
        showColorLayout = (LinearLayout) findViewById(R.id.ll_show_color);
        showOpacityLayout = (LinearLayout) findViewById(R.id.ll_show_opacity);
        controlLayout = (LinearLayout) findViewById(R.id.rl_control);
        colorLayout = (LinearLayout) findViewById(R.id.rl_color);
        cropLayout = (LinearLayout) findViewById(R.id.rl_crop);
        opacityLayout = (LinearLayout) findViewById(R.id.rl_opacity);
        // Of these four option layouts, only colour, control and opacity get a click listener;
        // cropLayout is only looked up.
        colorLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        opacityLayout.setOnClickListener(this);
        // The undo and redo click targets are the surrounding layouts, not the button images
        // inside them.
        undoProgressBar = (ProgressBar) findViewById(R.id.progress_undo);
        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        redoLayout = (RelativeLayout) findViewById(R.id.edit_redo);
        undoLayout = (RelativeLayout) findViewById(R.id.edit_undo);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        // This is called last, once every view has been found and every listener set.
        showEditorFragment();
    }
}
