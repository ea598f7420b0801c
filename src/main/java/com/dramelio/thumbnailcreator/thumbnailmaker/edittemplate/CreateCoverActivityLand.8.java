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
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import utils.IdGenerator;
import layoutlist.CoverLayerListFragment;
import sticker.StickerView;
import textsticker.TextStickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Landscape editor for a cover design. One click handler drives the text tool panels, the sticker
 * tool panels, the layer sheet, and the screens that return results.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    private LinearLayout backgroundLayout;
    private int colorIndex;
    /**
     * Starts at 0, so btn_bck1 scrolls the canvas back to the top until something assigns another
     * value.
     */
    private int scrollDelta = 0;
    private int lastY;
    private RelativeLayout bottomPanelContainer;
    private RelativeLayout fontPanel;
    private LinearLayout fontRotatePanel;
    private LinearLayout fontCurvePanel;
    private LinearLayout fontSpacingPanel;
    private LinearLayout stylePanel;
    private LinearLayout colorPanel;
    private LinearLayout shapePanel;
    private LinearLayout colorShowLayout;
    private LinearLayout showColorLayout;
    private LinearLayout controlsShowLayout;
    private LinearLayout backgroundControlPanel;
    private LinearLayout fontsCurveControlLayout;
    private LinearLayout fontControlPanel;
    private LinearLayout shadowButtonLayout;
    private LinearLayout controlsShowSizeLayout, controlsStickerShowSizeLayout, opacityButtonLayout;
    private LinearLayout controlsStickerCropLayout, fontsStickerRotateLayout;
    /**
     * The static view fields hold one value shared by all instances of this class: whichever view
     * was assigned last.
     */
    public static FrameLayout controlsSheet;
    public static RelativeLayout controlsLayer;
    RelativeLayout shadowPreviewLayout;
    LinearLayout filterPanel;
    LinearLayout toolsLayout;
    private LinearLayout effectPickerPanel;
    private LinearLayout effectView;
    private LinearLayout filterView;
    private TextView titleView;
    private TextView filterTabText;
    private TextView textLabel;
    private CoverLayerListFragment contentFragment;
    private LinearLayout stickerPanel;
    private LinearLayout showStControlLayout;

    private RelativeLayout borderPanel;
    private boolean isCropping;
    private boolean isCropping2;
    Activity activity;
    ImageView previewImage;
    PosterCo posterInfo;
    private boolean hasActiveBorder;
    private boolean isCropPending;


    private int overlayOpacity;
    private int seekValue;
    private int bgColor;
    private int shadowOffset, italicState, alignmentMode, capitalState;
    private String fontName;


    private boolean isFromCamera;


    private ArrayList<Sticker_info> stickerList;
    private String imageMode, ratio;
    private RelativeLayout canvasArea;

    private SeekBar sizeSeekBar, curveSeek, blurSeekBar, alphaSeekBar3;
    private GridLine gridLine;
    public static RelativeLayout canvasLayout;
    private float imageWidth, imageHeight;
    private int frameIndex, selectedColor;
    ScrollView canvasScroll;
    private Bitmap sourceBitmap;
    ArrayList<ElementInfo> elementInfoList;
    private boolean backgroundEnabled;

    @Override
    public void onClick(View v) {
        // Each text tool tab below sets all ten bottom sub-panels, making exactly one visible. A
        // new sub-panel must be added to every one of these cases, or it stays on screen when
        // another tab is picked.
        switch (v.getId()) {
            // The effect and filter tabs are exclusive. The active tab's label gets the selected
            // colour and the other turns white.
            case R.id.btnLayoutEffect:
                filterView.setVisibility(View.GONE);
                effectView.setVisibility(View.VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                filterTabText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btnLayoutFilter:
                effectView.setVisibility(View.GONE);
                filterView.setVisibility(View.VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.white));
                filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                break;
            case R.id.lay_fonts_Curve:
                // A tab tap while the bottom container is collapsed reopens it before choosing the
                // sub-panel, so the tab never appears to do nothing.
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.VISIBLE);
                fontControlPanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);

                stylePanel.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotatePanel.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_Spacing:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontSpacingPanel.setVisibility(View.VISIBLE);
                fontCurvePanel.setVisibility(View.GONE);
                fontControlPanel.setVisibility(View.GONE);

                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotatePanel.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_style:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                fontControlPanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                stylePanel.setVisibility(View.VISIBLE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.GONE);
                break;
            case R.id.lay_size_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.VISIBLE);

                fontRotatePanel.setVisibility(View.GONE);


                break;
            case R.id.lay_controls_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.VISIBLE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.GONE);


                break;
            case R.id.lay_backgnd_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.VISIBLE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.GONE);


                break;
            case R.id.lay_shadow_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.VISIBLE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.GONE);


                break;
            case R.id.lay_colors_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.VISIBLE);
                shadowButtonLayout.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.GONE);


                break;
            case R.id.lay_fonts_rotate:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);

                fontRotatePanel.setVisibility(View.VISIBLE);


                break;
            case R.id.lay_fonts_control:
                if (bottomPanelContainer.getVisibility() == View.GONE) {
                    bottomPanelContainer.setVisibility(View.VISIBLE);
                }
                fontControlPanel.setVisibility(View.VISIBLE);
                fontSpacingPanel.setVisibility(View.GONE);
                fontCurvePanel.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowButtonLayout.setVisibility(View.GONE);
                stylePanel.setVisibility(View.GONE);
                backgroundControlPanel.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotatePanel.setVisibility(View.GONE);


                break;
            // Toggles the layer sheet. The selection is cleared first so no sticker or text stays
            // highlighted while the layer list is open. Any open bottom or sticker panel is also
            // closed.
            case R.id.btn_layControls:
                clearBorders();
                if (bottomPanelContainer.getVisibility() == View.VISIBLE) {
                    bottomPanelContainer.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                }
                if (borderPanel.getVisibility() == View.VISIBLE) {
                    borderPanel.setVisibility(View.GONE);
                    fontPanel.setVisibility(View.GONE);
                }
                if (controlsSheet.getVisibility() == View.GONE) {
                    controlsLayer.setVisibility(View.GONE);
                    // Layers are refreshed before the sheet is shown, so the list matches the
                    // canvas at the moment of opening.
                    contentFragment.refreshLayers();
                    controlsSheet.setVisibility(View.VISIBLE);
                    // Slides the sheet in over 200 ms. It moves to translationX equal to the
                    // sheet's own left offset, and the close branch uses the negated offset.
                    controlsSheet.animate().translationX(controlsSheet.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    controlsSheet.setVisibility(View.VISIBLE);
                    controlsSheet.animate().translationX(-controlsSheet.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    // The sheet must stay visible during the slide-out. It is hidden, and the
                    // controls layer restored, only after the 200 ms delay. That delay matches the
                    // animation duration, so changing one means changing the other. The
                    // no-argument Handler posts to the looper of the calling thread, which is the
                    // main thread in a click handler.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controlsSheet.setVisibility(View.GONE);
                            controlsLayer.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
                break;
            // Deselects everything and closes every panel before the text dialog opens, so no tool
            // panel sits behind or under the dialog.
            case R.id.add_text:
                clearBorders();
                hideMainPanel();
                borderPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                bottomPanelContainer.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                onTextDialogCancel();
                showAddTextDialog();
                break;
            case R.id.edit_undo:
                undoTemplate();
                break;
            case R.id.edit_redo:
                redoTemplate();
                break;

            // Save and artwork selection share the same capture path.
            case R.id.img_save:
            case R.id.select_artwork:
                captureCover();
                break;

            case R.id.lay_edit:
                editSelectedText();
                break;
            // The layout pass and redraw are requested before the sticker panel is toggled.
            case R.id.btn_up_down1:
                bottomPanelContainer.requestLayout();
                bottomPanelContainer.postInvalidate();
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                } else {
                    showStickerPanel();
                }
                break;
            // Same clean-up as add_text, then opens the sticker picker. Request code 9092 is what
            // Android hands back to onActivityResult for this screen, so it must match the code
            // checked there.
            case R.id.add_sticker:
                clearBorders();
                hideMainPanel();
                borderPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                bottomPanelContainer.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                onTextDialogCancel();
                Intent intent5 = new Intent(CreateCoverActivityLand.this, StickerForActivity.class);
                startActivityForResult(intent5, 9092);
                break;

            // A tap on the canvas centre or on remove closes the border, grid, shape and
            // background panels as well as the option panels.
            case R.id.center_rel:
            case R.id.lay_remove:
                borderPanel.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                hideOptionPanels();
                break;

            case R.id.btn_up_down:
                borderPanel.requestLayout();
                borderPanel.postInvalidate();
                break;
            case R.id.btnBoldFont:
                toggleBoldFont();
                break;
            case R.id.btnItalicFont:
                toggleItalicFont();
                break;
            case R.id.btnCenterFont:
                alignTextCenter();
                break;

            // Both sticker image buttons and btnTakePicture go through the same permission
            // request.
            case R.id.btnImgCameraSticker:
            case R.id.btnImgSticker:
                requestCameraPermissionForSave();
                break;


            case R.id.btnRightFont:
                alignTextRight();
                break;
            case R.id.btnCapitalFont:
                toggleCapitalFont();
                break;
            case R.id.btnUnderlineFont:
                hideAllBorders();
                break;
            case R.id.btnAlignMentFont:
                toggleTextAlignment();
                break;

            case R.id.btnShadowLeft:
                moveShadowLeft();
                break;
            case R.id.btnShadowRight:
                moveShadowRight();
                break;
            case R.id.btnShadowTop:
                decreaseShadowOffset();
                break;
            case R.id.btnShadowBottom:
                increaseTopBottomShadow();
                break;
            case R.id.btnEditControlColor:
                openBackgroundColorPicker(false);
                break;

            case R.id.btnColorBackgroundPic:
                showColorBackgroundPicker(false);
                break;
            case R.id.btn_bckprass:
                onBackPressed();
                break;
            case R.id.btnEditControlShadowColor:
                openShadowColorPicker(false);
                break;

            case R.id.btnEditControlBg:
                openTextColorPicker(false);
                break;
            case R.id.btnTakePicture:
                requestCameraPermissionForSave();
                break;
            case R.id.btnImgBackground:
                requestCameraPermissionForShare();
                break;
            case R.id.btnTakeSticker:
                requestCameraPermissionForCapture();
                break;
            case R.id.shadow_nxt:
                shadowPreviewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.shadow_pre:
                shadowPreviewLayout.setVisibility(View.GONE);
                break;


            // Opens uCrop for each sticker whose border is visible, which means the selected one.
            // The loop does not stop at the first match, so every bordered sticker would start its
            // own crop screen.
            case R.id.lvCrop:
                RelativeLayout relativeLayout = (RelativeLayout) canvasLayout;
                if (relativeLayout != null) {
                    for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                        View childAt = relativeLayout.getChildAt(i);
                        if (childAt instanceof StickerView) {
                            StickerView stickerView = (StickerView) childAt;
                            if (stickerView.getBorderVisbilty()) {
                                try {
                                    // The flags are set before the crop screen starts, so they are
                                    // already in place when its result comes back.
                                    isCropping2 = false;
                                    isCropPending = true;
                                    // Output name is a prefix, the current time in milliseconds,
                                    // and ".png". For example, 123456 gives
                                    // SampleCropImage123456.png. The timestamp keeps repeated
                                    // crops from overwriting each other in the cache directory.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("SampleCropImage");
                                    sb.append(System.currentTimeMillis());
                                    sb.append(".png");
                                    String sb2 = sb.toString();
                                    UCrop.Options options = new UCrop.Options();
                                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                                    // Free-style crop lets the user drag any aspect ratio. PNG
                                    // output keeps transparency in the cropped sticker.
                                    options.setFreeStyleCropEnabled(true);
                                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                                    // A null sticker path makes new File throw
                                    // NullPointerException. That exception, and any other from
                                    // starting the crop, is only printed, and the tap then has no
                                    // visible effect.
                                    UCrop.of(Uri.fromFile(new File(stickerView.getComponentInfo().getSTKR_PATH())), Uri.fromFile(new File(getCacheDir(), sb2))).withOptions(options).start(this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            // Duplicates the selected image sticker onto the same canvas. The copy gets the
            // original's component info and a fresh view id, so the two views never share an id.
            case R.id.lay_dupliStkr:
                RelativeLayout relativeLayout2 = (RelativeLayout) canvasLayout;
                if (relativeLayout2 != null) {
                    // count taken once so the copies added below are not visited again
                    int childCount2 = relativeLayout2.getChildCount();
                    for (int i2 = 0; i2 < childCount2; i2++) {
                        View childAt2 = relativeLayout2.getChildAt(i2);
                        if (childAt2 instanceof StickerView) {
                            StickerView stickerView2 = (StickerView) childAt2;
                            if (stickerView2.getBorderVisbilty()) {
                                StickerView stickerView3 = new StickerView(this);
                                stickerView3.setComponentInfo(stickerView2.getComponentInfo());
                                stickerView3.setId(IdGenerator.generateId());
                                // The parent size is the canvas area size, the same bounds the
                                // original sticker works within.
                                stickerView3.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                relativeLayout2.addView(stickerView3);
                                // All borders are cleared after the copy is added and before the
                                // copy's border is turned on. The copy ends up as the only
                                // selected sticker. Later children in the loop no longer have a
                                // visible border, so one tap makes at most one copy.
                                clearBorders();
                                stickerView3.setStickerListener(this);
                                stickerView3.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            // Text counterpart of lay_dupliStkr. Here the view is added to the canvas before its
            // text info is set, whereas the sticker copy gets its info first.
            case R.id.lay_dupliText:
                RelativeLayout relativeLayout3 = (RelativeLayout) canvasLayout;
                if (relativeLayout3 != null) {
                    // count taken once so the copies added below are not visited again
                    int childCount3 = relativeLayout3.getChildCount();
                    for (int i3 = 0; i3 < childCount3; i3++) {
                        View childAt3 = relativeLayout3.getChildAt(i3);
                        if (childAt3 instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) childAt3;
                            if (textStickerView.getBorderVisibility()) {
                                TextStickerView textStickerView2 = new TextStickerView(this);
                                relativeLayout3.addView(textStickerView2);
                                // Clearing borders after adding the copy makes the copy the single
                                // selection, and stops further matches in this loop.
                                clearBorders();
                                textStickerView2.setTextInfo(textStickerView.getTextInfo(), false);
                                textStickerView2.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                textStickerView2.setId(IdGenerator.generateId());
                                textStickerView2.setTextStickerListener(this);
                                textStickerView2.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            // Sends the selected sticker's file path to the shape crop screen under the "image"
            // key. Request code 1010 identifies the result. Like lvCrop, this launches once per
            // sticker with a visible border.
            case R.id.lvShape:
                RelativeLayout relativeLayout4 = canvasLayout;
                if (relativeLayout4 != null) {
                    for (int i4 = 0; i4 < relativeLayout4.getChildCount(); i4++) {
                        View childAt4 = relativeLayout4.getChildAt(i4);
                        if (childAt4 instanceof StickerView) {
                            StickerView stickerView4 = (StickerView) childAt4;
                            if (stickerView4.getBorderVisbilty()) {
                                Intent intent3 = new Intent(this, ObCShapeMainActivity.class);
                                intent3.putExtra("image", stickerView4.getComponentInfo().getSTKR_PATH());
                                startActivityForResult(intent3, 1010);
                            }
                        }
                    }
                }
                break;

            // The sticker tool tabs follow the same rule as the text tabs. The sticker panel is
            // shown if collapsed, then exactly one of the six sticker sub-panels is made visible.
            // A new sub-panel must be handled in every case.
            case R.id.rl_color:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.VISIBLE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_crop:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.VISIBLE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_control:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.VISIBLE);
                controlsStickerCropLayout.setVisibility(View.GONE);

                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_opacity:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.VISIBLE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.lay_sticker_size_control:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.VISIBLE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_fonts_rotate:
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.VISIBLE);
                break;
            // Only the container is hidden. Sub-panel visibility is kept until the next tab tap
            // sets it again.
            case R.id.rvClose:
                if (bottomPanelContainer.getVisibility() == View.VISIBLE) {
                    bottomPanelContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.lay_text_close:
            case R.id.lay_sticker_close:
                hideOptionPanels();
                break;
            // Hides the sticker panel but leaves its sub-panel choice as it was.
            case R.id.rvStClose:
                if (fontPanel.getVisibility() == View.VISIBLE) {
                    fontPanel.setVisibility(View.GONE);
                }
                break;
            // Smooth-scrolls vertically to scrollDelta, with horizontal position 0.
            case R.id.btn_bck1:
                canvasScroll.smoothScrollTo(0, scrollDelta);
                break;
            // Opens the background picker. The ratio is sent as "isRatio" and isActivityResult as
            // true, and request code 9082 identifies the returned background.
            case R.id.select_backgnd:

                hideMainPanel();
                borderPanel.setVisibility(View.GONE);
                bottomPanelContainer.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                onTextDialogCancel();
                Intent intent2 = new Intent(CreateCoverActivityLand.this, BackgroundForEditActivity.class);
                intent2.putExtra("isRatio", ratio);
                intent2.putExtra("isActivityResult", true);
                startActivityForResult(intent2, 9082);

                break;
            // Shows the effect picker after deselecting everything and closing the other panels.
            // The visibility check only avoids setting VISIBLE again when it is already shown.
            case R.id.select_effect:
                clearBorders();
                hideMainPanel();
                if (effectPickerPanel.getVisibility() != View.VISIBLE) {
                    effectPickerPanel.setVisibility(View.VISIBLE);


                }
                borderPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                bottomPanelContainer.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);

                onTextDialogCancel();
                break;
            // Closing the effect picker also runs the text dialog cancel path, the same clean-up
            // every panel-opening case uses.
            case R.id.close_effect:
                effectPickerPanel.setVisibility(View.GONE);
                onTextDialogCancel();
                break;
        }
    }
}
