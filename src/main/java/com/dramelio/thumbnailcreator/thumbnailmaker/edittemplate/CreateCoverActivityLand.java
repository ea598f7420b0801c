package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.k_2;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import adapter.FontAdapter;
import adapter.FontSettings;
import adapter.ImageAdapter;

import ads.InterstitialAdHelper;

import g3.g_2;

import helpers.BitmapUtils;
import helpers.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import layoutlist.CoverLayerListFragment;
import sticker.StickerView;
import textsticker.TextStickerView;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * This editor activity holds the canvas of sticker and text views. Several layouts, the cover
 * bitmap and the instance itself are static, so they outlive a single activity object.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    public static CreateCoverActivityLand instance;
    public static Bitmap coverBitmap;
    public static RelativeLayout controlsLayer;
    public static FrameLayout controlsSheet;
    public static RelativeLayout canvasLayout;
    protected RecyclerView recyclerView;
    private LinearLayout linearLayout1;
    private TextView textView1;
    private Handler handler;
    protected RecyclerView recyclerView2;
    private LinearLayout linearLayout2;
    private TextView textView2;
    private RelativeLayout boundsLayout;
    protected RecyclerView textShadowColorRecycler;
    private LinearLayout linearLayout3;
    private TextView textView3;
    private int gridStep;
    private LinearLayout linearLayout4;
    FontAdapter fontAdapter;
    private RelativeLayout relativeLayout1;
    private TextView textView4;
    private int lastY;
    private LinearLayout linearLayout5;
    FontSettings fontSettings;
    private LinearLayout linearLayout6;
    private LinearLayout linearLayout7;
    private LinearLayout linearLayout8;
    ImageAdapter shadowController;
    private LinearLayout linearLayout9;
    private LinearLayout linearLayout10;
    private LinearLayout linearLayout11;
    ScrollView canvasScroll;
    private LinearLayout linearLayout12;
    private LinearLayout linearLayout13;
    private LinearLayout linearLayout14;
    Activity activity;
    private LinearLayout linearLayout15;
    private LinearLayout linearLayout16;
    private ImageView imageView1;
    RelativeLayout relativeLayout2;
    private LinearLayout linearLayout17;
    private LinearLayout linearLayout18;
    private ImageView imageView2;
    PosterCo posterInfo;
    private ImageView imageView3;
    private LinearLayout linearLayout19;
    private ImageView imageView4;
    private LinearLayout shadowBottomButton;
    private LinearLayout linearLayout20;
    private int textColorValue;
    private ImageView imageView5;
    private LinearLayout linearLayout21;
    private LinearLayout linearLayout22;
    private ImageView imageView6;
    private LinearLayout linearLayout23;
    private LinearLayout linearLayout24;
    private ImageView imageView7;
    private LinearLayout shadowLayout2;
    private LinearLayout linearLayout25;
    private ImageView imageView8;
    private LinearLayout linearLayout26;
    private LinearLayout linearLayout27;
    private ImageView imageView9;
    private LinearLayout linearLayout28;
    private LinearLayout linearLayout29;
    private String colorMode;
    ImageView imageView10;
    private RelativeLayout controlLayout;
    private LinearLayout linearLayout30;
    ImageView imageView11;
    private LinearLayout linearLayout31;
    private SeekBar seekBar1;
    LinearLayout linearLayout32;
    private LinearLayout linearLayout33;
    private SeekBar bgAlphaSeek;
    LinearLayout linearLayout34;
    private LinearLayout linearLayout35;
    private SeekBar seekBar2;
    ProgressBar loadingBar;
    private LinearLayout linearLayout36;
    private SeekBar seekBar3;
    private String ratio;
    private LinearLayout linearLayout37;
    private SeekBar seekBar4;
    private String tempPath;
    private ImageView backgroundBlur;
    private RelativeLayout backgroundControlLayout;
    private SeekBar seekBar5;
    private String profileType;
    private ImageView backgroundImage;
    private RelativeLayout shadowLayout1;
    private SeekBar seekBar6;
    private RelativeLayout relativeLayout3;
    private LinearLayout linearLayout38;
    private SeekBar seekBar7;
    private RelativeLayout relativeLayout4;
    private LinearLayout linearLayout39;
    private SeekBar seekBar8;
    private ProgressDialog progressDialog;
    private ImageView imageView12;
    private RelativeLayout relativeLayout5;
    private SeekBar colorHueSeek;
    private GridLine gridLine;
    private ImageView imageView13;
    private RelativeLayout relativeLayout6;
    private SeekBar seekBar9;
    private FrameLayout frameLayout;
    private ImageView imageView14;
    private RelativeLayout relativeLayout7;
    private Bitmap sourceBitmap;
    private CoverLayerListFragment layerListFragment;
    private RelativeLayout relativeLayout8;
    private RelativeLayout relativeLayout9;
    private ImageView imageView15;
    private RelativeLayout relativeLayout10;
    private HashMap<Integer, Object> orderedElements;
    private ImageView imageView16;
    private RelativeLayout relativeLayout11;
    private int shadowOffset;
    private ImageView imageView17;
    private RelativeLayout relativeLayout12;
    private int addedSize;
    private ImageView imageView18;
    private ConstraintLayout constraintLayout;
    private ImageView imageView19;
    private RelativeLayout relativeLayout13;
    private ImageView imageView20;
    private RelativeLayout relativeLayout14;
    private ImageView imageView21;
    private RelativeLayout backgroundContainer;
    private boolean hasActiveBorder;
    private Runnable hideBorderRunnable;
    private ImageView imageView22;
    private RelativeLayout relativeLayout15;
    private ImageView imageView23;
    private RelativeLayout relativeLayout16;
    private int position;
    private Animation animUp;
    private ImageView imageView24;
    private RelativeLayout relativeLayout17;
    private SeekBar textureSeekBar;
    private Animation animDown;
    private ImageView imageView25;
    private ImageView imageView26;
    private SharedPreferences pref;
    private ImageView imageView27;
    private Typeface menuTypeface;
    private PreferenceClass preferenceClass;
    private View selectedView;
    private ImageButton imageButton;
    private Typeface typeface;
    private float widthRatio;
    private File cameraImageFile;
    private LinearLayout linearLayout40;
    private TextView textView5;
    private int alphaValue;
    private String savedFilePath;
    private LinearLayout linearLayout41;
    private TextView textView6;
    private int scrollDelta;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout linearLayout42;
    private TextView textView7;
    private float heightRatio;
    private LineColorPicker textColorPicker;
    private LinearLayout linearLayout43;
    private TextView textView8;
    private LineColorPicker shapeColorPicker;
    private LinearLayout linearLayout44;
    private TextView textView9;
    private float imageHeight;
    private LineColorPicker shadowColorPicker;
    private LinearLayout linearLayout45;
    private TextView textView10;
    private float imageWidth;
    private LinearLayout linearLayout46;
    private TextView textView11;
    public Bitmap currentBitmap;
    private LinearLayout linearLayout47;
    private TextView textView12;
    public InterstitialAdHelper editorHelper;
    private LinearLayout linearLayout48;
    private TextView textView13;
    private int textAlphaSeekBarProgress;
    private final float unsetScale = -1.0F;
    private final int defaultColor = Color.parseColor("#4149b6");
    private final int defaultIndex = 0;
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private final List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
    private final float minScale = 1.0F;
    private final float maxScale = 1.0F;
    private final int defaultSize = 50;
    boolean cameraReady = true;
    ArrayList<ElementInfo> elementInfoList = new ArrayList<>();
    ArrayList<TextInfo> textInfos = new ArrayList<>();
    ArrayList<TemplateInfo> templateList = new ArrayList<>();
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();
    int templateCounter = 1001;
    int pageIndex = 0;
    private boolean allLoaded = true;
    private boolean isCropping = false;
    private boolean dirty = false;
    private boolean backgroundEnabled = false;
    private boolean backgroundEnabled2 = false;
    private boolean firstLoad = true;
    private boolean isFromCamera = false;
    private boolean ready = false;
    private float currentScale = 0.0F;
    private int shadowProgress = 90;
    private int textLetterSpacing = 0;
    private int textAlphaSeekProgress = 80;
    private int bgAlphaSeekProgress = 0;
    private int bgColor = -16777216;
    private int textColor = -16777216;
    private int capitalState = 0;
    private int blurProgress = 0;
    private int textShadowColor = Color.parseColor("#ffffff");
    private int italicState = 255;
    private int textColor2 = -16777216;
    private int selectedColor = Color.parseColor("#ffffff");
    private int fontMode = 0;
    private int leftRightShadow = 0;
    private String bgDrawable = "0";
    private String backgroundName = "";
    private String frameName = "";
    private String overlayName = "";
    private String tempColor = "";
    private String fontName = "";
    private String backgroundPath = "";
    private String[] colorPresets = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    private ArrayList<Text_info> savedTexts = new ArrayList<>();
    private ArrayList<Sticker_info> stickerList = new ArrayList<>();
    private List<TemplateInfo> templateItems = new ArrayList<>();
    private boolean templateLoaded = false;
    private View pendingView = null;
    private float letterSpacing = 0.0F;
    private float lineSpacing = 0.0F;
    private int selectedIndex = 0;

    /**
     * This resizes backgroundContainer to the bitmap's exact pixel size and makes the bitmap the
     * current one. It does not call onCanvasResize.
     */
    private void applyBitmapToCanvas(Bitmap bitmap) {
        backgroundContainer.getLayoutParams().width = bitmap.getWidth();
        backgroundContainer.getLayoutParams().height = bitmap.getHeight();
        backgroundContainer.postInvalidate();
        backgroundContainer.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        currentBitmap = bitmap;
    }

    /**
     * Like the other loops over canvasLayout, this touches only TextStickerView children whose
     * border is visible, and does nothing while canvasLayout is null.
     */
    private void refreshBorderedTexts() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.refreshText();
                    }
                }
            }
        }
    }

    private void addStickerElement(String stickerName, String str, Bitmap stickerBitmap) {

        if (backgroundControlLayout.getVisibility() == View.GONE) {
            backgroundControlLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        }

        // The hue bar is reset to 1 before it is read below, so every new sticker starts with
        // STC_HUE 1. Reading it first would copy the previous sticker's hue.
        colorHueSeek.setProgress(1);

        // Borders are cleared before the new sticker is added, so after setBorderVisibility(true)
        // below it is the only bordered element. The text loops in this class act only on bordered
        // views.
        clearBorders();

        ElementInfo elementInfo = new ElementInfo();
        // Subtracting half the 140 size from the centre of boundsLayout centres the square
        // sticker. For a 1080-wide layout the left edge is 540 minus the converted 70.
        elementInfo.setPOS_X((boundsLayout.getWidth() / 2) - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setPOS_Y((boundsLayout.getHeight() / 2) - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setWIDTH(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setHEIGHT(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setROTATION(0.0f);
        elementInfo.setRES_ID(stickerName);
        elementInfo.setBITMAP(stickerBitmap);
        elementInfo.setCOLORTYPE(colorMode);
        elementInfo.setTYPE("STICKER");
        elementInfo.setSTC_OPACITY(255);
        elementInfo.setSTC_COLOR(0);
        elementInfo.setSTKR_PATH(str);
        elementInfo.setSTC_HUE(colorHueSeek.getProgress());
        elementInfo.setFIELD_ONE(1);
        elementInfo.setFIELD_TWO("0,0");

        // The sticker gets both the logical canvas size and the container's current pixel size,
        // and its info is set before it is added to canvasLayout.
        StickerView stickerView = new StickerView(this);
        stickerView.setCanvasSize(imageWidth, imageHeight);
        stickerView.setContainerSize(backgroundContainer.getWidth(), backgroundContainer.getHeight());
        stickerView.setFromAddText(true);
        stickerView.setComponentInfo(elementInfo);

        // A fresh id is generated for each view added to canvasLayout.
        int viewId = IdGenerator.generateViewId();
        stickerView.setId(viewId);
        canvasLayout.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    private void refreshTextAlignmentOnBorders() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.refreshTextAlignment();
                    }
                }
            }
        }
    }

    private void decreaseLeftRightShadow() {
        if (canvasLayout != null) {
            // The offset lives on the activity, not on the view, and moves in steps of 4 with no
            // bound. Every bordered text receives the same absolute value, so switching the
            // selection carries the last value over. With no canvasLayout the value is left
            // unchanged.
            leftRightShadow = leftRightShadow - 4;

            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.setLeftRightShadow(leftRightShadow);
                    }
                }
            }
        }
    }

    /**
     * This sizes boundsLayout and reports the new size through onCanvasResize. applyBitmapToCanvas
     * sizes only backgroundContainer and makes no resize call.
     */
    private void applyCanvasBitmap(Bitmap bitmap, String mode) {
        boundsLayout.getLayoutParams().width = bitmap.getWidth();
        boundsLayout.getLayoutParams().height = bitmap.getHeight();
        boundsLayout.postInvalidate();
        boundsLayout.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        currentBitmap = bitmap;

        onCanvasResize(bitmap.getWidth(), bitmap.getHeight());

        // Only "created" starts the blur task. A background loaded for any other mode keeps its
        // current blur.
        if (mode.equals("created")) {
            new BackgroundBlurTask(this, null, backgroundBlur).execute("");
        }
    }

    private void applyLetterSpacingToTexts() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.applyLetterSpacing(letterSpacing);
                    }
                }
            }
        }
    }

    private void applyTiledBackground(int id) {

        // An id of 0 is ignored here, so the current background is not re-tiled.
        // loadBackgroundBitmap is the path that tiles with id 0.
        if (id != 0) {
            applyBitmapToCanvas(AllConstants.getTiledBitmap(this, id, currentBitmap, textureSeekBar));
        }
    }

    private void applyLineSpacingToTexts() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.applyLineSpacing(lineSpacing);
                    }
                }
            }
        }
    }

    private void loadBackgroundBitmap(String str, String str2, Bitmap bitmap, String str3) {
        // The bitmap is resized to imageWidth x imageHeight first, so tiling and layout sizing
        // both work on the canvas size, not the source size.
        Bitmap resized = BitmapUtils.resizeBitmap(bitmap, (int) this.imageWidth, (int) this.imageHeight);
        String str4 = "created";
        // Only the exact string "created" keeps that mode; every other value is passed on as
        // "nonCreated". Only "created" starts the blur task in applyCanvasBitmap. A null str3
        // throws here.
        boolean equals = str3.equals(str4);
        // "Texture" is compared case-sensitively. In both branches a texture is tiled with id 0
        // after the resize to the canvas size.
        boolean equals2 = str2.equals("Texture");

        if (equals) {
            if (equals2) {
                resized = AllConstants.getTiledBitmap(this, 0, resized, textureSeekBar);
            }
        } else {
            str4 = "nonCreated";
            if (equals2) {
                resized = AllConstants.getTiledBitmap(this, 0, resized, textureSeekBar);
            }
        }
        applyCanvasBitmap(resized, str4);
    }

    private void openColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Only onOk changes anything. Cancelling leaves the background as it was.
                createBlankBackground(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    private void refreshTextStyleOnBorders() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.refreshTextStyle();
                    }
                }
            }
        }
    }

    private void showBorderedTextEditor() {
        // ready is set even when canvasLayout is null or no text is bordered.
        ready = true;
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        TextInfo textInfo = tsv.getTextInfo();
                        // The side panels are hidden before the edit dialog opens. A dialog opens
                        // for each bordered text view found.
                        shadowLayout2.setVisibility(View.GONE);
                        backgroundControlLayout.setVisibility(View.GONE);
                        shadowLayout1.setVisibility(View.GONE);
                        showEditTextDialog(textInfo);
                    }
                }
            }
        }
    }

    private void increaseLeftRightShadow() {
        if (canvasLayout != null) {
            // This mirrors decreaseLeftRightShadow: it adds 4 to the shared value and pushes the
            // total, not the step, to each bordered text.
            leftRightShadow = leftRightShadow + 4;

            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.setLeftRightShadow(leftRightShadow);
                    }
                }
            }
        }
    }

    private void loadPosterBackground(String str, String str2, String str3, String str4) {
        shadowBottomButton.setVisibility(View.GONE);
        if (posterInfo != null) {
            // An empty or missing poster colour means the background comes from the file at
            // backgroundPath. tempColor is cleared first, so a stale colour is not reused later.
            if (posterInfo.getBackColor() == null || posterInfo.getBackColor().isEmpty() || posterInfo.getBackColor().equalsIgnoreCase("")) {

                tempColor = "";

                // If the file is missing, the method returns with tempColor already cleared and
                // the background left as it was.
                if (!new File(backgroundPath).exists()) {
                    return;
                } else {
                    k_2<Bitmap> request = com.bumptech.glide.c_2.v(getApplicationContext()).e().a(new f3.i_2().p0(true)).N0(backgroundPath);
                    f3.a_2<f3.i_2> options = new f3.i_2();
                    float width = this.imageWidth;
                    float height = this.imageHeight;
                    // The requested size is the larger side of the canvas, cast to int: for 1280 x
                    // 720 it is 1280, and for a square 1080 x 1080 it is the height, 1080.
                    request.a(options.d0((int) (!(width > height) ? height : width))).D0(new g_2<Bitmap>() {
                        @Override
                        public void j(Bitmap bitmap, h3.d_2<? super Bitmap> transition) {
                            loadBackgroundBitmap(str, str3, bitmap, str4);
                        }
                    });
                }

            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the poster colour must be in a form it accepts.
                tempColor = posterInfo.getBackColor();
                backgroundImage.setBackgroundColor(Color.parseColor(tempColor));
                new BackgroundBlurTask(this, null, backgroundBlur).execute("");
            }
        } else if (tempColor == null || tempColor.length() == 0 || tempColor.equals("")) {

            if (!new File(backgroundPath).exists()) {
                return;
            }
            k_2<Bitmap> request = com.bumptech.glide.c_2.v(getApplicationContext()).e().a(new f3.i_2().p0(true)).N0(backgroundPath);
            f3.a_2<f3.i_2> options = new f3.i_2();
            float width = this.imageWidth;
            float height = this.imageHeight;
            request.a(options.d0((int) (!(width > height) ? height : width))).D0(new g_2<Bitmap>() {
                @Override
                public void j(Bitmap bitmap, h3.d_2<? super Bitmap> transition) {
                    loadBackgroundBitmap(str, str3, bitmap, str4);
                }
            });
        } else {
            backgroundImage.setBackgroundColor(Color.parseColor(tempColor));
            new BackgroundBlurTask(this, null, backgroundBlur).execute("");
        }
    }

    private void applyBackgroundDrawable(String str) {
        int i;
        if (canvasLayout != null) {
            getResources().getIdentifier(str, "drawable", getPackageName());
            for (i = 0; i < canvasLayout.getChildCount(); i++) {
                final View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.setBgDrawable(str);
                        // The alpha is taken from the seek bar at the time of the call, not from
                        // the view's previous value.
                        tsv.setBgAlpha(bgAlphaSeek.getProgress());
                        // Applying a drawable resets bgColor to 0, so the drawable rather than a
                        // solid colour is the text background. The drawable name and alpha are
                        // kept in fields for later texts.
                        bgColor = 0;
                        ((TextStickerView) canvasLayout.getChildAt(i)).getTextInfo().setBG_DRAWABLE(str);
                        bgDrawable = tsv.getBgDrawable();
                        bgAlphaSeekProgress = bgAlphaSeek.getProgress();
                    }
                }
            }
        }
    }

    private void loadImageBackground(String str, String str2, String str3, String str4) {
        shadowBottomButton.setVisibility(View.GONE);
        // The tempPath file is checked first; str3 is only used as the load source when that file
        // does not exist.
        if (new File(tempPath).exists()) {
            try {
                Uri parse = Uri.parse(tempPath);
                float width = this.imageWidth;
                float height = this.imageHeight;
                // A file at tempPath takes priority and is decoded right here, sized by its larger
                // side as in the other loaders. On IOException the stack trace is logged and no
                // background is applied.
                loadBackgroundBitmap(str, str3, BitmapUtils.decodeUri(parse, this, (int) (!(width > height) ? height : width)), str4);
                return;

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            k_2<Bitmap> request = com.bumptech.glide.c_2.v(getApplicationContext()).e().a(new f3.i_2().p0(true)).N0(str3);
            f3.a_2<f3.i_2> options = new f3.i_2();
            float width = this.imageWidth;
            float height = this.imageHeight;
            request.a(options.d0((int) (!(width > height) ? height : width))).D0(new g_2<Bitmap>() {
                @Override
                public void j(Bitmap bitmap, h3.d_2<? super Bitmap> transition) {
                    currentBitmap = bitmap;
                    // The type is fixed to "Background" rather than str3, so a bitmap loaded this
                    // way is never tiled. currentBitmap is set to the unresized bitmap first and
                    // then replaced with the resized one by applyCanvasBitmap.
                    loadBackgroundBitmap(str, "Background", bitmap, str4);
                }
            });
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }
}
