/*
 * Runs a full-screen logo editor that places text stickers (TextStickerView) and image stickers
 * (StickerView) as children of canvasLayout, over a background image, and saves the result as a
 * picture in DCIM. onCreate chooses one of three entry paths from the intent and fixes the canvas
 * ratio. After the first layout pass it loads a background, and a "created" background leads
 * through ImageSaveTask to ElementBuildTask, which adds the stored texts and stickers in ORDER.
 * Tool methods act on whichever children show their border, meaning the current selection. Most
 * edits push a TemplateInfo snapshot onto templateList, and undo and redo move snapshots between
 * templateList and recentTemplateList and replay them through LoadElementsTask. captureLogo
 * captures canvasArea and starts the storage permission request; saveImageToGallery writes the
 * file, then stores the template and its elements in TemplateDatabase before the share screen
 * opens.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import helper.BitmapUtils;
import layoutlist.LogoLayerListFragment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import uz.shift.colorpicker.LineColorPicker;
import sticker.StickerView;
import textsticker.TextStickerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import listener.ItemClickListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.GridDividerDecoration;
import adapter.FontAdapter;
import listeners.OnItemActionListener;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import helper.TemplateDatabase;
import ads.InterstitialAdHelper;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.FitEditText;
import helper.IdGenerator;
import com.yalantis.ucrop.model.AspectRatio;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.StickerForActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import adapter.ColorAdapter;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import helper.RepeatTouchListener;
import java.util.HashMap;
import listeners.ColorPickListener;
import uz.shift.colorpicker.OnColorChangedListener;
import startup.AppStartup;
import java.util.Collections;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import tour.TourHelper;
import tourlistener.TourListener;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Holds every text and image sticker of the design as direct children. A child's index is its
     * layer order, saved as ORDER, and the tool loops walk these children looking for the one
     * whose border is visible. The field is public and static, so other code reaches it without an
     * instance, and onDestroy nulls it only while this instance is still activeInstance.
     */
    public static RelativeLayout canvasLayout;
    private TextView effectTabText;
    private TextView filterTabText;
    private RelativeLayout editorLayout;
    private TextView controlsLabel;
    FontSettings overlayAdapter;
    ImageAdapter imageAdapter;
    private LinearLayout backgroundLayout;
    private LinearLayout caseLabelLayout;
    private LinearLayout caseToolLayout;
    private int lastScrollPosition;
    private LinearLayout stickerLayout;
    private LinearLayout justifyLayout;
    private LinearLayout textTabLayout;
    private LinearLayout boldLayout;
    private LinearLayout stickerTabLayout;
    private LinearLayout saveTabLayout;
    private LinearLayout fontsSpacingLayout;
    private LinearLayout effectTabLayout;
    /**
     * Set to "colored" just before a new sticker is added from a picker or a crop;
     * addStickerElement copies it into the sticker's COLORTYPE.
     */
    private String colorType;
    private LinearLayout textEditLayout;
    private LinearLayout backgroundTabLayout;
    private RelativeLayout stickerMainLayout;
    private SeekBar overlayOpacitySeekBar;
    private LinearLayout effectView;
    private SeekBar bgAlphaSeekBar;
    private LinearLayout filterView;
    private SeekBar shadowSeekBar;
    private SeekBar letterSpacingSeekBar;
    /**
     * Background position string, "1" or the intent's "position" extra, handed on to the
     * background loaders as their position argument.
     */
    private String backgroundPosition;
    private LinearLayout seekbarContainer;
    private SeekBar lineSpacingSeekBar;
    /**
     * Background kind, for example "Temp_Path", "Texture", or a value taken from the intent or a
     * stored template. "Texture" makes applyBackgroundBitmap tile the bitmap and lets applyTexture
     * reload the background. loadBackgroundImage treats this value as a file path when a file of
     * that name exists. It is stored with each template as PROFILE_TYPE.
     */
    private String profileType;
    private LinearLayout seekbarHandle;
    private SeekBar shadowOpacitySeekBar;
    /**
     * ConstraintLayout dimension ratio string for mainRelativeLayout. Every entry path in onCreate
     * sets it before it is applied. Snapshots and saved templates keep it, and the background
     * picker receives it under "isRatio".
     */
    private String ratio;
    private RelativeLayout stickerEditLayout;
    private RelativeLayout textMainLayout;
    private SeekBar textAlphaSeekBar;
    private ImageView backgroundImage;
    private SeekBar stickerAlphaSeekBar;
    private SeekBar hueSeekBar;
    private GridLine gridLine;
    private SeekBar blurSeekBar;
    private ImageView editBgButton;
    private LogoLayerListFragment layerListFragment;
    private ImageView editColorButton;
    private ImageView editShadowColorButton;
    /**
     * Nonzero when a poster was passed in. It steers onCreate, ElementBuildTask and
     * TemplateLoadTask onto the poster paths, and it stops captureLogo from rescaling the captured
     * bitmap.
     */
    private int categoryId;
    private ImageView shadowBottomButton;
    private ImageView shadowLeftButton;
    private ImageView shadowRightButton;
    private RelativeLayout shadowLayout1;
    private ImageView shadowTopButton;
    private RelativeLayout shadowLayout2;
    private Animation animDown;
    private ImageView shadowPageButton;
    private ImageView stickerIcon;
    private Typeface primaryTypeface;
    private View lastSelectedView;
    private Typeface secondaryTypeface;
    private ImageButton scrollBackButton;
    private TextView colorsControlLabel;
    private int selectedIndex;
    private TextView fontsControlLabel;
    private TextView fontsCurveLabel;
    private LineColorPicker textColorPicker;
    private TextView fontsSpacingLabel;
    /**
     * Canvas height in pixels. onCreate first sets it to the screen height less 105 dp, then to
     * mainRelativeLayout's laid-out height. createBlankCanvas and the 809 result overwrite it with
     * backgroundImage's height. The loaders use the larger of height and width as the size bound
     * for decoding.
     */
    private float canvasHeight;
    private LineColorPicker stickerColorPicker;
    private TextView fontsStyleLabel;
    /**
     * Canvas width in pixels, set together with canvasHeight. Both are floats but are truncated to
     * whole pixels wherever a bitmap is resized.
     */
    private float canvasWidth;
    private TextView shadowControlLabel;
    /**
     * The bitmap currently shown as the canvas background. setCanvasBitmap and the Glide callbacks
     * set it. saveImageToGallery writes it to a file whose path is stored as TEMP_PATH, and
     * applyTexture tiles it.
     */
    public Bitmap currentBitmap;
    private TextView bgControlLabel;
    /**
     * Last value of the text alpha bar (seekBar2). onStickerTouched puts it back on the bar for a
     * touched text when it is nonzero.
     */
    private int lastTextAlpha;
    int requestType;
    /**
     * Controls whether the wait dialog may close after element loading. It is cleared while a
     * bundled sticker is still being copied by StickerLoadTask, and set again when the last
     * element has been counted or when an error dialog is shown.
     */
    private boolean canDismissProgress = true;
    /**
     * Read by handleCropResult: true sends the next crop to the background. Any crop that returns
     * an output uri clears it.
     */
    private boolean isCropRequested;
    /**
     * Set when the lvCrop tool crops the selected sticker, so handleCropResult replaces that
     * sticker's image instead of adding a new sticker. It is cleared once the new path has been
     * applied.
     */
    private boolean isCropPending;
    private boolean initialized;
    /**
     * True while the background is a tiled texture. hideAllPanels then shows tileHandleLayout
     * again after closing the panels.
     */
    private boolean isTextureBackground;
    private float textRotation;
    /**
     * Which shadow panel is showing, 0 or 1. The shadow page button set up in findViews flips it.
     */
    private int shadowPage;
    /**
     * bgAlpha, bgColor, shadowColor, shadowProgress, stickerColor, textAlpha, textColor and
     * selectedTextColor mirror the last selected or loaded item. selectView, the 808 result and
     * the loaders copy them from a sticker, and the colour and seek bar handlers update them as
     * they apply a value. stickerColor and selectedTextColor also give the pickers their first
     * selection in onCreate, where both are still 0.
     */
    private int bgAlpha;
    private int bgColor;
    private int shadowColor;
    private int shadowProgress;
    private int stickerColor;
    private int textAlpha;
    private int textColor;
    private int selectedTextColor;
    /**
     * Vertical shadow offset in pixels. Each moveShadowUp or moveShadowDown tap steps it by 4, and
     * selectView resets it to 0, so the offset counts from the selection and is not read back from
     * the text.
     */
    private int shadowOffsetY;
    /**
     * Horizontal shadow offset in pixels, stepped by 4 in moveShadowLeft and moveShadowRight and
     * reset to 0 in selectView.
     */
    private int shadowOffsetX;
    /**
     * Name of the selected text's background drawable, either "btxt" plus a list index or "0" when
     * a colour, or nothing, is used instead.
     */
    private String bgDrawableName;
    /**
     * Font used for new texts. applyTextFont, selection and the loaders update it, and both text
     * dialogs put it into FONT_NAME.
     */
    private String fontName;
    /**
     * Stored as FRAME_NAME. For a poster it holds the back image, and TemplateLoadTask passes it
     * to loadBackgroundImage as the path.
     */
    private String frameName;
    /**
     * Hex colour of a plain background, or empty when the background is an image. It is stored as
     * TEMPCOLOR.
     */
    private String backgroundColorHex;

    /**
     * Poster stickers from the intent's "sticker" extra. ElementBuildTask treats their position
     * and size as percentages of mainRelativeLayout and converts them with toCanvasX and
     * toCanvasY.
     */
    private ArrayList<Sticker_info> stickers;

    /**
     * Gives access to the shared preferences, including the "isIntro" flag that stops the layer
     * tour from showing after it has been dismissed once.
     */
    private PreferenceClass preferenceHelper;
    /**
     * The view whose size bounds sticker movement and whose centre the guide checks measure
     * against. captureView draws it into the saved picture, and setCanvasBitmap sizes it to the
     * background bitmap.
     */
    private RelativeLayout canvasArea;
    /**
     * Frame that holds the layer list fragment. It slides in and out through translationX and is
     * hidden 200 ms after a slide-out starts.
     */
    public static FrameLayout container;
    /**
     * Opens the layer panel. It is hidden while the panel shows, and the first-run tour points at
     * it.
     */
    public static ImageView layControlsButton;
    private SeekBar sizeSeekBar;
    /**
     * Name "o<n>" of the chosen overlay drawable, stored as OVERLAY_NAME in snapshots and saved
     * templates.
     */
    private String overlayName, templateName;
    private int alphaValue;

    private float fontSizeScale;

    private SeekBar saturationLabelLayout;
    protected RecyclerView textColorRecycler;
    private LinearLayout stickerControlLayout;
    private TextView stickerOpacityText;
    protected RecyclerView shadowColorRecycler;
    private LinearLayout fontsCurveLayout;
    private RelativeLayout mainRelativeLayout;
    protected RecyclerView bgColorRecycler;
    private LinearLayout fontsShowLayout;
    private LinearLayout controlsShowSizeLayout;
    FontAdapter fontAdapter;
    private RelativeLayout closeLayout;
    private LinearLayout stickerSizeLayout;
    private LinearLayout fontSpacingLayout;
    private LinearLayout controlsControlLayout;
    private LinearLayout stickerCropLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontRotateLayout;
    ScrollView scrollView;
    private LinearLayout colorLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout stickerRotateLayout;
    private LinearLayout cropLayout;
    private LinearLayout fontsCurveControlLayout;
    private ImageView decreaseButton;
    RelativeLayout secondShadowLayout;
    private LinearLayout stickerOpacityLayout;
    private LinearLayout fontsStyleLayout;
    private ImageView increaseButton;
    RelativeLayout backgroundMoreLayout;
    private LinearLayout stickerColorLayout;
    private LinearLayout fontsSpacingControlLayout;
    private ImageView decreaseRotateButton;
    RelativeLayout backgroundContainer;
    private ImageView duplicateStickerButton;
    private LinearLayout shadowControlLayout;
    private ImageView increaseRotateButton;
    private LinearLayout backgroundControlLayout;
    private ImageView decreaseStickerButton;
    private LinearLayout shadowShowLayout;
    private LinearLayout optionsLayout;
    private ImageView decreaseRotateStickerButton;
    private LinearLayout textStyleLayout;
    private ImageView increaseStickerButton;
    private LinearLayout effectPanel;
    private ImageView increaseRotateStickerButton;
    ImageView undoButton;
    ImageView redoButton;
    RelativeLayout undoLayout;
    private LinearLayout logoLayout;
    RelativeLayout redoLayout;
    ProgressBar loadingBar;
    private SeekBar textCurveSeekBar;
    private ImageView blurBackgroundImage;
    private LinearLayout opacityLayout;
    private RelativeLayout colorBackgroundButton;
    private LinearLayout controlLayout;
    private RelativeLayout takePictureButton;
    private RelativeLayout filterLayout;
    private RelativeLayout tileHandleLayout;
    private RelativeLayout shapeLayout;
    private RelativeLayout backgroundButton;
    private RelativeLayout addStickerLayout;
    private ImageView cameraStickerButton;
    private RelativeLayout addTextLayout;
    private RelativeLayout centerLayout;
    private ConstraintLayout removeLayout;
    private ImageView duplicateTextButton;
    private ImageView editButton;
    private RelativeLayout selectBackgroundLayout;
    private ImageView overlayImage;
    private RelativeLayout selectEffectLayout;
    private SeekBar tileSeekBar;
    private Animation animUp;
    private RelativeLayout selectArtworkLayout;
    private ImageView upDownButton;
    private ImageView upDownButton2;
    private ImageView closeEffectButton;
    private TextView controlText;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout backgroundShowLayout;
    private LineColorPicker shadowColorPicker;
    private LinearLayout colorShowLayout;
    private LinearLayout controlsShowLayout;
    private LinearLayout sizeControlLayout;
    private LinearLayout fontsRotateControlLayout;
    private LinearLayout stickerSizeControlLayout;
    private LinearLayout stickerFontsRotateLayout;
    private TextView colorOpacityText;
    int selectedPosition;
    private int blurProgress;
    public static CreateLogoActivity activeInstance = null;
    private Bitmap capturedBitmap;
    private String savedImagePath;
    private String backgroundFilePathCache;
    public InterstitialAdHelper interstitialAdHelper = null;
    private SeekBar spacingSeekBar;
    private SeekBar hueLabelLayout;
    private boolean isTextEditMode;
    private int textCurve;
    private int seekValue;
    private boolean saveSucceeded;
    private String templateType;
    private SharedPreferences preferences;
    /**
     * Starting colour for every AmbilWarnaDialog opened from this screen: text, shadow, text
     * background and blank canvas.
     */
    private final int selectedColor = Color.parseColor("#4149b6");
    private boolean isFontChanged;
    /**
     * Shared wait dialog. onCreate shows it for posters and TemplateLoadTask shows it for saved
     * designs; ElementBuildTask and StickerLoadTask dismiss it. saveImageToGallery uses its own
     * local dialog instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Undo stack of snapshots, newest last. The newest entry is the current state, so undo needs
     * at least two entries to step back.
     */
    ArrayList<TemplateInfo> templateList = new ArrayList<>();
    /**
     * Counts snapshots. Each snapshot takes the next value as its TEMPLATE_ID, while its texts and
     * stickers carry currentTemplateId.
     */
    int templateCounter;
    /**
     * How far the scroll view was shifted to uncover the touched sticker. stickerScrollView
     * computes it, btn_bck1 scrolls to it, and removeScrollViewPosition resets it.
     */
    private int scrollOffset;
    private boolean canShowErrorDialog = true;
    /**
     * Id of the template being edited. It is the poster id, the stored template's id, or a
     * snapshot's TEMPLATE_ID after undo or redo. ElementBuildTask reads stored elements by this
     * id, and snapshots stamp their children with it.
     */
    private int currentTemplateId;
    private final List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    PosterCo poster;
    Activity activity;
    /**
     * Redo stack: snapshots taken off by undo, newest last. redo moves them back onto
     * templateList. New snapshots do not empty it.
     */
    ArrayList<TemplateInfo> recentTemplateList = new ArrayList<>();
    int pageIndex;
    private LinearLayout controlsLayout;
    private LinearLayout curveLabelLayout;
    private int progressValue;
    /**
     * Texts and stickers of the snapshot being replayed, set by applyTemplateInfo for
     * LoadElementsTask to rebuild.
     */
    ArrayList<TextInfo> textInfoList;
    ArrayList<ElementInfo> elementList;
    int templateId;
    private LinearLayout bgTextureLayout;
    private LinearLayout deleteLabelLayout ;
    private LinearLayout copyLabelLayout ;
    private int dragStartX;
    private int TempProgress, overlayOpacity, overlayBlur;
    private File tempImageFile;
    private ArrayList<Text_info> textItems;
    private boolean isTemplateChanged;
    private boolean isStickerAdded;
    private Handler uiHandler;
    private boolean isEditingText;
    private Runnable pendingRunnable;
    /**
     * Request codes for the background picker, the sticker picker and the shape cropper;
     * onActivityResult branches on them.
     */
    private static final int REQ_PICK_BG = 9082;
    private static final int REQ_STICKER = 9092;
    private static final int REQ_SHAPE = 1010;

    /**
     * Elements handled so far in a load. When it reaches elementMap's size, the wait dialog may
     * close.
     */
    private int blur, loadedCount, rawValue, delta;
    private String oldValue;
    private float rotationX, rotationY, scrollUpLimit;
    private LinearLayout fontPanelContainer;
    private TextView optionLabel;
    private LinearLayout shapeToolLayout;
    private LinearLayout layoutFilterView;
    private SeekBar radiusSeekBar;
    private SeekBar saturationSeekBar;
    private RelativeLayout linePanelLayout;
    private SeekBar contrastSeekBar;
    private FrameLayout gridFrame;
    private RelativeLayout letterPanelLayout;
    /**
     * Texts and stickers keyed by ORDER. The loaders sort the keys to add views back in layer
     * order. If a text and a sticker share an ORDER, only the one put last is kept, and stickers
     * are put after texts.
     */
    private HashMap<Integer, Object> elementMap;
    private RelativeLayout fontPanelLayout;
    private int postId;
    private LinearLayout bgToolLayout;
    private LinearLayout toolsLayout;
    private final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    int templatePosition;
    private boolean isFontStyleChanged;
    private int initialPos;
    /**
     * Preset colours for the four LineColorPickers, parsed once in onCreate. The shadow and text
     * background pickers start at index 5.
     */
    private String[] presetColors = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Poster texts from the intent's "text" extra, turned into TextInfo with canvas coordinates in
     * ElementBuildTask.
     */
    private ArrayList<Text_info> posterTexts;
    /**
     * USER templates read from the database in onCreate. The "position" extra, or 0, indexes into
     * this list.
     */
    private List<TemplateInfo> templateInfos;
    private View selectedView;

    /**
     * Static, so the captured logo outlives this activity instance. captureLogo sets it just
     * before requestStoragePermissions runs.
     */
    public static Bitmap logoBitmap;
    private LinearLayout colorsLayout;
    /**
     * Screen y of the scroll view's top, measured in stickerScrollView.
     */
    private float scrollViewTop;
    private boolean isEdited;
    private boolean isSaved;
    private int textureProgress;
    /**
     * One third of the letter spacing bar's progress, with integer division before the cast, so
     * progress 0 to 2 gives 0.0 and progress 10 gives 3.0.
     */
    private float letterSpacing;
    /**
     * Half of the line spacing bar's progress, with integer division, so progress 7 gives 3.0.
     */
    private float lineSpacing;
    int currentPosition;
    private LinearLayout redoToolLayout;
    RelativeLayout rootLayout;

    /**
     * Loads the background for the canvas. profileType, not the path argument, decides between
     * decoding a local file and asking Glide for the path; both limit the decoded size by the
     * larger canvas side. The Glide branch passes the literal "Background" as the type, so its
     * image is never tiled, and it stores the bitmap in currentBitmap before applying it. The
     * state argument is passed through, so "created" goes on to build the template's children.
     */
    private void loadBackgroundImage(final String name, final String type, String path, final String state) {
        stickerLayout.setVisibility(View.GONE);
        // A local file is decoded directly; anything else is loaded through Glide.
        if (new File(profileType).exists()) {
            // decodeUri receives the larger canvas side, for example 1500 for a 1080 x 1500
            // canvas. An IOException is only printed, and the method returns with the background
            // unchanged.
            try {
                applyBackgroundBitmap(name, path, BitmapUtils.decodeUri(Uri.parse(profileType), CreateLogoActivity.this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)), state);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // skipMemoryCache makes Glide decode the file again rather than reuse a cached bitmap,
            // and override limits the decoded size by the larger canvas side. The result arrives
            // later in onResourceReady on the main thread.
            Glide.with(this.getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(path).apply(new RequestOptions().override((int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)))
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
     * Moves the shadow of each bordered text 4 px up per tap by lowering the shared offset and
     * sending the new total, so three taps after a selection give -12. No undo step is recorded.
     */
    private void moveShadowUp() {
        if (canvasLayout != null) {
            shadowOffsetY -= 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textSticker = (TextStickerView) childAt;
                    if (textSticker.getBorderVisibility()) {
                        textSticker.setTopBottomShadow(shadowOffsetY);
                    }
                }
            }
        }
    }

    /**
     * Shows the error layout with two buttons. OK finishes the activity; continue only closes the
     * dialog, so editing goes on with the items that did load. Both text views and buttons take
     * the screen's typefaces.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.error_dialog);
        ((TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txterorr)).setTypeface(secondaryTypeface);
        ((TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt)).setTypeface(primaryTypeface);
        Button okButton = dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_ok_e);
        okButton.setTypeface(primaryTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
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
     * Turns underline on or off for the text stickers that currently show a border.
     */
    private void toggleUnderline() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if ((childAt instanceof TextStickerView)) {
                    TextStickerView textSticker = (TextStickerView) childAt;
                    if (textSticker.getBorderVisibility()) {
                        textSticker.toggleUnderline();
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

        textEditLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        seekbarContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        seekbarHandle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        letterSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        lineSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        textAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        shadowOpacitySeekBar.setOnClickListener(new View.OnClickListener() {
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
        overlayOpacitySeekBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Asks before leaving the editor. Yes finishes the activity and then dismisses the dialog, no
     * only closes it. The rv_lay part of the shared popup layout is hidden here.
     */
    private void showLeaveDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.leave_popup, viewGroup, false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        TextView freeText = dialogView.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_free);
        Button yesButton = dialogView.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_yes);
        Button noButton = dialogView.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_no);

        dialogView.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.rv_lay).setVisibility(View.GONE);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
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
     * Only scrollBackButton is wired to this activity's onClick. The shadow page button gets its own listener.
     */
    private void findViews() {
        // btn_bck1 is also clicked from code by stickerScrollView's posted runnable to run the
        // scroll.
        scrollBackButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btn_bck1);
        scrollBackButton.setOnClickListener(this);
        controlsLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_text_controls);
        fontsControlLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_control);
        fontsStyleLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_Style);

        fontsSpacingLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.lay_fonts_Spacing);

        fontsSpacingLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_Spacing);
        fontsCurveLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_fonts_curve);
        colorsControlLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_colors_control);
        shadowControlLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_shadow_control);
        bgControlLabel = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txt_bg_control);
        editColorButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlColor);
        editShadowColorButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlShadowColor);
        editBgButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnEditControlBg);
        shadowLeftButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowLeft);
        shadowRightButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowRight);
        shadowTopButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowTop);
        shadowBottomButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowBottom);
        effectTabText = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtEffectText);
        filterTabText = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtFilterText);
        effectView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutEffectView);
        filterView = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutFilterView);
        shadowPageButton = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnShadowTabChange);
        shadowLayout1 = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutShadow1);
        shadowLayout2 = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.layoutShadow2);
        textTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_text);
        stickerTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_sticker);
        saveTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_save);
        effectTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_effect);
        backgroundTabLayout = findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.ll_bg);
        // Toggles between the two shadow panels.
        shadowPageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // shadowPage is 0 or 1. The second shadow panel shows at 0 and the first at 1,
                // and any other value makes the click do nothing.
                if (shadowPage == 0) {
                    shadowPage = 1;
                    shadowLayout2.setVisibility(View.VISIBLE);
                    shadowLayout1.setVisibility(View.GONE);
                } else if (shadowPage == 1) {
                    shadowPage = 0;
                    shadowLayout1.setVisibility(View.VISIBLE);
                    shadowLayout2.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Puts a new LogoLayerListFragment into lay_container under the tag "fragment", replacing any
     * earlier one. The transaction is not added to the back stack, so back does not remove it.
     */
    private void showLayerListFragment() {

        layerListFragment = new LogoLayerListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.lay_container, layerListFragment, "fragment")
                .commit();
    }

    /**
     * Shown after a permanent permission denial. The settings button opens this app's details page
     * through openAppSettings, and cancel only closes the dialog.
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
     * "hideboder" also deselects every sticker first.
     */
    private void selectView(View view, String type) {
        lastSelectedView = view;
        if (type.equals("hideboder")) {
            deselectAll();
        }
        // Resets the shadow offsets so the next moveShadowUp call starts again from 0.
        shadowOffsetX = 0;
        shadowOffsetY = 0;
        lastSelectedView = view;
        // Selecting a sticker also slides the layer panel away when it is open.
        hideLayerPanel();
        // Image stickers show the sticker controls and load their color, alpha and hue.
        if ((view instanceof StickerView)) {
            textMainLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            stickerEditLayout.setVisibility(View.VISIBLE);
            StickerView stickerView = (StickerView) view;
            stickerColor = stickerView.getColor();
            stickerColorPicker.setSelectedColor(stickerColor);
            stickerAlphaSeekBar.setProgress(stickerView.getAlphaProg());
            hueSeekBar.setProgress(stickerView.getHueProg());
        }
        if ((view instanceof TextStickerView)) {
            stickerEditLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.VISIBLE);
            // Opening the text edit bar closes the sticker tool bar, so only one kind of tools
            // shows at a time.
            stickerMainLayout.setVisibility(View.GONE);

            TextStickerView textSticker = (TextStickerView) view;
            selectedTextColor = textSticker.getTextColor();
            textColorPicker.setSelectedColor(selectedTextColor);
            fontName = textSticker.getFontName();
            textColor = textSticker.getTextColor();
            shadowColor = textSticker.getTextShadowColor();
            shadowProgress = textSticker.getTextShadowProg();
            textAlpha = textSticker.getTextAlpha();
            bgDrawableName = textSticker.getBgDrawable();
            bgAlpha = textSticker.getBgAlpha();
            // Rotation is read from the view itself, not from the sticker's stored info.
            textRotation = view.getRotation();
            bgColor = textSticker.getBgColor();
            // Background drawables are named "btxt<index>"; 500 marks no selection.
            if (bgDrawableName.equals("0") || bgAlpha == 0) {
                imageAdapter.setSelectedPosition(500);
            } else {
                // For example "btxt3" selects entry 3 of the text background list. A name that is
                // not "btxt" plus a number would throw NumberFormatException here.
                imageAdapter.setSelectedPosition(Integer.parseInt(bgDrawableName.replace("btxt", "")));
            }
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
        }
        // The guides come back on selection; onStickerTouched hides them again when the gesture
        // ends.
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only image stickers refresh the alpha and hue bars. Any other view hides the sticker controls.
     */
    private void updateControlsForTouchedView(View touchedView, MotionEvent event) {
        if ((touchedView instanceof StickerView)) {
            StickerView stickerTouched = (StickerView) touchedView;
            stickerAlphaSeekBar.setProgress(stickerTouched.getAlphaProg());
            hueSeekBar.setProgress(stickerTouched.getHueProg());
        } else {
            stickerEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when a touch, rotate or scale gesture ends. It opens the edit bar for the touched kind
     * if that bar is closed and, once the bar is laid out, scrolls so the sticker stays above it.
     * Posting through the bar delays stickerScrollView until the bar has a screen position to
     * compare against.
     */
    private void onStickerTouched(final View touchedView, MotionEvent event) {
        if ((touchedView instanceof TextStickerView)) {
            textRotation = touchedView.getRotation();
            if (textEditLayout.getVisibility() == View.GONE) {
                textEditLayout.setVisibility(View.VISIBLE);
                stickerMainLayout.setVisibility(View.GONE);
                textEditLayout.post(new Runnable() {
                    public void run() {
                        stickerScrollView(touchedView);
                    }
                });
            }
            // A zero lastTextAlpha means the text alpha bar has not been moved yet, so the bar
            // keeps its current value.
            if (lastTextAlpha != 0) {
                textAlphaSeekBar.setProgress(lastTextAlpha);
            }
        }
        if ((touchedView instanceof StickerView)) {
            if (stickerEditLayout.getVisibility() == View.GONE) {
                textMainLayout.setVisibility(View.GONE);
                stickerEditLayout.setVisibility(View.VISIBLE);
                stickerEditLayout.post(new Runnable() {
                    public void run() {
                        stickerScrollView(touchedView);
                    }
                });
            }
        }
        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }
    }

    // A crop either becomes the new background, replaces the selected sticker's image or adds a new sticker.
    private void handleCropResult(Intent intent) {
        backgroundLayout.setVisibility(View.GONE);
        // An open fragment on the back stack is popped first, so the crop result lands on the
        // editor itself.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        Uri uri = UCrop.getOutput(intent);
        if (uri != null) {
            if (isCropRequested) {
                profileType = "no";
                if ("no".equals(profileType)) {
                    // The crop becomes the background. The image-background values are set, and
                    // the decoded crop is applied with "nonCreated", so the stickers already on
                    // the canvas stay.
                    isTextureBackground = false;
                    backgroundPosition = "1";
                    profileType = "Temp_Path";
                    backgroundColorHex = "";
                    try {
                        applyBackgroundBitmap(ratio, profileType,
                                BitmapUtils.decodeUri(uri, this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)), "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The sticker layout is animated out before a sticker is added or updated.
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.startAnimation(animDown);
                    stickerLayout.setVisibility(View.GONE);
                }
                // isCropPending means the lvCrop tool started this crop for the selected sticker.
                // That sticker's image path is replaced by the crop's path, and the flag is
                // cleared.
                if (isCropPending) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if ((childAt instanceof StickerView)) {
                                StickerView sticker = (StickerView) childAt;
                                if (sticker.getBorderVisibility()) {
                                    sticker.setStrPath(uri.getPath());
                                }
                            }
                        }
                    }
                    isCropPending = false;
                } else {
                    // Otherwise the cropped file becomes a new sticker, centred and selected by
                    // addStickerElement.
                    colorType = "colored";
                    addStickerElement("", uri.getPath(), null);
                }
            }
            isCropRequested = false;
        }
    }

    /**
     * Fills a 720 x 1280 bitmap with the colour, scales it to backgroundImage's size and shows it
     * with "nonCreated", so the stickers stay. The scaled bitmap is also kept in
     * AllConstants.bitmap and resets the background fields to an image background with no hex
     * colour. Any exception is printed and leaves the old background.
     */
    private void createBlankCanvas(int color) {
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.startAnimation(animDown);
            backgroundLayout.setVisibility(View.GONE);
        }
        Bitmap createdBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        createdBitmap.eraseColor(color);
        try {
            // The view's height goes into canvasHeight and its width into canvasWidth, and
            // resizeBitmap takes the width first. If the view has not been laid out yet, both
            // are 0.
            canvasHeight = backgroundImage.getHeight();
            canvasWidth = backgroundImage.getWidth();
            AllConstants.bitmap = BitmapUtils.resizeBitmap(createdBitmap, (int) canvasWidth, (int) canvasHeight);
            isTextureBackground = false;
            ratio = "";
            backgroundPosition = "1";
            profileType = "Temp_Path";
            backgroundColorHex = "";
            setCanvasBitmap(AllConstants.bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the layer panel left by its own left offset over 200 ms, then hides it and shows the
     * open button again after 200 ms. Nothing happens when the panel is already gone.
     */
    private void hideLayerPanel() {
        if (container.getVisibility() == View.VISIBLE) {
            container.animate()
                    .translationX(-container.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.GONE);
                    layControlsButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Only text stickers with their border showing take the colour. The fields and addTemplateSnapshot
     * are updated once per matching sticker and stay unchanged when none match.
     */
    private void applyBgColor(int color) {
        int canvasChildCount = canvasLayout.getChildCount();
        for(int i = 0; i < canvasChildCount; i++) {
            View view = canvasLayout.getChildAt(i);
            if(view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    // The colour takes the alpha currently set on the text background alpha bar.
                    textStickerView.setBgAlpha(bgAlphaSeekBar.getProgress());
                    textStickerView.setBgColor(color);
                    bgColor=color;
                    // bgDrawableName "0" records that a colour, not a drawable, is now the text's
                    // background; selectView reads "0" as no drawable selected.
                    bgDrawableName = "0";
                    addTemplateSnapshot();
                }
            }
        }
    }


    /**
     * Text stickers keep their colour in textColor and selectedTextColor, while shape stickers keep
     * theirs in stickerColor. Each kind updates its own picker.
     */
    private void applyTextColor(int color) {
        if (canvasLayout != null) {
            int canvasChildCount = canvasLayout.getChildCount();
            for(int i = 0; i < canvasChildCount; i++) {
                View view = canvasLayout.getChildAt(i);
                if(view instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) view;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTextColor(color);
                        textColor=color;

                        selectedTextColor=color;
                        textColorPicker.setSelectedColor(color);
                        // Each matching sticker adds its own snapshot, so one colour change with a
                        // single selection adds one undo step.
                        addTemplateSnapshot();
                    }
                }
                if(view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisibility()) {
                        stickerView.setColor(color);
                        stickerColor=color;
                        stickerColorPicker.setSelectedColor(color);
                        addTemplateSnapshot();
                    }
                }
            }

        }


    }

    /**
     * Lists the overlays horizontally from AllConstants.overlayArr. A tap resolves the drawable
     * for that position and shows it over the canvas at the opacity bar's value.
     */
    private void setupOverlayList() {
        overlayAdapter = new FontSettings(this, AllConstants.overlayArr);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.overlay_recylr);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(overlayAdapter);

        recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Overlay drawables are named o1, o2, ... in list order
                overlayName = "o" + (position+1);

               // getIdentifier returns 0 when no drawable has that name.
               int resid = getResources().getIdentifier(overlayName,
                       "drawable", getPackageName());

                showOverlay(resid);
            }
        }));
    }

    /**
     * Nudges the selected text or sticker one step in the given direction; the step size is
     * decided by the sticker views. Per the buttons wired in onCreate, "incrX" moves right, "decX"
     * left, "incrY" down and "decY" up. Any other string moves nothing but still refreshes the
     * guides.
     */
    private void moveSelected(String direction) {
        int canvasChildCount = canvasLayout.getChildCount();
        for(int i = 0; i < canvasChildCount; i++) {
            View view = canvasLayout.getChildAt(i);
            if(view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    if(direction.equals("incrX"))
                        textStickerView.incrX();

                    if(direction.equals("decX"))
                        textStickerView.decX();

                    if(direction.equals("incrY"))
                        textStickerView.incrY();

                    if(direction.equals("decY"))
                        textStickerView.decY();
                }
            }
            if(view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                if (stickerView.getBorderVisibility()) {
                    if(direction.equals("incrX"))
                        stickerView.incrX();

                    if(direction.equals("decX"))
                        stickerView.decX();

                    if(direction.equals("incrY"))
                        stickerView.incrY();

                    if(direction.equals("decY"))
                        stickerView.decY();
                }
            }
            // The guide lines follow only the moved (selected) item.
            if (!(view instanceof TextStickerView && ((TextStickerView) view).getBorderVisibility())
                    && !(view instanceof StickerView && ((StickerView) view).getBorderVisibility()))
                continue;

            // Centres are measured against canvasArea's size, while child positions come from
            // getX/getY within canvasLayout.
            float centreCanvasAreaVertically = canvasArea.getHeight() / 2.0f;
            float centreCanvasAreaHorizontally = canvasArea.getWidth() / 2.0f;
            // view center
            int centreViewVertical = (int) (view.getX() + (view.getWidth() / 2));
            int centreViewHorizontal = (int) (view.getY() + (view.getHeight() / 2));

            boolean hasHorizontalAlign = false;
            boolean hasVerticalAlign = false;

            // vertical line: view centred horizontally within one pixel
            if(!(centreViewVertical <= centreCanvasAreaHorizontally - 1) && !(centreViewVertical >= centreCanvasAreaHorizontally + 1))
                hasHorizontalAlign = true;

            // horizontal line: view centred vertically within one pixel
            if(!(centreViewHorizontal <= centreCanvasAreaVertically - 1) && !(centreViewHorizontal >= centreCanvasAreaVertically + 1))
                hasVerticalAlign = true;

            // Example: canvasArea 1000 wide gives a centre of 500. A view at x 400 that is 200
            // wide has its centre at 500, strictly between 499 and 501, so the vertical line
            // shows. At x 402 the centre is 502 and no vertical line shows.
            if(hasHorizontalAlign && hasVerticalAlign)
                gridLine.showCenterLines(true, true);
            else if(hasHorizontalAlign)
                gridLine.showCenterLines(true, false);
            else
                gridLine.showCenterLines(false, hasVerticalAlign);
        }
    }



    /**
     * Looks up the editor's views, gives this activity as listener to the tool buttons and seek
     * bars, and sets the bars' ranges and starting values. It then fills the overlay, font and
     * text background lists and shows the layer fragment. gridLine is found later in onCreate, so
     * nothing triggered from here may touch it.
     */
    private void initViews() {
        primaryTypeface = AllConstants.getTextTypeface(this);
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        container = (FrameLayout) findViewById(R.id.lay_container);
        centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        cameraStickerButton = (ImageView) findViewById(R.id.btnImgCameraSticker);
        backgroundButton = (RelativeLayout) findViewById(R.id.btnImgBackground);
        takePictureButton = (RelativeLayout) findViewById(R.id.btnTakePicture);
        colorBackgroundButton = (RelativeLayout) findViewById(R.id.btnColorBackgroundPic);
        removeLayout = (ConstraintLayout) findViewById(R.id.lay_remove);
        textMainLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        stickerEditLayout = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        upDownButton = (ImageView) findViewById(R.id.btn_up_down);
        closeEffectButton = (ImageView) findViewById(R.id.close_effect);
        upDownButton2 = (ImageView) findViewById(R.id.btn_up_down1);
        canvasArea = (RelativeLayout) findViewById(R.id.main_rel);
        backgroundImage = (ImageView) findViewById(R.id.background_img);
        blurBackgroundImage = (ImageView) findViewById(R.id.background_blur);
        canvasLayout = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        selectArtworkLayout = (RelativeLayout) findViewById(R.id.select_artwork);
        selectBackgroundLayout = (RelativeLayout) findViewById(R.id.select_backgnd);
        selectEffectLayout = (RelativeLayout) findViewById(R.id.select_effect);
        addStickerLayout = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextLayout = (RelativeLayout) findViewById(R.id.add_text);
        effectPanel = (LinearLayout) findViewById(R.id.lay_effects);
        stickerLayout = (LinearLayout) findViewById(R.id.lay_sticker);
        backgroundLayout = (LinearLayout) findViewById(R.id.lay_background);
        tileHandleLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekbarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = (RelativeLayout) findViewById(R.id.shape_rel);
        tileSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        stickerAlphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        shadowOpacitySeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);
        overlayImage = (ImageView) findViewById(R.id.trans_img);
        // These five bars get this activity as their listener before the setProgress calls further
        // down. Any of those calls that actually changes a bar's value reaches onProgressChanged
        // with fromUser false, while every field assigned after this point, overlayOpacitySeekBar included,
        // is still null.
        stickerAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        tileSeekBar.setOnSeekBarChangeListener(this);
        overlayOpacitySeekBar = (SeekBar) findViewById(R.id.seek);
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
        textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        stickerColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        backgroundColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        controlText = (TextView) findViewById(R.id.txtControlText);
        colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        stickerOpacityText = (TextView) findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = (SeekBar) findViewById(R.id.seekLineSpacing);
        textColorRecycler = (RecyclerView) findViewById(R.id.text_color_recycler);
        shadowColorRecycler = (RecyclerView) findViewById(R.id.text_shadow_color_recycler);
        bgColorRecycler = (RecyclerView) findViewById(R.id.text_bg_color_recycler);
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
        // Starting values: hue 1, overlay opacity 80 of 255, blur range 0 to 255, shadow 0 and
        // text background alpha 255. The tile size bar follows at 90 of 290.
        hueSeekBar.setProgress(1);
        overlayOpacitySeekBar.setMax(255);
        overlayOpacitySeekBar.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(255);
        blurSeekBar.setProgress(blurProgress);
        // The overlay starts at the opacity bar's value; setImageAlpha takes 0 to 255.
        overlayImage.setImageAlpha(overlayOpacitySeekBar.getProgress());
        tileSeekBar.setMax(290);
        tileSeekBar.setProgress(90);
        overlayOpacitySeekBar.setOnSeekBarChangeListener(this);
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
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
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
        shadowOpacitySeekBar.setOnSeekBarChangeListener(this);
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
        fontSpacingLayout = (LinearLayout) findViewById(R.id.fontsSpacing);
        fontsCurveLayout = (LinearLayout) findViewById(R.id.fontsCurve);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowShowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        textStyleLayout = (LinearLayout) findViewById(R.id.ll_text_space);
        backgroundShowLayout = (LinearLayout) findViewById(R.id.bgShow);
        stickerSizeLayout = (LinearLayout) findViewById(R.id.controlsStickerShowSize);
        stickerCropLayout = (LinearLayout) findViewById(R.id.controlsStickerCrop);
        stickerRotateLayout = (LinearLayout) findViewById(R.id.fontsStickerRotate);
        controlsShowSizeLayout = (LinearLayout) findViewById(R.id.controlsShowSize);
        fontRotateLayout = (LinearLayout) findViewById(R.id.fontsRotate);
        controlsShowLayout = (LinearLayout) findViewById(R.id.controlsShow);
        sizeControlLayout = (LinearLayout) findViewById(R.id.lay_size_control);
        fontsRotateControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_rotate);
        stickerSizeControlLayout = (LinearLayout) findViewById(R.id.lay_sticker_size_control);
        stickerFontsRotateLayout = (LinearLayout) findViewById(R.id.lay_sticker_fonts_rotate);
        // Font list for the horizontal font picker
        ArrayList<String> listData = new ArrayList<>(getResources().getStringArray(R.array.fonts_array).length);
        String[] fontNames = getResources().getStringArray(R.array.fonts_array);
        for (String str : fontNames) {
            listData.add(str);
        }
        fontAdapter = new FontAdapter(this, listData);
        RecyclerView rvFontFamily = (RecyclerView) findViewById(R.id.font_gridview);
        rvFontFamily.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFontFamily.setHasFixedSize(true);
        rvFontFamily.addItemDecoration(new GridDividerDecoration(this));
        rvFontFamily.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();
        // Picking a font applies it to the bordered texts and keeps it in fontName for new texts.
        fontAdapter.setOnItemActionListener(new OnItemActionListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemAction(ArrayList<String> fonts, Integer position, String font, Activity activity) {
                CreateLogoActivity.this.applyTextFont(font);
            }
        });
        // Text background drawables: list position n maps to the name "btxt" plus n, the same form
        // that selectView parses back.
        imageAdapter = new ImageAdapter(this, AllConstants.imageId);
        RecyclerView txtBgList = (RecyclerView) findViewById(R.id.txtBg_recylr);
        txtBgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        txtBgList.setHasFixedSize(true);
        txtBgList.setAdapter(imageAdapter);
        txtBgList.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CreateLogoActivity.this.setBackgroundDrawable("btxt" + position);
            }
        }));
        stickerControlLayout = (LinearLayout) findViewById(R.id.ll_show_st_control);
        stickerColorLayout = (LinearLayout) findViewById(R.id.ll_show_color);
        stickerOpacityLayout = (LinearLayout) findViewById(R.id.ll_show_opacity);
        controlLayout = (LinearLayout) findViewById(R.id.rl_control);
        colorLayout = (LinearLayout) findViewById(R.id.rl_color);
        cropLayout = (LinearLayout) findViewById(R.id.rl_crop);
        opacityLayout = (LinearLayout) findViewById(R.id.rl_opacity);
        colorLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        opacityLayout.setOnClickListener(this);
        // loadingBar takes the place of the undo and redo buttons while LoadElementsTask rebuilds
        // a snapshot.
        loadingBar = (ProgressBar) findViewById(R.id.progress_undo);
        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        redoLayout = (RelativeLayout) findViewById(R.id.edit_redo);
        undoLayout = (RelativeLayout) findViewById(R.id.edit_undo);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        showLayerListFragment();
    }


    /**
     * Sets the shadow colour of each bordered text, keeps it in shadowColor and records one undo
     * step per changed text.
     */
    private void applyShadowColor(int color) {
        int count = canvasLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = canvasLayout.getChildAt(i);
            if (view instanceof TextStickerView && ((TextStickerView) view).getBorderVisibility()) {
                ((TextStickerView) view).setTextShadowColor(color);
                shadowColor = color;
                addTemplateSnapshot();
            }
        }
    }

    /**
     * Resizes selected items: text stickers by 2 px and shape stickers by 1 px of width per
     * call. Any direction other than "incrX" or "decX" changes nothing but still refreshes the
     * guides.
     */
    private void resizeSelected(String direction) {
        int count = canvasLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = canvasLayout.getChildAt(i);
            if (view instanceof TextStickerView && ((TextStickerView) view).getBorderVisibility()) {
                if (direction.equals("incrX")) {
                    ((TextStickerView) view).resizeBy(2);
                }
                if (direction.equals("decX")) {
                    ((TextStickerView) view).resizeBy(-2);
                }
            }
            if (view instanceof StickerView && ((StickerView) view).getBorderVisibility()) {
                if (direction.equals("incrX")) {
                    ((StickerView) view).resizeBy(1);
                }
                if (direction.equals("decX")) {
                    ((StickerView) view).resizeBy(-1);
                }
            }
            // Show the centre guides when the selected view's centre lies within one pixel of the
            // canvas centre
            if (!(view instanceof TextStickerView && ((TextStickerView) view).getBorderVisibility())
                    && !(view instanceof StickerView && ((StickerView) view).getBorderVisibility())) {
                continue;
            }
            // Same one-pixel centre test as moveSelected, here held in xAligned for the x centre
            // and yAligned for the y centre.
            float height = canvasArea.getHeight();
            int centerX = (int) (view.getX() + view.getWidth() / 2);
            int centerY = (int) (view.getY() + view.getHeight() / 2);
            boolean xAligned = !(((float) centerX) <= (((float) canvasArea.getWidth()) / 2.0f) - 1.0f) && !(((float) centerX) >= (((float) canvasArea.getWidth()) / 2.0f) + 1.0f);
            boolean yAligned = !(((float) centerY) <= (height / 2.0f) - 1.0f) && !(((float) centerY) >= (height / 2.0f) + 1.0f);
            if (xAligned && yAligned) {
                gridLine.showCenterLines(true, true);
            } else if (xAligned) {
                gridLine.showCenterLines(true, false);
            } else {
                gridLine.showCenterLines(false, yAligned);
            }
        }
    }

    /**
     * Opens the colour wheel at selectedColor. OK applies the colour as the background of the
     * selected texts, and cancel does nothing. The alpha flag decides whether the dialog offers an
     * alpha slider.
     */
    private void pickBgColor(boolean alpha) {
        new AmbilWarnaDialog(this, selectedColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                applyBgColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }
        }).show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at the view's current size. A view that has not
     * been laid out has width or height 0, and createBitmap throws IllegalArgumentException for
     * that.
     */
    private Bitmap captureView(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } finally {
            view.destroyDrawingCache();
        }
    }

    /**
     * Colour wheel for the shadow of the selected texts; cancel changes nothing.
     */
    private void pickTextShadowColor(boolean alpha) {
        new AmbilWarnaDialog(this, selectedColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                applyShadowColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }
        }).show();
    }

    /**
     * Colour wheel for the selected texts, or for a selected image sticker through applyTextColor;
     * cancel changes nothing.
     */
    private void pickTextColor(boolean alpha) {
        new AmbilWarnaDialog(this, selectedColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                applyTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }
        }).show();
    }

    /**
     * Closes every tool panel and resets panel state. Hiding stickerEditLayout or textMainLayout also
     * hides the bar that goes with it.
     */
    private void hideAllPanels() {
        updateToolbar();
        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.setVisibility(View.GONE);
        }
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.setVisibility(View.GONE);
        }
        if (stickerMainLayout.getVisibility() == View.VISIBLE) {
            stickerMainLayout.setVisibility(View.GONE);
        }
        if (stickerEditLayout.getVisibility() == View.VISIBLE) {
            stickerEditLayout.setVisibility(View.GONE);
            stickerMainLayout.setVisibility(View.GONE);
        }
        if (textMainLayout.getVisibility() == View.VISIBLE) {
            textMainLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
        }
        // While a texture background is set, the tile handle layout is shown again after the panels close.
        if (isTextureBackground) {
            tileHandleLayout.setVisibility(View.VISIBLE);
        }
        stickerEditLayout.clearAnimation();
        textMainLayout.clearAnimation();
        deselectAll();
        hideLayerPanel();
    }

    /**
     * Opens this app's details screen in system settings, where denied permissions can be granted
     * by hand; it is started with request code 101.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingsIntent, 101);
    }

    /**
     * Starts the camera only when both permissions are granted. A permanent denial shows the
     * settings dialog. A plain denial that is not permanent does nothing.
     */
    private void requestPermissionsForCamera() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Both checks run on the same report, so a report with one grant and one permanent
                // denial skips the camera and shows only the settings dialog.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    launchCamera();
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }


            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing lets the system ask again without first showing an explanation.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();

    }

    /**
     * Same flow as requestPermissionsForCamera, except that success opens the gallery chooser.
     */
    private void requestPermissionsForGallery() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    openGalleryChooser();
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();

    }

    /**
     * Same flow as requestPermissionsForCamera, except that success opens the image picker.
     */
    private void requestPermissionsForImagePicker() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    openImagePicker();
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();

    }

    /**
     * Asks for the storage permissions only. Success saves capturedBitmap as a JPEG (isFull is
     * false).
     */
    private void requestStoragePermissions() {
        // Read and write storage must both be granted before anything is written to the public
        // DCIM folder.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    saveImageToGallery(false);
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Writes capturedBitmap to DCIM on a worker thread; isFull picks PNG, otherwise JPEG. The
     * follow-up work runs in the dialog's dismiss listener on the UI thread. That work covers the
     * database entry, the thumbnail and the share screen.
     */
    private void saveImageToGallery(final boolean isFull) {
        // This dialog is local; its dismissal, not the thread itself, starts the database and
        // share work below.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    // Files go into a subfolder of the public DCIM directory. If the folder cannot
                    // be created, the error toast shows, the dismiss listener is removed so no
                    // follow-up runs, and the thread ends.
                    File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/OnlyAppThumbMaker");
                    if (!saveDir.exists()) {
                        if (!saveDir.mkdirs()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                                    progressDialog.setOnDismissListener(null);
                                    progressDialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                    // The file name is "Photo_" plus the current time in milliseconds and the
                    // extension chosen by isFull.
                    String imageName = "Photo_" + System.currentTimeMillis() + (isFull ? ".png" : ".jpg");
                    // savedImagePath is a field because the dismiss listener later gives it to the
                    // share screen.
                    savedImagePath = saveDir.getPath() + File.separator + imageName;
                    final File file = new File(savedImagePath);
                    try {
                        // A write that throws leaves no earlier save's result behind.
                        saveSucceeded = false;
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // saveSucceeded keeps compress()'s result. The dismiss listener reads it to
                        // choose between sharing and the memory-error dialog. PNG is lossless, so
                        // the quality of 100 only affects JPEG.
                        try {
                            saveSucceeded = isFull ? capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream) : capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        initialized = true;
                        // The new file is announced to the media scanner twice: directly, and by a
                        // broadcast carrying a content uri from the app's FileProvider.
                        MediaScannerConnection.scanFile(CreateLogoActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // dismiss is called from the worker thread after a one-second pause. Dialog
                    // posts the dismissal to its own thread, where the listener runs. An exception
                    // in this outer block is swallowed, so the dialog then stays up.
                    Thread.sleep(1000);
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (saveSucceeded) {
                    // A second capture, from canvasArea's drawing cache, becomes the template
                    // thumbnail at a third of the canvas size, for example 360 x 640 for a 1080 x
                    // 1920 canvas.
                    canvasArea.setDrawingCacheEnabled(true);
                    Bitmap canvasBitmap = Bitmap.createBitmap(canvasArea.getDrawingCache());
                    canvasArea.setDrawingCacheEnabled(false);
                    TemplateDatabase database = null;
                    try {
                        // The background bitmap is written to a file whose path is stored as
                        // TEMP_PATH, so the template can reload it later.
                        backgroundFilePathCache = AllConstants.saveBackgroundBitmap(CreateLogoActivity.this, currentBitmap);
                        String thumbPath = AllConstants.saveBitmapObject(activeInstance, BitmapUtils.resizeBitmap(canvasBitmap, (int) canvasWidth / 3, (int) canvasHeight / 3));
                        // A null thumbnail path skips the database entry, but the share screen
                        // still opens below.
                        if (thumbPath != null) {
                            TemplateInfo templateItem = new TemplateInfo();
                            templateItem.setTHUMB_URI(thumbPath);
                            templateItem.setFRAME_NAME(frameName);
                            templateItem.setRATIO(ratio);
                            // The size the image was saved at (refViewHold's, or the canvas's when that is 0).
                            templateItem.setWidth(capturedBitmap.getWidth());
                            templateItem.setHeight(capturedBitmap.getHeight());
                            templateItem.setPROFILE_TYPE(profileType);
                            templateItem.setSEEK_VALUE(String.valueOf(seekValue));
                            templateItem.setTYPE("USER");
                            templateItem.setTEMP_PATH(backgroundFilePathCache);
                            templateItem.setTEMPCOLOR(backgroundColorHex);
                            templateItem.setOVERLAY_NAME(overlayName);
                            templateItem.setOVERLAY_OPACITY(overlayOpacitySeekBar.getProgress());
                            templateItem.setOVERLAY_BLUR(blurSeekBar.getProgress());
                            database = TemplateDatabase.getInstance(getApplicationContext());
                            // The row id returned by the insert is what saveAllElements uses to
                            // attach the template's contents.
                            long id = database.insertTemplate(templateItem);
                            saveAllElements(id, database);
                            initialized = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable t) {
                    } finally {
                        if (database != null) {
                            database.close();
                        }
                    }
                    if (isFontChanged) {
                        isFontChanged = false;
                    }
                    // The share screen gets the saved file's uri and "Poster" as its way. When an
                    // ad helper exists, the intent is handed to it instead of being started here.
                    Intent shareIntent = new Intent(CreateLogoActivity.this, ShareImageActivity.class);
                    shareIntent.putExtra("uri", Uri.fromFile(new File(savedImagePath)));
                    shareIntent.putExtra("way", "Poster");
                    if (interstitialAdHelper != null) {
                        interstitialAdHelper.showInterstitial(shareIntent);
                    } else {
                        startActivity(shareIntent);
                    }
                } else {
                    // A failed compress shows the memory error dialog instead, and nothing is
                    // stored or shared.
                    new AlertDialog.Builder(CreateLogoActivity.this, android.R.style.Theme_DeviceDefault_Dialog)
                            .setMessage(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.memoryerror))
                            .setPositiveButton(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create()
                            .show();
                }
            }
        });
    }

    /**
     * Records the current design as a TemplateInfo on the undo stack: background fields, overlay
     * settings and, for each child, a TextInfo or ElementInfo with its index as ORDER. Any child
     * that is not a TextStickerView is cast to StickerView. Exceptions are swallowed, so a failed
     * snapshot just adds no undo step. The redo stack is left as it is.
     */
    private void addTemplateSnapshot() {
        final ArrayList<ElementInfo> elementInfoArrayList;
        final ArrayList<TextInfo> textInfoArrayList;
        try {
            // The counter goes up before anything can fail, so TEMPLATE_ID values can skip
            // numbers.
            this.templateCounter++;
            TemplateInfo templateItem = new TemplateInfo();
            templateItem.setTHUMB_URI("");
            templateItem.setTEMPLATE_ID(this.templateCounter);
            templateItem.setFRAME_NAME(this.frameName);
            templateItem.setRATIO(this.ratio);
            templateItem.setPROFILE_TYPE(this.profileType);
            templateItem.setSEEK_VALUE(String.valueOf(this.seekValue));
            templateItem.setTYPE("USER");
            templateItem.setTEMP_PATH(this.backgroundFilePathCache);
            templateItem.setTEMPCOLOR(this.backgroundColorHex);
            templateItem.setOVERLAY_NAME(this.overlayName);
            templateItem.setOVERLAY_OPACITY(this.overlayOpacitySeekBar.getProgress());
            templateItem.setOVERLAY_BLUR(this.blurSeekBar.getProgress());
            textInfoArrayList = new ArrayList<>();
            elementInfoArrayList = new ArrayList<>();
            int size = canvasLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                View itemVisualView = canvasLayout.getChildAt(i);

                if (itemVisualView instanceof TextStickerView) {
                    TextInfo textItem = ((TextStickerView) itemVisualView).getTextInfo();
                    // Children carry currentTemplateId, while the snapshot itself carries the
                    // counter value.
                    textItem.setTEMPLATE_ID(this.currentTemplateId);
                    textItem.setORDER(i);
                    textItem.setTYPE("TEXT");
                    textInfoArrayList.add(textItem);
                } else {
                    ElementInfo elementInfo = ((StickerView) canvasLayout.getChildAt(i)).getComponentInfo();
                    elementInfo.setTEMPLATE_ID(this.currentTemplateId);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }
            templateItem.setTextInfoArrayList(textInfoArrayList);
            templateItem.setElementInfoArrayList(elementInfoArrayList);
            this.templateList.add(templateItem);

            updateUndoRedoIcons();
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable t) {
        }


    }



    /**
     * Writes each child under the new template id with its index as ORDER, so a reload sorts them
     * back into the same layer order. Texts go straight to insertTextInfo; any other child goes
     * through saveStickerInfo, which casts it to StickerView.
     */
    private void saveAllElements(long templateId, TemplateDatabase database) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                textInfo.setTEMPLATE_ID((int) templateId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                database.insertTextInfo(textInfo);
            } else {
                saveStickerInfo(templateId, i, 8072, database);
            }
        }
    }

    /**
     * Makes the filter layer and overlay image visible and shows drawable resId, at the opacity
     * already set on the image.
     */
    private void showOverlay(int resId) {
        this.filterLayout.setVisibility(View.VISIBLE);
        this.overlayImage.setVisibility(View.VISIBLE);
        try {
            this.overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retry with a downsampled bitmap that fits the canvas
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // The sample size is fitted to the shorter canvas side. sampleOptions is a separate
            // Options object, so resetting inJustDecodeBounds on options does not change this
            // decode.
            sampleOptions.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasArea.getWidth() < canvasArea.getHeight() ? canvasArea.getWidth() : canvasArea.getHeight());
            options.inJustDecodeBounds = false;
            this.overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId, sampleOptions));
        }
    }

    /**
     * Flips italic on each bordered text. No undo step is recorded for it.
     */
    private void toggleItalic() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.toggleItalic();
                    }
                }
            }
        }
    }

    /**
     * Same as moveShadowUp in the other direction: the shared offset grows by 4 px per tap, so two
     * taps after a selection give 8.
     */
    private void moveShadowDown() {
        if (canvasLayout != null) {
            shadowOffsetY += 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(shadowOffsetY);
                    }
                }
            }
        }
    }

    /**
     * Centres the lines of each bordered text; no undo step is recorded.
     */
    private void alignTextCenter() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.alignCenter();
                    }
                }
            }
        }
    }

    /**
     * Right-aligns each bordered text; no undo step is recorded.
     */
    private void alignTextRight() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.alignRight();
                    }
                }
            }
        }
    }

    // Turns the selected stickers by a degree and shows the center guide lines when a sticker is centered
    private void rotateSelected(String direction) {
        int centredX;
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    // Only "incrX" and "decX" turn anything, by one degree. Any other string still
                    // refreshes the guide lines.
                    if (direction.equals("incrX")) {
                        textStickerView.rotateBy(1);
                    }
                    if (direction.equals("decX")) {
                        textStickerView.rotateBy(-1);
                    }
                }
            }
            if (childAt instanceof StickerView) {
                StickerView shapeStickerView = (StickerView) childAt;
                if (shapeStickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        shapeStickerView.rotateBy(1);
                    }
                    if (direction.equals("decX")) {
                        shapeStickerView.rotateBy(-1);
                    }
                }
            }
            // The guide check runs only for the selected (turned) child.
            if (!(childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility())
                    && !(childAt instanceof StickerView && ((StickerView) childAt).getBorderVisibility())) {
                continue;
            }
            // Same one-pixel centre test as in moveSelected. centredX is an int flag that is 1
            // when the x centre falls inside the window.
            int height = canvasArea.getHeight();
            int x = (int) (childAt.getX() + ((float) (childAt.getWidth() / 2)));
            int y = (int) (childAt.getY() + ((float) (childAt.getHeight() / 2)));
            boolean centredY = true;
            if (((float) x) > (((float) canvasArea.getWidth()) / 2.0f) - 1.0f && ((float) x) < (((float) canvasArea.getWidth()) / 2.0f) + 1.0f) {
                centredX = 1;
            } else {
                centredX = 0;
            }
            if (((float) y) <= (((float) height) / 2.0f) - 1.0f || ((float) y) >= (((float) height) / 2.0f) + 1.0f) {
                centredY = false;
            }
            if (centredX != 0 && centredY) {
                this.gridLine.showCenterLines(true, true);
            } else if (centredX != 0) {
                this.gridLine.showCenterLines(true, false);
            } else {
                this.gridLine.showCenterLines(false, centredY);
            }
        }
    }

    /**
     * Sizes canvasArea to the bitmap in pixels, shows the bitmap, keeps it in currentBitmap and
     * gives every sticker the new bounds. Every background bitmap shown on backgroundImage passes
     * through here.
     */
    private void setCanvasBitmap(Bitmap bitmap, String mode) {
        this.canvasArea.getLayoutParams().width = bitmap.getWidth();
        this.canvasArea.getLayoutParams().height = bitmap.getHeight();
        this.canvasArea.postInvalidate();
        this.canvasArea.requestLayout();
        this.backgroundImage.setImageBitmap(bitmap);
        this.currentBitmap = bitmap;
        setCanvasSize(bitmap.getWidth(), bitmap.getHeight());
        // Only "created" goes on to build the template's texts and stickers on the canvas.
        if (mode.equals("created")) {
            // ImageSaveTask first removes every child of canvasLayout, so any sticker on the
            // canvas before this call is dropped and the template's items are built fresh.
            new ImageSaveTask(this, null, blurBackgroundImage).execute("");
        }

    }

    /**
     * Called when a tool opens, a text dialog closes or a result comes back. It does nothing here.
     */
    void updateToolbar() {
    }

    /**
     * Shows a dialog that adds a new text sticker to the canvas.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(CreateLogoActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);
        final TextView dialogHeading = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText textEditText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        textEditText.setImeActionLabel(getString(R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button btnAddEditText = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button btnAddText = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        textEditText.setText("");


        dialogHeading.setTypeface(getTitleTypeface());
        textEditText.setTypeface(getTextTypeface());
        btnAddEditText.setTypeface(getTextTypeface());
        btnAddText.setTypeface(getTextTypeface());


        btnAddEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                updateToolbar();

            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast and keeps the dialog open.
                // Line breaks become spaces, so the text stays on one line.
                if (textEditText.getText().toString().trim().length() > 0) {
                    final String modifiedText = textEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    textInfo.setTEXT(modifiedText);
                    textInfo.setFONT_NAME(fontName);
                    textInfo.setTEXT_COLOR(Color.BLACK);
                    textInfo.setTEXT_ALPHA(255);
                    textInfo.setSHADOW_COLOR(Color.BLACK);
                    textInfo.setSHADOW_PROG(0);
                    textInfo.setBG_COLOR(Color.BLACK);
                    textInfo.setBG_DRAWABLE("0");
                    textInfo.setBG_ALPHA(0);
                    textInfo.setROTATION(0.0F);
                    textInfo.setFIELD_TWO("");
                    // The box is a 200 dp square whose corner sits at the canvas centre less 100
                    // dp, so it starts centred. For example, at density 2 on a 1080 x 1080 canvas,
                    // x and y are 540 - 200 = 340.
                    textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                    textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                    textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                    textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                    textInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);

                    try {
                        // add_text calls deselectAll before this dialog opens, so no other text
                        // takes these reset values through the bar listeners.
                        shadowOpacitySeekBar.setProgress(255);
                        shadowSeekBar.setProgress(0);
                        textAlphaSeekBar.setProgress(255);

                        TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);

                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.setTextInfo(textInfo, false);
                        // Position comes from canvasLayout's size, while the movement bounds come
                        // from canvasArea.
                        textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                        textStickerView.setId(IdGenerator.generateId() - 1);
                        textStickerView.setTextStickerListener(CreateLogoActivity.this);
                        textStickerView.setBorderVisibility(true);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (textEditLayout.getVisibility() == View.GONE) {
                        textEditLayout.setVisibility(View.VISIBLE);
                    }

                    addTemplateSnapshot();
                    dialog.dismiss();

                } else {

                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog that edits the selected text sticker, or adds a new one when not in edit mode.
     *
     * @param editedInfo text info of the sticker being edited, or null.
     */
    public void showEditTextDialog(TextInfo editedInfo) {
        final Dialog dialog = new Dialog(CreateLogoActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);

        final TextView dialogHeading = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText textEditText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        textEditText.setImeActionLabel(getString(R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button btnAddEditText = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button btnAddText = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        // The field starts with the edited text, or empty when no info was given.
        textEditText.setText((editedInfo != null) ? editedInfo.getTEXT() : "");
        dialogHeading.setTypeface(getTitleTypeface());
        textEditText.setTypeface(getTextTypeface());
        btnAddEditText.setTypeface(getTextTypeface());
        btnAddText.setTypeface(getTextTypeface());

        btnAddEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateToolbar();
            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textEditText.getText().toString().trim().length() > 0) {
                    final String modifiedText = textEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    if (isTextEditMode) {

                        try {
                            // In edit mode every style field but FIELD_TWO is copied from the passed info and
                            // only the text is replaced. A null argument, or an exception while
                            // copying, falls back to the same defaults used for a new sticker.
                            if (editedInfo != null) {
                                textInfo.setTEXT(modifiedText);
                                textInfo.setFONT_NAME(editedInfo.getFONT_NAME());
                                textInfo.setTEXT_COLOR(editedInfo.getTEXT_COLOR());
                                textInfo.setTEXT_ALPHA(editedInfo.getTEXT_ALPHA());
                                textInfo.setSHADOW_COLOR(editedInfo.getSHADOW_COLOR());
                                textInfo.setSHADOW_PROG(editedInfo.getSHADOW_PROG());
                                textInfo.setBG_COLOR(editedInfo.getBG_COLOR());
                                textInfo.setBG_DRAWABLE(editedInfo.getBG_DRAWABLE());
                                textInfo.setBG_ALPHA(editedInfo.getBG_ALPHA());
                                textInfo.setROTATION(editedInfo.getROTATION());
                                textInfo.setFIELD_TWO("");
                                textInfo.setPOS_X(editedInfo.getPOS_X());
                                textInfo.setPOS_Y(editedInfo.getPOS_Y());
                                textInfo.setWIDTH(editedInfo.getWIDTH());
                                textInfo.setHEIGHT(editedInfo.getHEIGHT());
                                textInfo.setFontAlignment(editedInfo.getFontAlignment());
                                // The text's style (bold/italic/underline, caps, curve, spacing) stays too.
                                textInfo.setFIELD_THREE(editedInfo.getFIELD_THREE());
                                textInfo.setTEXT_CAPS(editedInfo.getTEXT_CAPS());
                                textInfo.setCURVE(editedInfo.getCURVE());
                                textInfo.setLETTER_SPACING(editedInfo.getLETTER_SPACING());
                                textInfo.setLINE_SPACING(editedInfo.getLINE_SPACING());
                            } else {
                                textInfo.setTEXT(modifiedText);
                                textInfo.setFONT_NAME(fontName);
                                textInfo.setTEXT_COLOR(Color.BLACK);
                                textInfo.setTEXT_ALPHA(255);
                                textInfo.setSHADOW_COLOR(Color.BLACK);
                                textInfo.setSHADOW_PROG(0);
                                textInfo.setBG_COLOR(Color.BLACK);
                                textInfo.setBG_DRAWABLE("0");
                                textInfo.setBG_ALPHA(0);
                                textInfo.setROTATION(0.0F);
                                textInfo.setFIELD_TWO("");
                                textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            textInfo.setTEXT(modifiedText);
                            textInfo.setFONT_NAME(fontName);
                            textInfo.setTEXT_COLOR(Color.BLACK);
                            textInfo.setTEXT_ALPHA(255);
                            textInfo.setSHADOW_COLOR(Color.BLACK);
                            textInfo.setSHADOW_PROG(0);
                            textInfo.setBG_COLOR(Color.BLACK);
                            textInfo.setBG_DRAWABLE("0");
                            textInfo.setBG_ALPHA(0);
                            textInfo.setROTATION(0.0F);
                            textInfo.setFIELD_TWO("");
                            textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                        }


                        // Only the bordered text receives the new info. If no text shows a border,
                        // nothing changes and isTextEditMode stays true.
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextInfo(textInfo, false);
                                    textStickerView.setBorderVisibility(true);
                                    isTextEditMode = false;
                                }
                            }
                        }

                    } else {

                        // Outside edit mode the text is added as a new sticker with the same
                        // defaults as showAddTextDialog.
                        textInfo.setTEXT(modifiedText);
                        textInfo.setFONT_NAME(fontName);
                        textInfo.setTEXT_COLOR(Color.BLACK);
                        textInfo.setTEXT_ALPHA(255);
                        textInfo.setSHADOW_COLOR(Color.BLACK);
                        textInfo.setSHADOW_PROG(0);
                        textInfo.setBG_COLOR(Color.BLACK);
                        textInfo.setBG_DRAWABLE("0");
                        textInfo.setBG_ALPHA(0);
                        textInfo.setROTATION(0.0F);
                        textInfo.setFIELD_TWO("");
                        textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);


                        try {
                            shadowOpacitySeekBar.setProgress(255);
                            shadowSeekBar.setProgress(0);
                            textAlphaSeekBar.setProgress(255);

                            TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);

                            canvasLayout.addView(textStickerView);
                            textStickerView.setFromAddText(true);
                            textStickerView.setTextInfo(textInfo, false);
                            textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                            textStickerView.setId(IdGenerator.generateId() - 1);
                            textStickerView.setTextStickerListener(CreateLogoActivity.this);
                            textStickerView.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }


                    if (textEditLayout.getVisibility() == View.GONE) {
                        textEditLayout.setVisibility(View.VISIBLE);
                    }
                    addTemplateSnapshot();
                    dialog.dismiss();

                } else {

                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Gives each text and image sticker the width and height that bound its movement.
     */
    public void setCanvasSize(int w, int h) {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    ((TextStickerView) childAt).setParentSize(w, h);
                }
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setParentSize(w, h);
                }
            }
        }
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; the VM treats both calls as
     * requests it may ignore.
     */
    public void releaseMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Converts a span given in percent of mainRelativeLayout's height to whole pixels. For
     * example, 0 to 25 on a 1600-pixel height gives 400.
     */
    int getTextHeight(float from, float to) {
        float range = to - from;
        return (int) (this.mainRelativeLayout.getHeight() * range / 100);
    }

    /**
     * Same as getTextHeight for width. For example, 0 to 30 on a 1080-pixel width gives 324.
     */
    int getTextWidth(float from, float to) {
        float range = to - from;
        return (int) (this.mainRelativeLayout.getWidth() * range / 100);
    }

    /**
     * Converts a percent of mainRelativeLayout's width to pixels without truncating. For example,
     * 12.5 on an 800-pixel width gives 100.0.
     */
    float toCanvasX(float percent) {
        return (this.mainRelativeLayout.getWidth() * percent) / 100;
    }

    /**
     * Converts a percent of mainRelativeLayout's height to pixels. For example, 50 on a 1600-pixel
     * height gives 800.0.
     */
    float toCanvasY(float percent) {
        return (this.mainRelativeLayout.getHeight() * percent) / 100;
    }

    /**
     * Steps back one snapshot. The second-newest entry is replayed and the newest moves onto the
     * redo stack, so three snapshots become two, with the third now redoable. With one snapshot or
     * none, nothing is replayed.
     */
    public void undo() {

        // Closing the text main layout also hides the text edit bar.
        if (textMainLayout.getVisibility() == View.VISIBLE) {

            textMainLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
        }

        if (stickerEditLayout.getVisibility() == View.VISIBLE) {
            stickerEditLayout.setVisibility(View.GONE);
        }


        // The icon is judged on the size before removal, hence more than 2. updateUndoRedoIcons at
        // the end sets it again from the final size.
        if (templateList.size() > 2) {
            undoButton.setImageResource(R.drawable.ic_undo);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_disable);
        }


        if (templateList.size() > 1) {
            applyTemplateInfo(templateList.get(templateList.size() - 2));
            recentTemplateList.add(templateList.get(templateList.size() - 1));
            templateList.remove(templateList.get(templateList.size() - 1));
        }
        updateUndoRedoIcons();
    }




    /**
     * Undo is enabled from two snapshots up, because the first one is the starting state. Redo is
     * enabled from one.
     */
    public void updateUndoRedoIcons() {
        if (templateList.size() > 1) {
            undoButton.setImageResource(R.drawable.ic_undo);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_disable);
        }
        if (recentTemplateList.size() > 0) {
            redoButton.setImageResource(R.drawable.ic_redo);
        } else {
            redoButton.setImageResource(R.drawable.ic_redo_disable);
        }
    }

    /**
     * Copies a snapshot's fields into the editor and rebuilds only its children in
     * LoadElementsTask. The background and overlay fields are copied but not applied here. A
     * SEEK_VALUE that is not an integer throws NumberFormatException before anything is rebuilt.
     */
    public void applyTemplateInfo(TemplateInfo info) {
        this.currentTemplateId = info.getTEMPLATE_ID();
        this.frameName = info.getFRAME_NAME();
        this.backgroundFilePathCache = info.getTEMP_PATH();
        this.ratio = info.getRATIO();
        this.profileType = info.getPROFILE_TYPE();
        this.templateId = info.getTEMPLATE_ID();
        String seekValueText = info.getSEEK_VALUE();
        this.backgroundColorHex = info.getTEMPCOLOR();
        this.overlayName = info.getOVERLAY_NAME();
        this.overlayOpacity = info.getOVERLAY_OPACITY();
        this.overlayBlur = info.getOVERLAY_BLUR();
        this.seekValue = Integer.parseInt(seekValueText);
        this.textInfoList = info.getTextInfoArrayList();
        this.elementList = info.getElementInfoArrayList();
        // The undo and redo icons are hidden behind the progress bar until LoadElementsTask
        // finishes.
        loadingBar.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        new LoadElementsTask().execute("" + this.templateId);
    }

    /**
     * Dragging keeps the image sticker's alpha and hue bars in step with the moved sticker.
     */
    @Override
    public void onTouchMove(View view, MotionEvent motionEvent) {
        updateControlsForTouchedView(view, motionEvent);
    }

    @Override
    public void onRotateDown(View view, MotionEvent motionEvent) {
        // Rotate and scale handles select the view with "viewboder", which keeps other borders,
        // unlike a plain touch.
        selectView(view, "viewboder");
    }

    @Override
    public void onScaleDown(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    /**
     * Asks the camera app to write into .temp.jpg at the root of external storage, shared through
     * the app's FileProvider. The 805 result crops that same file.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", tempImageFile));
        startActivityForResult(cameraIntent, 805);
    }

    /**
     * Removes the selected sticker after closing its tool bars and hiding the guides.
     */
    @Override
    public void removeBorderedViews() {
        if (this.stickerEditLayout.getVisibility() == View.VISIBLE) {
            this.stickerEditLayout.setVisibility(View.GONE);
            this.stickerMainLayout.setVisibility(View.GONE);
        }
        if (this.textEditLayout.getVisibility() == View.VISIBLE) {
            this.textEditLayout.setVisibility(View.GONE);
            this.textMainLayout.setVisibility(View.GONE);
        }
        this.gridLine.setVisibility(View.GONE);
        // Removes each text or shape sticker whose border is visible, that is, the selected one.
        // addTemplateSnapshot then updates the controls.
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility() ) {
                canvasLayout.removeView(childAt);
            }
            if (childAt instanceof StickerView && ((StickerView) childAt).getBorderVisibility() ) {
                canvasLayout.removeView(childAt);
            }
        }
        addTemplateSnapshot();
    }

    /**
     * Opens a GET_CONTENT chooser for any image. Its 809 result is scaled to the canvas and
     * becomes the background.
     */
    public void openGalleryChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    @Override
    public void onTouchDown(View view, MotionEvent motionEvent) {
        // A plain touch clears every other border first, so the touched view becomes the only
        // selection.
        selectView(view, "hideboder");
        // This runs only when a text edit is already in progress. Posting through stickerEditLayout defers
        // the flag and the re-queue of pendingRunnable to a later pass of the main thread.
        if(isEditingText) {
            stickerEditLayout.post(new Runnable() {
                @Override
                public void run() {
                    isEditingText = true;
                    uiHandler.post(pendingRunnable);
                }
            });
        }
    }

    /**
     * Opens a PICK chooser for an image. The 807 result goes to UCrop, and handleCropResult then
     * makes the crop a sticker or the background.
     */
    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 807);
    }

    @Override
    public void onRotateMove(View view, MotionEvent motionEvent) {
        // Rotating keeps the image sticker's bars in step, like a drag.
        updateControlsForTouchedView(view, motionEvent);
    }

    @Override
    public void onScaleMove(View view, MotionEvent motionEvent) {
        // Scaling keeps the image sticker's bars in step, like a drag.
        updateControlsForTouchedView(view, motionEvent);
    }

    //Reads the template extras passed through the intent
    public void restoreFromIntent(Bundle bundle, Intent intent) {
        // The bundle argument is replaced by the intent's extras straight away, so callers may pass
        // null.
        bundle = intent.getExtras();
        this.profileType = "no";
        if ("no".equals("no")) {
            this.isTextureBackground = false;
            this.ratio = "";
            this.backgroundPosition = "1";
            this.profileType = "Temp_Path";
            this.backgroundColorHex = "";
            // Scales the shared AllConstants.bitmap to the current canvas size, with canvasHeight
            // and canvasWidth truncated to whole pixels.
            setCanvasBitmap(BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) this.canvasWidth, (int) this.canvasHeight), "nonCreated");
            return;
        } else if (profileType.equals("Texture")) {
            this.isTextureBackground = true;
            this.tileHandleLayout.setVisibility(View.VISIBLE);
        } else {
            this.isTextureBackground = false;
            this.tileHandleLayout.setVisibility(View.GONE);
        }
        this.ratio = bundle.getString("ratio");
        String position = bundle.getString("position");
        this.backgroundColorHex = bundle.getString("color");
        loadPosterBackground(this.ratio, position, this.profileType, "nonCreated");
    }

    @Override
    public void onRotateUp(View view, MotionEvent motionEvent) {
        // The end of a rotate gesture opens the tool bar for the view, just as a touch release
        // does.
        onStickerTouched(view, motionEvent);
    }

    @Override
    public void onTouchUp(View view, MotionEvent motionEvent) {
        // Stops the repeating pendingRunnable before the tool bar logic runs, so it never outlives
        // the touch.
        isEditingText = false;
        uiHandler.removeCallbacks(pendingRunnable);
        onStickerTouched(view, motionEvent);
    }

    //Moves the last redo template back and applies it
    public void redo() {
        if (this.textEditLayout.getVisibility() == View.VISIBLE) {
            this.textEditLayout.setVisibility(View.GONE);
            this.textMainLayout.setVisibility(View.GONE);
        }
        if (this.stickerEditLayout.getVisibility() == View.VISIBLE) {
            this.stickerEditLayout.setVisibility(View.GONE);
        }
        // As in undo, the icon is judged on the size before the move, and updateUndoRedoIcons sets
        // it again afterwards.
        if (recentTemplateList.size() > 1) {
            redoButton.setImageResource(R.drawable.ic_redo);
        } else {
            redoButton.setImageResource(R.drawable.ic_redo_disable);
        }
        if (recentTemplateList.size() > 0) {
            applyTemplateInfo(recentTemplateList.get(recentTemplateList.size() - 1));
            templateList.add(recentTemplateList.get(recentTemplateList.size() - 1));
            recentTemplateList.remove(recentTemplateList.get(recentTemplateList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    @Override
    public void onScaleUp(View view, MotionEvent motionEvent) {
        // The end of a scale gesture opens the tool bar for the view, just as a touch release
        // does.
        onStickerTouched(view, motionEvent);
    }

    //Remove Borders Around Stickers Or Text
    public void deselectAll() {
        // The guides only follow a selected view, so they are hidden together with the borders.
        gridLine.setVisibility(View.GONE);
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView)
                    ((TextStickerView) childAt).setBorderVisibility(false);

                if (childAt instanceof StickerView)
                    ((StickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    @Override
    public void onEditRequested() {
       // A text sticker's own edit request opens the same dialog as the lay_edit button.
       showTextEditing();
    }

    /**
     * Handles every result this screen asks for: 808 text results, 807 and 805 images that go to
     * UCrop, 809 gallery backgrounds, shape and crop results, the sticker and background pickers,
     * and request 4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        updateToolbar();
        // A cancelled 808 clears isTextEditMode, so the next text result adds a new sticker
        // instead of editing the last one.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 808) {
                isTextEditMode = false;
            }
        } else {
            // Any OK result first closes the sticker edit bar.
            this.stickerEditLayout.setVisibility(View.GONE);
            // A null intent passes only for 805, 4 and 808. Any other OK result without data falls
            // through to the picUpImg dialog at the end.
            if (intent != null || requestCode == 805 || requestCode == 4 || requestCode == 808) {
                Bundle extras = null;
                if (requestCode == 808) {
                    extras = intent.getExtras();
                    TextInfo textInfo = new TextInfo();
                    // Missing extras fall back to defaults: position 0, a 200 dp box, empty text
                    // and font, text alpha 255 and background alpha 255.
                    textInfo.setPOS_X(extras.getFloat("X", 0));
                    textInfo.setPOS_Y(extras.getFloat("Y", 0));
                    textInfo.setWIDTH(extras.getInt("wi", BitmapUtils.dpToPx(CreateLogoActivity.this, 200)));
                    textInfo.setHEIGHT(extras.getInt("he", BitmapUtils.dpToPx(CreateLogoActivity.this, 200)));
                    textInfo.setTEXT(extras.getString("text", ""));
                    textInfo.setFONT_NAME(extras.getString("font_Name", ""));
                    textInfo.setTEXT_COLOR(extras.getInt("textColor", Color.parseColor("#4149b6")));
                    textInfo.setTEXT_ALPHA(extras.getInt("textAlpha",255));
                    textInfo.setSHADOW_COLOR(extras.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textInfo.setSHADOW_PROG(extras.getInt("textShadowProg", 5));
                    textInfo.setBG_COLOR(extras.getInt("backgroundColor", 0));
                    textInfo.setBG_DRAWABLE(extras.getString("backgroundDrawable", "0"));
                    textInfo.setBG_ALPHA(extras.getInt("backgroundAlpha", 255));
                    textInfo.setROTATION(extras.getFloat("rotation", 0));
                    textInfo.setFIELD_TWO(extras.getString("field_two", ""));
                    this.fontName = extras.getString("font_Name", "");
                    this.textColor = extras.getInt("textColor", Color.parseColor("#4149b6"));
                    this.shadowColor = extras.getInt("textShadowColor", Color.parseColor("#7641b6"));
                    this.shadowProgress = extras.getInt("textShadowProg", 0);
                    this.textAlpha = extras.getInt("textAlpha",255);
                    this.bgDrawableName = extras.getString("backgroundDrawable", "0");
                    this.bgAlpha = extras.getInt("backgroundAlpha", 255);
                    this.textRotation = extras.getFloat("rotation", 0);
                    this.bgColor = extras.getInt("backgroundColor", 0);
                    // In edit mode the top child of canvasLayout is cast to TextStickerView and
                    // given the new info, then shown as selected.
                    if (isTextEditMode){
                        TextStickerView textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.setTextInfo(textInfo,false);
                        textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.setBorderVisibility(true);
                        isTextEditMode = false;
                    }else{
                        // New text starts from fixed control values: 255 on shadowOpacitySeekBar and
                        // textAlphaSeekBar, and 0 shadow.
                        shadowOpacitySeekBar.setProgress(255);
                        shadowSeekBar.setProgress(0);
                        textAlphaSeekBar.setProgress(255);
                        final TextStickerView textStickerView = new TextStickerView(this);
                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.setTextInfo(textInfo,false);
                        textStickerView.setParentSize(canvasArea.getWidth(),canvasArea.getHeight());
                        textStickerView.setId(IdGenerator.generateId());
                        textStickerView.setTextStickerListener(this);
                        textStickerView.setBorderVisibility(true);
                    }
                    if (this.textEditLayout.getVisibility() == View.GONE) {
                        this.textEditLayout.setVisibility(View.VISIBLE);
                        this.textMainLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (requestCode == 807) {
                    try {
                        // Each crop is written to a new PNG in the cache folder, named by the
                        // current time so earlier crops are not overwritten.
                        String cropFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri destination = Uri.fromFile(new File(getCacheDir(), cropFileName));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        // The first preset, 1:1 at index 0, is selected at start, and free-style
                        // cropping lets the user leave the presets.
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        UCrop.of(intent.getData(), destination).withOptions(options).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 805) {
                    try {
                        String cropFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri destination = Uri.fromFile(new File(getCacheDir(), cropFileName));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        // The source is the camera's temp file, reached through the same
                        // FileProvider uri that launchCamera gave the camera.
                        UCrop.of(FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", tempImageFile), destination)
                                .withOptions(options).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 809) {
                    try {
                        if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
                            this.backgroundLayout.startAnimation(this.animDown);
                            this.backgroundLayout.setVisibility(View.GONE);
                        }
                        // The gallery image is decoded and scaled to backgroundImage's current
                        // size, which also becomes canvasWidth and canvasHeight. Any failure
                        // prints and shows the picUpImg toast.
                        this.canvasHeight = this.backgroundImage.getHeight();
                        this.canvasWidth = this.backgroundImage.getWidth();
                        Bitmap fitBitmap = BitmapUtils.resizeBitmap(AllConstants.getBitmapFromUri(this, intent.getData(), this.canvasWidth, this.canvasHeight), (int) this.canvasWidth, (int) this.canvasHeight);
                        AllConstants.bitmap = fitBitmap;
                        this.isTextureBackground = false;
                        this.backgroundPosition = "1";
                        this.profileType = "Temp_Path";
                        this.backgroundColorHex = "";
                        setCanvasBitmap(fitBitmap, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                    }
                }
                // The shape cropper returns a file path under "path", which replaces the image of
                // the selected sticker.
                if (requestCode == REQ_SHAPE) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                                ((StickerView) childAt).setStrPath(intent.getStringExtra("path"));
                            }
                        }
                    }
                }

                // An empty "sticker" extra adds nothing. The return skips the UCrop and request-4
                // checks below.
                if (requestCode == REQ_STICKER ) {
                       if (resultCode == RESULT_OK){
                           String drawable = intent.getStringExtra("sticker");
                           if(!drawable.equals("")){
                               colorType = "colored";
                               addStickerElement("",drawable,null);
                           }
                           return;
                       }
                }else if (requestCode == REQ_PICK_BG ) {
                    if (resultCode == RESULT_OK){
                        Uri selectedImage = intent.getData();
                        // A picked image is loaded by Glide. Without image data, the picker's
                        // "hex" extra gives a plain colour, and an empty hex changes nothing.
                        if(selectedImage != null){
                            this.backgroundPosition = "1";
                            this.profileType = "Temp_Path";
                            this.backgroundColorHex = "";

                            // Glide loads the image asynchronously and the background is applied
                            // only when onResourceReady is called, so currentBitmap keeps its old value until
                            // then.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .apply(new RequestOptions().skipMemoryCache(true))
                                    .load(selectedImage)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            currentBitmap = resource;
                                            applyBackgroundBitmap(ratio,"",resource,"nonCreated");
                                        }
                                    });
                        }else{
                            this.backgroundColorHex = intent.getStringExtra("hex");
                            if (!this.backgroundColorHex.equals("")) {
                                createBlankCanvas(Color.parseColor(this.backgroundColorHex));
                            }
                        }
                    }
                }

                // For UCrop's error result, UCrop.getError is called but its return value is not
                // used.
                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(intent);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(intent);
                }
                // Request 4 rebuilds the background through restoreFromIntent. extras is still
                // null here, which that method accepts.
                if (requestCode == 4) {
                    restoreFromIntent(extras, intent);
                    return;
                }
                return;
            }
            // Reached only when the intent is null and the request code is none of 805, 4 or 808.
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg))
                    .setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                        }
                    }).create().show();
        }
    }

    //Closes the open fragment, selection or panel before leaving the screen
    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getBackStackEntryCount() >= 1){
            getSupportFragmentManager().popBackStack();
        }else{
            int i = 0;
            if (canvasLayout != null) {
                int childCount = canvasLayout.getChildCount();
                int selected = 0;
                while(i < childCount) {
                    View childAt = canvasLayout.getChildAt(i);
                    // selected becomes 1 once any text or shape sticker shows its border, and i then
                    // takes that value. A selection is therefore cleared before any panel is
                    // closed or the leave dialog appears.
                    selected = (!(childAt instanceof TextStickerView) || !((TextStickerView) childAt).getBorderVisibility()) ? selected : 1;
                    selected = (!(childAt instanceof StickerView) || !((StickerView) childAt).getBorderVisibility()) ? selected : 1;
                    i++;
                }
                i = selected;
            }
            if (i != 0) {
                deselectAll();
                return;
            } else if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
                this.backgroundLayout.startAnimation(this.animDown);
                this.backgroundLayout.setVisibility(View.GONE);
                return;
            } else if (container.getVisibility() == View.VISIBLE) {
                // Same slide-out as hideLayerPanel, after which back does nothing more.
                container.animate()
                        .translationX(-container.getLeft())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.GONE);
                        layControlsButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
                return;
            } else {
                showLeaveDialog();
            }
        }
    }


    /**
     * Routes clicks by view id for every view given this activity as its listener. The add text,
     * add sticker and effect tabs clear the selection and close the other bars first. Most tool
     * ids act on the bordered children.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text:
                deselectAll();
                hideLayerPanel();
                stickerEditLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textMainLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                updateToolbar();
                showAddTextDialog();
                break;
            case R.id.add_sticker:
                deselectAll();
                hideLayerPanel();
                stickerEditLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textMainLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                updateToolbar();
                // The sticker picker answers under REQ_STICKER with a "sticker" path, which is
                // added as a new sticker.
                startActivityForResult(new Intent(this, StickerForActivity.class), REQ_STICKER);
                break;
            case R.id.select_effect:
                deselectAll();
                hideLayerPanel();
                if (effectPanel.getVisibility() != View.VISIBLE) {
                    effectPanel.setVisibility(View.VISIBLE);
                }
                stickerEditLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textMainLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                updateToolbar();
                break;
            case R.id.select_backgnd:
                hideLayerPanel();
                stickerEditLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.GONE);
                textMainLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                updateToolbar();
                Intent bgIntent = new Intent(this, BackgroundForEditActivity.class);
                // The ratio string is passed under the key "isRatio". The picker is told it
                // was opened for a result, and its answer comes back under REQ_PICK_BG.
                bgIntent.putExtra("isRatio", this.ratio);
                // The background picker's answer comes back under REQ_PICK_BG as image data or a
                // "hex" colour.
                bgIntent.putExtra("isActivityResult", true);
                startActivityForResult(bgIntent, REQ_PICK_BG);
                break;
            case R.id.select_artwork:
                // select_artwork saves the design: it captures the canvas and starts the
                // permission request that leads to the save.
                captureLogo();
                break;
            case R.id.btnColorBackgroundPic:
                // A blank canvas in a picked colour, without an alpha slider.
                openColorPicker(false);
                break;
            case R.id.shadow_nxt:
                secondShadowLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_size_control:
                // Each lay_ tab first makes sure textMainLayout is shown, then shows exactly
                // one of its ten sub-panels and hides the other nine. A new sub-panel must be
                // hidden in every one of these branches.
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.VISIBLE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_style:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                fontsShowLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.VISIBLE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_backgnd_control:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.VISIBLE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_rotate:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_colors_control:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.VISIBLE);
                shadowShowLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_controls_control:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.VISIBLE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_shadow_control:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.GONE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.VISIBLE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_control:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontsShowLayout.setVisibility(View.VISIBLE);
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_Spacing:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.VISIBLE);
                fontsCurveLayout.setVisibility(View.GONE);
                fontsShowLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_fonts_Curve:
                if (textMainLayout.getVisibility() == View.GONE) {
                    textMainLayout.setVisibility(View.VISIBLE);
                }
                fontSpacingLayout.setVisibility(View.GONE);
                fontsCurveLayout.setVisibility(View.VISIBLE);
                fontsShowLayout.setVisibility(View.GONE);
                colorShowLayout.setVisibility(View.GONE);
                shadowShowLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                backgroundShowLayout.setVisibility(View.GONE);
                controlsShowLayout.setVisibility(View.GONE);
                controlsShowSizeLayout.setVisibility(View.GONE);
                fontRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rvClose:
                // Closes only the text tool bar; the text edit bar stays open.
                if (textMainLayout.getVisibility() == View.VISIBLE) {
                    textMainLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btnShadowLeft:
                moveShadowLeft();
                break;
            case R.id.btnShadowRight:
                moveShadowRight();
                break;
            case R.id.btnShadowTop:
                moveShadowUp();
                break;
            case R.id.btnShadowBottom:
                moveShadowDown();
                break;
            case R.id.btnEditControlBg:
                pickBgColor(false);
                break;
            case R.id.btnImgBackground:
                requestPermissionsForGallery();
                break;
            case R.id.btnEditControlShadowColor:
                pickTextShadowColor(false);
                break;
            case R.id.btnEditControlColor:
                pickTextColor(false);
                break;
            case R.id.btnImgCameraSticker:
            // Three buttons share the image picker flow, whose crop becomes a sticker or the
            // background.
            case R.id.btnImgSticker:
            case R.id.btnTakePicture:
                requestPermissionsForImagePicker();
                break;
            case R.id.center_rel:
                // Tapping the canvas background closes the sticker, grid, sticker layout and background panels
                // before hiding all panels. lay_remove runs the same steps.
                stickerEditLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                hideAllPanels();
                break;
            case R.id.rl_control:
                // The rl_ and lay_sticker_ branches do for stickerMainLayout what the lay_ branches
                // do for textMainLayout: open the bar, then show a single sticker tool.
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.VISIBLE);
                stickerColorLayout.setVisibility(View.GONE);
                stickerOpacityLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_color:
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.GONE);
                stickerColorLayout.setVisibility(View.VISIBLE);
                stickerOpacityLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_opacity:
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.GONE);
                stickerColorLayout.setVisibility(View.GONE);
                stickerOpacityLayout.setVisibility(View.VISIBLE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_crop:
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.GONE);
                stickerColorLayout.setVisibility(View.GONE);
                stickerOpacityLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.VISIBLE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_size_control:
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.GONE);
                stickerColorLayout.setVisibility(View.GONE);
                stickerOpacityLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.VISIBLE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_fonts_rotate:
                if (stickerMainLayout.getVisibility() == View.GONE) {
                    stickerMainLayout.setVisibility(View.VISIBLE);
                }
                stickerControlLayout.setVisibility(View.GONE);
                stickerColorLayout.setVisibility(View.GONE);
                stickerOpacityLayout.setVisibility(View.GONE);
                stickerSizeLayout.setVisibility(View.GONE);
                stickerCropLayout.setVisibility(View.GONE);
                stickerRotateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_remove:
                stickerEditLayout.setVisibility(View.GONE);
                gridLine.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                hideAllPanels();
                break;
            case R.id.btn_layControls:
                deselectAll();

                if (textMainLayout.getVisibility() == View.VISIBLE) {
                    textMainLayout.setVisibility(View.GONE);
                    textEditLayout.setVisibility(View.GONE);
                }
                if (stickerEditLayout.getVisibility() == View.VISIBLE) {
                    stickerEditLayout.setVisibility(View.GONE);
                    stickerMainLayout.setVisibility(View.GONE);
                }
                if (container.getVisibility() == View.GONE) {
                    layControlsButton.setVisibility(View.GONE);
                    // refreshLayers runs before the panel becomes visible, so it opens listing the
                    // current children.
                    layerListFragment.refreshLayers();
                    container.setVisibility(View.VISIBLE);
                    // translationX goes to plus the panel's left offset when opening and minus it
                    // when closing. The panel stays visible during the slide.
                    container.animate().translationX(container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    container.setVisibility(View.VISIBLE);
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
                // Crops the selected sticker's file with UCrop. isCropPending tells
                // handleCropResult to put the crop back into that sticker.
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    int i = 0;
                    while (true) {
                        if (i >= childCount) {
                            break;
                        }
                        View childAt = canvasLayout.getChildAt(i);
                        if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
                            try {
                                this.isCropRequested = false;
                                this.isCropPending = true;
                                Uri destination = Uri.fromFile(new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis() + ".png"));
                                UCrop.Options options = new UCrop.Options();
                                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                                options.setFreeStyleCropEnabled(true);
                                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                                UCrop.of(Uri.fromFile(new File(((StickerView) childAt).getComponentInfo().getSTKR_PATH())), destination).withOptions(options).start(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        i++;
                    }
                }
                break;
            // Opens the shape cropper with the selected sticker's image path. The result comes
            // back under REQ_SHAPE.
            case R.id.lvShape:
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisibility()) {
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
                    // childCount is read before any copy is added, so copies made in this loop are
                    // not visited again.
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if (childAt instanceof StickerView) {
                            StickerView stickerView = (StickerView) childAt;
                            if (stickerView.getBorderVisibility()) {
                                // The copy gets the source's component info, a new id from
                                // IdGenerator so no two views share an id, and bounds from
                                // canvasArea's current size.
                                StickerView stickerCopy = new StickerView(this);
                                stickerCopy.setComponentInfo(((StickerView) childAt).getComponentInfo());
                                stickerCopy.setId(IdGenerator.generateId());
                                stickerCopy.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                canvasLayout.addView(stickerCopy);
                                // The original loses its border and the copy becomes the
                                // selection.
                                deselectAll();
                                stickerCopy.setStickerListener(this);
                                stickerCopy.setBorderVisibility(true);
                            }
                        }
                    }
                    break;
                }
                break;

            case R.id.lay_dupliText:
                if (canvasLayout != null) {
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = canvasLayout.getChildAt(i);
                        if (childAt instanceof TextStickerView) {
                            TextStickerView textSticker = (TextStickerView) childAt;
                            if (textSticker.getBorderVisibility()) {
                                // The copy is added before its info is set, then takes the
                                // original's text info and the canvas bounds.
                                TextStickerView textCopy = new TextStickerView(this);
                                canvasLayout.addView(textCopy);
                                deselectAll();
                                textCopy.setTextInfo(textSticker.getTextInfo(), false);
                                textCopy.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                textCopy.setId(IdGenerator.generateId());
                                textCopy.setTextStickerListener(this);
                                textCopy.setBorderVisibility(true);
                            }
                        }
                    }
                    break;
                }
                break;
            case R.id.rvStClose:
                if (stickerMainLayout.getVisibility() == View.VISIBLE) {
                    stickerMainLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btnTakeSticker:
                requestPermissionsForCamera();
                break;
            case R.id.shadow_pre:
                secondShadowLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_bck1:
                // Scrolls to the offset that stickerScrollView computed; stickerScrollView
                // triggers this through performClick.
                scrollView.smoothScrollTo(0, scrollOffset);
                break;

            case R.id.btnAlignMentFont:
                alignTextLeft();
                break;
            case R.id.btnBoldFont:
                toggleBoldFont();
                break;
            case R.id.btnCapitalFont:
                toggleCapitalFont();
                break;
            case R.id.btnCenterFont:
                alignTextCenter();
                break;
            case R.id.btnItalicFont:
                toggleItalic();
                break;
            case R.id.btnRightFont:
                alignTextRight();
                break;
            case R.id.btnUnderlineFont:
                toggleUnderline();
                break;
            // The filter and effect tabs swap which view shows and swap the two tab text colours.
            case R.id.btnLayoutFilter:
                effectView.setVisibility(View.GONE);
                filterView.setVisibility(View.VISIBLE);
                effectTabText.setTextColor(getResources().getColor(R.color.white));
                filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                break;
            case R.id.btnLayoutEffect:
                filterView.setVisibility(View.GONE);
                effectView.setVisibility(View.VISIBLE);
                effectTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                filterTabText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_up_down:
            case R.id.btn_up_down1: {
                hideAllPanels();
                break;
            }
            case R.id.shadow_nxt_bg_:
                // The two shadow_nxt_bg ids switch the text background area between its two pages.
                backgroundContainer.setVisibility(View.VISIBLE);
                backgroundMoreLayout.setVisibility(View.GONE);
                break;
            case R.id.close_effect:
                effectPanel.setVisibility(View.GONE);
                break;
            case R.id.shadow_nxt_bg:
                backgroundMoreLayout.setVisibility(View.VISIBLE);
                backgroundContainer.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Builds the editor. It measures the screen, finds views, reads the entry path from the intent
     * and fixes the canvas ratio. After the first layout it loads the background that leads on to
     * the elements. It then connects the colour lists and pickers, the repeating buttons for size,
     * rotation and nudging, and the handler used while text is edited.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster_new);

        // Flags and mask are equal, so only that bit is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.preferenceHelper = new PreferenceClass(getApplicationContext());
        this.preferences = this.preferenceHelper.getPrefernce();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The starting canvas size is the screen width and the screen height less 105 dp. The
        // layout listener below replaces both with mainRelativeLayout's real size.
        this.canvasWidth = (float) displayMetrics.widthPixels;
        this.canvasHeight = (float) (displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 105.0f));
        initViews();
        findViews();
        initViews();
        findViews();
        AppStartup.init(getApplicationContext());
        this.activity = this;
        // activeInstance is also used as the Context when the thumbnail is saved.
        activeInstance =this ;
        this.bitmapOptions.inScaled = false;
        this.interstitialAdHelper = new InterstitialAdHelper(this, null);
        this.interstitialAdHelper.setFinishOnClose(false);
        this.interstitialAdHelper.showAd();
        this.secondaryTypeface = AllConstants.getHeaderTypeface(this);
        // categoryId holds the "catId" extra and postId the "pos_id" extra. Both default to 0,
        // and a catId of 0 means no poster was passed.
        this.categoryId = getIntent().getIntExtra("catId", 0);
        this.postId = getIntent().getIntExtra("pos_id", 0);
        // Three entry paths depend on the intent. A nonzero catId loads a poster passed as
        // parcelables. loadUserFrame builds from the ratio, position, profile and hex extras.
        // Otherwise a USER template is read from the database. Every path must set ratio,
        // because it becomes the dimension ratio below.
        if (this.categoryId != 0) {
            // The "template" extra must hold at least one poster; only the first is used.
            ArrayList<PosterCo> posterList = getIntent().getParcelableArrayListExtra("template");
            this.posterTexts = getIntent().getParcelableArrayListExtra("text");
            this.stickers = getIntent().getParcelableArrayListExtra("sticker");
            this.profileType = getIntent().getStringExtra("profile");
            this.backgroundFilePathCache = posterList.get(0).getBackImage();
            this.poster = posterList.get(0);
            // Poster fields are copied: the id into currentTemplateId, the back image into frameName,
            // and the ratio.
            this.currentTemplateId = this.poster.getId();
            this.frameName = this.poster.getBackImage();
            this.ratio = this.poster.getRatio();
            // The wait dialog stays up until ElementBuildTask finishes, which the layout listener
            // below sets off.
            this.progressDialog = new ProgressDialog(this);

            this.progressDialog.setMessage(getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } else if (getIntent().getBooleanExtra("loadUserFrame", false)) {
            Bundle extras = getIntent().getExtras();
            this.ratio = extras.getString("ratio");
            this.backgroundPosition = extras.getString("position");
            this.profileType = extras.getString("profile");
            this.backgroundColorHex = extras.getString("hex");
            // loadUserFrame starts on a white canvas until the background loads.
            this.canvasArea.setBackgroundColor(Color.WHITE);
        } else {
            // Otherwise a saved design is reopened: all USER templates are read, "position" picks
            // one, and its ratio is used.
            this.templateType = getIntent().getExtras().getString("Temp_Type");
            TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());
            this.templateInfos = db.getTemplatesByType("USER");
            db.close();
            this.templatePosition = getIntent().getIntExtra("position", 0);
            this.ratio = this.templateInfos.get(this.templatePosition).getRATIO();
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(this.removeLayout);
        // ratio is passed as a ConstraintLayout ratio string, so it must be in a format
        // setDimensionRatio accepts.
        set.setDimensionRatio(this.mainRelativeLayout.getId(), this.ratio);
        // mainRelativeLayout is pinned to removeLayout on these sides, and the ratio above sizes
        // the free dimension.
        set.connect(this.mainRelativeLayout.getId(), ConstraintSet.TOP, this.removeLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(this.mainRelativeLayout.getId(), ConstraintSet.START, this.removeLayout.getId(), ConstraintSet.START, 0);
        set.connect(this.mainRelativeLayout.getId(), ConstraintSet.BOTTOM, this.removeLayout.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(this.mainRelativeLayout.getId(), ConstraintSet.END, this.removeLayout.getId(), ConstraintSet.END, 0);
        set.applyTo(this.removeLayout);
        // Everything that depends on the canvas size waits for the first layout pass. The listener
        // removes itself, so it runs once.
        final ViewTreeObserver observer = this.mainRelativeLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CreateLogoActivity.this.mainRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CreateLogoActivity.this.centerLayout.invalidate();
                    // Every loader below passes the width first,
                    // for example resizeBitmap(bitmap, width, height).
                    CreateLogoActivity.this.canvasWidth = CreateLogoActivity.this.mainRelativeLayout.getWidth();
                    CreateLogoActivity.this.canvasHeight = CreateLogoActivity.this.mainRelativeLayout.getHeight();
                    if (CreateLogoActivity.this.categoryId != 0) {
                        CreateLogoActivity.this.loadPosterBackground(CreateLogoActivity.this.ratio, CreateLogoActivity.this.backgroundPosition, CreateLogoActivity.this.profileType, "created");
                    } else if (CreateLogoActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        Bundle extras = CreateLogoActivity.this.getIntent().getExtras();
                        // "cropImg" means the image is already in AllConstants.bitmap, so it is
                        // only scaled to the canvas.
                        if (!extras.getString("ratio").equals("cropImg")) {
                            CreateLogoActivity.this.loadBackgroundImage(CreateLogoActivity.this.ratio, CreateLogoActivity.this.backgroundPosition, CreateLogoActivity.this.profileType, "nonCreated");
                        } else if (extras.getString("ratio").equals("cropImg")) {
                            CreateLogoActivity.this.setCanvasBitmap(BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) CreateLogoActivity.this.canvasWidth, (int) CreateLogoActivity.this.canvasHeight), "nonCreated");
                        }
                    } else {
                        // The template load is posted, so it starts after this layout pass has
                        // completed.
                        CreateLogoActivity.this.mainRelativeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                new TemplateLoadTask().execute(new String[]{CreateLogoActivity.this.templatePosition + ""});
                            }
                        });
                    }
                }
            });
        }
        this.textColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textColorRecycler.setHasFixedSize(true);
        // A selection in textColorRecycler sets the text color.
        this.textColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateLogoActivity.this.applyTextColor(color);
            }
        }));
        this.shadowColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.shadowColorRecycler.setHasFixedSize(true);
        this.shadowColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateLogoActivity.this.applyShadowColor(color);
            }
        }));
        this.bgColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.bgColorRecycler.setHasFixedSize(true);
        this.bgColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateLogoActivity.this.applyBgColor(color);
            }
        }));
        // Each hex string is parsed once here; an invalid one would throw IllegalArgumentException
        // during onCreate.
        int[] presetColorValues = new int[this.presetColors.length];
        for (int i = 0; i < this.presetColors.length; i++) {
            presetColorValues[i] = Color.parseColor(this.presetColors[i]);
        }
        this.textColorPicker.setColors(presetColorValues);
        this.stickerColorPicker.setColors(presetColorValues);
        this.shadowColorPicker.setColors(presetColorValues);
        this.backgroundColorPicker.setColors(presetColorValues);
        // selectedTextColor and stickerColor supply the initial selections of the text and sticker pickers.
        this.textColorPicker.setSelectedColor(this.selectedTextColor);
        this.stickerColorPicker.setSelectedColor(this.stickerColor);
        // The shadow and text background pickers start at preset index 5.
        this.shadowColorPicker.setSelectedColor(presetColorValues[5]);
        this.backgroundColorPicker.setSelectedColor(presetColorValues[5]);
        int textPickerColor = this.textColorPicker.getColor();
        int stickerPickerColor = this.stickerColorPicker.getColor();
        int shadowPickerColor = this.shadowColorPicker.getColor();
        int bgPickerColor = this.backgroundColorPicker.getColor();
        applyTextColor(textPickerColor);
        // Both pickers feed applyTextColor, so stickerPickerColor from stickerColorPicker is applied last
        // and wins at start-up. After that, whichever picker changes last sets the text color.
        applyTextColor(stickerPickerColor);
        applyShadowColor(shadowPickerColor);
        applyBgColor(bgPickerColor);
        // Both pickers route to applyTextColor, the same target as the two color lists above.
        this.stickerColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateLogoActivity.this.applyTextColor(color);
            }
        });
        this.textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateLogoActivity.this.applyTextColor(color);
            }
        });
        this.shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateLogoActivity.this.applyShadowColor(color);
            }
        });
        this.backgroundColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateLogoActivity.this.applyBgColor(color);
            }
        });
        // gridLine is found only here, after initViews and findViews; the repeating listeners
        // below receive it.
        this.gridFrame = (FrameLayout) findViewById(R.id.viewall_layout);
        this.gridLine = (GridLine) findViewById(R.id.guidelines);
        // centerLayout is looked up again under another id, replacing the view found in initViews.
        // The click listener set there stays on the first view.
        this.centerLayout = (RelativeLayout) findViewById(R.id.rellative);
        this.scrollView = (ScrollView) findViewById(R.id.lay_scroll);
        // Returning true consumes every touch, so the ScrollView never scrolls by touch. Any touch
        // on it only closes the panels.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllPanels();
                return true;
            }
        });

        // increaseButton and increaseStickerButton both resize by "incrX", decreaseButton and
        // decreaseStickerButton by "decX". The next four buttons turn through rotateSelected.
        this.increaseButton.setOnTouchListener(new RepeatTouchListener(
                200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resizeSelected("incrX");
            }
        }));

        this.increaseStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.resizeSelected("incrX");
            }
        }));
        this.decreaseButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.resizeSelected("decX");
            }
        }));
        this.decreaseStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.resizeSelected("decX");
            }
        }));
        this.increaseRotateButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.rotateSelected("incrX");
            }
        }));
        this.increaseRotateStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.rotateSelected("incrX");
            }
        }));
        this.decreaseRotateButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.rotateSelected("decX");
            }
        }));
        this.decreaseRotateStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.rotateSelected("decX");
            }
        }));
        ImageView btnRight = (ImageView) findViewById(R.id.btnRight);
        ImageView btnUp = (ImageView) findViewById(R.id.btnUp);
        ImageView btnDown = (ImageView) findViewById(R.id.btnDown);
        ImageView btnLeftS = (ImageView) findViewById(R.id.btnLeftS);
        ImageView btnRightS = (ImageView) findViewById(R.id.btnRightS);
        ImageView btnUpS = (ImageView) findViewById(R.id.btnUpS);
        ImageView btnDownS = (ImageView) findViewById(R.id.btnDownS);
        // btnLeft is not kept in a local; it moves the selection left with "decX".
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener( 200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decX");
            }
        }));

        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decY");
            }
        }));

        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrX");
            }
        }));

        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrY");
            }
        }));


        btnLeftS.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decX");
            }
        }));

        btnRightS.setOnTouchListener(new RepeatTouchListener(200,100,gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrX");
            }
        }));

           btnUpS.setOnTouchListener(new RepeatTouchListener(200,100,gridLine,new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   moveSelected("decY");
               }
           }));
           btnDownS.setOnTouchListener(new RepeatTouchListener(200,100,gridLine,new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   moveSelected("incrY");
               }
           }));
        // Handler() binds to the main looper because onCreate runs on the main thread.
        // pendingRunnable is queued from onTouchDown and removed in onTouchUp.
        this.uiHandler = new Handler();
        // Re-posts itself every 50 ms once started.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                uiHandler.postDelayed(this, 50);
            }
        };
    }

    /**
     * Drops view references, empties the lists, gives up the statics if this instance still owns
     * them, and clears Glide's caches: the disk cache on a worker thread and the memory cache
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.fontAdapter = null;
            this.addStickerLayout = null;
            this.addTextLayout = null;
            this.shapeLayout = null;
            this.fontPanelLayout = null;
            this.logoLayout = null;
            this.stickerEditLayout = null;
            this.shadowShowLayout = null;
            this.stickerLayout = null;
            this.editorLayout = null;
            this.removeLayout = null;
            this.controlLayout = null;
            this.centerLayout = null;
            this.stickerControlLayout = null;
            this.effectPanel = null;
            this.textMainLayout = null;
            this.selectBackgroundLayout = null;
            this.linePanelLayout = null;
            this.animDown = null;
            this.animUp = null;
            this.textAlphaSeekBar = null;
            this.sizeSeekBar = null;
            this.hueSeekBar = null;
            this.saturationSeekBar = null;
            this.blurSeekBar = null;
            this.shadowSeekBar = null;
            this.radiusSeekBar = null;
            this.letterSpacingSeekBar = null;
            this.textEditLayout = null;
            this.letterPanelLayout = null;
            this.seekbarContainer = null;
            this.contrastSeekBar = null;
            this.backgroundLayout = null;
            this.overlayImage = null;
            this.gridLine = null;
            this.primaryTypeface = null;
            this.secondaryTypeface = null;
            this.lastSelectedView = null;
            this.selectedView = null;
            this.presetColors = null;
            this.gridFrame = null;
            this.scrollView = null;
            if (this.elementMap != null) {
                this.elementMap.clear();
            }
            if (this.posterTexts != null) {
                this.posterTexts.clear();
            }
            if (this.stickers != null) {
                this.stickers.clear();
            }
            if (this.templateInfos != null) {
                this.templateInfos.clear();
            }
            this.fontsShowLayout = null;
            this.bgToolLayout = null;
            this.textStyleLayout = null;
            this.effectView = null;
            this.filterView = null;
            this.toolsLayout = null;
            this.backgroundShowLayout = null;
            this.colorShowLayout = null;
            this.boldLayout = null;
            this.duplicateTextButton = null;
            this.duplicateStickerButton = null;
            this.editButton = null;
            this.fontAdapter = null;
            this.scrollBackButton = null;
            this.layerListFragment = null;
            // The static views go with this screen, unless a newer editor has set them already.
            if (activeInstance == this) {
                activeInstance = null;
                canvasLayout = null;
                container = null;
                layControlsButton = null;
            }
            // The disk cache must be cleared off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateLogoActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ExceptionReporter.report(e, "Unexpected Exception.");
                    }
                }
            }).start();
            // Glide's clearMemory must run on the main thread, the opposite of clearDiskCache.
            Glide.get(this).clearMemory();
            releaseResources();
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e, "InterruptedException");
        }
        releaseResources();
    }

    @Override
    public void onMidXY(View view) {
        // The sticker reports that its centre lines up with both canvas centres.
        this.gridLine.showCenterLines(true, true);
    }

    @Override
    public void onMidX(View view) {
        // The sticker reports a horizontal centre match only.
        this.gridLine.showCenterLines(true, false);
    }

    @Override
    public void onMidY(View view) {
        // The sticker reports a vertical centre match only.
        this.gridLine.showCenterLines(false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Shared listener for all the editor's seek bars, switched by id. Most cases push the value
     * straight to each bordered child. Undo steps are recorded on release in onStopTrackingTouch,
     * not here.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
                int childCount2 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount2; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        StickerView stickerView = (StickerView) childAt;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setAlphaProg(progress);
                        }
                    }
                }
                return;
            case R.id.hue_seekBar:
                int childCount3 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount3; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof StickerView) {
                        StickerView stickerView = (StickerView) childAt;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
                return;
            case R.id.seekBar_shadow:
                int childCount4 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount4; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextShadowProg(progress);
                            this.shadowProgress = progress;
                        }
                    }
                }
                return;
            case R.id.seek:
                // Overlay opacity goes straight to the image, 0 to 255 as set in initViews.
                this.alphaValue = progress;
                overlayImage.setImageAlpha(progress);
                return;
            case R.id.seek_blur:
                // Blur 0 hides the blurred copy without changing blurProgress, so blurProgress
                // keeps the last nonzero value, which onStopTrackingTouch uses for the tile bar.
                if (progress != 0) {
                    this.blurBackgroundImage.setVisibility(View.VISIBLE);
                    this.blurProgress = progress;
                    this.blurBackgroundImage.setImageAlpha(progress);
                } else {
                    this.blurBackgroundImage.setVisibility(View.GONE);
                }
                return;
            case R.id.seekBar2:
                this.lastTextAlpha = progress;
                int childCount5 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount5; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextAlpha(progress);
                        }
                    }
                }
                return;
            case R.id.seekBar3:
                int childCount8 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount8; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setBgAlpha(progress);
                            this.bgAlpha = progress;
                        }
                    }
                }
                return;
            case R.id.seekLetterSpacing:
                this.letterSpacing = (float) (progress / 3);
                applyLetterSpacing();
                return;
            case R.id.seekLineSpacing:
                // Example: progress 7 gives line spacing 3.0.
                this.lineSpacing = (float) (progress / 2);
                applyLineSpacing();
                return;
            case R.id.seekTextCurve:
                // The bar's middle, 360, is straight text. Progress 300 gives -60. Progress 355
                // gives -5 and progress 360 gives 0, and both of those snap to -8.
                this.textCurve = seekBar.getProgress() - 360;
                int curve = this.textCurve;
                // values just below zero snap to the smallest usable curve
                if (curve <= 0 && curve >= -8) {
                    this.textCurve = -8;
                }
                int childCount6 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount6; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.applyTextCurve(this.textCurve);
                        }
                    }
                }
                return;
            case R.id.seekShadowBlur:
                int childCount7 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount7; i++) {
                    View childAt = canvasLayout.getChildAt(i);
                    if (childAt instanceof TextStickerView) {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility()) {
                            textStickerView.setTextShadowOpacity(progress);
                        }
                    }
                }
                return;
            case R.id.seek_tailys:
                // Tile size changes hide the blurred copy and re-tile; applyTexture(0) reloads
                // only when profileType is "Texture".
                this.blurBackgroundImage.setVisibility(View.GONE);
                this.seekValue = progress;
                applyTexture(0);
                return;
            default:
                return;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only the alpha, hue, texture and seekBar2 sliders trigger addTemplateSnapshot on release. Every
     * other slider returns without it.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        // Example: releasing the tile bar restores the blur copy's visibility and falls through to
        // the snapshot. Releasing seekBar3 hits the default case and records nothing.
        if (id != R.id.alpha_seekBar && id != R.id.hue_seekBar) {
            switch (id) {
                case R.id.seek_tailys:
                    if (this.blurProgress != 0) {
                        this.blurBackgroundImage.setVisibility(View.VISIBLE);
                    } else {
                        this.blurBackgroundImage.setVisibility(View.GONE);
                    }
                    // falls through
                case R.id.seekBar2:
                    break;
                default:
                    return;
            }
        }
        addTemplateSnapshot();
    }

    @Override
    public void onTouchMoveUpClick(View view) {
        // A finished drag records an undo step.
        addTemplateSnapshot();
    }

    @Override
    public void onXY(View view) {
        // An off-centre position hides both guide lines.
        gridLine.showCenterLines(false, false);
    }

    /**
     * Panels and the grid are hidden first so the capture of canvasArea holds only the design.
     */
    public void captureLogo() {
        hideLayerPanel();
        effectPanel.setVisibility(View.GONE);
        stickerEditLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textMainLayout.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        // deselectAll runs after the panels are hidden. The visibility checks below then find
        // them already GONE.
        deselectAll();
        if (textMainLayout.getVisibility() == View.VISIBLE) {
            textMainLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
        }
        if (stickerEditLayout.getVisibility() == View.VISIBLE) {
            stickerEditLayout.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);
        // captureView returns a bitmap at the size canvasArea has on screen.
        this.capturedBitmap = captureView(this.canvasArea);
        Log.e("data", "==" + AppMainApplication.getInstance().refViewHold.width + "==" + AppMainApplication.getInstance().refViewHold.height);
        // The captured bitmap is resized to the configured screen width and height, whatever size
        // the canvas had on screen; a template opened from home holds only ratio terms there and
        // keeps the canvas's size.
        if (categoryId == 0)
        this.capturedBitmap = Bitmap.createScaledBitmap(this.capturedBitmap, AppMainApplication.getInstance().refViewHold.width, AppMainApplication.getInstance().refViewHold.height, true);
        this.logoLayout.setVisibility(View.VISIBLE);
        this.logoLayout.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(this.logoLayout.getDrawingCache());
        this.logoLayout.setDrawingCacheEnabled(false);
        this.logoLayout.setVisibility(View.INVISIBLE);
        // logoBitmap points at the same bitmap that saveImageToGallery will write.
        logoBitmap = this.capturedBitmap;
        requestStoragePermissions();
    }

    /**
     * Scrolls back up when a view's rotated bounds rise above the scroll view's top edge. It moves
     * up by a quarter of the overflow. For example, top 300 and rectangle top 260 give an overflow
     * of 40, and a scroll position of 100 becomes 90. If the target would drop below 0,
     * scrollOffset and the layout params are reset instead.
     */
    public void removeScrollViewPosition(View view) {
        int[] scrollLocation = new int[2];
        this.scrollView.getLocationOnScreen(scrollLocation);
        int scrollTop = scrollLocation[1];
        int width = view.getWidth();
        int height = view.getHeight();
        float x = view.getX();
        float y = view.getY() + ((float) scrollTop) - this.scrollOffset;
        float rotation = view.getRotation();
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(x, y, ((float) width) + x, ((float) height) + y);
        matrix.postRotate(rotation, x + (((float) width) / 2.0f), y + (((float) height) / 2.0f));
        matrix.mapRect(rectF);
        if (((float) scrollTop) > Math.min(rectF.top, rectF.bottom)) {
            int overflow = (int) (((float) scrollTop) - Math.min(rectF.top, rectF.bottom));
            try {
                float scrollY = (float) this.scrollView.getScrollY();
                if (scrollY > 0.0f) {
                    int targetY = (int) (scrollY - ((float) (overflow / 4)));
                    if (((float) targetY) >= 0.0f) {
                        this.scrollView.smoothScrollTo(0, targetY);
                        this.scrollView.getLayoutParams().height = (int) (((float) this.scrollView.getHeight()) + (y / 4.0f));
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                        return;
                    }
                    this.scrollOffset = 0;
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.report(e, "Unexpected Exception");
            }
        }
    }

    /**
     * The child at that index must be a StickerView, or the cast throws. The child index becomes the
     * stored ORDER, and the template id is narrowed to int.
     */
    public void saveStickerInfo(long templateId, int index, int i2, TemplateDatabase templateDatabase) {
        StickerView stickerView = (StickerView) canvasLayout.getChildAt(index);
        ElementInfo componentInfo = stickerView.getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) templateId);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(index);
        templateDatabase.saveElement(componentInfo);
    }

    /**
     * Moves the scroll view so the touched view stays above the edit bar that just opened. The
     * view's rectangle is rotated about its centre, and its lowest edge on screen is compared with
     * the bar's top; the difference becomes scrollOffset. Small offsets shift the scroll view up
     * with setY, and larger ones shrink its height. The posted runnable keeps it from going above
     * y 0 and then scrolls through btn_bck1.
     */
    public void stickerScrollView(View view) {
        if (view != null) {
            view.getLocationOnScreen(new int[2]);
            float width = (float) view.getWidth();
            float height = (float) view.getHeight();
            boolean isSticker = view instanceof StickerView;
            float rotation = view.getRotation();
            int[] scrollLocation = new int[2];
            this.scrollView.getLocationOnScreen(scrollLocation);
            this.scrollViewTop = (float) scrollLocation[1];
            float x = view.getX();
            float y = view.getY() + this.scrollViewTop;
            // scrollUpLimit holds a distance here: the scroll view's screen top less 50 dp. It
            // sets how far the view may move up before shrinking is used instead.
            this.scrollUpLimit = this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f);
            Matrix matrix = new Matrix();
            RectF rectF = new RectF(x, y, x + width, y + height);
            matrix.postRotate(rotation, x + (width / 2.0f), y + (height / 2.0f));
            matrix.mapRect(rectF);
            float max = Math.max(rectF.top, rectF.bottom);
            float scrollY = (float) this.scrollView.getScrollY();
            if (scrollY > 0.0f) {
                max -= scrollY;
            }
            int[] panelLocation = new int[2];
            // stickers are edited in one panel, texts in another
            (isSticker ? this.seekbarContainer : this.textEditLayout).getLocationOnScreen(panelLocation);
            float panelTop = (float) panelLocation[1];
            // The lowest edge is capped at the scroll view's bottom on screen.
            if (this.scrollViewTop + this.scrollView.getHeight() < max) {
                max = this.scrollViewTop + this.scrollView.getHeight();
            }
            // Example: lowest edge 1500 and bar top 1300 give scrollOffset 200. With scrollUpLimit
            // 250, that is under the limit, so the scroll view is moved up by setY.
            if (max > panelTop) {
                this.scrollOffset = (int) (max - panelTop);
                this.lastScrollPosition = this.scrollOffset;
                if (((float) this.scrollOffset) < this.scrollUpLimit) {
                    this.scrollView.setY((this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f)) - ((float) this.scrollOffset));
                } else {
                    int scrollYBefore = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                    int excess = (int) ((max - this.scrollUpLimit) - panelTop);
                    int newHeight = this.scrollView.getHeight() - excess;
                    this.scrollOffset = scrollYBefore + excess;
                    this.scrollView.getLayoutParams().height = newHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                this.scrollView.post(new Runnable() {
                    public void run() {
                        if (scrollView.getY() < 0.0f) {
                            scrollView.setY(0.0f);
                        }
                        scrollBackButton.performClick();
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the canvas from a snapshot's textInfoList and elementList. doInBackground only maps
     * them by ORDER on a worker thread. onPostExecute replaces all children in sorted order on the
     * main thread, and texts also load their values into the mirror fields.
     */
    private class LoadElementsTask extends AsyncTask<String, String, Boolean> {

        protected Boolean doInBackground(String... params) {
            CreateLogoActivity.this.elementMap = new HashMap<>();
            for (int i = 0; i < CreateLogoActivity.this.textInfoList.size(); i++) {
                CreateLogoActivity.this.elementMap.put(Integer.valueOf(CreateLogoActivity.this.textInfoList.get(i).getORDER()), CreateLogoActivity.this.textInfoList.get(i));
            }
            for (int i = 0; i < CreateLogoActivity.this.elementList.size(); i++) {
                CreateLogoActivity.this.elementMap.put(Integer.valueOf(CreateLogoActivity.this.elementList.get(i).getORDER()), CreateLogoActivity.this.elementList.get(i));
            }
            return Boolean.valueOf(true);
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            CreateLogoActivity.canvasLayout.removeAllViews();
            ArrayList keys = new ArrayList(CreateLogoActivity.this.elementMap.keySet());
            Collections.sort(keys);
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                Object element = CreateLogoActivity.this.elementMap.get(keys.get(i));
                StickerView stickerView = null;
                if (element instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) element;
                    String stickerPath = elementInfo.getSTKR_PATH();
                    if (!stickerPath.equals("")) {
                        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1");
                        if (!stickerDir.exists() && !stickerDir.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                            Toast.makeText(CreateLogoActivity.this, CreateLogoActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            // If the sticker folder can't be created, the sticker is still looked
                            // for at its own path below, and the remaining items still load.
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1").exists()) {
                            File stickerFile = new File(stickerPath);
                            if (!stickerFile.exists()) {
                                // A missing file whose name, without ".png", is under 7 characters
                                // is skipped silently and leaves canDismissProgress false. For
                                // example, "s12.png" gives "s12", length 3. A longer missing name
                                // shows the error dialog once.
                                if (stickerFile.getName().replace(".png", "").length() < 7) {
                                    CreateLogoActivity.this.canDismissProgress = false;
                                    continue;
                                } else if (CreateLogoActivity.this.canShowErrorDialog) {
                                    CreateLogoActivity.this.canDismissProgress = true;
                                    CreateLogoActivity.this.showErrorDialog();
                                    CreateLogoActivity.this.canShowErrorDialog = false;
                                }
                            } else {
                                stickerView = new StickerView(CreateLogoActivity.this);
                            }
                        } else {
                            File stickerFile = new File(stickerPath);
                            if (!stickerFile.exists()) {
                                if (stickerFile.getName().replace(".png", "").length() < 7) {
                                    CreateLogoActivity.this.canDismissProgress = false;
                                    continue;
                                } else if (CreateLogoActivity.this.canShowErrorDialog) {
                                    CreateLogoActivity.this.canDismissProgress = true;
                                    CreateLogoActivity.this.showErrorDialog();
                                    CreateLogoActivity.this.canShowErrorDialog = false;
                                }
                            } else {
                                stickerView = new StickerView(CreateLogoActivity.this);
                            }
                        }
                    } else {
                        stickerView = new StickerView(CreateLogoActivity.this);
                    }
                    if (stickerView != null) {
                        CreateLogoActivity.canvasLayout.addView(stickerView);
                        // Scale and canvas size must be set before setComponentInfo, which places
                        // the sticker using them.
                        stickerView.setImageSize(CreateLogoActivity.this.canvasWidth, CreateLogoActivity.this.canvasHeight);
                        stickerView.setParentSize(CreateLogoActivity.this.canvasArea.getWidth(), CreateLogoActivity.this.canvasArea.getHeight());
                        stickerView.setComponentInfo(elementInfo);
                        stickerView.setId(IdGenerator.generateId());
                        stickerView.setStickerScale(1.0f, 1.0f);
                        stickerView.setStickerListener(CreateLogoActivity.this);
                        stickerView.setBorderVisibility(false);
                    }
                } else {
                    TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);
                    CreateLogoActivity.canvasLayout.addView(textStickerView);
                    TextInfo textInfo = (TextInfo) element;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStickerScale(1.0f, 1.0f);
                    textStickerView.setTextStickerListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);
                    CreateLogoActivity.this.fontName = textInfo.getFONT_NAME();
                    CreateLogoActivity.this.textColor = textInfo.getTEXT_COLOR();
                    CreateLogoActivity.this.shadowColor = textInfo.getSHADOW_COLOR();
                    CreateLogoActivity.this.shadowProgress = textInfo.getSHADOW_PROG();
                    CreateLogoActivity.this.textAlpha = textInfo.getTEXT_ALPHA();
                    CreateLogoActivity.this.bgDrawableName = textInfo.getBG_DRAWABLE();
                    CreateLogoActivity.this.bgAlpha = textInfo.getBG_ALPHA();
                    CreateLogoActivity.this.textRotation = textInfo.getROTATION();
                    CreateLogoActivity.this.bgColor = textInfo.getBG_COLOR();
                }
                CreateLogoActivity.this.loadedCount++;
            }
            // Undo and redo come back when the rebuild has finished.
            CreateLogoActivity.this.loadingBar.setVisibility(View.GONE);
            CreateLogoActivity.this.redoButton.setVisibility(View.VISIBLE);
            CreateLogoActivity.this.undoButton.setVisibility(View.VISIBLE);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Builds the first set of children for a template. The background step fills elementMap by
     * ORDER from the poster lists or the database. onPostExecute adds views in ORDER, copies
     * bundled stickers with StickerLoadTask, records the base undo snapshot and shows the layer
     * tour until it has been dismissed once.
     */
    private class ElementBuildTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... posterId) {
            ArrayList<TextInfo> textInfos;
            ArrayList<ElementInfo> elementInfos;
            TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());
            // A non-zero categoryId builds elements from the in-memory sticker and text lists,
            // converting their positions and sizes to canvas coordinates; zero reads the stored
            // elements for the template id held in currentTemplateId.
            if (categoryId != 0) {
                // Tags any crash during the poster build with the poster id as a Crashlytics
                // custom key.
                FirebaseCrashlytics.getInstance().setCustomKey("post id", String.valueOf(postId));
                textInfos = new ArrayList<>();
                elementInfos = new ArrayList<>();
                for (int i = 0; i < stickers.size(); i++) {
                    // Example: width 25 on a 1000-pixel-wide layout gives a 250-pixel sticker.
                    // Float.parseFloat throws on a non-numeric value.
                    int stickerWidth = (int) toCanvasX(Float.parseFloat(stickers.get(i).getStWidth()));
                    int stickerHeight = (int) toCanvasY(Float.parseFloat(stickers.get(i).getStHeight()));

                    String stickerBorderColor = "";
                    if (stickers.get(i).getStField2() != null) {
                        stickerBorderColor = stickers.get(i).getStField2();
                    }
                    float rotation;
                    // A null or empty rotation counts as 0 degrees.
                    if (stickers.get(i).getStRotation() != null && !stickers.get(i).getStRotation().equals("")) {
                        rotation = Float.parseFloat(stickers.get(i).getStRotation());
                    } else {
                        rotation = 0;
                    }
                    // Only position, size, rotation, order, image path and border colour come from
                    // the poster; the other arguments are fixed values.
                    elementInfos.add(new ElementInfo(postId, toCanvasX(Float.parseFloat(stickers.get(i).getStXPos())), toCanvasY(Float.parseFloat(stickers.get(i).getStYPos())), stickerWidth, stickerHeight, rotation, 0, "",
                            "STICKER", Integer.parseInt(stickers.get(i).getStOrder()), 0, 255, 0, 0, 0, 0, stickers.get(i).getStImage(), "colored", 1, 0, stickerBorderColor, "", "", null, null, 1));
                }
                for (int i = 0; i < posterTexts.size(); i++) {
                    // Width and height come from getTextWidth and getTextHeight from 0 to the
                    // given percent. Color.parseColor throws on a malformed colour string.
                    textInfos.add(new TextInfo(postId, Integer.parseInt(posterTexts.get(i).getTxtOrder()), posterTexts.get(i).getText(), 0, posterTexts.get(i).getTxtCaps(), 0, Integer.parseInt(posterTexts.get(i).getTxtAlpha()), toCanvasX(Float.valueOf(posterTexts.get(i).getTxtXPos())), toCanvasY(Float.valueOf(posterTexts.get(i).getTxtYPos())), getTextWidth(0, Float.valueOf(posterTexts.get(i).getTxtWidth())), getTextHeight(0, Float.valueOf(posterTexts.get(i).getTxtHeight())), Float.parseFloat(posterTexts.get(i).getTxtRotation()), posterTexts.get(i).getFontFamily(), Color.parseColor(posterTexts.get(i).getTxtColor()), Color.parseColor("#000000"), 0, 1.0f, 0.0f, posterTexts.get(i).getTxtAlign(), 0, " ", " ", " "));
                }
            } else {
                // A saved design's texts and stickers are read by currentTemplateId, which
                // TemplateLoadTask sets before this runs.
                textInfos = db.getTextInfoList(currentTemplateId);
                elementInfos = db.getElementInfoList(currentTemplateId, "STICKER");

            }

            db.close();
            elementMap = new HashMap<>();
            for (TextInfo textInfo : textInfos) {
                elementMap.put(textInfo.getORDER(), textInfo);
            }
            for (ElementInfo elementInfo : elementInfos) {
                elementMap.put(elementInfo.getORDER(), elementInfo);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {
                // Any exception from dismissing, such as a null dialog on the loadUserFrame path,
                // is caught.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();

            }
            List<Integer> keys = new ArrayList<>(elementMap.keySet());
            Collections.sort(keys);
            // loadedCount restarts at 0 for this build; each StickerLoadTask adds one more when it
            // finishes.
            loadedCount = 0;

            for (int key : keys) {
                Object element = elementMap.get(key);
                if (element instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) element;
                    String elementPath = elementInfo.getSTKR_PATH();
                    // An empty path is added directly, with no file or folder check.
                    if (elementPath.equals("")) {
                        try {
                            StickerView stickerView = new StickerView(CreateLogoActivity.this);
                            canvasLayout.addView(stickerView);
                            stickerView.setImageSize(canvasWidth, canvasHeight);
                            stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                            stickerView.setFromAddText(false);
                            stickerView.setComponentInfo((ElementInfo) element);
                            stickerView.setId(IdGenerator.generateId());
                            stickerView.setStickerScale(1.0F, 1.0F);
                            stickerView.setStickerListener(CreateLogoActivity.this);
                            stickerView.setBorderVisibility(false);
                            loadedCount++;
                            continue;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        File createdStickerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);

                        if (!createdStickerDir.exists()) {
                            if (!createdStickerDir.mkdirs()) {
                                Toast.makeText(CreateLogoActivity.this, CreateLogoActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                // The sticker is still looked for at its own path below, and the
                                // remaining elements still load.
                            }
                        }

                        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);
                        if (stickerDir.exists()) {
                            File stickerFile = new File(elementPath);
                            if (!stickerFile.exists()) {
                                // Short names are bundled drawables that get saved to the path first
                                if (stickerFile.getName().replace(".png", "").length() < 7) {
                                    canDismissProgress = false;
                                    new StickerLoadTask(element).execute(elementPath);
                                    continue;
                                } else {
                                    // canShowErrorDialog lets the error dialog appear at most once
                                    // per build, however many long-named files are absent; the
                                    // element is still counted but gets no view.
                                    if (canShowErrorDialog) {
                                        canDismissProgress = true;
                                        showErrorDialog();
                                        canShowErrorDialog = false;
                                    }
                                }
                            } else {
                                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                                canvasLayout.addView(stickerView);
                                stickerView.setImageSize(canvasWidth, canvasHeight);
                                stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                stickerView.setFromAddText(false);
                                stickerView.setComponentInfo(elementInfo);
                                stickerView.setId(IdGenerator.generateId());
                                stickerView.setStickerScale(1.0F, 1.0F);
                                stickerView.setStickerListener(CreateLogoActivity.this);
                                stickerView.setBorderVisibility(false);
                            }
                        } else {
                            File stickerFile = new File(elementPath);
                            if (!stickerFile.exists()) {
                                if (stickerFile.getName().replace(".png", "").length() < 7) {
                                    canDismissProgress = false;
                                    new StickerLoadTask(element).execute(elementPath);
                                    continue;
                                } else {
                                    if (canShowErrorDialog) {
                                        canDismissProgress = true;
                                        showErrorDialog();
                                        canShowErrorDialog = false;
                                    }
                                }
                            } else {
                                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                                canvasLayout.addView(stickerView);
                                stickerView.setImageSize(canvasWidth, canvasHeight);
                                stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                stickerView.setFromAddText(false);
                                stickerView.setComponentInfo(elementInfo);
                                stickerView.setId(IdGenerator.generateId());
                                stickerView.setStickerScale(1.0F, 1.0F);
                                stickerView.setStickerListener(CreateLogoActivity.this);
                                stickerView.setBorderVisibility(false);
                            }

                        }


                    }
                } else {
                    TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);
                    canvasLayout.addView(textStickerView);
                    textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                    textStickerView.setFromAddText(false);
                    TextInfo textInfo = (TextInfo) element;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStickerScale(1.0F, 1.0F);
                    textStickerView.setTextStickerListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);
                    fontName = textInfo.getFONT_NAME();
                    textColor = textInfo.getTEXT_COLOR();
                    shadowColor = textInfo.getSHADOW_COLOR();
                    shadowProgress = textInfo.getSHADOW_PROG();
                    textAlpha = textInfo.getTEXT_ALPHA();
                    bgDrawableName = textInfo.getBG_DRAWABLE();
                    bgAlpha = textInfo.getBG_ALPHA();
                    textRotation = textInfo.getROTATION();
                    bgColor = textInfo.getBG_COLOR();
                }
                loadedCount++;
            }
            // The wait dialog closes here only when every element was counted and no sticker copy
            // is pending. Otherwise the last StickerLoadTask closes it.
            if (elementMap.size() == loadedCount) {
                if (canDismissProgress) {
                    progressDialog.dismiss();
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(canvasLayout);
                }
            }
            // The snapshot taken here is the base state; undo needs two entries, so it never
            // removes this one.
            addTemplateSnapshot();
            // onNext opens the layer panel, and onDismiss stores "isIntro" so the tour does not
            // show again.
            if (!preferenceHelper.getBoolean("isIntro", false)) {
                new TourHelper.Builder(CreateLogoActivity.this).target(layControlsButton).description("Tap to Open Layer").listener(new TourListener() {
                    @Override
                    public void onNext(String s) {
                        layControlsButton.performClick();
                    }

                    @Override
                    public void onDismiss(String s) {
                        preferenceHelper.getBoolean("isIntro", false);
                        SharedPreferences.Editor edt = preferenceHelper.getPrefernce().edit();
                        edt.putBoolean("isIntro", true);
                        edt.apply();
                    }
                }).build().show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Does no background work. On the main thread afterwards it clears canvasLayout and starts
     * ElementBuildTask for currentTemplateId.
     */
    public class ImageSaveTask extends AsyncTask<String, Void, String> {
        Activity myActivity;
        Bitmap bitmap;
        ImageView preview;

        public ImageSaveTask(CreateLogoActivity activity, Bitmap bitmap, ImageView imageView) {
            myActivity = activity;
            this.bitmap = bitmap;
            preview = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return "yes";
        }

        @Override
        protected void onPostExecute(String output) {
            canvasLayout.removeAllViews();
            if (backgroundFilePathCache.equals("")) {
                new ElementBuildTask().execute(currentTemplateId + "");
            } else {

                File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);
                if (filePath.exists()) {
                    if (filePath.listFiles().length >= 7) {
                        new ElementBuildTask().execute(currentTemplateId + "");
                    } else {
                        if (new File(backgroundFilePathCache).exists()) {
                            new ElementBuildTask().execute(currentTemplateId + "");
                        } else {
                            new ElementBuildTask().execute(currentTemplateId + "");
                        }
                    }

                } else {
                    if (new File(backgroundFilePathCache).exists()) {
                        new ElementBuildTask().execute(currentTemplateId + "");
                    } else {
                        new ElementBuildTask().execute(currentTemplateId + "");
                    }
                }
            }
        }
    }

    /**
     * Recreates a missing bundled sticker. The file name without ".png" names a drawable, which is
     * decoded and saved at the element's STKR_PATH, and on success the sticker view is added. Each
     * finished task counts one element, and the task that brings loadedCount up to elementMap's
     * size lets the wait dialog close.
     */
    private class StickerLoadTask extends AsyncTask<String, String, Boolean> {
        String path;
        Object element;

        public StickerLoadTask(Object element) {
            this.element = element;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean saved;
            Bitmap bitmap = null;
            String imageName = new File(strings[0]).getName().replace(".png", "");
            path = ((ElementInfo) element).getSTKR_PATH();
            try {
                // getIdentifier returns 0 for an unknown name. decodeResource then gives null,
                // saved stays false and no view is added.
                bitmap = BitmapFactory.decodeResource(CreateLogoActivity.this.getResources(), CreateLogoActivity.this.getResources().getIdentifier(imageName, "drawable", CreateLogoActivity.this.getPackageName()));

                if (bitmap != null) {
                    saved = AllConstants.saveBitmapObject(CreateLogoActivity.this, bitmap, path);
                } else {
                    saved = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                saved = false;
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadedCount++;
            if (elementMap.size() == loadedCount) {
                canDismissProgress = true;

            }

            if (result) {
                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                canvasLayout.addView(stickerView);
                stickerView.setImageSize(canvasWidth, canvasHeight);
                stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                stickerView.setComponentInfo((ElementInfo) element);
                stickerView.setId(IdGenerator.generateId());
                stickerView.setStickerScale(1.0F, 1.0F);
                stickerView.setStickerListener(CreateLogoActivity.this);
                stickerView.setBorderVisibility(false);

            }
            if (canDismissProgress) {
                progressDialog.dismiss();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Loads a saved template. doInBackground picks the entry from templateInfos and copies its
     * background and overlay fields. onPostExecute loads the background with "created", which
     * leads on to the elements. The wait dialog is created in onPreExecute on the main thread.
     */
    public class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int index = 0;
        String indexValue = "1";

        private TemplateLoadTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // With categoryId zero the template is picked by the index passed in; otherwise the
            // first template in the list is used.
            if (categoryId == 0) {
                // params[0] is the template position as text, taken from the "position" extra.
                index = Integer.parseInt(params[0]);
            } else {
                index = 0;
            }
            // The template id lands in currentTemplateId, which ElementBuildTask later uses to
            // query the database.
            currentTemplateId = templateInfos.get(index).getTEMPLATE_ID();
            frameName = templateInfos.get(index).getFRAME_NAME();
            backgroundFilePathCache = templateInfos.get(index).getTEMP_PATH();
            ratio = templateInfos.get(index).getRATIO();
            profileType = templateInfos.get(index).getPROFILE_TYPE();
            String seekValueText = templateInfos.get(index).getSEEK_VALUE();
            backgroundColorHex = templateInfos.get(index).getTEMPCOLOR();
            overlayName = templateInfos.get(index).getOVERLAY_NAME();
            overlayOpacity = templateInfos.get(index).getOVERLAY_OPACITY();
            overlayBlur = templateInfos.get(index).getOVERLAY_BLUR();
            // SEEK_VALUE must be an integer string; parseInt throws otherwise.
            CreateLogoActivity.this.seekValue = Integer.parseInt(seekValueText);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // indexValue is never changed, so the position passed on is "1".
            String more = String.valueOf(Integer.parseInt(indexValue));
            // Only templates of type USER go on to load a background.
            if (templateInfos.get(index).getTYPE().equals("USER")) {
                if (categoryId != 0) {
                    loadBackgroundImage(ratio, more, frameName, "created");
                } else {
                    loadPosterBackground(ratio, more, backgroundFilePathCache, "created");
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreateLogoActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sizes the bitmap to the canvas, tiles it when the type is "Texture", and makes it the canvas
     * background. Only the state "created" goes on to build the template's items.
     */
    private void applyBackgroundBitmap(String name, String type, Bitmap bitmap, String state) {
        // The bitmap is resized to the truncated canvas size before any tiling.
        Bitmap resized = BitmapUtils.resizeBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
        if ("Texture".equals(type)) {
            // The tile size comes from tileSeekBar's current progress.
            resized = AllConstants.getTiledBitmap(this, 0, resized, tileSeekBar);
        }
        setCanvasBitmap(resized, state);
    }

    /**
     * Gives the canvas the poster's colour, or loads the background file, at most the larger canvas
     * side, and applies it. A missing file leaves the background as it is.
     */
    private void loadPosterBackground(final String name, String position, final String type, final String state) {
        stickerLayout.setVisibility(View.GONE);
        // A poster's own back colour takes precedence over backgroundColorHex; without a poster
        // the hex field is used.
        String color = poster != null ? poster.getBackColor() : backgroundColorHex;
        if (color == null || color.isEmpty()) {
            backgroundColorHex = "";
            // No colour and no existing file returns without touching the canvas, so with
            // "created" no elements are built either.
            if (backgroundFilePathCache == null || !new File(backgroundFilePathCache).exists()) {
                return;
            }
            Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(backgroundFilePathCache)
                    .apply(new RequestOptions().override((int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            applyBackgroundBitmap(name, type, resource, state);
                        }
                    });
        } else {
            backgroundColorHex = color;
            // A colour only sets backgroundImage's background colour; the image and currentBitmap
            // stay as they were.
            backgroundImage.setBackgroundColor(Color.parseColor(backgroundColorHex));
            if (state.equals("created")) {
                new ImageSaveTask(this, null, blurBackgroundImage).execute("");
            }
        }
    }

    /**
     * Adds a sticker, 140 dp square in the middle of the canvas, selects it and records a snapshot.
     */
    private void addStickerElement(String stickerName, String path, Bitmap stickerBitmap) {
        if (stickerEditLayout.getVisibility() == View.GONE) {
            stickerEditLayout.setVisibility(View.VISIBLE);
            textMainLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
        }
        // Every new sticker starts with hue 1.
        hueSeekBar.setProgress(1);
        deselectAll();
        ElementInfo elementInfo = new ElementInfo();
        // Example at density 3 on a 1080 x 1080 canvas: x and y are 540 - 210 = 330, and the box
        // is 420 by 420.
        elementInfo.setPOS_X((canvasLayout.getWidth() / 2) - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setPOS_Y((canvasLayout.getHeight() / 2) - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setWIDTH(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setHEIGHT(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setROTATION(0.0f);
        elementInfo.setRES_ID(stickerName);
        elementInfo.setBITMAP(stickerBitmap);
        elementInfo.setCOLORTYPE(colorType);
        elementInfo.setTYPE("STICKER");
        elementInfo.setSTC_OPACITY(255);
        elementInfo.setSTC_COLOR(0);
        elementInfo.setSTKR_PATH(path);
        // STC_HUE reads the bar that was just set to 1.
        elementInfo.setSTC_HUE(hueSeekBar.getProgress());
        elementInfo.setFIELD_ONE(1);
        elementInfo.setFIELD_TWO("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setImageSize(canvasWidth, canvasHeight);
        stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
        stickerView.setFromAddText(true);
        stickerView.setComponentInfo(elementInfo);
        stickerView.setId(IdGenerator.generateId());
        // The view is added after setComponentInfo here, the reverse of the order the loaders use.
        canvasLayout.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
        addTemplateSnapshot();
    }

    /**
     * Picks a colour for a blank canvas. Cancel changes nothing.
     */
    private void openColorPicker(boolean supportsAlpha) {
        // OK replaces the background with a blank bitmap in that colour.
        new AmbilWarnaDialog(this, selectedColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                createBlankCanvas(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }
        }).show();
    }

    /**
     * Gives the font to the texts whose border is showing and keeps it for new texts.
     */
    private void applyTextFont(String font) {
        fontName = font;
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).setTextFont(font);
                    // One undo step is recorded per text that changes font.
                    addTemplateSnapshot();
                }
            }
        }
    }

    /**
     * Gives the texts whose border is showing the background drawable of that name, at the alpha of
     * the background alpha bar; the drawable takes the place of a background colour.
     */
    private void setBackgroundDrawable(String drawableName) {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    textStickerView.setBgDrawable(drawableName);
                    textStickerView.setBgAlpha(bgAlphaSeekBar.getProgress());
                    // bgColor 0 marks the colour as replaced by the drawable.
                    bgColor = 0;
                    bgDrawableName = drawableName;
                    bgAlpha = bgAlphaSeekBar.getProgress();
                    addTemplateSnapshot();
                }
            }
        }
    }

    /**
     * Opens the edit dialog for the text whose border is showing; isTextEditMode marks the dialog
     * as editing rather than adding.
     */
    private void showTextEditing() {
        // If no text shows a border, no dialog opens and isTextEditMode stays true for the next
        // text result.
        isTextEditMode = true;
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    textMainLayout.setVisibility(View.GONE);
                    showEditTextDialog(((TextStickerView) childAt).getTextInfo());
                }
            }
        }
    }

    /**
     * Moves the left/right shadow of the bordered texts 4 px to the left; the value is shared by
     * all texts and reset to 0 on selection.
     */
    private void moveShadowLeft() {
        shadowOffsetX -= 4;
        applyShadowOffsetX();
    }

    /**
     * Moves the shadow 4 px to the right per tap, so two taps after a selection give 8.
     */
    private void moveShadowRight() {
        shadowOffsetX += 4;
        applyShadowOffsetX();
    }

    /**
     * Sends the shared shadowOffsetX to every bordered text; no undo step is recorded.
     */
    private void applyShadowOffsetX() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).setLeftRightShadow(shadowOffsetX);
                }
            }
        }
    }

    /**
     * Letter spacing (letterSpacing) and line spacing (lineSpacing) of the bordered texts.
     */
    private void applyLetterSpacing() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).applyLetterSpacing(letterSpacing);
                }
            }
        }
    }

    /**
     * Uses lineSpacing, which is half the line spacing bar's progress; no undo step is recorded.
     */
    private void applyLineSpacing() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).applyLineSpacing(lineSpacing);
                }
            }
        }
    }

    /**
     * Tiles the background again after the tile size bar moved: a nonzero id tiles that drawable over
     * the background, 0 loads a texture background again so its tiles take the new size.
     */
    private void applyTexture(int id) {
        if (id != 0) {
            setCanvasBitmap(AllConstants.getTiledBitmap(this, id, currentBitmap, tileSeekBar), "nonCreated");
        } else if ("Texture".equals(profileType)) {
            loadPosterBackground(ratio, backgroundPosition, profileType, "nonCreated");
        }
    }

    // The font buttons btnAlignMentFont, btnBoldFont and btnCapitalFont act on the texts whose
    // border is showing: left alignment, bold on/off, capitals on/off.
    private void alignTextLeft() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).alignLeft();
                }
            }
        }
    }

    /**
     * Style toggles record no undo step of their own.
     */
    private void toggleBoldFont() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).toggleBold();
                }
            }
        }
    }

    /**
     * Caps is toggled on the view itself; no undo step is recorded.
     */
    private void toggleCapitalFont() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility()) {
                    ((TextStickerView) childAt).toggleCaps();
                }
            }
        }
    }
}
