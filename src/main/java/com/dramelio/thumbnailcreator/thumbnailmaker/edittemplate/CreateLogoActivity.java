package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import adapter.FontSettings;
import adapter.ImageAdapter;

import imageutils.BitmapUtils;

import layoutlist.LogoLayerListFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

import sticker.StickerView;
import textsticker.TextStickerView;

/**
 * Editor screen for a logo canvas. Its children are StickerView and TextStickerView items, and
 * this class listens to their selection and touch callbacks and to its seek bars.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Static, so every instance of this activity shares one canvas reference.
     */
    public static RelativeLayout canvasLayout;
    private TextView alignLabel;
    private TextView layoutFilterTab;
    private RelativeLayout editorLayout;
    private TextView alignmentTab;
    FontSettings overlayAdapter;
    ImageAdapter imageAdapter;
    private LinearLayout closeLayout;
    private LinearLayout caseLabelLayout;
    private LinearLayout caseToolLayout;
    /**
     * Set to 0 whenever a sticker is selected.
     */
    private int lastScrollPosition;
    private LinearLayout alignPanel;
    private LinearLayout justifyLayout;
    private LinearLayout alignCenterLayout;
    private LinearLayout boldLayout;
    private LinearLayout stickerTabLayout;
    private LinearLayout backgroundLayout;
    private LinearLayout saveTabLayout;
    private LinearLayout fontsSpacingLayout;
    private LinearLayout effectTabLayout;
    private String colorType;
    private LinearLayout curveToolLayout;
    private LinearLayout backgroundTabLayout;
    private RelativeLayout stickerBottomBar;
    private SeekBar mainSeekBar;
    private LinearLayout effectPanel;
    private SeekBar bgAlphaSeekBar;
    private LinearLayout layoutFilterContainer;
    private SeekBar shadowSeekBar;
    private SeekBar sizeSeekBar;
    private String fontFamilyName;
    private LinearLayout hueToolLayout;
    private SeekBar hueLabelLayout;
    private String fontStyle;
    private LinearLayout saturationToolLayout;
    private SeekBar saturationLabelLayout;
    private String alignment;
    private RelativeLayout mainControlsLayout;
    private RelativeLayout fontPanel;
    private SeekBar alphaSeekBar;
    private ImageView backgroundImage;
    private SeekBar alphaSeekBar2;
    private SeekBar hueSeekBar;
    private GridLine gridLine;
    private SeekBar blurSeekBar;
    private ImageView textIcon;
    private LogoLayerListFragment colorCache;
    private ImageView fontIcon;
    private ImageView sizeIcon;
    private int currentIndex;
    private ImageView glowIcon;
    private ImageView skewIcon;
    private ImageView bendIcon;
    private RelativeLayout bendPanelLayout;
    private ImageView hueIcon;
    private RelativeLayout huePanelLayout;
    private Animation animDown;
    private ImageView gridIcon;
    private ImageView stickerIcon;
    private Typeface primaryTypeface;
    private View overlayView;
    private Typeface secondaryTypeface;
    private ImageButton applyButton;
    private TextView sizeValueView;
    private int selectedIndex;
    private TextView hueLabelView;
    private TextView glowLabelView;
    private LineColorPicker textColorPicker;
    private TextView skewLabelView;
    private float canvasScaleX;
    private LineColorPicker secondColorPicker;
    private TextView bendLabelView;
    private float canvasScaleY;
    private TextView strokeLabelView;
    public Bitmap currentBitmap;
    private TextView saturationLabelView;
    /**
     * Zero means no value is saved.
     */
    private int savedSeekValue;
    private final float defaultScaleX;
    int requestType;
    private boolean isBorderVisible;
    private boolean isCropRequested;
    private boolean isCropPending;
    private boolean initialized;
    private boolean isFontEdit;
    private float textRotation;
    /**
     * Selects the visible shadow panel: 0 or 1.
     */
    private int tempProgress;
    private int bgAlpha;
    private int bgColor;
    private int shadowColor;
    private int shadowProgress;
    private int shadowMode;
    private int textAlpha;
    private int textColor;
    private int borderColor;
    /**
     * Lowered by 4 on each shadow update, and reset to 0 on selection.
     */
    private int letterSpacingValue;
    private int shadowSpreadValue;
    private String bgDrawableName;
    private String fontName;
    private String currentTextValue;
    private String backgroundColorHex;
    private ArrayList<Text_info> textInfoList;

    private void loadBackgroundImage(final String name, final String type, String path, final String state) {
        alignPanel.setVisibility(View.GONE);
        // A local file is decoded directly; anything else is loaded through Glide.
        if (new File(fontStyle).exists()) {
            try {
                // The decode bound is the larger of the two canvas dimensions. A failed decode is
                // only logged, and the Glide path is not tried.
                applyBackgroundBitmap(name, path, BitmapUtils.decodeUri(Uri.parse(fontStyle), CreateLogoActivity.this, (int) (canvasScaleY > canvasScaleX ? canvasScaleY : canvasScaleX)), state);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // The load is asynchronous. The bitmap is stored in currentBitmap before being
            // applied, and the label "Background" is passed instead of the path.
            Glide.with(this.getApplicationContext()).asBitmap().apply(new RequestOptions().p0(true)).load(path).apply(new RequestOptions().d0((int) (canvasScaleY > canvasScaleX ? canvasScaleY : canvasScaleX)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            currentBitmap = resource;
                            applyBackgroundBitmap(name, "Background", resource, state);
                        }
                    });
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

    }

    /**
     * Lowers the top/bottom shadow of the bordered text stickers by one step.
     */
    private void updateStickerShadows() {
        if (canvasLayout != null) {
            // The offset is cumulative: each call lowers it by 4, so three calls without a
            // reselection give -12. selectView resets it to 0.
            letterSpacingValue -= 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textSticker = (TextStickerView) childAt;
                    // Only text stickers that show a border get the new shadow. Stickers without a
                    // border keep their current value.
                    if (textSticker.getBorderVisibility()) {
                        textSticker.setTopBottomShadow(letterSpacingValue);
                    }
                }
            }
        }
    }

    /**
     * OK finishes the activity, and continue only dismisses the dialog. The dialog can also be
     * cancelled with back.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.error_dialog);
        ((TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txterorr)).setTypeface(secondaryTypeface);
        ((TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt)).setTypeface(primaryTypeface);
        Button btn_ok = dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_ok_e);
        btn_ok.setTypeface(primaryTypeface);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Button btnContinue = dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_conti);
        btnContinue.setTypeface(primaryTypeface);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Redraws only the text stickers that currently show a border.
     */
    private void refreshStickerBorders() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if ((childAt instanceof TextStickerView)) {
                    TextStickerView textSticker = (TextStickerView) childAt;
                    if (textSticker.getBorderVisibility()) {
                        textSticker.refresh();
                    }
                }
            }
        }
    }

    // Swallows clicks so they do not reach the views underneath.
    private void setNoOpClickListeners() {
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        curveToolLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        hueToolLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        saturationToolLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        sizeSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        hueLabelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        saturationLabelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        bgAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        blurSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        mainSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Yes finishes the activity and then dismisses the dialog. finish only schedules destruction,
     * so the dismiss still runs.
     */
    private void showLeaveDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View inflate = LayoutInflater.from(this).inflate(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.leave_popup, viewGroup, false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        TextView freeText = inflate.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_free);
        Button yesButton = inflate.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_yes);
        Button noButton = inflate.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_no);

        // The rv_lay section of the leave layout is always hidden here.
        inflate.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.rv_lay).setVisibility(View.GONE);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.j(inflate);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateLogoActivity.this.finish();
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only applyButton is wired to this activity's onClick. The grid icon gets its own listener.
     */
    private void findViews() {
        applyButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_bck1);
        applyButton.setOnClickListener(this);
        alignmentTab = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_text_controls);
        hueLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_control);
        bendLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_Style);

        fontsSpacingLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.lay_fonts_Spacing);

        skewLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_Spacing);
        glowLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_curve);
        sizeValueView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_colors_control);
        strokeLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_shadow_control);
        saturationLabelView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_bg_control);
        fontIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlColor);
        sizeIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlShadowColor);
        textIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlBg);
        skewIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowLeft);
        bendIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowRight);
        hueIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowTop);
        glowIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowBottom);
        alignLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtEffectText);
        layoutFilterTab = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtFilterText);
        effectPanel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutEffectView);
        layoutFilterContainer = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutFilterView);
        gridIcon = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowTabChange);
        bendPanelLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutShadow1);
        huePanelLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutShadow2);
        alignCenterLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_text);
        stickerTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_sticker);
        saveTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_save);
        effectTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_effect);
        backgroundTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_bg);
        // Toggles between the two shadow panels.
        gridIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // tempProgress is 0 or 1. The second shadow panel shows at 0 and the first at 1,
                // and any other value makes the click do nothing.
                if (tempProgress == 0) {
                    tempProgress = 1;
                    huePanelLayout.setVisibility(View.VISIBLE);
                    bendPanelLayout.setVisibility(View.GONE);
                } else if (tempProgress == 1) {
                    tempProgress = 0;
                    bendPanelLayout.setVisibility(View.VISIBLE);
                    huePanelLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Each call creates a new fragment under the tag "fragment" in lay_container.
     */
    private void showEditorFragment() {

        colorCache = new LogoLayerListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .o(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.lay_container, colorCache, "fragment")
                .h();
    }

    /**
     * Both buttons cancel the dialog. Only the positive one then opens the app settings.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");

        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Makes the given sticker current and loads its values into the editing controls. The type
     * "hideboder" also clears the font edit state first.
     */
    private void selectView(View parent, String type) {
        overlayView = parent;
        if (type.equals("hideboder")) {
            clearFontEditState();
        }
        // Resets the shadow offsets so the next updateStickerShadows call starts again from 0.
        shadowSpreadValue = 0;
        letterSpacingValue = 0;
        overlayView = parent;
        hideStickerPanel();
        // Image stickers show the main controls and load their color, alpha and hue.
        if ((parent instanceof StickerView)) {
            fontPanel.setVisibility(View.GONE);
            curveToolLayout.setVisibility(View.GONE);
            mainControlsLayout.setVisibility(View.VISIBLE);
            StickerView stickerView = (StickerView) parent;
            shadowMode = stickerView.getColor();
            secondColorPicker.setSelectedColor(shadowMode);
            alphaSeekBar2.setProgress(stickerView.getAlphaProg());
            hueSeekBar.setProgress(stickerView.getHueProg());
        }
        // Text stickers hide the image controls and load their colors, shadow, alpha, background
        // and rotation into fields and seek bars.
        if ((parent instanceof TextStickerView)) {
            mainControlsLayout.setVisibility(View.GONE);
            curveToolLayout.setVisibility(View.VISIBLE);
            stickerBottomBar.setVisibility(View.GONE);

            TextStickerView textSticker = (TextStickerView) parent;
            borderColor = textSticker.getTextColor();
            textColorPicker.setSelectedColor(borderColor);
            fontName = textSticker.getFontName();
            textColor = textSticker.getTextColor();
            shadowColor = textSticker.getTextShadowColor();
            shadowProgress = textSticker.getTextShadowProg();
            textAlpha = textSticker.getTextAlpha();
            bgDrawableName = textSticker.getBgDrawable();
            bgAlpha = textSticker.getBgAlpha();
            textRotation = parent.getRotation();
            bgColor = textSticker.getBgColor();
            // Background drawables are named "btxt<index>"; 500 marks no selection.
            if (bgDrawableName.equals("0") || bgAlpha == 0) {
                imageAdapter.setSelectedPosition(500);
            } else {
                // The drawable name must be "btxt" followed by digits, so "btxt12" selects
                // position 12. Any other form throws NumberFormatException here.
                imageAdapter.setSelectedPosition(Integer.parseInt(bgDrawableName.replace("btxt", "")));
            }
            alphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
        }
        // The grid line is shown on selection and hidden again on touch.
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only image stickers refresh the alpha and hue bars. Any other view hides the main controls.
     */
    private void updateControlsForTouchedView(View touchedView, MotionEvent event) {
        if ((touchedView instanceof StickerView)) {
            StickerView stickerTouched = (StickerView) touchedView;
            alphaSeekBar2.setProgress(stickerTouched.getAlphaProg());
            hueSeekBar.setProgress(stickerTouched.getHueProg());
        } else {
            mainControlsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the panel that matches the touched sticker type only if it is hidden. It also records
     * the rotation of a text sticker.
     */
    private void onStickerTouched(final View touchedView, MotionEvent event) {
        if ((touchedView instanceof TextStickerView)) {
            textRotation = touchedView.getRotation();
            if (curveToolLayout.getVisibility() == View.GONE) {
                curveToolLayout.setVisibility(View.VISIBLE);
                stickerBottomBar.setVisibility(View.GONE);
                // The scroll is posted so that it runs after the panel just made visible has been
                // laid out.
                curveToolLayout.post(new Runnable() {
                    public void run() {
                        stickerScrollView(touchedView);
                    }
                });
            }
            // Zero counts as "nothing saved", so a saved alpha of 0 is never restored on touch.
            if (savedSeekValue != 0) {
                alphaSeekBar.setProgress(savedSeekValue);
            }
        }
        if ((touchedView instanceof StickerView)) {
            if (mainControlsLayout.getVisibility() == View.GONE) {
                fontPanel.setVisibility(View.GONE);
                mainControlsLayout.setVisibility(View.VISIBLE);
                mainControlsLayout.post(new Runnable() {
                    public void run() {
                        stickerScrollView(touchedView);
                    }
                });
            }
        }
        // The grid line is hidden while a sticker is being moved.
        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }
    }

    // A crop either becomes the new background, replaces the selected sticker's image or adds a new sticker.
    private void handleCropResult(Intent intent) {
        closeLayout.setVisibility(View.GONE);
        // Runs only when the back stack holds at least one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().W0();
        }
        Uri uri = UCrop.getOutput(intent);
        // A null crop output changes nothing, and isCropRequested stays set for the next result.
        if (uri != null) {
            if (isCropRequested) {
                fontStyle = "no";
                if ("no".equals(fontStyle)) {
                    isFontEdit = false;
                    fontFamilyName = "1";
                    // These values mark the background as coming from a temporary image rather
                    // than a named template.
                    fontStyle = "Temp_Path";
                    backgroundColorHex = "";
                    try {
                        applyBackgroundBitmap(alignment, fontStyle,
                                BitmapUtils.decodeUri(uri, this, (int) (canvasScaleY > canvasScaleX ? canvasScaleY : canvasScaleX)), "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The align panel is animated out before a sticker is added or updated.
                if (alignPanel.getVisibility() == View.VISIBLE) {
                    alignPanel.startAnimation(animDown);
                    alignPanel.setVisibility(View.GONE);
                }
                // A pending crop replaces the image of every StickerView that shows a border, then
                // clears the pending flag. Otherwise the crop is added as a new sticker.
                if (isCropPending) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if ((childAt instanceof StickerView)) {
                                StickerView sticker = (StickerView) childAt;
                                if (sticker.getBorderVisbilty()) {
                                    sticker.setStrPath(uri.getPath());
                                }
                            }
                        }
                    }
                    isCropPending = false;
                } else {
                    colorType = "colored";
                    addStickerElement("", uri.getPath(), null);
                }
            }
            // The request flag is cleared only after a non-null output has been handled.
            isCropRequested = false;
        }
    }

    /**
     * Fills a fixed-size bitmap with the color, scales it to the background view and makes it the
     * canvas. Any failure is only logged.
     */
    private void createBlankCanvas(int color) {
        if (closeLayout.getVisibility() == View.VISIBLE) {
            closeLayout.startAnimation(animDown);
            closeLayout.setVisibility(View.GONE);
        }
        // The blank canvas always starts at 720x1280 ARGB_8888. That is 720 * 1280 * 4 = 3,686,400
        // bytes before it is resized to the view.
        Bitmap createdBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        createdBitmap.eraseColor(color);
        try {
            // The view's height goes into canvasScaleX and its width into canvasScaleY. They are
            // passed to resizeBitmap in that order. If the view has not been laid out yet, both
            // are 0.
            canvasScaleX = backgroundImage.getHeight();
            canvasScaleY = backgroundImage.getWidth();
            AllConstants.bitmap = BitmapUtils.resizeBitmap(createdBitmap, (int) canvasScaleX, (int) canvasScaleY);
            isFontEdit = false;
            alignment = "";
            fontFamilyName = "1";
            fontStyle = "Temp_Path";
            backgroundColorHex = "";
            setCanvasBitmap(AllConstants.bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
