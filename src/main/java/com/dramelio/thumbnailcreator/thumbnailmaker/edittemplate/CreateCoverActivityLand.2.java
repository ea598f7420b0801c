package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import adapter.FontSettings;
import adapter.ImageAdapter;

import imageutils.BitmapUtils;
import java.io.IOException;

import layoutlist.CoverLayerListFragment;
import sticker.StickerView;
import textsticker.TextStickerView;
import uz.shift.colorpicker.LineColorPicker;

/**
 * Landscape editor for a cover. The three layout fields are static, so they are shared by every
 * instance of this class.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.TouchCallback, TextStickerView.TouchCallback {

    public static RelativeLayout controlsLayer;
    public static FrameLayout controlsSheet;
    public static RelativeLayout canvasLayout;
    private TextView titleView;
    private TextView filterTabText;
    private TextView subtitleView;
    FontSettings fontSettings;
    ImageAdapter shadowController;
    private LinearLayout backgroundLayout;
    private LinearLayout colorLayout;
    private LinearLayout shapePanel;
    private int currentTemplateId;
    private LinearLayout backgroundControlLayout;
    private LinearLayout textSpaceControlLayout;
    private LinearLayout colorPanelLayout;
    private LinearLayout stickerTabLayout;
    private LinearLayout spacingLayout;
    private LinearLayout saveTabLayout;
    private LinearLayout stickerPanel;
    private LinearLayout effectTabLayout;
    private String colorMode;
    private RelativeLayout fontPanel;
    private LinearLayout bgTabLayout;
    ImageView previewImageBackground;
    private LinearLayout effectView;
    private SeekBar opacitySeekBar;
    private LinearLayout filterView;
    private SeekBar bgAlphaSeek;
    private SeekBar shadowSeek;
    private LinearLayout glowLayout;
    private SeekBar sizeSeekBar;
    private String profileType;
    private LinearLayout outlineLayout;
    private SeekBar curveSeek;
    private String imageMode;
    private RelativeLayout borderPanel;
    private SeekBar alphaSeekBar;
    private String ratio;
    private ImageView backgroundImage;
    private RelativeLayout bottomPanelContainer;
    private SeekBar textAlphaSeek;
    private SeekBar alphaSeekBar2;
    private ImageView editBgButton;
    private SeekBar colorHueSeek;
    private GridLine gridLine;
    private ImageView editColorButton;
    private SeekBar blurSeekBar;
    private ImageView editShadowColorButton;
    private CoverLayerListFragment contentFragment;
    private ImageView shadowBottomButton;
    private ImageView shadowLeftButton;
    private ImageView shadowRightButton;
    private ImageView shadowTopButton;
    private RelativeLayout shadowLayout1;
    private RelativeLayout shadowLayout2;
    private boolean hasActiveBorder;
    private ImageView backgroundImage1;
    private Animation animDown;
    private ImageView overlayView;
    private Typeface primaryTypeface;
    private View selectedView;
    private ImageButton backButton;
    private Typeface secondaryTypeface;
    private float baseScale;
    private TextView colorsControlLabel;
    private int frameIndex;
    private TextView fontsControlLabel;
    private TextView curveControlLabel;
    private LineColorPicker textColorPicker;
    private TextView spacingControlLabel;
    private float imageHeight;
    private LineColorPicker shapeColorPicker;
    private TextView styleControlLabel;
    private float imageWidth;
    private TextView shadowControlLabel;
    private TextView bgControlLabel;
    private int savedSeekProgress;
    private boolean allLoaded;
    private boolean isCropping2;
    private boolean isCropPending;
    private boolean isCropping;
    private boolean isFromCamera;
    private float currentScale;
    private int lastY;
    private int bgAlpha;
    private int bgColor;
    private int textShadowColor;
    private int shadowProgress;
    private int selectedColor;
    private int italicState;
    private int textColor;
    private int capitalState;
    private int shadowOffset;
    private int leftRightShadow;
    private String bgDrawable;
    private String fontName;
    private String overlayName;
    private String templateName;
    private String tempColor;

    /**
     * Applies the font to every text sticker whose border is showing and records it in fontName
     * even when none match.
     */
    private void applyFontToTexts(String font) {
        fontName = font;
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView)
                            childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTextFont(font);
                        // buildTemplate runs once for each text sticker that has its border
                        // showing, not once per call.
                        buildTemplate();
                    }
                }
            }
        }
    }


    private void showErrorDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // Android throws.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        ((TextView)

                dialog.findViewById(R.id.txterorr)).setTypeface(this.secondaryTypeface);
        ((TextView)

                dialog.findViewById(R.id.txt)).setTypeface(this.primaryTypeface);
        Button button = (Button) dialog.findViewById(R.id.btn_ok_e);
        button.setTypeface(this.primaryTypeface);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK leaves the editor entirely, while the continue button only closes the dialog.
                CreateCoverActivityLand.this.finish();
            }
        });
        Button button2 = (Button) dialog.findViewById(R.id.btn_conti);
        button2.setTypeface(this.primaryTypeface);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void decreaseShadowOffset() {
        RelativeLayout relativeLayout = this.canvasLayout;
        if (relativeLayout != null) {
            // Each call moves the shadow a further 4 units, so three calls give -12. The running
            // value changes even when no text sticker has its border showing.
            this.shadowOffset -= 4;
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        // Only text stickers whose border is showing, meaning the selected ones,
                        // get the new offset.
                        textStickerView.setTopBottomShadow(this.shadowOffset);
                    }
                }
            }
        }
    }


    /**
     * Each empty listener makes its view clickable, so taps on these panels and bars are consumed
     * there instead of reaching the views beneath.
     */
    private void disablePanelClicks() {
        this.colorPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.stickerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.glowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.outlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.sizeSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.curveSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.textAlphaSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.shadowSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.bgAlphaSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.blurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.opacitySeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Only TextStickerView borders are hidden here; StickerView borders are left as they are.
     */
    private void hideAllBorders() {
        RelativeLayout relativeLayout = this.canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.hideBorder();
                    }
                }
            }
        }
    }

    private void bindViews() {
        this.backButton = (ImageButton) findViewById(R.id.btn_bck1);
        this.backButton.setOnClickListener(this);
        this.subtitleView = (TextView) findViewById(R.id.txt_text_controls);
        this.fontsControlLabel = (TextView) findViewById(R.id.txt_fonts_control);
        this.styleControlLabel = (TextView) findViewById(R.id.txt_fonts_Style);
        this.spacingLayout = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        this.spacingControlLabel = (TextView) findViewById(R.id.txt_fonts_Spacing);
        this.curveControlLabel = (TextView) findViewById(R.id.txt_fonts_curve);
        this.colorsControlLabel = (TextView) findViewById(R.id.txt_colors_control);
        this.shadowControlLabel = (TextView) findViewById(R.id.txt_shadow_control);
        this.bgControlLabel = (TextView) findViewById(R.id.txt_bg_control);
        this.editColorButton = (ImageView) findViewById(R.id.btnEditControlColor);
        this.editShadowColorButton = (ImageView) findViewById(R.id.btnEditControlShadowColor);
        this.editBgButton = (ImageView) findViewById(R.id.btnEditControlBg);
        this.shadowLeftButton = (ImageView) findViewById(R.id.btnShadowLeft);
        this.shadowRightButton = (ImageView) findViewById(R.id.btnShadowRight);
        this.shadowTopButton = (ImageView) findViewById(R.id.btnShadowTop);
        this.shadowBottomButton = (ImageView) findViewById(R.id.btnShadowBottom);
        this.titleView = (TextView) findViewById(R.id.txtEffectText);
        this.filterTabText = (TextView) findViewById(R.id.txtFilterText);
        this.effectView = (LinearLayout) findViewById(R.id.layoutEffectView);
        this.filterView = (LinearLayout) findViewById(R.id.layoutFilterView);
        this.backgroundImage1 = (ImageView) findViewById(R.id.btnShadowTabChange);
        this.shadowLayout1 = (RelativeLayout) findViewById(R.id.layoutShadow1);
        this.shadowLayout2 = (RelativeLayout) findViewById(R.id.layoutShadow2);
        this.textSpaceControlLayout = (LinearLayout) findViewById(R.id.ll_text);
        this.stickerTabLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        this.saveTabLayout = (LinearLayout) findViewById(R.id.ll_save);
        this.effectTabLayout = (LinearLayout) findViewById(R.id.ll_effect);
        this.bgTabLayout = (LinearLayout) findViewById(R.id.ll_bg);
        this.backgroundImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastY flips between 0 and 1 to switch between the two shadow layouts; any other
                // value leaves both layouts unchanged.
                if (CreateCoverActivityLand.this.lastY == 0) {
                    CreateCoverActivityLand.this.lastY = 1;
                    CreateCoverActivityLand.this.shadowLayout2.setVisibility(View.VISIBLE);
                    CreateCoverActivityLand.this.shadowLayout1.setVisibility(View.GONE);
                } else if (CreateCoverActivityLand.this.lastY == 1) {
                    CreateCoverActivityLand.this.lastY = 0;
                    CreateCoverActivityLand.this.shadowLayout1.setVisibility(View.VISIBLE);
                    CreateCoverActivityLand.this.shadowLayout2.setVisibility(View.GONE);
                }
            }
        });

    }


    private void showLeaveDialog() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View inflateCustomView = LayoutInflater.from(this).inflate(R.layout.leave_popup, viewGroup, false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        TextView textView = (TextView) inflateCustomView.findViewById(R.id.txt_free);
        Button button = (Button) inflateCustomView.findViewById(R.id.btn_yes);
        Button button2 = (Button) inflateCustomView.findViewById(R.id.btn_no);
        RelativeLayout relativeLayout = (RelativeLayout) inflateCustomView.findViewById(R.id.rv_lay);
        // The rv_lay section of the shared leave popup is always hidden in this screen.
        relativeLayout.setVisibility(View.GONE);
        final androidx.appcompat.app.AlertDialog dialog = builder.a();
        dialog.j(inflateCustomView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes finishes the activity and then dismisses the dialog, so the dialog does not
                // outlive the closed activity's window.
                CreateCoverActivityLand.this.finish();
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showContentFragment() {
        // Each call makes a new CoverLayerListFragment and keeps only the latest one in
        // contentFragment.
        contentFragment = new CoverLayerListFragment();
        getSupportFragmentManager()
                .m()
                .o(R.id.lay_container, contentFragment, "fragment")
                .h();
    }


    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is closed before the settings screen opens, so it is gone when the
                // user returns.
                dialogInterface.cancel();
                CreateCoverActivityLand.this.openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    private void showStickerPanel() {
        this.overlayView.animate().setDuration(500L).start();
        this.stickerPanel.setVisibility(View.VISIBLE);
        this.bottomPanelContainer.setVisibility(View.VISIBLE);
        this.bottomPanelContainer.requestLayout();
        this.bottomPanelContainer.postInvalidate();
        // Posted so stickerScrollView runs after the layout pass that the visibility change and
        // requestLayout start.
        this.bottomPanelContainer.post(new Runnable() {
            @Override
            public void run() {
                 CreateCoverActivityLand.this.stickerScrollView(CreateCoverActivityLand.this.selectedView);
            }
        });
    }

    private void onViewSelected(View view, String str) {
        // Besides choosing which panel shows, this copies the selected sticker's colour, alpha,
        // hue, shadow and background values into the controls.
        this.selectedView = view;

        // Borders are cleared only when the caller passes exactly "hideboder"; any other string
        // keeps them.
        if (str.equals("hideboder")) {
            clearBorders();
        }
        // Shadow nudges count from zero for each new selection, so the offsets from one sticker
        // never carry over to the next.
        this.leftRightShadow = 0;
        this.shadowOffset = 0;
        this.selectedView = view;
        hideMainPanel();

        // A StickerView gets the border panel with the bottom container and text panel hidden; the
        // TextStickerView branch below does the opposite.
        if (view instanceof StickerView) {
            this.bottomPanelContainer.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.borderPanel.setVisibility(View.VISIBLE);
            StickerView stickerView = (StickerView) view;
            int color = stickerView.getColor();
            this.selectedColor = color;
            this.shapeColorPicker.setSelectedColor(color);
            this.alphaSeekBar2.setProgress(stickerView.getAlphaProg());
            this.colorHueSeek.setProgress(stickerView.getHueProg());
        }
        if (view instanceof TextStickerView) {
            this.borderPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.VISIBLE);
            this.fontPanel.setVisibility(View.GONE);
            TextStickerView textStickerView = (TextStickerView) view;
            int textColor = textStickerView.getTextColor();
            this.capitalState = textColor;
            this.textColorPicker.setSelectedColor(textColor);
            this.fontName = textStickerView.getFontName();
            this.textColor = textStickerView.getTextColor();
            this.textShadowColor = textStickerView.getTextShadowColor();
            this.shadowProgress = textStickerView.getTextShadowProg();
            this.italicState = textStickerView.getTextAlpha();
            this.bgDrawable = textStickerView.getBgDrawable();
            this.bgAlpha = textStickerView.getBgAlpha();
            // currentScale here receives the view's rotation in degrees.
            this.currentScale = view.getRotation();
            this.bgColor = textStickerView.getBgColor();
            // A bgDrawable of "0" or a zero bgAlpha both mean the text has no background, which is
            // shown by selecting position 500.
            if (this.bgDrawable.equals("0") || this.bgAlpha == 0) {
                this.shadowController.setSelectedPosition(500);
            } else {
                // Any other bgDrawable must be "btxt" followed by digits, because parseInt throws
                // NumberFormatException on anything else.
                this.shadowController.setSelectedPosition(Integer.parseInt(this.bgDrawable.replace("btxt", "")));
            }
            this.textAlphaSeek.setProgress(this.italicState);
            this.shadowSeek.setProgress(this.shadowProgress);
            this.bgAlphaSeek.setProgress(this.bgAlpha);
        }
        if (this.gridLine.getVisibility() == View.GONE) {
            this.gridLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touching anything other than a StickerView closes the border panel; the motion event is not
     * read.
     */
    private void updateStickerControls(View view, MotionEvent motionEvent) {
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            this.alphaSeekBar2.setProgress(stickerView.getAlphaProg());
            this.colorHueSeek.setProgress(stickerView.getHueProg());
        } else {
            this.borderPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a UCrop result in one of three ways: a new background when isCropping2 is set, a new
     * image for the selected StickerView when isCropPending is set, or otherwise a new sticker.
     */
    private void handleCropResult(Intent intent) {
        backgroundLayout.setVisibility(View.GONE);
        if (getSupportFragmentManager().m0() >= 1) {
            getSupportFragmentManager().W0();
        }
        Uri output = UCrop.getOutput(intent);
        if (output != null) {
            if (isCropping2) {
                imageMode = "no";
                // imageMode is set to "no" just above, so this branch always runs whenever
                // isCropping2 is set.
                if (imageMode.equals("no")) {
                    isFromCamera = false;
                    profileType = "1";
                    imageMode = "Temp_Path";
                    tempColor = "";
                    try {
                        float width = imageWidth;
                        float height = imageHeight;

                        // The decode bound is the larger of imageWidth and imageHeight, so the
                        // longer side of the background fits; for 1280 x 720 the bound is 1280,
                        // and when the two are equal the height is used.
                        loadTemplateBackground(ratio, imageMode, BitmapUtils.decodeScaledBitmap(output, this,

                                        (int) (!(width > height) ? height : width))

                                , "nonCreated");
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                if (shapePanel.getVisibility() == View.VISIBLE) {
                    shapePanel.startAnimation(animDown);
                    shapePanel.setVisibility(View.GONE);
                }
                // isCropPending sends the crop to every StickerView whose border is showing
                // instead of adding a sticker, and is cleared afterwards so the next crop adds a
                // sticker again.
                if (isCropPending) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i2 = 0; i2 < childCount; i2++) {
                            View childAt = canvasLayout.getChildAt(i2);
                            if (childAt instanceof StickerView) {
                                StickerView stickerView = (StickerView) childAt;
                                if (stickerView.getBorderVisbilty()) {
                                    stickerView.setStrPath(output.getPath());
                                }
                            }
                        }
                    }
                    isCropPending = false;
                } else {
                    colorMode = "colored";
                    addStickerImage("", output.getPath(), null);
                }
            }
            // Both crop flags are cleared only when UCrop returned an output Uri, so a result with
            // no output leaves them set for the next crop.
            isCropping2 = false;
        }
    }

    private void onStickerTouched(View view, MotionEvent motionEvent) {
        if (view instanceof TextStickerView) {
            this.currentScale = view.getRotation();
            if (this.stickerPanel.getVisibility() == View.GONE) {
                this.stickerPanel.setVisibility(View.VISIBLE);
                this.fontPanel.setVisibility(View.GONE);
                // The scroll is posted so it runs after the newly shown panel has been laid out
                // and its position is known.
                this.stickerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        CreateCoverActivityLand.this.stickerScrollView(view);
                    }
                });
            }
            // A saved progress of 0 is treated as nothing saved, so it never resets the text alpha
            // bar to 0.
            int i2 = this.savedSeekProgress;
            if (i2 != 0) {
                this.textAlphaSeek.setProgress(i2);
            }
        }
        if ((view instanceof StickerView) && this.borderPanel.getVisibility() == View.GONE) {
            this.bottomPanelContainer.setVisibility(View.GONE);
            this.borderPanel.setVisibility(View.VISIBLE);
            this.borderPanel.post(new Runnable() {
                @Override
                public void run() {
                    CreateCoverActivityLand.this.stickerScrollView(view);
                }
            });
        }
        // The grid is hidden while a sticker is being touched; onViewSelected shows it again.
        if (this.gridLine.getVisibility() == View.VISIBLE) {
            this.gridLine.setVisibility(View.GONE);
        }
    }

 private void hideMainPanel() {
        if (controlsSheet.getVisibility() == View.VISIBLE) {
            controlsSheet
                    .animate()
                    .translationX(-controlsSheet.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // The 200 ms delay matches the animation length, so the sheet is hidden only after it
            // has slid out and the controls layer then takes its place.
            new Handler().postDelayed(() -> {
                controlsSheet.setVisibility(View.GONE);
                controlsLayer.setVisibility(View.VISIBLE);
            }, 200);
        }
    }

    private void hideStickerPanel() {
        this.overlayView.animate().setDuration(500L).start();
        this.stickerPanel.setVisibility(View.GONE);
        this.bottomPanelContainer.setVisibility(View.GONE);
        this.bottomPanelContainer.requestLayout();
        this.bottomPanelContainer.postInvalidate();
        // Posted for the same reason as in showStickerPanel: the scroll must follow the layout
        // pass.
        this.bottomPanelContainer.post(new Runnable() {
            @Override
            public void run() {
                 CreateCoverActivityLand.this.stickerScrollView(CreateCoverActivityLand.this.selectedView);
            }
        });
    }

    private void createBlankBackground(int i2) {
        if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
            this.backgroundLayout.startAnimation(this.animDown);
            this.backgroundLayout.setVisibility(View.GONE);
        }
        // A fixed 720 x 1280 ARGB_8888 bitmap takes 4 bytes per pixel, 720 * 1280 * 4 = 3,686,400
        // bytes, before it is resized to the view.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(i2);
        try {
            // The size comes from backgroundImage, so this is only meaningful once the view has
            // been laid out; before that both sides read as 0.
            this.imageWidth = this.backgroundImage.getWidth();
            int height = this.backgroundImage.getHeight();
            this.imageHeight = height;
            Bitmap resizedBitmap = BitmapUtils.resizeBitmap(bitmap, height, (int) this.imageWidth);
            // The resized bitmap is also stored in the static AllConstants.bitmap, so it is shared
            // beyond this activity instance.
            AllConstants.bitmap = resizedBitmap;
            this.isFromCamera = false;
            // A blank background has no aspect ratio string, unlike a cropped image that keeps
            // ratio.
            this.ratio = "";
            this.profileType = "1";
            this.imageMode = "Temp_Path";
            this.tempColor = "";
            setBackgroundBitmap(resizedBitmap, "nonCreated");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


}
