package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.StickerForActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;
import layoutlist.LogoLayerListFragment;
import h8.IdGenerator;
import v7.StickerView;
import w7.TextStickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor screen for building a logo on a canvas of sticker and text views. All button clicks, seek
 * bar changes and sticker or text callbacks for the screen are handled here.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Each request code must be distinct so onActivityResult can tell which launched screen is
     * answering.
     */
    private static final int REQ_PICK_BG = 9082;
    private static final int REQ_STICKER = 9092;
    private static final int REQ_SHAPE = 1010;

    /**
     * These views are static so the delayed task in onClick, and code holding no instance, can
     * reach them. Each new instance of this screen replaces the values.
     */
    public static ImageView layControlsButton;
    public static FrameLayout container;
    public static RelativeLayout canvasLayout;

    private int bgColor, blur, seekValue, loadedCount, rawValue, delta;
    private String alignment, oldValue;
    private boolean isCropPending, initialized, isCropRequested, isBackgroundSet, isFontEdit;
    private int lastScrollPosition, scrollOffset, colorIndex, bgAlpha, overlayBlur;
    int shadowMode;
    private float rotationX, rotationY, rotationAngle, textRotation;
    private ArrayList<Sticker_info> stickers;
    ImageView undoButton, redoButton;
    PosterCo poster;
    RelativeLayout secondShadowLayout, backgroundMoreLayout, backgroundContainer;
    ScrollView scrollView;
    Activity activity;
    private RelativeLayout canvasLayout2;
    private boolean isFontChanged;
    private LinearLayout fontPanelContainer, alignPanel, alignLeftLayout, alignRightLayout, fontControlsLayout,
            controlsLayout2, fontSpacingLayout, backgroundShowLayout, colorControlShowLayout, alignToolLayout, layoutFilterContainer,
            fontRotateLayout, effectPanel, stickerRotateLayout;
    private TextView alignLabel, layoutFilterTab, optionLabel;
    private RelativeLayout fontPanel, stickerBottomBar, mainControlsLayout;
    private LinearLayout backgroundLayout, fontToolLayout, colorPanelLayout, copyToolLayout, stickerSizeLayout, stickerCropLayout;
    private LinearLayout curveToolLayout, colorToolLayout, copyLabelLayout, glowToolLayout;
    private SeekBar sizeSeekBar, blurSeekBar, alphaSeekBar2;
    private boolean isSaving;
    private LogoLayerListFragment colorCache;
    private GridLine gridLine;

    /**
     * One handler serves every clickable view, dispatching on its id. Several ids may share one
     * branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text:
                // Adding text, adding a sticker and opening effects first clear the selection and
                // close the other editing panels. This keeps only one tool panel open at a time.
                deselectAll();
                hideStickerPanel();
                fontPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                mainControlsLayout.setVisibility(View.GONE);
                curveToolLayout.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                updateToolbar();
                addTextElement();
                break;
            case R.id.add_sticker:
                deselectAll();
                hideStickerPanel();
                fontPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                mainControlsLayout.setVisibility(View.GONE);
                curveToolLayout.setVisibility(View.GONE);
                updateToolbar();
                startActivityForResult(new Intent(this, StickerForActivity.class), REQ_STICKER);
                break;
            case R.id.select_effect:
                deselectAll();
                hideStickerPanel();
                if (effectPanel.getVisibility() != View.VISIBLE) {
                    effectPanel.setVisibility(View.VISIBLE);
                }
                fontPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                mainControlsLayout.setVisibility(View.GONE);
                curveToolLayout.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                updateToolbar();
                break;
            case R.id.select_backgnd:
                // Unlike the add actions, this branch does not call deselectAll(), so the current
                // selection survives the trip to the background picker.
                hideStickerPanel();
                fontPanel.setVisibility(View.GONE);
                curveToolLayout.setVisibility(View.GONE);
                mainControlsLayout.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                updateToolbar();
                Intent bgIntent = new Intent(this, BackgroundForEditActivity.class);
                // The alignment string is passed under the key "isRatio". The picker is told it
                // was opened for a result, and its answer comes back under REQ_PICK_BG.
                bgIntent.putExtra("isRatio", this.alignment);
                bgIntent.putExtra("isActivityResult", true);
                startActivityForResult(bgIntent, REQ_PICK_BG);
                break;
            case R.id.select_artwork:
                captureLogo();
                break;
            case R.id.btnColorBackgroundPic:
                openColorPicker(false);
                break;
            case R.id.shadow_nxt:
                // shadow_nxt and shadow_pre show and hide the second page of shadow controls.
                secondShadowLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_size_control:
                // Each lay_ tab first makes sure mainControlsLayout is shown, then shows exactly
                // one of its ten sub-panels and hides the other nine. A new sub-panel must be
                // hidden in every one of these branches.
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.VISIBLE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_style:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                fontControlsLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.VISIBLE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_backgnd_control:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.VISIBLE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_rotate:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_colors_control:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.VISIBLE);
                alignLeftLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_controls_control:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.VISIBLE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_shadow_control:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.VISIBLE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_control:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontControlsLayout.setVisibility(View.VISIBLE);
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_Spacing:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.VISIBLE);
                alignToolLayout.setVisibility(View.GONE);
                fontControlsLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_Curve:
                if (mainControlsLayout.getVisibility() == View.GONE) {
                    mainControlsLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.GONE);
                alignToolLayout.setVisibility(View.VISIBLE);
                fontControlsLayout.setVisibility(View.GONE);
                colorControlShowLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsLayout2.setVisibility(View.GONE);
                colorToolLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rvClose:
                // Closes only the text tool sheet. The sub-panel last chosen stays set for the
                // next time the sheet opens.
                if (mainControlsLayout.getVisibility() == View.VISIBLE) {
                    mainControlsLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btnShadowLeft:
                decreaseShadowSpread();
                break;
            case R.id.btnShadowRight:
                increaseShadowSpread();
                break;
            case R.id.btnShadowTop:
                updateStickerShadows();
                break;
            case R.id.btnShadowBottom:
                moveShadowBottom();
                break;
            case R.id.btnEditControlBg:
                toggleBgControls(false);
                break;
            case R.id.btnImgBackground:
                openBackgroundPicker();
                break;
            case R.id.btnEditControlShadowColor:
                toggleShadowColorControls(false);
                break;
            case R.id.btnEditControlColor:
                toggleColorControls(false);
                break;
            case R.id.btnImgCameraSticker:
            // The camera, gallery and picture buttons for stickers all open the same sticker
            // picker.
            case R.id.btnImgSticker:
            case R.id.btnTakePicture:
                openStickerPicker();
                break;
            case R.id.center_rel:
                // Tapping the canvas background closes the font, grid, align and background panels
                // before toggling the controls panel. lay_remove runs the same steps.
                fontPanel.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                toggleControlsPanel();
                break;
            case R.id.rl_control:
                // The rl_ and lay_sticker_ branches do for stickerBottomBar what the lay_ branches
                // do for mainControlsLayout: open the bar, then show a single sticker tool.
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.VISIBLE);
                colorPanelLayout.setVisibility(View.GONE);
                copyToolLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_color:
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.GONE);
                colorPanelLayout.setVisibility(View.VISIBLE);
                copyToolLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_opacity:
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.GONE);
                colorPanelLayout.setVisibility(View.GONE);
                copyToolLayout.setVisibility(View.VISIBLE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_crop:
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.GONE);
                colorPanelLayout.setVisibility(View.GONE);
                copyToolLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.VISIBLE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_size_control:
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.GONE);
                colorPanelLayout.setVisibility(View.GONE);
                copyToolLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.VISIBLE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_fonts_rotate:
                if (stickerBottomBar.getVisibility() == View.GONE) {
                    stickerBottomBar.setVisibility(View.VISIBLE);
                }
                fontToolLayout.setVisibility(View.GONE);
                colorPanelLayout.setVisibility(View.GONE);
                copyToolLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_remove:
                fontPanel.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                alignPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                toggleControlsPanel();
                break;
            case R.id.btn_layControls:
                deselectAll();

                // Opening or closing the layer panel also closes any open text or sticker tool
                // sheets, so they cannot overlap it.
                if (mainControlsLayout.getVisibility() == View.VISIBLE) {
                    mainControlsLayout.setVisibility(View.GONE);
                    curveToolLayout.setVisibility(View.GONE);
                }
                if (fontPanel.getVisibility() == View.VISIBLE) {
                    fontPanel.setVisibility(View.GONE);
                    stickerBottomBar.setVisibility(View.GONE);
                }
                // container being GONE means the layer panel is closed, so this click opens it.
                // Otherwise the click closes it.
                if (container.getVisibility() == View.GONE) {
                    layControlsButton.setVisibility(View.GONE);
                    colorCache.refreshLayers();
                    container.setVisibility(View.VISIBLE);
                    // The panel is shown first, then slides to translationX equal to its own left
                    // offset. The layer list is refreshed before that, so it already matches the
                    // canvas when it appears. The launcher button stays hidden while the panel is
                    // open.
                    container.animate().translationX(container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    container.setVisibility(View.VISIBLE);
                    // The slide-out moves to the negative left offset, mirroring the slide-in. The
                    // panel stays VISIBLE here so the animation can be seen; the delayed task
                    // below sets it to GONE.
                    container.animate().translationX(-container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    // Hide the layer panel once the slide-out animation has finished
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CreateLogoActivity.container.setVisibility(View.GONE);
                            CreateLogoActivity.layControlsButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            case R.id.lvCrop:
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    int i = 0;
                    // childCount is read once before the loop. Every StickerView child whose
                    // border is visible starts its own crop, not only the first one found.
                    while (true) {
                        if (i >= childCount) {
                            break;
                        }
                        View childAt = canvasLayout.getChildAt(i);
                        if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisbilty()) {
                            try {
                                // The crop flags are set before UCrop is started. The result comes
                                // back in onActivityResult under UCrop's own request code, not
                                // under one of the REQ_ constants.
                                this.isCropRequested = false;
                                this.isCropPending = true;
                                // The output file goes in the app cache directory, with the
                                // current millisecond time in its name, so each crop writes a new
                                // file instead of reusing an older one.
                                Uri fromFile = Uri.fromFile(new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis() + ".png"));
                                UCrop.Options options = new UCrop.Options();
                                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                                options.setFreeStyleCropEnabled(true);
                                // PNG is used because it keeps the alpha channel, so transparent
                                // areas of a sticker stay transparent after cropping. Free-style
                                // crop lets the user drag the frame to any aspect ratio.
                                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                                // The crop source is the sticker's STKR_PATH, wrapped with
                                // Uri.fromFile, so it must be a local file path. Any exception
                                // from building or starting the crop is only printed, and the
                                // click then does nothing more.
                                UCrop.of(Uri.fromFile(new File(((StickerView) childAt).getComponentInfo().getSTKR_PATH())), fromFile).withOptions(options).start(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        i++;
                    }
                }
                break;
            case R.id.lvShape:
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisbilty()) {
                            // Each selected StickerView launches ObCShapeMainActivity with its
                            // file path under the "image" extra. The result returns under
                            // REQ_SHAPE.
                            Intent shapeIntent = new Intent(this, ObCShapeMainActivity.class);
                            shapeIntent.putExtra("image", ((StickerView) childAt).getComponentInfo().getSTKR_PATH());
                            startActivityForResult(shapeIntent, REQ_SHAPE);
                        }
                    }
                }
                break;
            case R.id.edit_undo:
                undo();
                break;
            case R.id.edit_redo:
                redo();
                break;

            case R.id.btn_bckprass:
                onBackPressed();
                break;
            case R.id.lay_edit:
                showTextEditing();
                break;

            case R.id.lay_dupliStkr:
                if (canvasLayout != null) {
                    // childCount is captured before copies are added, so copies appended during
                    // this loop are never visited again in the same pass.
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if (childAt instanceof StickerView) {
                            StickerView stickerView = (StickerView) childAt;
                            if (stickerView.getBorderVisbilty()) {
                                // The copy gets the source's component info, a new id from
                                // IdGenerator so no two views share an id, and bounds from
                                // canvasLayout2's current size.
                                StickerView stickerView2 = new StickerView(this);
                                stickerView2.setComponentInfo(((StickerView) childAt).getComponentInfo());
                                stickerView2.setId(IdGenerator.generateId());
                                stickerView2.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                                canvasLayout.addView(stickerView2);
                                deselectAll();
                                // Selection is set on the copy only after deselectAll(), so that
                                // call cannot clear the copy's border.
                                stickerView2.setStickerListener(this);
                                stickerView2.setBorderVisibility(true);
                            }
                        }
                    }
                    // This break leaves the whole switch, just like the one after the if.
                    break;
                }
                break;

            case R.id.lay_dupliText:
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if (childAt instanceof TextStickerView) {
                            TextStickerView textView = (TextStickerView) childAt;
                            if (textView.getBorderVisibility()) {
                                TextStickerView stickerView2 = new TextStickerView(this);
                                // Unlike the sticker copy, the text copy is attached to the canvas
                                // before its text info, size and id are set.
                                canvasLayout.addView(stickerView2);
                                deselectAll();
                                stickerView2.setTextInfo(textView.getTextInfo(), false);
                                stickerView2.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                                stickerView2.setId(IdGenerator.generateId());
                                // The listener and border are set after deselectAll(), so the new
                                // text view ends up marked as selected.
                                stickerView2.setTextListener(this);
                                stickerView2.setBorderVisibility(true);
                            }
                        }
                    }
                    break;
                }
                break;
            case R.id.rvStClose:
                if (stickerBottomBar.getVisibility() == View.VISIBLE) {
                    stickerBottomBar.setVisibility(View.GONE);
                }
                break;
            case R.id.btnTakeSticker:
                openStickerCamera();
                break;
            case R.id.shadow_pre:
                secondShadowLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_bck1:
                // Scrolls back to the stored offset instead of the top.
                scrollView.smoothScrollTo(0, scrollOffset);
                break;

            case R.id.btnAlignMentFont:
                showBorders();
                break;
            case R.id.btnBoldFont:
                toggleBoldFont();
                break;
            case R.id.btnCapitalFont:
                toggleCapitalFont();
                break;
            case R.id.btnCenterFont:
                alignFontCenter();
                break;
            case R.id.btnItalicFont:
                hideBorders();
                break;
            case R.id.btnRightFont:
                resetBorderState();
                break;
            case R.id.btnUnderlineFont:
                refreshStickerBorders();
                break;
            case R.id.btnLayoutFilter:
                // Switches between the filter and effect tabs: the visible tab's label takes the
                // selected colour and the other label turns white.
                glowToolLayout.setVisibility(View.GONE);
                layoutFilterContainer.setVisibility(View.VISIBLE);
                alignLabel.setTextColor(getResources().getColor(R.color.white));
                layoutFilterTab.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                break;
            case R.id.btnLayoutEffect:
                layoutFilterContainer.setVisibility(View.GONE);
                glowToolLayout.setVisibility(View.VISIBLE);
                alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                layoutFilterTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_up_down:
            case R.id.btn_up_down1: {
                toggleControlsPanel();
                break;
            }
            case R.id.shadow_nxt_bg_:
                // These two ids swap between two pages of background controls, so exactly one page
                // is visible after either click.
                backgroundContainer.setVisibility(View.VISIBLE);
                backgroundMoreLayout.setVisibility(View.GONE);
                break;
            case R.id.shadow_nxt_bg:
                backgroundMoreLayout.setVisibility(View.VISIBLE);
                backgroundContainer.setVisibility(View.GONE);
                break;
        }
    }

}
