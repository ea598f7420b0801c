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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.StickerForActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.GridDividerDecoration;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.FitEditText;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import adapter.ColorAdapter;
import adapter.FontAdapter;
import adapter.FontSettings;
import adapter.ImageAdapter;
import ads.InterstitialAdHelper;
import helper.BitmapUtils;
import helper.IdGenerator;
import helper.RepeatTouchListener;
import helper.TemplateDatabase;
import layoutlist.CoverLayerListFragment;
import listener.ItemClickListener;
import listeners.ColorPickListener;
import listeners.OnItemActionListener;
import startup.AppStartup;
import sticker.StickerView;
import textsticker.TextStickerView;
import tour.TourHelper;
import tourlistener.TourListener;
import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This editor activity holds the canvas of sticker and text views. Several layouts, the cover
 * bitmap and the instance itself are static; the instance that set them clears them in onDestroy.
 */
@SuppressLint({"InflateParams", "NewApi"})
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Points at the most recently created instance; it is assigned in onCreate and reset in that
     * instance's onDestroy.
     */
    public static CreateCoverActivityLand instance;
    // Holds the last capture made by captureCover. Being static it outlives the activity object;
    // onDestroy sets it back to null only while instance still points at the activity being
    // destroyed.
    public static Bitmap coverBitmap;
    // Button shown whenever controlsSheet is hidden. hideMainPanel, onBackPressed and the
    // btn_layControls click swap the two views, hiding one as the other appears, and the first-run
    // tour in ElementsLoadTask targets this view.
    public static RelativeLayout controlsLayer;
    // The lay_container view that receives CoverLayerListFragment. It slides horizontally by its
    // own left offset over 200 ms when opened or closed, and its visibility is what hideMainPanel
    // and the back handling test before acting.
    public static FrameLayout controlsSheet;
    // Parent of every TextStickerView and StickerView. A child's index is its stacking order and
    // becomes ORDER in snapshots and saved rows. The loaders empty it with removeAllViews before
    // rebuilding, and nearly every editing method walks its children and acts only on those with a
    // visible border.
    public static RelativeLayout canvasLayout;
    protected RecyclerView textColorRecycler;
    private LinearLayout linearLayout1;
    private TextView textView1;
    // Created at the end of onCreate; onTouchDown can post hideBorderRunnable on it, and onTouchUp
    // removes that runnable again.
    private Handler handler;
    protected RecyclerView bgColorRecycler;
    private LinearLayout linearLayout2;
    private TextView textView2;
    // The relativeLayout view that the ConstraintSet in onCreate shapes to the template ratio. Its
    // measured size becomes imageWidth and imageHeight, it is the base of the percent conversions
    // for poster rows, and captureCover draws it into the saved image.
    private RelativeLayout boundsLayout;
    protected RecyclerView shadowColorRecycler;
    private LinearLayout linearLayout3;
    private TextView textView3;
    /**
     * loadedElementCount counts elements already handled during loading and is compared with the size of
     * orderedElements.
     */
    private int loadedElementCount;
    private LinearLayout linearLayout4;
    FontAdapter fontAdapter;
    private RelativeLayout relativeLayout1;
    private TextView textView4;
    private int shadowTabIndex;
    private LinearLayout linearLayout5;
    FontSettings fontSettings;
    private LinearLayout linearLayout6;
    private LinearLayout linearLayout7;
    private LinearLayout linearLayout8;
    ImageAdapter textBgAdapter;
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
    // First PosterCo of the intent's "template" list on the category path, and null on the other
    // paths. loadPosterBackground checks it to choose between the poster's back colour and the
    // image file at tempPath.
    PosterCo posterInfo;
    private ImageView imageView3;
    private LinearLayout linearLayout19;
    private ImageView imageView4;
    private RelativeLayout tileSizePanel;
    private LinearLayout linearLayout20;
    private int textColorValue;
    private ImageView imageView5;
    private LinearLayout linearLayout21;
    private LinearLayout linearLayout22;
    private ImageView imageView6;
    private LinearLayout linearLayout23;
    private LinearLayout linearLayout24;
    private ImageView imageView7;
    private RelativeLayout shadowLayout2;
    private LinearLayout linearLayout25;
    private ImageView imageView8;
    private LinearLayout linearLayout26;
    private LinearLayout linearLayout27;
    private ImageView imageView9;
    private LinearLayout linearLayout28;
    private LinearLayout linearLayout29;
    // Copied into COLORTYPE of each sticker that addStickerElement creates; every caller in this
    // class sets it to "colored" first.
    private String colorMode;
    ImageView imageView10;
    private LinearLayout controlLayout;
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
    // Aspect ratio string. It becomes the bounds layout's dimension ratio in onCreate, is stored
    // in each snapshot and saved row, and goes to the background screen as "isRatio".
    private String ratio;
    private LinearLayout linearLayout37;
    private SeekBar seekBar4;
    // Path of the background image file. The background loaders try it before anything else,
    // snapshots store it, and a successful save replaces it with the path of the freshly written
    // background copy.
    private String tempPath = "";
    // Blur layer over the background. seek_blur sets its alpha and hides it at 0, and seek_tailys
    // hides it while dragged and shows it again on release only if the blur bar is above 0.
    private ImageView backgroundBlur;
    private LinearLayout backgroundControlLayout;
    private SeekBar seekBar5;
    // Stored as PROFILE_TYPE in snapshots and saved rows; the paths that change the background set
    // it to "1" or "Temp_Path".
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
    // Progress dialog for loading. It is created either in onCreate on the category path or in
    // TemplateLoadTask, and dismissed by ElementsLoadTask or by the StickerImageTask whose count
    // completes the load.
    private ProgressDialog progressDialog;
    private ImageView imageView12;
    private RelativeLayout relativeLayout5;
    private SeekBar colorHueSeek;
    // Centre guide overlay, bound in onCreate after initViews and bindViews. A selection shows it,
    // the end of a touch hides it, and the nudge methods and onMid callbacks pick which centre
    // lines it draws.
    private GridLine mGuidelines;
    private ImageView imageView13;
    private RelativeLayout relativeLayout6;
    private SeekBar seekBar9;
    private FrameLayout frameLayout;
    private ImageView imageView14;
    private RelativeLayout relativeLayout7;
    // Canvas capture that saveBitmapToGallery compresses to disk. Its width and height are also
    // stored on the saved template row, so a reopened design saves at that size.
    private Bitmap sourceBitmap;
    private CoverLayerListFragment layerListFragment;
    private RelativeLayout relativeLayout8;
    private RelativeLayout relativeLayout9;
    private ImageView imageView15;
    private RelativeLayout relativeLayout10;
    // Maps ORDER to a TextInfo or ElementInfo for the loaders. Keys are sorted before the views
    // are added, so a lower ORDER sits further back; a second element with the same ORDER replaces
    // the first in the map.
    private HashMap<Integer, Object> orderedElements;
    private ImageView imageView16;
    private RelativeLayout relativeLayout11;
    // Shared top-bottom shadow offset, stepped by 4 by the shadow buttons and reset to 0 on each
    // selection. leftRightShadow follows the same rule for the other axis.
    private int topBottomShadow;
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
    private RelativeLayout canvasArea;
    // Written on the save worker thread from the compress result and read by the progress dialog's
    // dismiss listener on the main thread to pick the success or error path.
    private boolean saveSucceeded;
    // Created at the end of onCreate. Once posted it re-posts itself on handler every 50 ms until
    // onTouchUp removes its callbacks.
    private Runnable hideBorderRunnable;
    private ImageView imageView22;
    private RelativeLayout relativeLayout15;
    private ImageView imageView23;
    private RelativeLayout relativeLayout16;
    private int position;
    private Animation animUp;
    private ImageView imageView24;
    private RelativeLayout relativeLayout17;
    private SeekBar tileSizeSeekBar;
    private Animation animDown;
    private ImageView imageView25;
    private ImageView imageView26;
    private SharedPreferences prefs;
    private ImageView imageView27;
    private Typeface menuTypeface;
    private PreferenceClass preferenceClass;
    private View selectedView;
    private ImageButton imageButton;
    private Typeface typeface;
    private float widthRatio;
    // File the camera app is told to write to. onActivityResult reads it back for request code
    // 805, so openCamera must have set it in this same activity object.
    private File cameraImageFile;
    private LinearLayout linearLayout40;
    private TextView textView5;
    private int alphaValue;
    // Full path of the last saved image, written by the save worker and later put into the share
    // intent as a file URI.
    private String savedFilePath;
    private LinearLayout linearLayout41;
    private TextView textView6;
    // Distance that stickerScrollView decided the canvas must scroll; the btn_bck1 click
    // smooth-scrolls canvasScroll to this Y.
    private int scrollDelta = 0;
    private LineColorPicker backgroundPicker;
    private LinearLayout linearLayout42;
    private TextView textView7;
    private float heightRatio;
    private LineColorPicker textPicker;
    private LinearLayout linearLayout43;
    private TextView textView8;
    private LineColorPicker shapePicker;
    private LinearLayout linearLayout44;
    private TextView textView9;
    // Target background height in pixels, taken from boundsLayout after the first layout, or from
    // backgroundImage when a flat colour or gallery image is applied. imageWidth below is the
    // matching width, and both feed every resize and decode size hint.
    private float imageHeight;
    private LineColorPicker shadowPicker;
    private LinearLayout linearLayout45;
    private TextView textView10;
    private float imageWidth;
    private LinearLayout linearLayout46;
    private TextView textView11;
    // Background bitmap currently shown. A successful save writes it to disk as the template
    // background, and Glide callbacks may set it briefly to an unresized bitmap before the resized
    // one replaces it.
    public Bitmap currentBitmap;
    private LinearLayout linearLayout47;
    private TextView textView12;
    // Interstitial helper created in onCreate; the save flow hands the share intent to it rather
    // than starting the share screen itself.
    public InterstitialAdHelper editorHelper;
    private LinearLayout linearLayout48;
    private TextView textView13;
    private int textAlphaSeekBarProgress;
    private final float unsetScale = -1.0F;
    private final int defaultColor = Color.parseColor("#4149b6");
    private final int defaultIndex = 0;
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
    private final float minScale = 1.0F;
    private final float maxScale = 1.0F;
    private final int defaultSize = 50;
    boolean canShowErrorDialog = true;
    // Sticker elements of the snapshot that applyTemplate last restored; LoadElementsTask reads
    // this list and textInfoList to rebuild the canvas.
    ArrayList<ElementInfo> elementInfoList = new ArrayList<>();
    ArrayList<TextInfo> textInfoList = new ArrayList<>();
    // Undo history. buildTemplate appends one snapshot per recorded edit, so the last entry
    // mirrors the canvas; undoTemplate moves entries to redoStack and redoTemplate moves them
    // back.
    ArrayList<TemplateInfo> templateList = new ArrayList<>();
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();
    // Snapshot id counter. buildTemplate increments it before each snapshot, and applyTemplate
    // resets it to the restored snapshot's id, so later ids continue from there.
    int templateCounter = 1001;
    int pageIndex = 0;
    // Cleared while a StickerImageTask rebuilds a missing sticker; the loaders test it together
    // with loadedElementCount before dismissing progressDialog.
    private boolean allLoaded = true;
    private boolean savedToGallery = false;
    private boolean dirty = false;
    // Set by showBorderedTextEditor so that the next text dialog or 808 result rewrites the
    // selected text instead of adding a new one; cleared once that happens or the 808 result is
    // cancelled.
    private boolean editingSelectedText = false;
    private boolean backgroundEnabled2 = false;
    private boolean firstLoad = true;
    private boolean isFromCamera = false;
    private float selectedRotation = 0.0F;
    // These style fields mirror the selected or last loaded text: a selection and each restored
    // text overwrite them, and the add and edit dialogs read fontName from here.
    private int shadowProgress = 90;
    private int textLetterSpacing = 0;
    private int textAlphaSeekProgress = 80;
    private int bgAlphaSeekProgress = 0;
    private int bgColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int textPickerColor = 0;
    private int blurProgress = 0;
    private int textShadowColor = Color.parseColor("#ffffff");
    private int selectedTextAlpha = 255;
    private int textColor2 = Color.BLACK;
    private int selectedColor = Color.parseColor("#ffffff");
    private int fontMode = 0;
    private int leftRightShadow = 0;
    // Text background drawable name; "0" means none, otherwise it is "btxt" followed by the index
    // of the item in the text background list.
    private String bgDrawable = "0";
    private String backgroundName = "";
    private String frameName = "";
    private String overlayName = "";
    private String tempColor = "";
    private String fontName = "";
    // Palette for the four LineColorPicker strips; entry 5 is the starting choice of the shadow
    // and background strips.
    private String[] colors = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    private ArrayList<Text_info> savedTexts = new ArrayList<>();
    // Sticker rows from the intent on the category path. ElementsLoadTask converts their
    // percentage sizes and positions into pixels of the bounds layout.
    private ArrayList<Sticker_info> stickerList = new ArrayList<>();
    private List<TemplateInfo> templateItems = new ArrayList<>();
    private boolean templateLoaded = false;
    private View pendingView = null;
    private float letterSpacing = 0.0F;
    private float lineSpacing = 0.0F;
    // "catId" from the intent. A non-zero value means a poster category whose texts and stickers
    // come from the intent; 0 means a saved or user template read elsewhere.
    private int categoryId = 0;
    private TextView effectTabText;
    private TextView filterTabText;
    private TextView subtitleView;
    private LinearLayout backgroundLayout;
    private LinearLayout colorLayout;
    private LinearLayout shapePanel;
    // TEMPLATE_ID stamped on elements in snapshots, and the id ElementsLoadTask uses to read a
    // saved template's rows from the database.
    private int currentTemplateId;
    private LinearLayout textSpaceControlLayout;
    private LinearLayout stickerTabLayout;
    private LinearLayout fontsSpacingControlLayout;
    private LinearLayout saveTabLayout;
    private LinearLayout textToolbar;
    private LinearLayout effectTabLayout;
    private RelativeLayout stickerControlsPanel;
    private LinearLayout bgTabLayout;
    ImageView previewImageBackground;
    private LinearLayout effectView;
    private SeekBar opacitySeekBar;
    private LinearLayout filterView;
    private SeekBar shadowSeek;
    private LinearLayout stickerTabsLayout;
    private SeekBar letterSpacingSeekBar;
    private LinearLayout outlineLayout;
    private SeekBar lineSpacingSeekBar;
    private String imageMode;
    private RelativeLayout stickerToolbar;
    private SeekBar shadowOpacitySeekBar;
    private RelativeLayout textControlsPanel;
    private SeekBar textAlphaSeek;
    private SeekBar stickerAlphaSeekBar;
    private ImageView editBgButton;
    private ImageView editColorButton;
    private SeekBar blurSeekBar;
    private ImageView editShadowColorButton;
    private ImageView shadowBottomButton;
    private ImageView shadowLeftButton;
    private ImageView shadowRightButton;
    private ImageView shadowTopButton;
    private ImageView shadowTabButton;
    private ImageView textPanelButton;
    private Typeface primaryTypeface;
    private ImageButton backButton;
    private Typeface secondaryTypeface;
    private float scrollUpLimit;
    private TextView colorsControlLabel;
    private int frameIndex;
    private TextView fontsControlLabel;
    private TextView curveControlLabel;
    private TextView spacingControlLabel;
    private TextView styleControlLabel;
    private TextView shadowControlLabel;
    private TextView bgControlLabel;
    // Last progress of the text alpha bar; onStickerTouched puts it back on the bar when a text is
    // touched, unless it is 0.
    private int savedSeekProgress;
    // Set by the camera, image and crop buttons; handleCropResult reads it to decide whether the
    // next crop becomes the background, and clears it after any crop that returned an output.
    private boolean isCroppingBackground;
    // Set by the lvCrop button so the next crop replaces the selected sticker's image;
    // handleCropResult clears it after using it.
    private boolean isCroppingSticker;
    private int bgAlpha;
    private String templateName;
    private SeekBar textCurveSeekBar;
    ImageView imageView;
    private LinearLayout showStControlLayout;
    private TextView stOpacityText;
    private LinearLayout fontCurvePanel;
    private LinearLayout fontControlPanel;
    private LinearLayout controlsShowSizeLayout;
    private RelativeLayout closeButtonLayout;
    private LinearLayout controlsStickerShowSizeLayout;
    private LinearLayout fontSpacingPanel;
    private LinearLayout bottomPanel;
    private LinearLayout controlsStickerCropLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontRotatePanel;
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
    private ImageView decreaseStickerButton;
    private LinearLayout shadowControlLayout;
    private ImageView increaseStickerButton;
    private LinearLayout shadowButtonLayout;
    private ImageView decreaseRotateButton;
    private LinearLayout stylePanel;
    private LinearLayout optionsLayout;
    private ImageView decreaseRotateStickerButton;
    private LinearLayout effectPickerPanel;
    private ImageView increaseRotateButton;
    private ImageView increaseRotateStickerButton;
    ImageView undoButton;
    ImageView redoButton;
    LinearLayout undoLayout;
    LinearLayout redoLayout;
    private LinearLayout exportLayout;
    private RelativeLayout colorBackgroundPicButton;
    private LinearLayout opacityControlLayout;
    private RelativeLayout takePictureButton;
    private RelativeLayout filterLayout;
    private RelativeLayout backgroundButton;
    private RelativeLayout shapeLayout;
    private ImageView cameraStickerButton;
    private RelativeLayout addStickerButton;
    private RelativeLayout addTextButton;
    private RelativeLayout centerLayout;
    private ConstraintLayout removeLayout;
    private ImageView duplicateTextButton;
    private ImageView editButton;
    private ImageView overlayImage;
    private RelativeLayout selectBackgroundButton;
    private RelativeLayout selectEffectButton;
    private ImageView upDownButton;
    private RelativeLayout selectArtworkButton;
    private ImageView saveButton;
    private ImageView closeEffectButton;
    private LinearLayout backgroundControlPanel;
    private TextView controlTextView;
    private LinearLayout colorShowLayout;
    private LinearLayout controlsShowLayout;
    private LinearLayout sizeControlLayout;
    private LinearLayout fontsRotateControlLayout;
    private LinearLayout stickerSizeControlLayout;
    private LinearLayout stickerFontsRotateLayout;
    private LinearLayout stickerCloseLayout;
    private LinearLayout textCloseLayout;
    private TextView colorOpacityText;
    ImageView previewImage;
    // ── State ─────────────────────────────────────────────────────────────
    private int seekValue;
    // Curve value sent to the selected texts, derived from seekTextCurve around its midpoint of
    // 360.
    private int textCurve;
    private FrameLayout frameContainer;
    private boolean backgroundReady, isFromAI;
    private int framePosition;
    private String imageUri;
    ImageView previewView;
    private float screenTop;
    private TextView labelView;
    private TextView captionView;
    private int alignmentMode;
    private RelativeLayout containerLayout;
    private int overlayOpacity;
    private LinearLayout toolsLayout;
    private LinearLayout actionsLayout;
    private SeekBar valueSeekBar;
    private SeekBar levelSeekBar;
    private SeekBar rangeSeekBar;
    private int currentPosition;
    private boolean isEdited;
    private ImageView iconImage;
    private ImageView thumbImage;
    private float scaleValue;
    private int stepCount;
    private boolean isLoaded;
    private boolean isSaved;
    private boolean isReady;
    private boolean isChanged;
    private boolean isShown;
    private boolean isLocked;
    private int offsetValue;
    private int bgColor2;
    private int textShadowColor2;
    private int alpha_value;
    private int modeValue;
    private String bgDrawable2;
    private String fontNameCapture;
    private ArrayList<Text_info> textItems;
    // Cleared in onTouchUp and tested in onTouchDown; while set, a touch down posts
    // hideBorderRunnable through stickerToolbar.
    private boolean hideScheduled;
    LinearLayout filterPanel;
    private TextView textLabel;
    private LinearLayout bgPanel;
    private LinearLayout textPanel;
    private LinearLayout spacingPanel;
    private ImageView imgSticker;
    private LinearLayout moveLayout;
    private LinearLayout linear_shape;
    private LinearLayout rotateLayout;
    // Id of the poster from the intent. It becomes TEMPLATE_ID of the converted rows and is
    // attached to crash reports before they are parsed.
    private int postId;
    private LinearLayout layerLayout;
    private LinearLayout shapeBorder;
    private LinearLayout linear_effect;
    private LinearLayout llSticker;
    private LinearLayout guideLayout;
    private LinearLayout controlsLayout;
    ImageView imageCurve;
    private SeekBar rotationValue;
    private LinearLayout Imgesave;
    private SeekBar bgbalpha;
    private SeekBar stretchValue;
    private SeekBar alphaSeek;
    private RelativeLayout frameLinear;
    private RelativeLayout linear_fontSpacing;
    private SeekBar shadowSeekBar;
    private LinearLayout canvasAreaLinear;
    private SeekBar canvasAreaY;
    private SeekBar positionX;
    private SeekBar hueSeekBar;
    private FrameLayout viewAllLayout;
    private RelativeLayout canvasRoot;
    private RelativeLayout bgLayout;
    private RelativeLayout addStickerBtn;
    private HashMap<Integer, Object> stickerMap;
    private RelativeLayout imgAddText;
    private int posId;
    private ImageView imgLeftSticker;
    private ImageView imgRightSticker;
    private RelativeLayout artworkLayout;
    private RelativeLayout addTextBtn;
    private RelativeLayout AddArtwork;
    private ImageView SaveImage;
    private View focusedView;
    private ImageButton backpress;
    private LinearLayout mainLayout;
    private LinearLayout shadowPanel;
    // Index into templates from the intent's "position"; TemplateLoadTask receives it as a string
    // and parses it back.
    int templatePos;
    private boolean isEditing;
    private boolean isDragging;
    private int currentColor;
    private String backGroundName;
    private ArrayList<Text_info> textInfos;
    // USER template rows read in onCreate on the saved-template path; TemplateLoadTask picks one
    // by index and reads its fields.
    private List<TemplateInfo> templates;
    private View currentView;
    private int imgColor;
    private boolean sbStatus;
    private SeekBar seekBar;
    private boolean pickLogo;
    private float current_scale;
    private float rotation;
    private LinearLayout editPanelLayout;
    private LinearLayout optionPanelLayout;
    private LinearLayout toolPanelLayout;
    private int overlayBlur;
    private int currentProgress;
    ArrayList<TemplateInfo> moreTemplates;
    PosterCo posterCo;
    private int textAlpha;

    /**
     * This resizes canvasArea to the bitmap's exact pixel size and makes the bitmap the
     * current one. It does not call onCanvasResize.
     */
    private void applyBitmapToCanvas(Bitmap bitmap) {
        // The size goes straight into the existing LayoutParams object; requestLayout below is
        // what makes the new size take effect on screen.
        canvasArea.getLayoutParams().width = bitmap.getWidth();
        canvasArea.getLayoutParams().height = bitmap.getHeight();
        canvasArea.postInvalidate();
        canvasArea.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        // currentBitmap now refers to this bitmap, so a later tiling or save starts from what is
        // on screen.
        currentBitmap = bitmap;
    }

    // Flips caps on every text whose border is showing. Stickers and unselected texts are skipped,
    // and no snapshot is recorded, so the change enters undo history only with the next recorded
    // edit.
    private void toggleCapitalFont() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.toggleCaps();
                    }
                }
            }
        }
    }

    // Builds the ElementInfo for a new sticker, 140 dp square and centred in boundsLayout, and
    // adds its view on top of the canvas already selected. Sticker-picker results and plain crops
    // both end here with colorMode "colored".
    private void addStickerElement(String stickerName, String stickerPath, Bitmap stickerBitmap) {

        // When the background control panel is hidden it is shown, and the control layout hidden
        // in its place.
        if (backgroundControlLayout.getVisibility() == View.GONE) {
            backgroundControlLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        }

        // The hue bar goes back to 1 before the element is filled, because STC_HUE below copies
        // its current value.
        colorHueSeek.setProgress(1);

        // Clearing all borders first makes the new sticker the only selected element once its own
        // border is shown.
        clearBorders();

        ElementInfo elementInfo = new ElementInfo();
        // Half the bounds size minus half the 140 dp box gives a centred top-left corner. For
        // example, with bounds 1280 wide and 70 dp equal to 140 px, POS_X is 640 - 140 = 500.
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
        elementInfo.setSTKR_PATH(stickerPath);
        elementInfo.setSTC_HUE(colorHueSeek.getProgress());
        elementInfo.setFIELD_ONE(1);
        elementInfo.setFIELD_TWO("0,0");

        // The view gets its image and parent sizes before its component info, the same order the
        // loaders use for restored stickers.
        StickerView stickerView = new StickerView(this);
        stickerView.setImageSize(imageWidth, imageHeight);
        stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
        stickerView.setFromAddText(true);
        stickerView.setComponentInfo(elementInfo);

        // No snapshot is taken here, so the new sticker enters the undo history only with the next
        // recorded edit, such as a finished move.
        int viewId = IdGenerator.generateId();
        stickerView.setId(viewId);
        canvasLayout.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    // Aligns every selected text to the left; texts without a visible border keep their alignment
    // and no snapshot is recorded.
    private void alignTextLeft() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.alignLeft();
                    }
                }
            }
        }
    }

    // Steps the shared left-right offset down by 4 and gives every selected text that same value.
    // Since each selection resets the offset to 0, three taps give each selected text -12,
    // whatever offset it had before.
    private void decreaseLeftRightShadow() {
        if (canvasLayout != null) {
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
     * sizes only canvasArea and makes no resize call.
     */
    private void applyCanvasBitmap(Bitmap bitmap, String mode) {
        // Unlike applyBitmapToCanvas, this sizes boundsLayout, the view the ratio constraint,
        // percent conversions and capture all measure.
        boundsLayout.getLayoutParams().width = bitmap.getWidth();
        boundsLayout.getLayoutParams().height = bitmap.getHeight();
        boundsLayout.postInvalidate();
        boundsLayout.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        currentBitmap = bitmap;

        // The children get the bitmap's size as their parent size before any element load starts,
        // so existing elements keep working against the new bounds.
        onCanvasResize(bitmap.getWidth(), bitmap.getHeight());

        // Only "created" (the first background of a template or saved design) starts ImageLoadTask,
        // which loads its texts and stickers. A background loaded for any other mode keeps them.
        if (mode.equals("created")) {
            new ImageLoadTask(this, null, backgroundBlur).execute("");
        }
    }

    // Gives letterSpacing, which seekLetterSpacing sets, to each selected text; no snapshot is
    // recorded.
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

    // Replaces the background with a tiled version of currentBitmap, sized by the tile bar,
    // through applyBitmapToCanvas.
    private void applyTiledBackground(int id) {

        // Only a non-zero id rebuilds the bitmap; with id 0 the canvas stays as it is.
        if (id != 0) {
            applyBitmapToCanvas(AllConstants.getTiledBitmap(this, id, currentBitmap, tileSizeSeekBar));
        }
    }

    // Gives lineSpacing, which seekLineSpacing sets, to each selected text; no snapshot is
    // recorded.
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

    private void loadBackgroundBitmap(String ratio, String type, Bitmap bitmap, String mode) {
        // The source is resized to imageWidth by imageHeight, so a decoded bitmap of any size
        // fills the target area exactly.
        Bitmap resized = BitmapUtils.resizeBitmap(bitmap, (int) this.imageWidth, (int) this.imageHeight);
        String nextMode = "created";
        // Only the exact string "created" keeps that mode; every other value is passed on as
        // "nonCreated". Only "created" starts the element load in applyCanvasBitmap. A null mode
        // throws here.
        boolean isCreated = mode.equals(nextMode);
        // A "Texture" type is tiled through getTiledBitmap with the tile bar; that step is the
        // same in both branches below, which differ only in the mode they pass on.
        boolean isTexture = type.equals("Texture");

        if (isCreated) {
            if (isTexture) {
                resized = AllConstants.getTiledBitmap(this, 0, resized, tileSizeSeekBar);
            }
        } else {
            nextMode = "nonCreated";
            if (isTexture) {
                resized = AllConstants.getTiledBitmap(this, 0, resized, tileSizeSeekBar);
            }
        }
        applyCanvasBitmap(resized, nextMode);
    }

    // Shows a colour dialog starting at defaultColor; OK builds a flat background of that colour
    // through createBlankBackground, and cancel changes nothing.
    private void openColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                createBlankBackground(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    // Flips bold on every selected text; stickers are skipped and no snapshot is recorded.
    private void toggleBoldFont() {
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        tsv.toggleBold();
                    }
                }
            }
        }
    }

    // Opens the edit dialog for each text under a visible border, hiding the shadow and background
    // controls first so they don't sit over the dialog's result.
    private void showBorderedTextEditor() {
        // editingSelectedText is set even when canvasLayout is null or no text is bordered.
        editingSelectedText = true;
        if (canvasLayout != null) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        TextInfo textInfo = tsv.getTextInfo();
                        shadowLayout2.setVisibility(View.GONE);
                        backgroundControlLayout.setVisibility(View.GONE);
                        shadowLayout1.setVisibility(View.GONE);
                        // One dialog opens per selected text. Each dialog, on confirm, writes its
                        // result to every selected text, so with two texts selected the last
                        // confirmed dialog wins.
                        showEditTextDialog(textInfo);
                    }
                }
            }
        }
    }

    // Steps the shared left-right offset up by 4 and applies that value to every selected text,
    // the mirror of decreaseLeftRightShadow.
    private void increaseLeftRightShadow() {
        if (canvasLayout != null) {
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

    // Sets the first background on the category path. A poster colour or a stored tempColor is
    // painted and the elements load straight away; otherwise the file at tempPath is decoded and
    // passed to loadBackgroundBitmap with the given mode.
    private void loadPosterBackground(String ratio, String str2, String type, String mode) {
        // The tile size panel is hidden for every background set through this method.
        tileSizePanel.setVisibility(View.GONE);
        if (posterInfo != null) {
            // An empty or missing poster colour means the background comes from the file at
            // tempPath. tempColor is cleared first, so a stale colour is not reused later.
            if (posterInfo.getBackColor() == null || posterInfo.getBackColor().isEmpty() || posterInfo.getBackColor().equalsIgnoreCase("")) {

                tempColor = "";

                // A missing file ends the method here with no background set and no element load
                // started.
                if (!new File(tempPath).exists()) {
                    return;
                } else {
                    // Skipping the memory cache makes Glide read the file again even after an
                    // earlier load of the same path. override with one value requests the longer
                    // target side in both directions, 1280 for 1280 by 720; loadBackgroundBitmap
                    // then resizes exactly.
                    RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(tempPath);
                    BaseRequestOptions<RequestOptions> options = new RequestOptions();
                    float width = this.imageWidth;
                    float height = this.imageHeight;
                    request.apply(options.override((int) (!(width > height) ? height : width))).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            loadBackgroundBitmap(ratio, type, bitmap, mode);
                        }
                    });
                }

            } else {
                // The poster colour is kept in tempColor and set as backgroundImage's view
                // background; no bitmap is loaded, and ImageLoadTask starts the element load at
                // once.
                tempColor = posterInfo.getBackColor();
                backgroundImage.setBackgroundColor(Color.parseColor(tempColor));
                new ImageLoadTask(this, null, backgroundBlur).execute("");
            }
        } else if (tempColor == null || tempColor.length() == 0 || tempColor.equals("")) {

            // Without a poster, an empty tempColor means a file background; a missing file again
            // ends the load silently.
            if (!new File(tempPath).exists()) {
                return;
            }
            RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(tempPath);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            float width = this.imageWidth;
            float height = this.imageHeight;
            request.apply(options.override((int) (!(width > height) ? height : width))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    loadBackgroundBitmap(ratio, type, bitmap, mode);
                }
            });
        } else {
            // A stored colour is painted the same way as a poster colour, and the elements load at
            // once.
            backgroundImage.setBackgroundColor(Color.parseColor(tempColor));
            new ImageLoadTask(this, null, backgroundBlur).execute("");
        }
    }

    // Gives a text background drawable to each selected text at the alpha bar's value and records
    // the name in that text's info, so the next snapshot carries it.
    private void applyBackgroundDrawable(String drawableName) {
        int i;
        if (canvasLayout != null) {
            getResources().getIdentifier(drawableName, "drawable", getPackageName());
            for (i = 0; i < canvasLayout.getChildCount(); i++) {
                final View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView tsv = (TextStickerView) child;
                    if (tsv.getBorderVisibility()) {
                        // bgColor drops to 0 and bgDrawable takes the name, so the activity
                        // records a drawable background rather than a colour; applyBgColor does
                        // the reverse.
                        tsv.setBgDrawable(drawableName);
                        tsv.setBgAlpha(bgAlphaSeek.getProgress());
                        bgColor = 0;
                        ((TextStickerView) canvasLayout.getChildAt(i)).getTextInfo().setBG_DRAWABLE(drawableName);
                        bgDrawable = tsv.getBgDrawable();
                        bgAlphaSeekProgress = bgAlphaSeek.getProgress();
                    }
                }
            }
        }
    }

    // Applies a background from the tempPath file when it exists, or otherwise from source through
    // Glide. Used on the user frame and saved template paths.
    private void loadImageBackground(String ratio, String str2, String source, String mode) {
        tileSizePanel.setVisibility(View.GONE);
        // The tempPath file is checked first; source is only used as the load source when that file
        // does not exist.
        if (new File(tempPath).exists()) {
            try {
                // tempPath is parsed as a URI and decoded with the longer target side as the size
                // hint. A read failure prints the trace and leaves the background unchanged, with
                // no element load started.
                Uri uri = Uri.parse(tempPath);
                float width = this.imageWidth;
                float height = this.imageHeight;
                loadBackgroundBitmap(ratio, source, BitmapUtils.decodeUri(uri, this, (int) (!(width > height) ? height : width)), mode);
                return;

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // source goes to Glide as given. The catch covers a NullPointerException thrown while
            // the request is built; a failure later inside Glide's own loading does not reach it.
            RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(source);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            float width = this.imageWidth;
            float height = this.imageHeight;
            request.apply(options.override((int) (!(width > height) ? height : width))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    currentBitmap = bitmap;
                    // The type is fixed to "Background" rather than source, so a bitmap loaded this
                    // way is never tiled. currentBitmap is set to the unresized bitmap first and
                    // then replaced with the resized one by applyCanvasBitmap.
                    loadBackgroundBitmap(ratio, "Background", bitmap, mode);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // fontName is stored even with nothing selected, so the next new text uses this font. Each
    // selected text takes the font and records its own snapshot.
    private void applyFontToTexts(String font) {
        fontName = font;
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView)
                            child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTextFont(font);
                        buildTemplate();
                    }
                }
            }
        }
    }

    // Shown at most once, while canShowErrorDialog is true, when a sticker file is missing during
    // a load; OK closes the whole editor and continue only closes the dialog.
    private void showErrorDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        ((TextView)

                dialog.findViewById(R.id.txterorr)).setTypeface(this.secondaryTypeface);
        ((TextView)

                dialog.findViewById(R.id.txt)).setTypeface(this.primaryTypeface);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok_e);
        okButton.setTypeface(this.primaryTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.finish();
            }
        });
        Button continueButton = (Button) dialog.findViewById(R.id.btn_conti);
        continueButton.setTypeface(this.primaryTypeface);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Steps the shared top-bottom offset down by 4 and applies that value to each selected text;
    // no snapshot is recorded.
    private void decreaseTopBottomShadow() {
        if (canvasLayout != null) {
            this.topBottomShadow -= 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = this.canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(this.topBottomShadow);
                    }
                }
            }
        }
    }

    // Empty click listeners make these panels and bars clickable, so taps on them are consumed
    // there instead of passing to the views underneath.
    private void disablePanelClicks() {
        this.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.textToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.stickerTabsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.outlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.letterSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.lineSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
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
        this.shadowOpacitySeekBar.setOnClickListener(new View.OnClickListener() {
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
     * Turns underline on or off for every selected text view, meaning those with a visible border.
     */
    private void toggleUnderlineFont() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = this.canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.toggleUnderline();
                    }
                }
            }
        }
    }

    // Runs after initViews. It binds the text tab labels, shadow direction buttons and effect
    // tabs; only the back button and the shadow tab switch get listeners here.
    private void bindViews() {
        this.backButton = (ImageButton) findViewById(R.id.btn_bck1);
        this.backButton.setOnClickListener(this);
        this.subtitleView = (TextView) findViewById(R.id.txt_text_controls);
        this.fontsControlLabel = (TextView) findViewById(R.id.txt_fonts_control);
        this.styleControlLabel = (TextView) findViewById(R.id.txt_fonts_Style);
        this.fontsSpacingControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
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
        this.effectTabText = (TextView) findViewById(R.id.txtEffectText);
        this.filterTabText = (TextView) findViewById(R.id.txtFilterText);
        this.effectView = (LinearLayout) findViewById(R.id.layoutEffectView);
        this.filterView = (LinearLayout) findViewById(R.id.layoutFilterView);
        this.shadowTabButton = (ImageView) findViewById(R.id.btnShadowTabChange);
        this.shadowLayout1 = (RelativeLayout) findViewById(R.id.layoutShadow1);
        this.shadowLayout2 = (RelativeLayout) findViewById(R.id.layoutShadow2);
        this.textSpaceControlLayout = (LinearLayout) findViewById(R.id.ll_text);
        this.stickerTabLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        this.saveTabLayout = (LinearLayout) findViewById(R.id.ll_save);
        this.effectTabLayout = (LinearLayout) findViewById(R.id.ll_effect);
        this.bgTabLayout = (LinearLayout) findViewById(R.id.ll_bg);
        this.shadowTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shadowTabIndex flips between 0 and 1 to switch between the two shadow layouts; any other
                // value leaves both layouts unchanged.
                if (CreateCoverActivityLand.this.shadowTabIndex == 0) {
                    CreateCoverActivityLand.this.shadowTabIndex = 1;
                    CreateCoverActivityLand.this.shadowLayout2.setVisibility(View.VISIBLE);
                    CreateCoverActivityLand.this.shadowLayout1.setVisibility(View.GONE);
                } else if (CreateCoverActivityLand.this.shadowTabIndex == 1) {
                    CreateCoverActivityLand.this.shadowTabIndex = 0;
                    CreateCoverActivityLand.this.shadowLayout1.setVisibility(View.VISIBLE);
                    CreateCoverActivityLand.this.shadowLayout2.setVisibility(View.GONE);
                }
            }
        });

    }

    // Asks before leaving: yes finishes the activity and no only dismisses the dialog. The rv_lay
    // part of the popup is hidden.
    private void showLeaveDialog() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View popupView = LayoutInflater.from(this).inflate(R.layout.leave_popup, viewGroup, false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        TextView textView = (TextView) popupView.findViewById(R.id.txt_free);
        Button yesButton = (Button) popupView.findViewById(R.id.btn_yes);
        Button noButton = (Button) popupView.findViewById(R.id.btn_no);
        RelativeLayout relativeLayout = (RelativeLayout) popupView.findViewById(R.id.rv_lay);
        relativeLayout.setVisibility(View.GONE);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setView(popupView);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.finish();
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Replaces whatever is in lay_container with a new layer list, committed without adding a
    // back-stack entry.
    private void showLayerListFragment() {
        // Each call makes a new CoverLayerListFragment and keeps only the latest one in
        // layerListFragment.
        layerListFragment = new CoverLayerListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.lay_container, layerListFragment, "fragment")
                .commit();
    }

    // Shown when a permission is permanently denied; the positive button opens the app's settings
    // screen through openAppSettings, and cancel only closes the dialog.
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
                CreateCoverActivityLand.this.openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    // Shows the text toolbar and controls; the scroll is posted so stickerScrollView measures the
    // panels after the new layout is done.
    private void showTextPanels() {
        this.textPanelButton.animate().setDuration(500L).start();
        this.textToolbar.setVisibility(View.VISIBLE);
        this.textControlsPanel.setVisibility(View.VISIBLE);
        this.textControlsPanel.requestLayout();
        this.textControlsPanel.postInvalidate();
        this.textControlsPanel.post(new Runnable() {
            @Override
            public void run() {
                 CreateCoverActivityLand.this.stickerScrollView(CreateCoverActivityLand.this.selectedView);
            }
        });
    }

    // Makes view the current selection, loads its style into the bars and pickers, and shows the
    // toolbar for its type. "hideboder" comes from a touch down and clears other borders first;
    // "viewboder" comes from the rotate and scale handles and keeps them.
    private void onViewSelected(View view, String borderAction) {
        this.selectedView = view;

        if (borderAction.equals("hideboder")) {
            clearBorders();
        }
        // Shadow offsets restart at 0 for every selection, so the shadow buttons step from 0 for
        // the new view.
        this.leftRightShadow = 0;
        this.topBottomShadow = 0;
        this.selectedView = view;
        // The layer sheet slides away whenever an element is selected.
        hideMainPanel();

        // A StickerView gets the sticker toolbar with the text controls and text toolbar hidden; the
        // TextStickerView branch below does the opposite.
        if (view instanceof StickerView) {
            this.textControlsPanel.setVisibility(View.GONE);
            this.textToolbar.setVisibility(View.GONE);
            this.stickerToolbar.setVisibility(View.VISIBLE);
            StickerView stickerView = (StickerView) view;
            int color = stickerView.getColor();
            this.selectedColor = color;
            this.shapePicker.setSelectedColor(color);
            this.stickerAlphaSeekBar.setProgress(stickerView.getAlphaProg());
            this.colorHueSeek.setProgress(stickerView.getHueProg());
        }
        if (view instanceof TextStickerView) {
            this.stickerToolbar.setVisibility(View.GONE);
            this.textToolbar.setVisibility(View.VISIBLE);
            this.stickerControlsPanel.setVisibility(View.GONE);
            TextStickerView textStickerView = (TextStickerView) view;
            int textColor = textStickerView.getTextColor();
            this.textPickerColor = textColor;
            this.textPicker.setSelectedColor(textColor);
            this.fontName = textStickerView.getFontName();
            this.textColor = textStickerView.getTextColor();
            this.textShadowColor = textStickerView.getTextShadowColor();
            this.shadowProgress = textStickerView.getTextShadowProg();
            this.selectedTextAlpha = textStickerView.getTextAlpha();
            this.bgDrawable = textStickerView.getBgDrawable();
            this.bgAlpha = textStickerView.getBgAlpha();
            // selectedRotation here receives the view's rotation in degrees.
            this.selectedRotation = view.getRotation();
            this.bgColor = textStickerView.getBgColor();
            // A "0" drawable or an alpha of 0 counts as no background; 500 is then passed as the
            // selected list position.
            if (this.bgDrawable.equals("0") || this.bgAlpha == 0) {
                this.textBgAdapter.setSelectedPosition(500);
            } else {
                // Otherwise the name is "btxt" plus its list index, so stripping the prefix gives
                // the item to highlight; "btxt12" highlights item 12. Any other name makes
                // parseInt throw.
                this.textBgAdapter.setSelectedPosition(Integer.parseInt(this.bgDrawable.replace("btxt", "")));
            }
            this.textAlphaSeek.setProgress(this.selectedTextAlpha);
            this.shadowSeek.setProgress(this.shadowProgress);
            this.bgAlphaSeek.setProgress(this.bgAlpha);
        }
        // The guide lines appear while an element is selected and are hidden again when the touch
        // ends in onStickerTouched.
        if (this.mGuidelines.getVisibility() == View.GONE) {
            this.mGuidelines.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Touching anything other than a StickerView closes the sticker toolbar; the motion event is not
     * read.
     */
    private void updateSelectionSeeks(View view, MotionEvent motionEvent) {
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            this.stickerAlphaSeekBar.setProgress(stickerView.getAlphaProg());
            this.colorHueSeek.setProgress(stickerView.getHueProg());
        } else {
            this.stickerToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a UCrop result in one of three ways: a new background when isCroppingBackground is set, a new
     * image for the selected StickerView when isCroppingSticker is set, or otherwise a new sticker.
     */
    private void handleCropResult(Intent intent) {
        // The background panel is closed and the top fragment back-stack entry, if any, is popped
        // before the crop is used.
        backgroundLayout.setVisibility(View.GONE);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        // With no output, both crop flags keep their values and nothing changes on the canvas.
        Uri output = UCrop.getOutput(intent);
        if (output != null) {
            if (isCroppingBackground) {
                imageMode = "no";
                // imageMode is set to "no" just above, so this branch always runs whenever
                // isCroppingBackground is set.
                if (imageMode.equals("no")) {
                    isFromCamera = false;
                    profileType = "1";
                    imageMode = "Temp_Path";
                    tempColor = "";
                    try {
                        float width = imageWidth;
                        float height = imageHeight;

                        // Decoded with the longer target side as the size hint; "nonCreated" keeps
                        // the current elements, and a read failure shows the picUpImg toast
                        // instead.
                        loadBackgroundBitmap(ratio, imageMode, BitmapUtils.decodeUri(output, this,

                                        (int) (!(width > height) ? height : width))

                                , "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // The sticker shape panel slides down if it is showing, since the crop result now
                // goes onto the canvas.
                if (shapePanel.getVisibility() == View.VISIBLE) {
                    shapePanel.startAnimation(animDown);
                    shapePanel.setVisibility(View.GONE);
                }
                // isCroppingSticker sends the crop to every StickerView whose border is showing
                // instead of adding a sticker, and is cleared afterwards so the next crop adds a
                // sticker again.
                if (isCroppingSticker) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = canvasLayout.getChildAt(i);
                            if (child instanceof StickerView) {
                                StickerView stickerView = (StickerView) child;
                                if (stickerView.getBorderVisibility()) {
                                    stickerView.setStrPath(output.getPath());
                                }
                            }
                        }
                    }
                    isCroppingSticker = false;
                } else {
                    colorMode = "colored";
                    // A plain crop becomes a new coloured sticker drawn from the cropped file's
                    // path.
                    addStickerElement("", output.getPath(), null);
                }
            }
            isCroppingBackground = false;
        }
    }

    // Called when a touch, rotate or scale gesture ends. It opens the toolbar for the touched
    // view's type, scrolls so the view stays above that toolbar, and hides the guide lines.
    private void onStickerTouched(View view, MotionEvent motionEvent) {
        if (view instanceof TextStickerView) {
            this.selectedRotation = view.getRotation();
            // The toolbar is opened only when closed; the scroll is posted so it measures the
            // toolbar after layout.
            if (this.textToolbar.getVisibility() == View.GONE) {
                this.textToolbar.setVisibility(View.VISIBLE);
                this.stickerControlsPanel.setVisibility(View.GONE);
                this.textToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        CreateCoverActivityLand.this.stickerScrollView(view);
                    }
                });
            }
            // A saved value of 0 is treated as unset and not put back on the bar.
            if (savedSeekProgress != 0) {
                this.textAlphaSeek.setProgress(savedSeekProgress);
            }
        }
        if ((view instanceof StickerView) && this.stickerToolbar.getVisibility() == View.GONE) {
            this.textControlsPanel.setVisibility(View.GONE);
            this.stickerToolbar.setVisibility(View.VISIBLE);
            this.stickerToolbar.post(new Runnable() {
                @Override
                public void run() {
                    CreateCoverActivityLand.this.stickerScrollView(view);
                }
            });
        }
        if (this.mGuidelines.getVisibility() == View.VISIBLE) {
            this.mGuidelines.setVisibility(View.GONE);
        }
    }

 // Slides the layer sheet left by its own left offset over 200 ms and, after the same 200 ms,
 // hides it and shows controlsLayer; nothing happens when the sheet is not visible.
 private void hideMainPanel() {
        if (controlsSheet.getVisibility() == View.VISIBLE) {
            controlsSheet
                    .animate()
                    .translationX(-controlsSheet.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            new Handler().postDelayed(() -> {
                controlsSheet.setVisibility(View.GONE);
                controlsLayer.setVisibility(View.VISIBLE);
            }, 200);
        }
    }

    // Closes the text toolbar and controls and then rescrolls the selected view, the reverse of
    // showTextPanels.
    private void hideTextPanels() {
        this.textPanelButton.animate().setDuration(500L).start();
        this.textToolbar.setVisibility(View.GONE);
        this.textControlsPanel.setVisibility(View.GONE);
        this.textControlsPanel.requestLayout();
        this.textControlsPanel.postInvalidate();
        // Posted for the same reason as in showTextPanels: the scroll must follow the layout
        // pass.
        this.textControlsPanel.post(new Runnable() {
            @Override
            public void run() {
                 CreateCoverActivityLand.this.stickerScrollView(CreateCoverActivityLand.this.selectedView);
            }
        });
    }

    // Replaces the background with a flat colour, closing the background panel first.
    private void createBlankBackground(int color) {
        if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
            this.backgroundLayout.startAnimation(this.animDown);
            this.backgroundLayout.setVisibility(View.GONE);
        }
        // A 720 by 1280 ARGB bitmap is filled with the colour and then resized to
        // backgroundImage's current size.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try {
            // Here the target size comes from backgroundImage rather than from boundsLayout, and
            // it replaces imageWidth and imageHeight for later loads.
            this.imageWidth = this.backgroundImage.getWidth();
            int height = this.backgroundImage.getHeight();
            this.imageHeight = height;
            Bitmap resizedBitmap = BitmapUtils.resizeBitmap(bitmap, (int) this.imageWidth, height);
            // The result is also kept in AllConstants.bitmap, the shared slot that
            // loadTemplateFromIntent reads.
            AllConstants.bitmap = resizedBitmap;
            this.isFromCamera = false;
            this.ratio = "";
            this.profileType = "1";
            this.imageMode = "Temp_Path";
            this.tempColor = "";
            // "nonCreated" keeps the current elements; any exception is only printed, leaving the
            // old background.
            applyCanvasBitmap(resizedBitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the horizontal overlay list; tapping an item shows the matching overlay drawable over
    // the canvas.
    private void initOverlayList() {
        this.fontSettings = new FontSettings(this, AllConstants.overlayArr);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.overlay_recylr);
        // Horizontal, so overlays scroll sideways without reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.fontSettings);
        recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Overlay drawables are named o1, o2, ... in list order
                CreateCoverActivityLand.this.overlayName = "o" + (position + 1);
                CreateCoverActivityLand.this.showOverlayImage(CreateCoverActivityLand.this.getResources().getIdentifier(CreateCoverActivityLand.this.overlayName, "drawable", CreateCoverActivityLand.this.getPackageName()));
            }
        }));
    }

    // Gives each selected text the colour at the alpha bar's value and sets bgDrawable to "0", so
    // a colour replaces a drawable background. One snapshot is recorded per selected text.
    private void applyBgColor(int color) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if ((child instanceof TextStickerView) && ((TextStickerView) child).getBorderVisibility()) {
                TextStickerView textStickerView = (TextStickerView) child;
                textStickerView.setBgAlpha(this.bgAlphaSeek.getProgress());
                textStickerView.setBgColor(color);
                this.bgColor = color;
                this.bgDrawable = "0";
                buildTemplate();
            }
        }
    }

    // Colours selected texts and selected stickers alike, moves the matching picker to the colour,
    // and records one snapshot per coloured view. With nothing selected, nothing changes.
    private void applyTextColor(int color) {

        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if ((child instanceof TextStickerView) && ((TextStickerView) child).getBorderVisibility()) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    textStickerView.setTextColor(color);
                    this.textPickerColor = color;
                    this.textColor = color;
                    this.textPicker.setSelectedColor(color);
                    buildTemplate();
                }
                if ((child instanceof StickerView) && ((StickerView) child).getBorderVisibility()) {
                    StickerView stickerView = (StickerView) child;
                    stickerView.setColor(color);
                    this.selectedColor = color;
                    this.shapePicker.setSelectedColor(color);
                    buildTemplate();
                }
            }
        }
    }

    // Binds the editor views, wires their listeners and sets up the font and text background lists.
    private void initViews() {
        // Binds the canvas views, bars and panels, sets their starting values, and wires click and
        // seek listeners to this activity.
        primaryTypeface = AllConstants.getTextTypeface(this);
        boundsLayout = findViewById(R.id.relativeLayout);
        controlsSheet = findViewById(R.id.lay_container);
        centerLayout = findViewById(R.id.center_rel);

        cameraStickerButton = findViewById(R.id.btnImgCameraSticker);
        backgroundButton = findViewById(R.id.btnImgBackground);
        takePictureButton = findViewById(R.id.btnTakePicture);
        colorBackgroundPicButton = findViewById(R.id.btnColorBackgroundPic);
        removeLayout = findViewById(R.id.lay_remove);
        textControlsPanel = findViewById(R.id.lay_TextMain);
        stickerToolbar = findViewById(R.id.lay_StkrMain);
        upDownButton = findViewById(R.id.btn_up_down);
        closeEffectButton = findViewById(R.id.close_effect);
        textPanelButton = findViewById(R.id.btn_up_down1);
        canvasArea = findViewById(R.id.main_rel);
        backgroundImage = findViewById(R.id.background_img);
        backgroundBlur = findViewById(R.id.background_blur);
        canvasLayout = findViewById(R.id.txt_stkr_rel);
        selectArtworkButton = findViewById(R.id.select_artwork);
        saveButton = findViewById(R.id.img_save);
        selectBackgroundButton = findViewById(R.id.select_backgnd);
        selectEffectButton = findViewById(R.id.select_effect);
        addStickerButton = findViewById(R.id.add_sticker);
        addTextButton = findViewById(R.id.add_text);
        effectPickerPanel = findViewById(R.id.lay_effects);
        shapePanel = findViewById(R.id.lay_sticker);
        backgroundLayout = findViewById(R.id.lay_background);
        tileSizePanel = findViewById(R.id.lay_handletails);
        stickerTabsLayout = findViewById(R.id.seekbar_container);
        outlineLayout = (LinearLayout) findViewById(R.id.seekbar_handle);
        shapeLayout = findViewById(R.id.shape_rel);

        tileSizeSeekBar = findViewById(R.id.seek_tailys);
        stickerAlphaSeekBar = findViewById(R.id.alpha_seekBar);
        bgAlphaSeek = findViewById(R.id.seekBar3);
        shadowSeek = findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = findViewById(R.id.seekTextCurve);
        colorHueSeek = findViewById(R.id.hue_seekBar);
        shadowOpacitySeekBar = findViewById(R.id.seekShadowBlur);
        overlayImage = (ImageView) findViewById(R.id.trans_img);
        // These bars all report to this activity's onProgressChanged and onStopTrackingTouch,
        // which switch on the bar's id.
        stickerAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeek.setOnSeekBarChangeListener(this);
        shadowSeek.setOnSeekBarChangeListener(this);
        colorHueSeek.setOnSeekBarChangeListener(this);
        tileSizeSeekBar.setOnSeekBarChangeListener(this);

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
        textToolbar = findViewById(R.id.lay_textEdit);
        stickerControlsPanel = findViewById(R.id.lay_StMain);
        textAlphaSeek = findViewById(R.id.seekBar2);
        textPicker = findViewById(R.id.picker);
        shapePicker = findViewById(R.id.picker1);
        shadowPicker = findViewById(R.id.pickerShadow);
        backgroundPicker = findViewById(R.id.pickerBg);
        controlTextView = findViewById(R.id.txtControlText);
        colorOpacityText = findViewById(R.id.txtColorOpacity);
        stOpacityText = findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = findViewById(R.id.seekLineSpacing);
        textColorRecycler = findViewById(R.id.text_color_recycler);
        shadowColorRecycler = findViewById(R.id.text_shadow_color_recycler);
        bgColorRecycler = findViewById(R.id.text_bg_color_recycler);
        bottomPanel = findViewById(R.id.lay_controls_control);
        colorsControlLayout = findViewById(R.id.lay_colors_control);
        colorLayout2 = findViewById(R.id.lay_fonts_control);
        fontsCurveControlLayout = findViewById(R.id.lay_fonts_Curve);
        colorPanel = findViewById(R.id.lay_fonts_style);
        shadowPreviewLayout = findViewById(R.id.rl_shadow_second);
        fontsSpacingControlLayout = findViewById(R.id.lay_fonts_Spacing);
        shadowControlLayout = findViewById(R.id.lay_shadow_control);
        backgroundControlLayout = findViewById(R.id.lay_backgnd_control);
        // The hue bar starts at 1, the same value addStickerElement resets it to.
        colorHueSeek.setProgress(1);
        // The overlay opacity and blur bars both run 0 to 255; opacity starts at 80 and blur at
        // blurProgress, which is 0.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeek.setProgress(0);
        // The text background alpha starts full at 255 and the shadow bar at 0.
        bgAlphaSeek.setProgress(255);
        blurSeekBar.setProgress(blurProgress);
        // The overlay starts at the opacity bar's value; setImageAlpha expects 0..255.
        overlayImage.setImageAlpha(opacitySeekBar.getProgress());
        // The tile bar runs 0 to 290 and starts at 90; onProgressChanged keeps its value in
        // seekValue for snapshots.
        tileSizeSeekBar.setMax(290);
        tileSizeSeekBar.setProgress(90);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        controlsLayer.setOnClickListener(this);
        selectArtworkButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        selectBackgroundButton.setOnClickListener(this);
        selectEffectButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        animUp = AllConstants.getAnimUp(CreateCoverActivityLand.this);
        animDown = AllConstants.getAnimDown(CreateCoverActivityLand.this);

        textAlphaSeek.setOnSeekBarChangeListener(this);
        cameraStickerButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundPicButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        closeEffectButton.setOnClickListener(this);

        initOverlayList();
        // disablePanelClicks must follow the binding of every view it touches, or its calls would
        // throw on a null field.
        disablePanelClicks();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowOpacitySeekBar.setOnSeekBarChangeListener(this);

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

        // Font names come from fonts_array in resource order; choosing one applies it to the
        // selected texts through applyFontToTexts.
        ArrayList<String> fontNames = new ArrayList<>(getResources().getStringArray(R.array.fonts_array).length);
        for (String font : getResources().getStringArray(R.array.fonts_array)) {
            fontNames.add(font);
        }
        fontAdapter = new FontAdapter(CreateCoverActivityLand.this, fontNames);
        RecyclerView fontRecycler = (RecyclerView) findViewById(R.id.font_gridview);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fontRecycler.setHasFixedSize(true);

        fontRecycler.addItemDecoration(new GridDividerDecoration(this));

        fontRecycler.setAdapter(fontAdapter);

        fontAdapter.notifyDataSetChanged();
        fontAdapter.setOnItemActionListener(new OnItemActionListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemAction(ArrayList<String> list, Integer pos, String fontName, Activity activity) {
                applyFontToTexts(fontName);
            }
        });

        // Text background thumbnails come from AllConstants.imageId; an item's position becomes
        // the drawable name.
        textBgAdapter = new ImageAdapter(CreateCoverActivityLand.this, AllConstants.imageId);
        RecyclerView textBgRecycler = (RecyclerView) findViewById(R.id.txtBg_recylr);
        textBgRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        textBgRecycler.setHasFixedSize(true);
        textBgRecycler.setAdapter(textBgAdapter);

        textBgRecycler.addOnItemTouchListener(new ItemClickListener(CreateCoverActivityLand.this, new ItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 3, for example, gives "btxt3".
                applyBackgroundDrawable("btxt" + position);
            }
        }));

        showStControlLayout = findViewById(R.id.ll_show_st_control);
        showColorLayout = findViewById(R.id.ll_show_color);
        opacityButtonLayout = findViewById(R.id.ll_show_opacity);
        controlLayout = findViewById(R.id.rl_control);
        colorLayout = findViewById(R.id.rl_color);
        opacityControlLayout = findViewById(R.id.rl_opacity);
        colorLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        opacityControlLayout.setOnClickListener(this);

        // The undo and redo controls are hidden while a snapshot reloads and shown again
        // afterwards; loadingBar takes their place meanwhile.
        loadingBar = (ProgressBar) findViewById(R.id.progress_undo);
        undoButton = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        redoLayout = (LinearLayout) findViewById(R.id.edit_redo);
        undoLayout = (LinearLayout) findViewById(R.id.edit_undo);
        undoLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);

        // The layer list goes into lay_container, the same view held in controlsSheet.
        showLayerListFragment();
    }

    // Moves each selected text or sticker one step through its incrX, decX, incrY or decY method;
    // any other string moves nothing but still updates the guides. The arrow buttons call it
    // repeatedly while held.
    private void nudgeElements(String direction) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) child;
                if (textStickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        textStickerView.incrX();
                    }
                    if (direction.equals("decX")) {
                        textStickerView.decX();
                    }
                    if (direction.equals("incrY")) {
                        textStickerView.incrY();
                    }
                    if (direction.equals("decY")) {
                        textStickerView.decY();
                    }
                }
            }
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        stickerView.incrX();
                    }
                    if (direction.equals("decX")) {
                        stickerView.decX();
                    }
                    if (direction.equals("incrY")) {
                        stickerView.incrY();
                    }
                    if (direction.equals("decY")) {
                        stickerView.decY();
                    }
                }
            }

            // The guide lines follow only the moved (selected) elements.
            if (!(child instanceof TextStickerView && ((TextStickerView) child).getBorderVisibility())
                    && !(child instanceof StickerView && ((StickerView) child).getBorderVisibility())) {
                continue;
            }
            // The child's centre in canvas coordinates, its position plus half its size, truncated
            // to an int before the comparison below.
            int xcord = (int) (child.getX() + (child.getWidth() / 2));
            int ycord = (int) (child.getY() + (child.getHeight() / 2));

            // Show the guide lines when the element's centre sits on the canvas centre.
            boolean hrcheck = (xcord > ((float) canvasArea.getWidth()) / 2.0f - 1.0f) && (xcord < ((float) canvasArea.getWidth()) / 2.0f + 1.0f);
            boolean vrcheck = (ycord > ((float) canvasArea.getHeight()) / 2.0f - 1.0f) && (ycord < ((float) canvasArea.getHeight()) / 2.0f + 1.0f);

            if (hrcheck && vrcheck) {
                mGuidelines.showCenterLines(true, true);
            } else if (hrcheck) {
                mGuidelines.showCenterLines(true, false);
            } else {
                mGuidelines.showCenterLines(false, vrcheck);
            }
        }
    }

    // Gives the shadow colour to each selected text and records one snapshot per text. There is no
    // null check on canvasLayout, so it expects the views to be bound.
    private void applyShadowColor(int color) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) child;
                if (textStickerView.getBorderVisibility()) {
                    textStickerView.setTextShadowColor(color);
                    textShadowColor = color;
                    buildTemplate();
                }
            }
        }
    }

    // Colour dialog for the selected texts' background colour; OK calls applyBgColor and cancel
    // changes nothing.
    private void openTextBgColorPicker(final boolean withAlpha) {
        new AmbilWarnaDialog(CreateCoverActivityLand.this, defaultColor, withAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, final int color) {
                applyBgColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    // Here "incrX" and "decX" call resizeBy with +2 or -2 on selected texts and +1 or -1 on
    // selected stickers; the size buttons repeat it while held.
    private void nudgeHorizontal(String direction) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) child;
                if (textStickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        textStickerView.resizeBy(2);
                    }
                    if (direction.equals("decX")) {
                        textStickerView.resizeBy(-2);
                    }
                }
            }
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        stickerView.resizeBy(1);
                    }
                    if (direction.equals("decX")) {
                        stickerView.resizeBy(-1);
                    }
                }
            }

            // The guide lines follow only the moved (selected) elements.
            if (!(child instanceof TextStickerView && ((TextStickerView) child).getBorderVisibility())
                    && !(child instanceof StickerView && ((StickerView) child).getBorderVisibility())) {
                continue;
            }
            int xcord = (int) (child.getX() + (child.getWidth() / 2));
            int ycord = (int) (child.getY() + (child.getHeight() / 2));

            // Show the guide lines when the element's centre sits on the canvas centre.
            boolean hrcheck = (xcord > ((float) canvasArea.getWidth()) / 2.0f - 1.0f) && (xcord < ((float) canvasArea.getWidth()) / 2.0f + 1.0f);
            boolean vrcheck = (ycord > ((float) canvasArea.getHeight()) / 2.0f - 1.0f) && (ycord < ((float) canvasArea.getHeight()) / 2.0f + 1.0f);

            if (hrcheck && vrcheck) {
                mGuidelines.showCenterLines(true, true);
            } else if (hrcheck) {
                mGuidelines.showCenterLines(true, false);
            } else {
                mGuidelines.showCenterLines(false, vrcheck);
            }

        }
    }

    // Colour dialog for the selected texts' shadow; OK calls applyShadowColor and cancel changes
    // nothing.
    private void openShadowColorPicker(final boolean withAlpha) {
        new AmbilWarnaDialog(CreateCoverActivityLand.this, defaultColor, withAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, final int color) {
                applyShadowColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Draws the given view into a new Bitmap.
     */
    private Bitmap captureView(View layout) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));
        } finally {
            // destroyDrawingCache runs even if drawing throws, and the exception still reaches the
            // caller.
            layout.destroyDrawingCache();
        }
        return bitmap;
    }

    private void openTextColorPicker(final boolean withAlpha) {
        new AmbilWarnaDialog(CreateCoverActivityLand.this, defaultColor, withAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyTextColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
    }

    /**
     * Hides all option panels and restores the default bottom panel.
     */
    private void hideOptionPanels() {

        onTextDialogCancel();

        if (effectPickerPanel.getVisibility() == View.VISIBLE)
            effectPickerPanel.setVisibility(View.GONE);
        if (textToolbar.getVisibility() == View.VISIBLE)
            textToolbar.setVisibility(View.GONE);
        if (stickerControlsPanel.getVisibility() == View.VISIBLE)
            stickerControlsPanel.setVisibility(View.GONE);

        // Closing the sticker toolbar or the text controls also hides the sticker controls or the
        // text toolbar with it, whatever their own state.
        if (stickerToolbar.getVisibility() == View.VISIBLE) {
            stickerToolbar.setVisibility(View.GONE);
            stickerControlsPanel.setVisibility(View.GONE);
        }

        if (textControlsPanel.getVisibility() == View.VISIBLE) {
            textControlsPanel.setVisibility(View.GONE);
            textToolbar.setVisibility(View.GONE);
        }

        // The tile size panel is brought back only for camera sessions.
        if (isFromCamera)
            tileSizePanel.setVisibility(View.VISIBLE);

        stickerToolbar.clearAnimation();
        textControlsPanel.clearAnimation();

        // Borders are cleared after the panels close, so no element stays selected, and the layer
        // sheet is then slid away.
        clearBorders();
        hideMainPanel();

    }

    // Opens this app's page in system settings, where the user can grant the denied permissions by
    // hand.
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Requests CAMERA + WRITE_EXTERNAL_STORAGE, then calls openCamera().
     */
    private void requestCameraPermissionForCapture() {
        // Both callbacks can follow one report: a full grant opens the camera, and any permanent
        // denial shows the settings dialog. onSameThread delivers the listener on the thread that
        // called check.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // Continuing the token shows the system prompt again without an app-side
                    // explanation first.
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                            openCamera();
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied())
                            showPermissionDialog();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Requests CAMERA + WRITE_EXTERNAL_STORAGE, then calls openGallery().
     */
    private void requestCameraPermissionForGallery() {
        // Same camera and storage request as the other camera actions, followed by the gallery
        // picker whose result arrives as 809.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                            openGallery();
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied())
                            showPermissionDialog();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Requests CAMERA + WRITE_EXTERNAL_STORAGE, then calls openImagePicker().
     */
    private void requestCameraPermissionForImagePicker() {
        // Same permission request, followed by the ACTION_PICK chooser whose result, 807, goes to
        // UCrop.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted())
                            openImagePicker();
                        if (report.isAnyPermissionPermanentlyDenied())
                            showPermissionDialog();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Requests READ + WRITE_EXTERNAL_STORAGE, then saves the image as JPEG.
     */
    private void requestStoragePermissionForSave() {
        // Asks for storage read and write before saving; only a full grant starts
        // saveBitmapToGallery with JPEG output.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                            saveBitmapToGallery(false);
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied())
                            showPermissionDialog();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    private void saveBitmapToGallery(boolean roundedCorners) {
        // The dialog can't be cancelled, so the user waits until the worker dismisses it; that
        // dismissal drives everything after the write.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getResources().getString(R.string.plzwait));
        progress.setCancelable(false);
        progress.show();

        new Thread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                // Cleared first, so a save that fails before compress does not pass for the last
                // one that succeeded.
                saveSucceeded = false;
                try {
                    File dir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/OnlyAppThumbMaker");
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            // The dismiss listener is removed before the dialog closes, so a
                            // failed mkdirs shows only the toast and not the memory error dialog.
                            runOnUiThread(() -> { Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show(); progress.setOnDismissListener(null); progress.dismiss(); });
                            return;
                        }
                    }
                    // true picks PNG and false JPEG; the name is "Photo_" plus the current time in
                    // milliseconds with the matching extension.
                    String file_name = roundedCorners ?
                            ("Photo_" + System.currentTimeMillis() + ".png") :
                            ("Photo_" + System.currentTimeMillis() + ".jpg");

                    // Written here on the worker and read later by the dismiss listener to build
                    // the share URI.
                    savedFilePath = dir.getPath() + File.separator + file_name;
                    File file = new File(savedFilePath);

                    try {
                        if (!file.exists())
                            file.createNewFile();

                        FileOutputStream stream = new FileOutputStream(file);
                        // The compress result is kept in saveSucceeded, and the dismiss listener
                        // reads it to choose between saving the template and opening the share
                        // screen, or showing the memory error dialog. A failed compress therefore
                        // ends in the error dialog. The stream is closed even when compress throws.
                        try {
                            saveSucceeded = roundedCorners ?
                                    sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream) :
                                    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }

                        // savedToGallery is set once the file is written, and set again after the
                        // template row is stored.
                        savedToGallery = true;
                        // The media scanner is asked to index the new file; its completion
                        // callback does nothing.
                        MediaScannerConnection.scanFile(CreateCoverActivityLand.this,
                                new String[]{
                                        file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                        // A scan broadcast is also sent with a FileProvider URI under the package
                        // name plus ".provider". Any exception in this write block is printed, and
                        // the worker still goes on to dismiss.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(CreateCoverActivityLand.this,
                                getApplicationContext().getPackageName() + ".provider",
                                file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The one-second pause keeps the progress dialog up before dismissal hands
                    // control to the listener.
                    Thread.sleep(1000);
                    progress.dismiss();
                    return;
                } catch (Exception exception) {
                    // The dialog is closed here too, and the listener shows the error dialog
                    // unless the file was already written.
                    progress.dismiss();
                    return;
                }
            }
        }).start();

        // Everything after the file write runs here on the main thread, once the worker dismisses
        // the progress dialog. It relies on savedFilePath and saveSucceeded, which the worker
        // thread sets first.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (saveSucceeded) {
                    // The thumbnail comes from canvasArea's drawing cache, copied before the cache
                    // is switched off again.
                    canvasArea.setDrawingCacheEnabled(true);
                    Bitmap save_bitmap = Bitmap.createBitmap(canvasArea.getDrawingCache());
                    canvasArea.setDrawingCacheEnabled(false);

                    TemplateDatabase database = null;
                    try {
                        // The current background is written to a file whose path becomes tempPath,
                        // so the saved row points at this copy rather than the original source.
                        tempPath = AllConstants.saveBackgroundBitmap(CreateCoverActivityLand.this, currentBitmap);

                        String thumbPath = AllConstants.saveBitmapObject(CreateCoverActivityLand.this,
                                BitmapUtils.resizeBitmap(save_bitmap, (int) imageWidth / 3, (int) imageHeight / 3));

                        if (thumbPath != null) {
                            TemplateInfo template = new TemplateInfo();
                            template.setTHUMB_URI(thumbPath);
                            template.setFRAME_NAME(frameName);
                            template.setRATIO(ratio);
                            template.setWidth(sourceBitmap.getWidth());
                            template.setHeight(sourceBitmap.getHeight());
                            template.setPROFILE_TYPE(profileType);
                            template.setSEEK_VALUE(String.valueOf(seekValue));
                            // "USER" marks this row as a template the user created. Width and
                            // height are the saved image's, so a reopened design saves at its size.
                            template.setTYPE("USER");
                            template.setTEMP_PATH(tempPath);
                            template.setTEMPCOLOR(tempColor);
                            template.setOVERLAY_NAME(overlayName);
                            template.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
                            template.setOVERLAY_BLUR(blurSeekBar.getProgress());
                            database = TemplateDatabase.getInstance(getApplicationContext());
                            // insertTemplate returns the new row's id, which saveElements stamps
                            // on every text and sticker as TEMPLATE_ID.
                            long dbId = database.insertTemplate(template);
                            saveElements(dbId, database);
                            savedToGallery = true;
                        }

                        // Every path through this try closes the database if it was opened,
                        // including a Throwable that is not an Exception.
                        if (database != null)
                            database.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (database != null)
                            database.close();
                    } catch (Throwable th) {
                        if (database != null)
                            database.close();
                    }

                    if (dirty)
                        dirty = false;

                    // The share screen gets the saved file's URI and "Poster" under "way"; with an
                    // ad helper the intent is handed to showInterstitial instead of being started
                    // here.
                    Intent share_intent = new Intent(CreateCoverActivityLand.this, ShareImageActivity.class);
                    share_intent.putExtra("uri", Uri.fromFile(new File(savedFilePath)));
                    share_intent.putExtra("way", "Poster");

                    if (editorHelper != null) {
                        editorHelper.showInterstitial(share_intent);
                    } else {
                        CreateCoverActivityLand.this.startActivity(share_intent);
                    }
                } else {
                    new AlertDialog.Builder(CreateCoverActivityLand.this, android.R.style.Theme_DeviceDefault_Dialog)
                            .setMessage(AllConstants.getSpannableString(CreateCoverActivityLand.this, Typeface.DEFAULT, R.string.memoryerror))
                            .setPositiveButton(AllConstants.getSpannableString(CreateCoverActivityLand.this, Typeface.DEFAULT, R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }
            }
        });
    }

    // Records the canvas as one TemplateInfo at the end of templateList. Each child's info object
    // goes in as getTextInfo or getComponentInfo returns it, with ORDER set to the child's index,
    // and the undo and redo icons are refreshed.
    private void buildTemplate() {
        try {
            // Each snapshot gets a TEMPLATE_ID one above the last one made or restored.
            templateCounter++;
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTHUMB_URI("");
            templateInfo.setTEMPLATE_ID(templateCounter);
            templateInfo.setFRAME_NAME(frameName);
            templateInfo.setRATIO(ratio);
            templateInfo.setPROFILE_TYPE(profileType);
            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
            templateInfo.setTYPE("USER");
            templateInfo.setTEMP_PATH(tempPath);
            templateInfo.setTEMPCOLOR(tempColor);
            templateInfo.setOVERLAY_NAME(overlayName);
            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());
            ArrayList<TextInfo> textInfoArrayList = new ArrayList<>();
            ArrayList<ElementInfo> elementInfoArrayList = new ArrayList<>();
            int childCount = canvasLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                TextInfo textInfo;
                ElementInfo elementInfo;
                if (child instanceof TextStickerView) {
                    textInfo = ((TextStickerView) child).getTextInfo();
                    // The element rows carry currentTemplateId, not the snapshot's own counter, so
                    // all snapshots of one session share that id on their elements.
                    textInfo.setTEMPLATE_ID(currentTemplateId);
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    textInfoArrayList.add(textInfo);
                } else {
                    elementInfo = ((StickerView) canvasLayout.getChildAt(i)).getComponentInfo();
                    elementInfo.setTEMPLATE_ID(currentTemplateId);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }
            templateInfo.setTextInfoArrayList(textInfoArrayList);
            templateInfo.setElementInfoArrayList(elementInfoArrayList);
            templateList.add(templateInfo);
            updateUndoRedoIcons();
        } catch (Exception e) {
            // A failure before the add leaves templateList unchanged, and the error is only
            // printed.
            e.printStackTrace();
        } catch (Throwable th) {
        }
    }

    /**
     * Writes every canvas child under template row templateId, using the child index as ORDER. Text views
     * are inserted directly. Every other child goes through saveStickerInfo with the same index.
     */
    private void saveElements(long templateId, TemplateDatabase templateDatabase) {
        // Index i is passed on so saveStickerInfo reads the same child and uses i as its ORDER,
        // keeping texts and stickers in one sequence.
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) child).getTextInfo();
                textInfo.setTEMPLATE_ID((int) templateId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                templateDatabase.insertTextInfo(textInfo);
            } else {
                saveStickerInfo(templateId, i, 8072, templateDatabase);
            }
        }
    }

    /**
     * drawableId is a drawable resource id. Both the filter layout and the image are made visible before
     * decoding, so they show even if the fallback decode also fails.
     */
    private void showOverlayImage(int drawableId) {
        // Both views are made visible before decoding; the first decode is at full size, and only
        // an OutOfMemoryError leads to the sampled decode.
        this.filterLayout.setVisibility(View.VISIBLE);
        this.overlayImage.setVisibility(View.VISIBLE);
        try {
            this.overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Decode a downsampled copy sized to the smaller side of the canvas
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), drawableId, boundsOptions);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // The sample size comes from the resource bounds against the canvas's smaller side,
            // and sampleOptions carries it into the second decode.
            sampleOptions.inSampleSize = BitmapUtils.calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, this.canvasArea.getWidth() < this.canvasArea.getHeight() ? this.canvasArea.getWidth() : this.canvasArea.getHeight());
            boundsOptions.inJustDecodeBounds = false;
            this.overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableId, sampleOptions));
        }
    }

    /**
     * Turns italic on or off for every selected text view, meaning those with a visible border.
     */
    private void toggleItalicFont() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.toggleItalic();
                    }
                }
            }
        }
    }

    // Steps the shared top-bottom offset up by 4 and applies that value to each selected text; no
    // snapshot is recorded.
    private void increaseTopBottomShadow() {
        if (canvasLayout != null) {
            topBottomShadow += 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(topBottomShadow);
                    }
                }
            }
        }
    }

    /**
     * Centres the lines of every selected text view, meaning those with a visible border.
     */
    private void alignTextCenter() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.alignCenter();
                    }
                }
            }
        }
    }

    /**
     * Aligns the lines of every selected text view to the right, meaning those with a visible border.
     */
    private void alignTextRight() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.alignRight();
                    }
                }
            }
        }
    }

    /**
     * direction must be "incrX" or "decX". Any other value moves nothing but still updates the center
     * guides. Every selected element, text or sticker, moves by 1px.
     */
    private void nudgeElementsX(String direction) {
        // In this method "incrX" and "decX" call rotateBy with +1 or -1 on each selected text or
        // sticker; the rotate buttons repeat it while held.
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) child;
                if (textStickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        textStickerView.rotateBy(1);
                    }
                    if (direction.equals("decX")) {
                        textStickerView.rotateBy(-1);
                    }
                }
            }
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        stickerView.rotateBy(1);
                    }
                    if (direction.equals("decX")) {
                        stickerView.rotateBy(-1);
                    }
                }
            }

            // The guide lines follow only the moved (selected) elements.
            if (!(child instanceof TextStickerView && ((TextStickerView) child).getBorderVisibility())
                    && !(child instanceof StickerView && ((StickerView) child).getBorderVisibility())) {
                continue;
            }
            // Show the center guides when the element's center lies within 1px of the canvas center
            float canvasHeight = (float) this.canvasArea.getHeight();
            int centerX = (int) (child.getX() + child.getWidth() / 2);
            int centerY = (int) (child.getY() + child.getHeight() / 2);
            float halfWidth = this.canvasArea.getWidth() / 2.0f;
            // centerX is an int, so the open interval (half - 1, half + 1) admits very few values. With
            // a canvas 720 wide, half is 360 and only centerX == 360 counts as centered. With 721 wide,
            // half is 360.5 and both 360 and 361 count. The same holds for centeredY.
            boolean centeredX = !(centerX <= halfWidth - 1.0f) && !(centerX >= halfWidth + 1.0f);
            float halfHeight = canvasHeight / 2.0f;
            boolean centeredY = !(centerY <= halfHeight - 1.0f) && !(centerY >= halfHeight + 1.0f);

            if (centeredX && centeredY) {
                mGuidelines.showCenterLines(true, true);
            } else if (centeredX) {
                mGuidelines.showCenterLines(true, false);
            } else {
                mGuidelines.showCenterLines(false, centeredY);
            }
        }
    }

    // Dialog for a new text. On add it creates a centred TextStickerView with the default style
    // and the current fontName, selects it, opens the text toolbar, and records a snapshot.
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.add_text_popup);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        TextView titleText = (TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.auto_fit_edit_text);
        // The keyboard action key sends and shows the home_done label.
        fitEditText.setImeActionLabel(getString(com.dramelio.thumbnailcreator.thumbnailmaker.R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button cancelButton = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnCancelDialog);
        Button addButton = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnAddTextSDialog);

        fitEditText.setText("");
        titleText.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getTextTypeface());
        cancelButton.setTypeface(getTextTypeface());
        addButton.setTypeface(getTextTypeface());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CreateCoverActivityLand.this.onTextDialogCancel();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is refused with a toast, and the dialog stays open for
                // another try.
                if (fitEditText.getText().toString().trim().length() > 0) {
                    // Line breaks become spaces, so the text is stored as one line.
                    String text = fitEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    textInfo.setTEXT(text);
                    textInfo.setFONT_NAME(fontName);
                    textInfo.setTEXT_COLOR(Color.BLACK);
                    textInfo.setTEXT_ALPHA(255);
                    textInfo.setSHADOW_COLOR(Color.BLACK);
                    textInfo.setSHADOW_PROG(0);
                    textInfo.setBG_COLOR(Color.BLACK);
                    textInfo.setBG_DRAWABLE("0");
                    textInfo.setBG_ALPHA(0);
                    textInfo.setROTATION(0.0f);
                    textInfo.setFIELD_TWO("");
                    // Centred in canvasLayout with a 200 dp box: the top-left corner is the centre
                    // minus 100 dp on each axis.
                    textInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                    textInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                    textInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                    textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                    textInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                    try {
                        // The shadow opacity, shadow and background alpha bars are reset to the
                        // starting values for a new text.
                        shadowOpacitySeekBar.setProgress(255);
                        shadowSeek.setProgress(0);
                        bgAlphaSeek.setProgress(255);
                        TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this);
                        // The view is attached to the canvas before its info and parent size are
                        // set.
                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.setTextInfo(textInfo, false);
                        textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                        // generateId() - 1 becomes this text's view id.
                        textStickerView.setId(IdGenerator.generateId() - 1);
                        textStickerView.setTextStickerListener(CreateCoverActivityLand.this);
                        textStickerView.setBorderVisibility(true);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    if (textToolbar.getVisibility() == View.GONE) {
                        textToolbar.setVisibility(View.VISIBLE);
                    }
                    // The snapshot includes the new text, so one undo removes it again.
                    buildTemplate();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(CreateCoverActivityLand.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    // The same dialog layout, used to change a selected text's wording, or to add a new text when
    // editingSelectedText is false. The old wording fills the field when textInfo is given.
    public void showEditTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.add_text_popup);
        dialog.setCancelable(false);
        TextView titleText = (TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.auto_fit_edit_text);
        fitEditText.setImeActionLabel(getString(com.dramelio.thumbnailcreator.thumbnailmaker.R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button cancelButton = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnCancelDialog);
        Button addButton = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnAddTextSDialog);

        if (textInfo != null) {
            fitEditText.setText(textInfo.getTEXT());
        } else {
            fitEditText.setText("");
        }
        titleText.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getTextTypeface());
        cancelButton.setTypeface(getTextTypeface());
        addButton.setTypeface(getTextTypeface());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CreateCoverActivityLand.this.onTextDialogCancel();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fitEditText.getText().toString().trim().length() > 0) {
                    String text = fitEditText.getText().toString().replace("\n", " ");
                    TextInfo newTextInfo = new TextInfo();
                    boolean editingSelectedText = CreateCoverActivityLand.this.editingSelectedText;

                    newTextInfo.setTEXT(text);
                    // With the flag set, every style field of the old text is copied so only the
                    // wording changes; with no old info, or a NullPointerException while copying,
                    // the defaults of a fresh text are used.
                    if (editingSelectedText) {
                        try {
                            if (textInfo != null) {
                                newTextInfo.setTEXT(text);
                                newTextInfo.setFONT_NAME(textInfo.getFONT_NAME());
                                newTextInfo.setTEXT_COLOR(textInfo.getTEXT_COLOR());
                                newTextInfo.setTEXT_ALPHA(textInfo.getTEXT_ALPHA());
                                newTextInfo.setSHADOW_COLOR(textInfo.getSHADOW_COLOR());
                                newTextInfo.setSHADOW_PROG(textInfo.getSHADOW_PROG());
                                newTextInfo.setBG_COLOR(textInfo.getBG_COLOR());
                                newTextInfo.setBG_DRAWABLE(textInfo.getBG_DRAWABLE());
                                newTextInfo.setBG_ALPHA(textInfo.getBG_ALPHA());
                                newTextInfo.setROTATION(textInfo.getROTATION());
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X(textInfo.getPOS_X());
                                newTextInfo.setPOS_Y(textInfo.getPOS_Y());
                                newTextInfo.setWIDTH(textInfo.getWIDTH());
                                newTextInfo.setHEIGHT(textInfo.getHEIGHT());
                                newTextInfo.setFontAlignment(textInfo.getFontAlignment());
                                // The text's style (bold/italic/underline, caps, curve, spacing) stays too.
                                newTextInfo.setFIELD_THREE(textInfo.getFIELD_THREE());
                                newTextInfo.setTEXT_CAPS(textInfo.getTEXT_CAPS());
                                newTextInfo.setCURVE(textInfo.getCURVE());
                                newTextInfo.setLETTER_SPACING(textInfo.getLETTER_SPACING());
                                newTextInfo.setLINE_SPACING(textInfo.getLINE_SPACING());
                            } else {
                                newTextInfo.setFONT_NAME(fontName);
                                newTextInfo.setTEXT_COLOR(Color.BLACK);
                                newTextInfo.setTEXT_ALPHA(255);
                                newTextInfo.setSHADOW_COLOR(Color.BLACK);
                                newTextInfo.setSHADOW_PROG(0);
                                newTextInfo.setBG_COLOR(Color.BLACK);
                                newTextInfo.setBG_DRAWABLE("0");
                                newTextInfo.setBG_ALPHA(0);
                                newTextInfo.setROTATION(0.0f);
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                                newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                                newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                                newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                                newTextInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            newTextInfo.setFONT_NAME(fontName);
                            newTextInfo.setTEXT_COLOR(Color.BLACK);
                            newTextInfo.setTEXT_ALPHA(255);
                            newTextInfo.setSHADOW_COLOR(Color.BLACK);
                            newTextInfo.setSHADOW_PROG(0);
                            newTextInfo.setBG_COLOR(Color.BLACK);
                            newTextInfo.setBG_DRAWABLE("0");
                            newTextInfo.setBG_ALPHA(0);
                            newTextInfo.setROTATION(0.0f);
                            newTextInfo.setFIELD_TWO("");
                            newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                            newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                            newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                            newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                            newTextInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                        }
                        // Apply the edited text to the currently selected text view
                        int childCount = canvasLayout.getChildCount();
                        // Every selected text receives the same new info and keeps its border.
                        for (int i = 0; i < childCount; i++) {
                            View child = canvasLayout.getChildAt(i);
                            if (child instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) child;
                                if (textStickerView.getBorderVisibility()) {
                                    textStickerView.setTextInfo(newTextInfo, false);
                                    textStickerView.setBorderVisibility(true);
                                    // The flag clears once a selected text has been updated; with
                                    // no selected text it stays set.
                                    CreateCoverActivityLand.this.editingSelectedText = false;
                                }
                            }
                        }
                    } else {
                        // Without the flag this adds a new text exactly as showAddTextDialog does,
                        // with the same defaults and bar resets.
                        newTextInfo.setFONT_NAME(fontName);
                        newTextInfo.setTEXT_COLOR(Color.BLACK);
                        newTextInfo.setTEXT_ALPHA(255);
                        newTextInfo.setSHADOW_COLOR(Color.BLACK);
                        newTextInfo.setSHADOW_PROG(0);
                        newTextInfo.setBG_COLOR(Color.BLACK);
                        newTextInfo.setBG_DRAWABLE("0");
                        newTextInfo.setBG_ALPHA(0);
                        newTextInfo.setROTATION(0.0f);
                        newTextInfo.setFIELD_TWO("");
                        newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                        newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                        newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                        newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                        newTextInfo.setFontAlignment(Gravity.CENTER_HORIZONTAL);
                        try {
                            shadowOpacitySeekBar.setProgress(255);
                            shadowSeek.setProgress(0);
                            bgAlphaSeek.setProgress(255);
                            TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this);
                            canvasLayout.addView(textStickerView);
                            textStickerView.setFromAddText(true);
                            textStickerView.setTextInfo(newTextInfo, false);
                            textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                            textStickerView.setId(IdGenerator.generateId() - 1);
                            textStickerView.setTextStickerListener(CreateCoverActivityLand.this);
                            textStickerView.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    if (textToolbar.getVisibility() == View.GONE) {
                        textToolbar.setVisibility(View.VISIBLE);
                    }
                    buildTemplate();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(CreateCoverActivityLand.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    void onTextDialogCancel() {

    }

    /**
     * Passes the new container size to every text and sticker child.
     * Nothing happens when canvasLayout is null.
     */
    public void onCanvasResize(int width, int height) {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof TextStickerView) {
                    ((TextStickerView) child).setParentSize(width, height);
                }
                if (child instanceof StickerView) {
                    ((StickerView) child).setParentSize(width, height);
                }
            }
        }
    }

    // Requests finalization and garbage collection from the runtime; the VM may treat each as a
    // hint. onDestroy calls this twice.
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Converts a percentage span (start to end) into pixels of the bounds layout's height
    int percentToHeight(float start, float end) {
        // With a height of 1000, start = 10 and end = 35, this gives 250. The result is truncated
        // toward zero and is negative when end < start.
        return (int) ((((float) this.boundsLayout.getHeight()) * (end - start)) / 100.0f);
    }

    // Converts a percentage span (start to end) into pixels of the bounds layout's width
    int percentToWidth(float start, float end) {
        // With a width of 1920, start = 0 and end = 50, this gives 960. The result is truncated toward
        // zero and is negative when end < start.
        return (int) ((((float) this.boundsLayout.getWidth()) * (end - start)) / 100.0f);
    }

    // Converts a percentage of the bounds layout's width into pixels.
    float percentWidth(float percent) {
        // A float share of the bounds width, not truncated: 25 of 1280 is 320.0.
        return (boundsLayout.getWidth() * percent / 100f);
    }

    // Converts a percentage of the bounds layout's height into pixels.
    float percentHeight(float percent) {
        // A float share of the bounds height, for example 50 of 720 is 360.0.
        return (boundsLayout.getHeight() * percent / 100f);
    }

    // Restores the previous template state and moves the current one onto the redo stack.
    public void undoTemplate() {

        // The text and sticker panels close first; the canvas is rebuilt with no element selected.
        if (textControlsPanel.getVisibility() == View.VISIBLE) {
            textControlsPanel.setVisibility(View.GONE);
            tileSizePanel.setVisibility(View.GONE);
        }
        if (stickerToolbar.getVisibility() == View.VISIBLE) stickerToolbar.setVisibility(View.GONE);

        // The icon is set from the size before this undo: more than two snapshots leaves at least
        // two afterwards. updateUndoRedoIcons below sets it again from the new size.
        if (templateList.size() > 2) {
            undoButton.setImageResource(R.drawable.ic_undo);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_disable);
        }

        // The last snapshot is the current state, so the one before it is applied and the last
        // moves to redoStack. With [A, B, C], B is applied, C goes to redo and the list becomes
        // [A, B]; with one snapshot nothing changes.
        if (templateList.size() > 1) {
            applyTemplate(templateList.get(templateList.size() - 2));
            redoStack.add(templateList.get(templateList.size() - 1));
            templateList.remove(templateList.get(templateList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    // Undo needs at least two snapshots because the first is the loaded state with nothing before
    // it; redo needs any entry in redoStack.
    public void updateUndoRedoIcons() {
        if (templateList.size() > 1) {
            undoButton.setImageResource(R.drawable.ic_undo);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_disable);
        }

        if (redoStack.size() > 0) {
            redoButton.setImageResource(R.drawable.ic_redo);
        } else {
            redoButton.setImageResource(R.drawable.ic_redo_disable);
        }
    }

    // Copies a snapshot's fields back into the activity and rebuilds the children through
    // LoadElementsTask; the background bitmap is not reloaded.
    public void applyTemplate(TemplateInfo t) {
        currentTemplateId = t.getTEMPLATE_ID();
        frameName = t.getFRAME_NAME();
        tempPath = t.getTEMP_PATH();
        ratio = t.getRATIO();
        profileType = t.getPROFILE_TYPE();
        templateCounter = t.getTEMPLATE_ID();
        String str_seek = t.getSEEK_VALUE();
        tempColor = t.getTEMPCOLOR();

        overlayName = t.getOVERLAY_NAME();
        overlayOpacity = t.getOVERLAY_OPACITY();
        overlayBlur = t.getOVERLAY_BLUR();
        // SEEK_VALUE must be numeric, or parseInt throws before the rebuild starts.
        seekValue = Integer.parseInt(str_seek);

        textInfoList = t.getTextInfoArrayList();
        elementInfoList = t.getElementInfoArrayList();

        // Undo and redo are hidden until LoadElementsTask finishes, so another undo can't begin
        // while the rebuild runs.
        loadingBar.setVisibility(View.VISIBLE);
        redoLayout.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        undoLayout.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        new LoadElementsTask().execute(templateCounter + "");
    }

    // A drag keeps the sticker bars in step with the dragged sticker; a drag on any other view
    // closes the sticker toolbar.
    @Override
    public void onTouchMove(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    // Touching a rotate handle selects the view without clearing other borders.
    @Override
    public void onRotateDown(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "viewboder");
    }

    @Override
    public void onScaleDown(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "viewboder");
    }

    // Deletes every selected text and sticker, closes their panels and hides the guides, then
    // records a snapshot so one undo brings them back.
    @Override
    public void removeBorderedViews() {
        if (stickerToolbar.getVisibility() == View.VISIBLE) {
            stickerToolbar.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
        }

        if (textControlsPanel.getVisibility() == View.VISIBLE) {
            textControlsPanel.setVisibility(View.GONE);
            tileSizePanel.setVisibility(View.GONE);
        }
        mGuidelines.setVisibility(View.GONE);
        int childCount = (this.canvasLayout.getChildCount() - 1);
        for (int i = 0; i <= childCount; i++) {
            View child = this.canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                if (((TextStickerView) child).getBorderVisibility()) {
                    this.canvasLayout.removeView(child);
                }
            }
            if (child instanceof StickerView) {
                if (((StickerView) child).getBorderVisibility()) {
                    this.canvasLayout.removeView(child);
                }
            }
        }
        buildTemplate();
    }

    // The camera writes to .temp.jpg at the external storage root, shared through the app's
    // FileProvider; result code 805 then sends the photo to UCrop.
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        Uri capturedImageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cameraImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        startActivityForResult(intent, 805);
    }

    // A touch down selects the view and clears other borders.
    @Override
    public void onTouchDown(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "hideboder");
        // A long press only queues the border hide when a hide is already scheduled; posting to
        // stickerToolbar runs it after the messages already queued on the UI thread.
        if (this.hideScheduled) {
            this.stickerToolbar.post(new Runnable() {
                @Override
                public void run() {
                    hideScheduled = true;
                    handler.post(hideBorderRunnable);
                }
            });
        }
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    @Override
    public void onRotateMove(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    // An ACTION_PICK chooser; result 807 sends the pick to UCrop, and isCroppingBackground decides
    // where the crop goes afterwards.
    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 807);
    }

    @Override
    public void onScaleMove(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    @Override
    public void onRotateUp(View view, MotionEvent motionEvent) {
        this.onStickerTouched(view, motionEvent);
    }

    // Handles request code 4: the bitmap in AllConstants.bitmap is resized to the target size and
    // applied as background in mode "nonCreated", which keeps the elements.
    public void loadTemplateFromIntent(Bundle b, Intent data) {
        Bundle bundle = data.getExtras();

        profileType = "no";
        if (profileType.equals("no")) {
            isFromCamera = false;
            ratio = "";
            imageMode = "1";
            profileType = "Temp_Path";

            tempColor = "";

            Bitmap bitmap = BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) imageWidth, (int) imageHeight);
            applyCanvasBitmap(bitmap, "nonCreated");
            return;
        } else if (profileType.equals("Texture")) {
            isFromCamera = true;
            this.tileSizePanel.setVisibility(View.VISIBLE);
        } else {
            isFromCamera = false;
            this.tileSizePanel.setVisibility(View.GONE);
        }

        ratio = bundle.getString("ratio");
        tempColor = bundle.getString("color");

        String position = bundle.getString("position");
        loadImageBackground(ratio, position, profileType, "nonCreated");
    }

    // Ending a touch cancels the repeating border runnable and opens the toolbar for the touched
    // view.
    @Override
    public void onTouchUp(View view, MotionEvent motionEvent) {
        this.hideScheduled = false;
        this.handler.removeCallbacks(this.hideBorderRunnable);
        this.onStickerTouched(view, motionEvent);
    }

    @Override
    public void onScaleUp(View view, MotionEvent motionEvent) {
        this.onStickerTouched(view, motionEvent);
    }

    // Reapplies the newest undone snapshot and moves it back onto templateList.
    public void redoTemplate() {
        if (textControlsPanel.getVisibility() == View.VISIBLE) {
            textControlsPanel.setVisibility(View.GONE);
            tileSizePanel.setVisibility(View.GONE);
        }
        if (stickerToolbar.getVisibility() == View.VISIBLE) stickerToolbar.setVisibility(View.GONE);

        // The icon is set from the size before this redo: more than one entry leaves one
        // afterwards.
        if (redoStack.size() > 1) {
            redoButton.setImageResource(R.drawable.ic_redo);
        } else {
            redoButton.setImageResource(R.drawable.ic_redo_disable);
        }

        // With redo [C] and list [A, B], C is applied and the list becomes [A, B, C]; an empty
        // redo stack changes nothing.
        if (redoStack.size() > 0) {
            applyTemplate(redoStack.get(redoStack.size() - 1));
            templateList.add(redoStack.get(redoStack.size() - 1));
            redoStack.remove(redoStack.get(redoStack.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Only hides borders and the grid; unlike removeBorderedViews, no view is removed.
     */
    public void clearBorders() {
        mGuidelines.setVisibility(View.GONE);
        if (canvasLayout != null && canvasLayout.getChildCount() > 0) {
            for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                View childView = canvasLayout.getChildAt(i);
                if (childView instanceof TextStickerView)
                    ((TextStickerView) childView).setBorderVisibility(false);
                if (childView instanceof StickerView)
                    ((StickerView) childView).setBorderVisibility(false);
            }
        }
    }

    // The text view's edit request opens the text dialog for the selected text.
    @Override
    public void onEditRequested() {
        showBorderedTextEditor();
    }

    // Dispatches results by request code: 808 text, 807 and 805 crop input, 809 gallery
    // background, 9092 sticker, 9082 background, 1010 shape, UCrop's crop code and 4 template.
    // Each code is tested in turn rather than as exclusive cases.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        onTextDialogCancel();
        if (resultCode == RESULT_OK) {
            Bundle bundle = null;
            stickerToolbar.setVisibility(View.GONE);
            // Codes 805, 4 and 808 enter even without an intent; any other code needs one, or the
            // picUpImg dialog is shown.
            if (intent != null || requestCode == 805 || requestCode == 4 || requestCode == 808) {
                if (requestCode == 808) {
                    bundle = intent.getExtras();
                    TextInfo textInfo = new TextInfo();
                    // Missing keys fall back to the given defaults, such as 200 dp for the size
                    // and 255 for the alphas.
                    textInfo.setPOS_X(bundle.getFloat("X", 0f));
                    textInfo.setPOS_Y(bundle.getFloat("Y", 0f));
                    textInfo.setWIDTH(bundle.getInt("wi", BitmapUtils.dpToPx(this, 200f)));
                    textInfo.setHEIGHT(bundle.getInt("he", BitmapUtils.dpToPx(this, 200f)));
                    textInfo.setTEXT(bundle.getString("text", ""));
                    textInfo.setFONT_NAME(bundle.getString("font_Name", ""));
                    textInfo.setTEXT_COLOR(bundle.getInt("textColor", Color.parseColor("#4149b6")));
                    textInfo.setTEXT_ALPHA(bundle.getInt("textAlpha", 255));
                    textInfo.setSHADOW_COLOR(bundle.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textInfo.setSHADOW_PROG(bundle.getInt("textShadowProg", 5));
                    textInfo.setBG_COLOR(bundle.getInt("backgroundColor", 0));
                    textInfo.setBG_DRAWABLE(bundle.getString("backgroundDrawable", "0"));
                    textInfo.setBG_ALPHA(bundle.getInt("backgroundAlpha", 255));
                    textInfo.setROTATION(bundle.getFloat("rotation", 0.0f));
                    textInfo.setFIELD_TWO(bundle.getString("field_two", ""));

                    // The same values also go into the activity's current-style fields.
                    fontNameCapture = bundle.getString("font_Name", "");
                    textColor2 = bundle.getInt("textColor", Color.parseColor("#4149b6"));
                    textShadowColor2 = bundle.getInt("textShadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = bundle.getInt("textShadowProg", 0);
                    alpha_value = bundle.getInt("textAlpha", 255);

                    bgDrawable2 = bundle.getString("backgroundDrawable", "0");

                    bgAlpha = bundle.getInt("backgroundAlpha", 255);
                    selectedRotation = bundle.getFloat("rotation", 0f);
                    bgColor2 = bundle.getInt("backgroundColor", 0);

                    // When editingSelectedText is set, an existing text is being edited: the last
                    // child of canvasLayout must be that TextStickerView, or the cast throws
                    // ClassCastException. The flag is cleared afterwards, and also when the 808
                    // result is cancelled.
                    if (editingSelectedText) {
                        TextStickerView textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.setTextInfo(textInfo, false);
                        ((TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1)).setBorderVisibility(true);

                        editingSelectedText = false;
                    } else {
                        stickerAlphaSeekBar.setProgress(255);
                        shadowSeek.setProgress(0);
                        bgAlphaSeek.setProgress(255);

                        final TextStickerView textStickerView = new TextStickerView(this);
                        canvasLayout.addView(textStickerView);

                        textStickerView.setFromAddText(true);
                        textStickerView.setTextInfo(textInfo, false);
                        textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                        textStickerView.setId(IdGenerator.generateId());
                        textStickerView.setTextStickerListener(this);
                        textStickerView.setBorderVisibility(true);
                    }
                    // After an 808 result the text controls and tile panel open if closed.
                    if (textControlsPanel.getVisibility() == View.GONE) {
                        textControlsPanel.setVisibility(View.VISIBLE);
                        tileSizePanel.setVisibility(View.VISIBLE);
                    }
                }
                // The picked image goes to UCrop, which writes a PNG named from the current time
                // into the cache directory; the result returns under UCrop.REQUEST_CROP.
                if (requestCode == 807) {
                    try {
                        String cropFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri picUri = intent.getData();
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFileName));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        // The first argument, 0, makes 1:1 the default preset; free-style cropping
                        // stays available.
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f), new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f), new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f), new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        UCrop.of(picUri, destinationUri).withOptions(options).start(this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The camera photo is read back from cameraImageFile through the same FileProvider
                // authority and cropped the same way.
                if (requestCode == 805) {
                    try {
                        String cropFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cameraImageFile);
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFileName));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f), new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f), new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f), new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        UCrop.of(picUri, destinationUri).withOptions(options).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The gallery pick is decoded and resized to backgroundImage's size, stored in
                // AllConstants.bitmap and applied without reloading the elements.
                if (requestCode == 809) {
                    try {
                        if (backgroundLayout.getVisibility() == View.VISIBLE) {
                            backgroundLayout.startAnimation(animDown);
                            backgroundLayout.setVisibility(View.GONE);
                        }
                        imageWidth = backgroundImage.getWidth();
                        imageHeight = backgroundImage.getHeight();
                        AllConstants.bitmap = AllConstants.getBitmapFromUri(this, intent.getData(), imageWidth, imageHeight);
                        AllConstants.bitmap = BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) imageWidth, (int) imageHeight);
                        isFromCamera = false;
                        imageMode = "1";
                        profileType = "Temp_Path";

                        tempColor = "";
                        applyCanvasBitmap(AllConstants.bitmap, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The sticker picker's "sticker" extra is a file path; an empty path adds nothing,
                // and the return skips the checks below.
                if (requestCode == 9092) {
                    if (resultCode == RESULT_OK) {
                        String resultPath = intent.getStringExtra("sticker");
                        if (!resultPath.equals("")) {
                            colorMode = "colored";
                            addStickerElement("", resultPath, null);
                        }
                        return;
                    }
                } else if (requestCode == 9082) {
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = intent.getData();
                        if (selectedImage != null) {
                            imageMode = "1";
                            profileType = "Temp_Path";
                            tempColor = "";
                            // The bitmap arrives later in onResourceReady, which stores it in currentBitmap and
                            // loads it as background with the current ratio.
                            Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(selectedImage).into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    currentBitmap = bitmap;
                                    loadBackgroundBitmap(ratio, "", bitmap, "nonCreated");
                                }
                            });
                        } else {
                            tempColor = intent.getStringExtra("hex");
                            if (!tempColor.equals("")) createBlankBackground(Color.parseColor(tempColor));
                        }
                    }
                }
                // The shape screen returns a new path in "path", which every selected sticker
                // receives.
                if (requestCode == 1010) {
                    if (canvasLayout != null && canvasLayout.getChildCount() > 0) {
                        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                            View childView = canvasLayout.getChildAt(i);
                            if (childView instanceof StickerView) {
                                StickerView stickerView = (StickerView) childView;
                                if (stickerView.getBorderVisibility()) {
                                    String resultPath = intent.getStringExtra("path");
                                    stickerView.setStrPath(resultPath);
                                }
                            }
                        }
                    }
                }
                // A crop result goes to handleCropResult.
                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(intent);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(intent);
                }
                // Request 4 is handled through loadTemplateFromIntent with the intent.
                if (requestCode == 4) {
                    loadTemplateFromIntent(bundle, intent);
                }
            } else {
                // A null intent for any other code shows the picUpImg message instead.
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(CreateCoverActivityLand.this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        } else if (requestCode == 808) {
            // A cancelled text edit also clears the flag, so the next result adds rather than
            // edits.
            editingSelectedText = false;
        }
    }

    // Back closes one layer at a time: a back-stack fragment, then the selection and its panels,
    // then the background panel, then the layer sheet, and only then the leave dialog.
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count >= 1) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        boolean anySelected = false;
        if (this.canvasLayout != null && this.canvasLayout.getChildCount() > 0) {
            int childCount = this.canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = this.canvasLayout.getChildAt(i);
                if ((child instanceof TextStickerView) && ((TextStickerView) child).getBorderVisibility()) {
                    anySelected = true;
                }
                if ((child instanceof StickerView) && ((StickerView) child).getBorderVisibility()) {
                    anySelected = true;
                }
            }
        }
        if (anySelected) {
            hideOptionPanels();
        } else if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.startAnimation(animDown);
            this.backgroundLayout.setVisibility(View.GONE);
        } else if (controlsSheet.getVisibility() == View.VISIBLE) {

            // Same slide and delayed hide as hideMainPanel.
            controlsSheet.animate().translationX(-controlsSheet.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlsSheet.setVisibility(View.GONE);
                    controlsLayer.setVisibility(View.VISIBLE);
                }
            }, 200);

        } else {
            showLeaveDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The effect and filter tabs swap which list shows and recolour the two tab labels.
            case R.id.btnLayoutEffect:
                filterView.setVisibility(View.GONE);
                effectView.setVisibility(View.VISIBLE);
                effectTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                filterTabText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btnLayoutFilter:
                effectView.setVisibility(View.GONE);
                filterView.setVisibility(View.VISIBLE);
                effectTabText.setTextColor(getResources().getColor(R.color.white));
                filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                break;
            case R.id.lay_fonts_Curve:
                // A tab tap while the text controls are collapsed reopens them before choosing the
                // sub-panel, so the tab never appears to do nothing.
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
            // Like every text tab case here, this shows one of the ten text sub-panels and hides
            // the other nine, so exactly one shows afterwards.
            case R.id.lay_fonts_Spacing:
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
                if (textControlsPanel.getVisibility() == View.GONE) {
                    textControlsPanel.setVisibility(View.VISIBLE);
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
            // highlighted while the layer list is open. Any open text or sticker panel is also
            // closed.
            case R.id.btn_layControls:
                clearBorders();
                if (textControlsPanel.getVisibility() == View.VISIBLE) {
                    textControlsPanel.setVisibility(View.GONE);
                    textToolbar.setVisibility(View.GONE);
                }
                if (stickerToolbar.getVisibility() == View.VISIBLE) {
                    stickerToolbar.setVisibility(View.GONE);
                    stickerControlsPanel.setVisibility(View.GONE);
                }
                if (controlsSheet.getVisibility() == View.GONE) {
                    controlsLayer.setVisibility(View.GONE);
                    // The list is refreshed before the sheet appears, so it shows the current
                    // children.
                    layerListFragment.refreshLayers();
                    controlsSheet.setVisibility(View.VISIBLE);
                    // Opening slides by +left with deceleration and closing by -left with
                    // acceleration, each over 200 ms.
                    controlsSheet.animate().translationX(controlsSheet.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    controlsSheet.setVisibility(View.VISIBLE);
                    controlsSheet.animate().translationX(-controlsSheet.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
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
            // Adding text first clears the selection and closes every panel, then opens the add
            // dialog.
            case R.id.add_text:
                clearBorders();
                hideMainPanel();
                stickerToolbar.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textControlsPanel.setVisibility(View.GONE);
                textToolbar.setVisibility(View.GONE);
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

            // Save and the artwork button both capture the canvas and start the save.
            case R.id.img_save:
            case R.id.select_artwork:
                captureCover();
                break;

            case R.id.lay_edit:
                showBorderedTextEditor();
                break;
            // The layout pass and redraw are requested before the text panels are toggled.
            case R.id.btn_up_down1:
                textControlsPanel.requestLayout();
                textControlsPanel.postInvalidate();
                if (textToolbar.getVisibility() == View.VISIBLE) {
                    hideTextPanels();
                } else {
                    showTextPanels();
                }
                break;
            // The sticker screen's result comes back as 9092.
            case R.id.add_sticker:
                clearBorders();
                hideMainPanel();
                stickerToolbar.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textControlsPanel.setVisibility(View.GONE);
                textToolbar.setVisibility(View.GONE);
                onTextDialogCancel();
                Intent stickerIntent = new Intent(CreateCoverActivityLand.this, StickerForActivity.class);
                startActivityForResult(stickerIntent, 9092);
                break;

            // A tap on the canvas background or the remove area closes every panel and clears the
            // selection.
            case R.id.center_rel:
            case R.id.lay_remove:
                stickerToolbar.setVisibility(View.GONE);
                mGuidelines.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                hideOptionPanels();
                break;

            // Only requests a relayout and redraw of the sticker toolbar.
            case R.id.btn_up_down:
                stickerToolbar.requestLayout();
                stickerToolbar.postInvalidate();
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

            // isCroppingBackground false sends the next crop to a new sticker.
            case R.id.btnImgCameraSticker:
            case R.id.btnImgSticker:
                isCroppingBackground = false;
                requestCameraPermissionForImagePicker();
                break;

            case R.id.btnRightFont:
                alignTextRight();
                break;
            case R.id.btnCapitalFont:
                toggleCapitalFont();
                break;
            case R.id.btnUnderlineFont:
                toggleUnderlineFont();
                break;
            case R.id.btnAlignMentFont:
                alignTextLeft();
                break;

            case R.id.btnShadowLeft:
                decreaseLeftRightShadow();
                break;
            case R.id.btnShadowRight:
                increaseLeftRightShadow();
                break;
            case R.id.btnShadowTop:
                decreaseTopBottomShadow();
                break;
            case R.id.btnShadowBottom:
                increaseTopBottomShadow();
                break;
            case R.id.btnEditControlColor:
                openTextColorPicker(false);
                break;

            case R.id.btnColorBackgroundPic:
                openColorPicker(false);
                break;
            case R.id.btn_bckprass:
                onBackPressed();
                break;
            case R.id.btnEditControlShadowColor:
                openShadowColorPicker(false);
                break;

            case R.id.btnEditControlBg:
                openTextBgColorPicker(false);
                break;
            // true makes the next crop the background.
            case R.id.btnTakePicture:
                isCroppingBackground = true;
                requestCameraPermissionForImagePicker();
                break;
            // Picks a gallery image as the background through request 809.
            case R.id.btnImgBackground:
                requestCameraPermissionForGallery();
                break;
            // Takes a photo; its result goes to UCrop and then to handleCropResult.
            case R.id.btnTakeSticker:
                requestCameraPermissionForCapture();
                break;
            case R.id.shadow_nxt:
                shadowPreviewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.shadow_pre:
                shadowPreviewLayout.setVisibility(View.GONE);
                break;

            // Crops the selected sticker's own file; isCroppingSticker makes handleCropResult
            // replace that sticker's image rather than add one.
            case R.id.lvCrop:
                if (canvasLayout != null) {
                    for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                        View child = canvasLayout.getChildAt(i);
                        if (child instanceof StickerView) {
                            StickerView stickerView = (StickerView) child;
                            if (stickerView.getBorderVisibility()) {
                                try {
                                    isCroppingBackground = false;
                                    isCroppingSticker = true;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("SampleCropImage");
                                    sb.append(System.currentTimeMillis());
                                    sb.append(".png");
                                    String cropFileName = sb.toString();
                                    UCrop.Options options = new UCrop.Options();
                                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                                    options.setFreeStyleCropEnabled(true);
                                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                                    UCrop.of(Uri.fromFile(new File(stickerView.getComponentInfo().getSTKR_PATH())), Uri.fromFile(new File(getCacheDir(), cropFileName))).withOptions(options).start(this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.lay_dupliStkr:
                if (canvasLayout != null) {
                    // count taken once so the copies added below are not visited again
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = canvasLayout.getChildAt(i);
                        if (child instanceof StickerView) {
                            StickerView stickerView = (StickerView) child;
                            if (stickerView.getBorderVisibility()) {
                                // Each copy is added and selected while the rest are cleared, so
                                // only the newest copy ends selected.
                                StickerView copy = new StickerView(this);
                                copy.setComponentInfo(stickerView.getComponentInfo());
                                copy.setId(IdGenerator.generateId());
                                copy.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                canvasLayout.addView(copy);
                                clearBorders();
                                copy.setStickerListener(this);
                                copy.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            case R.id.lay_dupliText:
                if (canvasLayout != null) {
                    // count taken once so the copies added below are not visited again
                    int childCount = canvasLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = canvasLayout.getChildAt(i);
                        if (child instanceof TextStickerView) {
                            TextStickerView textStickerView = (TextStickerView) child;
                            if (textStickerView.getBorderVisibility()) {
                                TextStickerView copy = new TextStickerView(this);
                                // The text copy is attached and borders cleared, then it takes the
                                // original's info and becomes the selection.
                                canvasLayout.addView(copy);
                                clearBorders();
                                copy.setTextInfo(textStickerView.getTextInfo(), false);
                                copy.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                                copy.setId(IdGenerator.generateId());
                                copy.setTextStickerListener(this);
                                copy.setBorderVisibility(true);
                            }
                        }
                    }
                }
                break;
            // Opens the shape screen with the selected sticker's path; result 1010 gives that
            // sticker the new path.
            case R.id.lvShape:
                if (canvasLayout != null) {
                    for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                        View child = canvasLayout.getChildAt(i);
                        if (child instanceof StickerView) {
                            StickerView stickerView = (StickerView) child;
                            if (stickerView.getBorderVisibility()) {
                                Intent shapeIntent = new Intent(this, ObCShapeMainActivity.class);
                                shapeIntent.putExtra("image", stickerView.getComponentInfo().getSTKR_PATH());
                                startActivityForResult(shapeIntent, 1010);
                            }
                        }
                    }
                }
                break;

            // Like every sticker tab case here, this shows one of six sticker sub-panels and hides
            // the other five.
            case R.id.rl_color:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.VISIBLE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_crop:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.VISIBLE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_control:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.VISIBLE);
                controlsStickerCropLayout.setVisibility(View.GONE);

                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.rl_opacity:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.VISIBLE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;

            case R.id.lay_sticker_size_control:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.VISIBLE);
                fontsStickerRotateLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_sticker_fonts_rotate:
                if (stickerControlsPanel.getVisibility() == View.GONE) {
                    stickerControlsPanel.setVisibility(View.VISIBLE);
                }
                showStControlLayout.setVisibility(View.GONE);
                showColorLayout.setVisibility(View.GONE);
                opacityButtonLayout.setVisibility(View.GONE);
                controlsStickerCropLayout.setVisibility(View.GONE);
                controlsStickerShowSizeLayout.setVisibility(View.GONE);
                fontsStickerRotateLayout.setVisibility(View.VISIBLE);
                break;
            // Collapses only the text controls; the text toolbar stays.
            case R.id.rvClose:
                if (textControlsPanel.getVisibility() == View.VISIBLE) {
                    textControlsPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.lay_text_close:
            case R.id.lay_sticker_close:
                hideOptionPanels();
                break;
            case R.id.rvStClose:
                if (stickerControlsPanel.getVisibility() == View.VISIBLE) {
                    stickerControlsPanel.setVisibility(View.GONE);
                }
                break;
            // Also clicked by stickerScrollView after it computes scrollDelta.
            case R.id.btn_bck1:
                canvasScroll.smoothScrollTo(0, scrollDelta);
                break;
            // Closes the panels and opens the background screen with the current ratio; the choice
            // returns as 9082.
            case R.id.select_backgnd:

                hideMainPanel();
                stickerToolbar.setVisibility(View.GONE);
                textControlsPanel.setVisibility(View.GONE);
                textToolbar.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);
                onTextDialogCancel();
                Intent backgroundIntent = new Intent(CreateCoverActivityLand.this, BackgroundForEditActivity.class);
                backgroundIntent.putExtra("isRatio", ratio);
                backgroundIntent.putExtra("isActivityResult", true);
                startActivityForResult(backgroundIntent, 9082);

                break;
            // Opens the effect picker and closes the other panels.
            case R.id.select_effect:
                clearBorders();
                hideMainPanel();
                if (effectPickerPanel.getVisibility() != View.VISIBLE) {
                    effectPickerPanel.setVisibility(View.VISIBLE);

                }
                stickerToolbar.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                textControlsPanel.setVisibility(View.GONE);
                textToolbar.setVisibility(View.GONE);
                shapePanel.setVisibility(View.GONE);

                onTextDialogCancel();
                break;
            case R.id.close_effect:
                effectPickerPanel.setVisibility(View.GONE);
                onTextDialogCancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view is set before any findViewById below.
        setContentView(R.layout.activity_create_poster_land);
        // Passed as both flags and mask, so only the full-screen bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferenceClass = new PreferenceClass(getApplicationContext());
        prefs = preferenceClass.getPrefernce();
        // The code below uses views bound by initViews, so it must run first.
        initViews();
        bindViews();
        AppStartup.init(getApplicationContext());
        this.activity = this;
        instance = this;
        this.options.inScaled = false;
        this.editorHelper = new InterstitialAdHelper(this, null);
        this.editorHelper.setFinishOnClose(false);
        this.editorHelper.showAd();
        this.secondaryTypeface = AllConstants.getHeaderTypeface(this);
        this.categoryId = getIntent().getIntExtra("catId", 0);
        this.posId = getIntent().getIntExtra("pos_id", 0);
        // Category path: the poster and its texts and stickers come from the intent, and a
        // progress dialog stays until loading finishes.
        if (this.categoryId != 0) {
            ArrayList<PosterCo> posterList = getIntent().getParcelableArrayListExtra("template");
            this.textInfos = getIntent().getParcelableArrayListExtra("text");
            this.stickerList = getIntent().getParcelableArrayListExtra("sticker");
            this.profileType = getIntent().getStringExtra("profile");
            // The poster's back image serves as both tempPath and frameName.
            this.tempPath = posterList.get(0).getBackImage();
            this.posterInfo = posterList.get(0);
            this.postId = this.posterInfo.getId();
            this.frameName = this.posterInfo.getBackImage();
            this.ratio = this.posterInfo.getRatio();
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } else if (getIntent().getBooleanExtra("loadUserFrame", false)) {
            Bundle extras = getIntent().getExtras();
            this.ratio = extras.getString("ratio");
            this.imageMode = extras.getString("position");
            this.profileType = extras.getString("profile");
            this.tempColor = extras.getString("hex");
            this.canvasArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            // Otherwise a saved USER template at the intent's position is opened; only its ratio
            // is needed now, for the constraint below.
            this.backGroundName = getIntent().getExtras().getString("Temp_Type");
            TemplateDatabase templateDatabase = TemplateDatabase.getInstance(getApplicationContext());
            this.templates = templateDatabase.getTemplatesByType("USER");
            templateDatabase.close();
            this.templatePos = getIntent().getIntExtra("position", 0);
            this.ratio = this.templates.get(this.templatePos).getRATIO();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.removeLayout);
        // The bounds layout takes ratio as its dimension ratio and is pinned to all four sides of
        // removeLayout.
        constraintSet.setDimensionRatio(this.boundsLayout.getId(), this.ratio);
        constraintSet.connect(this.boundsLayout.getId(), ConstraintSet.TOP, this.removeLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(this.boundsLayout.getId(), ConstraintSet.START, this.removeLayout.getId(), ConstraintSet.START, 0);
        constraintSet.connect(this.boundsLayout.getId(), ConstraintSet.BOTTOM, this.removeLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(this.boundsLayout.getId(), ConstraintSet.END, this.removeLayout.getId(), ConstraintSet.END, 0);
        constraintSet.applyTo(this.removeLayout);
        ViewTreeObserver viewTreeObserver = this.boundsLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Sizes exist only after layout, so loading waits for the first global layout and
            // removes the listener so it runs once.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CreateCoverActivityLand.this.boundsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CreateCoverActivityLand.this.canvasRoot.invalidate();
                    CreateCoverActivityLand.this.imageWidth = CreateCoverActivityLand.this.boundsLayout.getWidth();
                    CreateCoverActivityLand.this.imageHeight = CreateCoverActivityLand.this.boundsLayout.getHeight();
                    if (CreateCoverActivityLand.this.categoryId != 0) {
                        // Category posters start in mode "created", which loads their elements
                        // after the background.
                        CreateCoverActivityLand.this.loadPosterBackground(CreateCoverActivityLand.this.ratio, CreateCoverActivityLand.this.imageMode, CreateCoverActivityLand.this.profileType, "created");
                    } else if (CreateCoverActivityLand.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        // A user frame starts in "nonCreated"; no element load follows.
                        CreateCoverActivityLand.this.loadImageBackground(CreateCoverActivityLand.this.ratio, CreateCoverActivityLand.this.imageMode, CreateCoverActivityLand.this.profileType, "nonCreated");
                    } else {
                        // The template load is posted so it starts after this layout pass.
                        CreateCoverActivityLand.this.boundsLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                new TemplateLoadTask().execute(new String[]{"" + CreateCoverActivityLand.this.templatePos});
                            }
                        });
                    }
                }
            });
        }
        // Each of the three color strips scrolls sideways.
        this.textColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.textColorRecycler.setHasFixedSize(true);
        this.textColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateCoverActivityLand.this.applyTextColor(color);
            }
        }));
        this.shadowColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.shadowColorRecycler.setHasFixedSize(true);
        this.shadowColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateCoverActivityLand.this.applyShadowColor(color);
            }
        }));
        this.bgColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.bgColorRecycler.setHasFixedSize(true);
        this.bgColorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                CreateCoverActivityLand.this.applyBgColor(color);
            }
        }));
        // colors must be set before this point, and every entry must parse with Color.parseColor
        // ("#RRGGBB", "#AARRGGBB" or a named color), or an IllegalArgumentException ends onCreate.
        // At least six entries are needed for pickerColors[5] below.
        int[] pickerColors = new int[colors.length];
        for (int i = 0; i < pickerColors.length; i++) {
            pickerColors[i] = Color.parseColor(colors[i]);
        }
        this.textPicker.setColors(pickerColors);
        this.shapePicker.setColors(pickerColors);
        this.shadowPicker.setColors(pickerColors);
        this.backgroundPicker.setColors(pickerColors);
        this.textPicker.setSelectedColor(this.textPickerColor);
        this.shapePicker.setSelectedColor(this.selectedColor);
        this.shadowPicker.setSelectedColor(pickerColors[5]);
        this.backgroundPicker.setSelectedColor(pickerColors[5]);
        int textPickColor = this.textPicker.getColor();
        int shapePickColor = this.shapePicker.getColor();
        int shadowPickColor = this.shadowPicker.getColor();
        int bgPickColor = this.backgroundPicker.getColor();
        applyTextColor(textPickColor);
        applyTextColor(shapePickColor);
        applyShadowColor(shadowPickColor);
        applyBgColor(bgPickColor);
        // The shape strip also goes through applyTextColor, which colours selected stickers as
        // well as texts.
        this.shapePicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateCoverActivityLand.this.applyTextColor(color);
            }
        });
        this.textPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateCoverActivityLand.this.applyTextColor(color);
            }
        });
        this.shadowPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateCoverActivityLand.this.applyShadowColor(color);
            }
        });
        this.backgroundPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                CreateCoverActivityLand.this.applyBgColor(color);
            }
        });
        this.viewAllLayout = (FrameLayout) findViewById(R.id.viewall_layout);
        this.mGuidelines = (GridLine) findViewById(R.id.guidelines);
        this.canvasRoot = (RelativeLayout) findViewById(R.id.rellative);
        this.canvasScroll = (ScrollView) findViewById(R.id.lay_scroll);
        // Returning true consumes every touch, so the panels close and the ScrollView itself never
        // scrolls by touch.
        this.canvasScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CreateCoverActivityLand.this.hideOptionPanels();
                return true;
            }
        });
        // RepeatTouchListener keeps calling the click while the button is held, with 200 and 100
        // as its timing arguments.
        this.increaseButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("incrX");
            }
        }));
        this.increaseStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("incrX");
            }
        }));
        this.decreaseButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("decX");
            }
        }));
        this.decreaseStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("decX");
            }
        }));
        this.increaseRotateButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("incrX");
            }
        }));
        this.increaseRotateStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("incrX");
            }
        }));
        this.decreaseRotateButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("decX");
            }
        }));
        this.decreaseRotateStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("decX");
            }
        }));
        ImageView upButton = (ImageView) findViewById(R.id.btnUp);
        ImageView rightButton = (ImageView) findViewById(R.id.btnRight);
        ImageView downButton = (ImageView) findViewById(R.id.btnDown);
        ImageView leftStickerButton = (ImageView) findViewById(R.id.btnLeftS);
        ImageView rightStickerButton = (ImageView) findViewById(R.id.btnRightS);
        ImageView upStickerButton = (ImageView) findViewById(R.id.btnUpS);
        ImageView downStickerButton = (ImageView) findViewById(R.id.btnDownS);
        // Text and sticker arrow buttons share nudgeElements: left is decX, right incrX, up decY,
        // down incrY.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decX");
            }
        }));
        rightButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrX");
            }
        }));
        upButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decY");
            }
        }));
        downButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrY");
            }
        }));
        leftStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decX");
            }
        }));
        rightStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrX");
            }
        }));
        upStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decY");
            }
        }));
        downStickerButton.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrY");
            }
        }));
        this.handler = new Handler();
        this.hideBorderRunnable = new Runnable() {
            @Override
            public void run() {
                CreateCoverActivityLand.this.handler.postDelayed(this, 50L);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The static fields are cleared only by the instance that set them last, so a newer
            // editor keeps its own views.
            if (instance == this) {
                instance = null;
                coverBitmap = null;
                controlsLayer = null;
                controlsSheet = null;
                canvasLayout = null;
            }
            // References to views, adapters and typefaces are dropped; the element lists and maps
            // are cleared in place.
            this.fontAdapter = null;
            this.AddArtwork = null;
            this.SaveImage = null;
            this.artworkLayout = null;
            this.addTextBtn = null;
            this.addStickerBtn = null;
            this.Imgesave = null;
            this.imgAddText = null;
            this.effectView = null;
            this.filterView = null;
            this.boundsLayout = null;
            this.removeLayout = null;
            this.llSticker = null;
            this.canvasRoot = null;
            this.linear_effect = null;
            this.linear_shape = null;
            this.colorLayout = null;
            this.linear_fontSpacing = null;
            this.frameLinear = null;
            this.animDown = null;
            this.animUp = null;
            this.canvasAreaY = null;
            this.positionX = null;
            this.rotationValue = null;
            this.stretchValue = null;
            this.alphaSeek = null;
            this.textCurveSeekBar = null;
            this.bgbalpha = null;
            this.shadowSeekBar = null;
            this.controlsLayout = null;
            this.bgLayout = null;
            this.colorShowLayout = null;
            this.hueSeekBar = null;
            this.fontsSpacingControlLayout = null;
            this.previewImage = null;
            this.mGuidelines = null;
            this.primaryTypeface = null;
            this.secondaryTypeface = null;
            this.focusedView = null;
            this.currentView = null;
            this.colors = null;
            this.viewAllLayout = null;
            this.canvasScroll = null;
            if (this.stickerMap != null) {
                this.stickerMap.clear();
            }
            if (this.textInfos != null) {
                this.textInfos.clear();
            }
            if (this.stickerList != null) {
                this.stickerList.clear();
            }
            if (this.templates != null) {
                this.templates.clear();
            }
            this.textPanel = null;
            this.textToolbar = null;
            this.layerLayout = null;
            this.shapeBorder = null;
            this.mainLayout = null;
            this.shadowPanel = null;
            this.bgPanel = null;
            this.spacingPanel = null;
            this.canvasAreaLinear = null;
            this.imgSticker = null;
            this.imgRightSticker = null;
            this.imgLeftSticker = null;
            this.fontAdapter = null;
            this.backpress = null;
            this.layerListFragment = null;
            // The disk cache has to be cleared off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateCoverActivityLand.this).clearDiskCache();
                        Thread.sleep(100L);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        ExceptionReporter.report(th, "Unexpected Exception.");
                    }
                }
            }).start();
            // clearMemory, unlike clearDiskCache, must run on the main thread.
            Glide.get(this).clearMemory();
            runGarbageCollection();
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure during cleanup is printed and reported, and collection is still
            // requested after.
            ExceptionReporter.report(th, "InterruptedException");
        }
        runGarbageCollection();
    }

    // The views report which centre lines the dragged element sits on: onMidX shows the first,
    // onMidY the second, onMidXY both and onXY neither.
    @Override
    public void onMidX(View view) {
        this.mGuidelines.showCenterLines(true, false);
    }

    @Override
    public void onMidXY(View view) {
        this.mGuidelines.showCenterLines(true, true);
    }

    @Override
    public void onMidY(View view) {
        this.mGuidelines.showCenterLines(false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        switch (seekBar.getId())
        {
            // The sticker bars change only selected stickers; a snapshot is taken when the drag
            // ends.
            case R.id.alpha_seekBar:
                int childCount4 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount4; i++)
                {
                    View child = canvasLayout.getChildAt(i);
                    if (child instanceof StickerView)
                    {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getBorderVisibility())
                        {
                            stickerView.setAlphaProg(progress);
                        }
                    }
                }
                return;
            case R.id.hue_seekBar:
                int childCount3 = canvasLayout.getChildCount();
                for (int i = 0; i < childCount3; i++)
                {
                    View child = canvasLayout.getChildAt(i);
                    if (child instanceof StickerView)
                    {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getBorderVisibility())
                        {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
                return;
            // Overlay opacity goes straight to overlayImage as a 0 to 255 alpha, and alphaValue
            // keeps it.
            case R.id.seek:
                this.alphaValue = progress;
                this.overlayImage.setImageAlpha(progress);
                return;
            case R.id.seek_blur:

                // blurProgress follows the bar, 0 included, so the seek_tailys release handler
                // shows the blur layer again only while the blur is on.
                blurProgress = progress;
                if (progress != 0)
                {
                    backgroundBlur.setVisibility(View.VISIBLE);
                    backgroundBlur.setImageAlpha(progress);

                } else
                    {
                    backgroundBlur.setVisibility(View.GONE);
                }

                return;
            case R.id.seek_tailys:
                // The blur layer is hidden while this bar is dragged. It comes back on release
                // only while the blur bar is above 0.
                backgroundBlur.setVisibility(View.GONE);
                // seekValue keeps the tile size for snapshots, where it is stored as a string and
                // parsed back on restore.
                seekValue = progress;
                applyTiledBackground(0);
                return;
            case R.id.seekBar2:
                // Text alpha for each selected text; savedSeekProgress lets a later touch put it
                // back on the bar.
                this.savedSeekProgress = progress;
                int childCount = canvasLayout.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    View child = canvasLayout.getChildAt(i);
                    if (child instanceof TextStickerView)
                    {
                        TextStickerView textStickerView = (TextStickerView) child;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setTextAlpha(progress);
                        }
                    }
                }
                return;
                case R.id.seekBar3:
                int childCount2 = canvasLayout.getChildCount();
                for (int i=0;i<childCount2;i++)
                {
                    View child=canvasLayout.getChildAt(i);
                    if (child instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) child;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setBgAlpha(progress);
                            bgAlpha=progress;
                        }
                    }
                }
                return;
            case R.id.seekLetterSpacing:

                // progress/3 is integer division before the float cast, so spacing moves in whole
                // steps: 0 to 2 give 0 and 7 gives 2.
                letterSpacing= (float) (progress/3);
                applyLetterSpacingToTexts();
                return;
                case R.id.seekLineSpacing:

                // Likewise progress/2: 5 gives 2.
                lineSpacing= (float) (progress/2);
                applyLineSpacingToTexts();
                return;
                case R.id.seekShadowBlur:
                int childCount7=canvasLayout.getChildCount();
                for (int i=0;i<childCount7;i++)
                {
                    View child=canvasLayout.getChildAt(i);
                    if (child instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) child;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setTextShadowOpacity(progress);
                        }
                    }
                }

                return;
            case R.id.seekTextCurve:
                // 360 is the no-curve midpoint; results from -8 to 0 become -8, so 362 gives 2
                // while 355 and 360 both give -8.
                textCurve = seekBar.getProgress()-360;

                if (textCurve<=0 && textCurve>=-8)
                {
                    textCurve=-8;

                }
                int childCount5= canvasLayout.getChildCount();
                for (int i=0;i<childCount5;i++)
                {
                    View child=canvasLayout.getChildAt(i);
                    if (child instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) child;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.applyTextCurve(textCurve);
                        }
                    }
                }
                return;
            // Shadow amount for each selected text; shadowProgress keeps the last value.
            case R.id.seekBar_shadow:
                int childCount1=canvasLayout.getChildCount();
                for (int i=0;i<childCount1;i++)
                {
                    View child=canvasLayout.getChildAt(i);
                    if (child instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) child;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setTextShadowProg(progress);
                            shadowProgress=progress;
                        }
                    }
                }
                return;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    // Only a finished drag on the sticker alpha, hue, text alpha or tile bar records a snapshot;
    // other bars add none.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        switch (seekBar.getId())
        {
            case R.id.alpha_seekBar:
            case R.id.hue_seekBar:
            case R.id.seekBar2:
                buildTemplate();
                return;
            case R.id.seek_tailys:

                // blurProgress is the blur bar's value, so a blur that was switched off stays off
                // here.
                if (blurProgress!=0)
                {
                    backgroundBlur.setVisibility(View.VISIBLE);
                }
                else
                {
                    backgroundBlur.setVisibility(View.GONE);
                }
                buildTemplate();
                return;
            default:
                return;
        }
    }

    // A finished move or transform records a snapshot.
    @Override
    public void onTouchMoveUpClick(View view)
    {
        buildTemplate();
    }

    @Override
    public void onXY(View view)
    {
        this.mGuidelines.showCenterLines(false, false);
    }

    // Loads the template's elements into the canvas
    private class LoadElementsTask extends AsyncTask<String, String, Boolean>
    {

        /**
         * Indexes the restored snapshot's elements by ORDER off the UI thread; texts go in first,
         * so a sticker with the same ORDER replaces a text.
         */
        @Override
        protected Boolean doInBackground(String... strings)
        {
            CreateCoverActivityLand.this.orderedElements = new HashMap<>();

            for (TextInfo info : CreateCoverActivityLand.this.textInfoList)
            {
                CreateCoverActivityLand.this.orderedElements.put(info.getORDER(), info);
            }
            for (ElementInfo info : CreateCoverActivityLand.this.elementInfoList)
            {
                CreateCoverActivityLand.this.orderedElements.put(info.getORDER(), info);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {

            super.onPostExecute(success);
            // All children are removed, then the snapshot's elements are added back in ascending
            // ORDER, lowest at the back.
            canvasLayout.removeAllViews();

            List<Integer> mapKeys = new ArrayList<>(CreateCoverActivityLand.this.orderedElements.keySet());

            Collections.sort(mapKeys);

            int size = mapKeys.size();
            for (int i = 0; i < size; i++)
            {

                Object obj = CreateCoverActivityLand.this.orderedElements.get(mapKeys.get(i));
                StickerView stickerView;

                if (obj instanceof ElementInfo)
                {

                    ElementInfo info = (ElementInfo) obj;
                    String path = info.getSTKR_PATH();

                    // An empty STKR_PATH needs no file and goes straight to a new view.
                    if (!path.equals(""))
                    {
                        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1");
                        if (!folder.exists() && !folder.mkdirs())
                        {
                            Log.d("", "Can't create directory to save image.");
                            Toast.makeText(CreateCoverActivityLand.this, CreateCoverActivityLand.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            // A folder that can't be made ends the rebuild with the elements added
                            // so far, and the undo and redo controls stay hidden.
                            return;
                        }

                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1").exists())
                        {

                            File stickerFile = new File(path);
                            if (stickerFile.exists())
                            {
                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else
                            {
                                // A missing sticker file whose name without ".png" is under 7
                                // characters is a built-in sticker: StickerImageTask writes it from
                                // its drawable and adds it, and loadedElementCount is not advanced here.
                                // For longer names, the error dialog is shown at most once,
                                // because canShowErrorDialog is cleared, and the element still counts
                                // toward loadedElementCount.
                                if ((stickerFile.getName().replace(".png", "")).length() < 7)
                                {
                                    CreateCoverActivityLand.this.allLoaded = false;
                                    new StickerImageTask(obj).execute(stickerFile.getName().replace(".png", ""));
                                    continue;
                                }
                                if (CreateCoverActivityLand.this.canShowErrorDialog)
                                {
                                    CreateCoverActivityLand.this.allLoaded = true;

                                    CreateCoverActivityLand.this.showErrorDialog();
                                    CreateCoverActivityLand.this.canShowErrorDialog = false;
                                }
                                loadedElementCount++;
                                continue;
                            }
                        } else
                        {

                            File stickerFile = new File(path);
                            if (stickerFile.exists())
                            {
                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else
                            {
                                if ((stickerFile.getName().replace(".png", "")).length() < 7)
                                {
                                    CreateCoverActivityLand.this.allLoaded = false;
                                    new StickerImageTask(obj).execute(stickerFile.getName().replace(".png", ""));
                                    continue;
                                }
                                if (CreateCoverActivityLand.this.canShowErrorDialog)
                                {
                                    CreateCoverActivityLand.this.allLoaded = true;
                                    CreateCoverActivityLand.this.showErrorDialog();
                                    CreateCoverActivityLand.this.canShowErrorDialog = false;
                                }
                                loadedElementCount++;
                                continue;
                            }
                        }

                    } else
                    {
                        stickerView = new StickerView(CreateCoverActivityLand.this);
                    }

                    CreateCoverActivityLand.canvasLayout.addView(stickerView);
                    stickerView.setImageSize(CreateCoverActivityLand.this.imageWidth, CreateCoverActivityLand.this.imageHeight);
                    stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                    stickerView.setComponentInfo(info);
                    stickerView.setId(IdGenerator.generateId());
                    // Every restored element is shown at scale 1.
                    stickerView.setStickerScale(1f,1f);
                    stickerView.setStickerListener(CreateCoverActivityLand.this);
                    stickerView.setBorderVisibility(false);
                }
                else
                {
                    TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this);
                    CreateCoverActivityLand.canvasLayout.addView(textStickerView);

                    TextInfo textInfo = (TextInfo) obj;
                    textStickerView.setTextInfo(textInfo,false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStickerScale(1f,1f);
                    textStickerView.setTextStickerListener(CreateCoverActivityLand.this);
                    textStickerView.setBorderVisibility(false);
                    // The last text restored leaves its style in the activity's current-style
                    // fields.
                    CreateCoverActivityLand.this.fontName= textInfo.getFONT_NAME();
                    CreateCoverActivityLand.this.textColor=textInfo.getTEXT_COLOR();
                    CreateCoverActivityLand.this.textShadowColor=textInfo.getSHADOW_COLOR();
                    CreateCoverActivityLand.this.shadowProgress=textInfo.getSHADOW_PROG();
                    CreateCoverActivityLand.this.selectedTextAlpha=textInfo.getTEXT_ALPHA();
                    CreateCoverActivityLand.this.bgDrawable= textInfo.getBG_DRAWABLE();
                    CreateCoverActivityLand.this.bgAlpha=textInfo.getBG_ALPHA();
                    CreateCoverActivityLand.this.rotation= textInfo.getROTATION();
                    CreateCoverActivityLand.this.bgColor= textInfo.getBG_COLOR();

                }
                loadedElementCount++;
            }

            // The undo and redo controls come back once the rebuild ends.
            CreateCoverActivityLand.this.loadingBar.setVisibility(View.GONE);
            redoLayout.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            undoLayout.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

    }

    // Rebuilds a missing short-named sticker from the drawable of that name, writes it to the
    // element's STKR_PATH in the background, then adds its view.
    private class StickerImageTask extends AsyncTask<String, String, Boolean>
    {

        Object element;
        String stickerPath;

        public StickerImageTask(Object obj)
        {
            this.element = obj;
        }

        @Override
        protected Boolean doInBackground(String... strings)
        {
            String drawableName = strings[0];
            this.stickerPath = ((ElementInfo) this.element).getSTKR_PATH();
            try
            {

                // An unknown name gives false, through either a null bitmap or the catch.
                Bitmap bitmap = BitmapFactory.decodeResource(CreateCoverActivityLand.this.getResources(), CreateCoverActivityLand.this.getResources().getIdentifier(drawableName, "drawable", CreateCoverActivityLand.this.getPackageName()));
                if (bitmap != null)
                {

                    // The write result decides whether a view is added in onPostExecute.
                    return AllConstants.saveBitmapObject(CreateCoverActivityLand.this, bitmap, this.stickerPath);
                }
                return false;
            } catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);
            // loadedElementCount counts processed elements, including failed decodes. Loading is complete
            // when it reaches the number of ordered elements, and only then is the progress dialog
            // dismissed.
            CreateCoverActivityLand.this.loadedElementCount++;
            if (CreateCoverActivityLand.this.orderedElements.size() == CreateCoverActivityLand.this.loadedElementCount)
            {
                CreateCoverActivityLand.this.allLoaded = true;
            }
            // Only a successful write adds the view; a failed one is still counted.
            if (success)
            {

                StickerView stickerView = new StickerView(CreateCoverActivityLand.this);
                CreateCoverActivityLand.canvasLayout.addView(stickerView);
                stickerView.setImageSize(CreateCoverActivityLand.this.imageWidth, CreateCoverActivityLand.this.imageHeight);
                stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                stickerView.setComponentInfo((ElementInfo) this.element);
                stickerView.setId(IdGenerator.generateId());
                stickerView.setStickerScale(1f,1f);
                stickerView.setStickerListener( CreateCoverActivityLand.this);
                stickerView.setBorderVisibility(false);

            }
            if (allLoaded)
            {
                progressDialog.dismiss();

            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    // Hides the editing panels and captures the canvas into the cover bitmap
    public void captureCover()
    {
        // Clears the selection, closes every panel and the guides, captures boundsLayout, and asks
        // for storage permission to save.
        clearBorders();
        stickerToolbar.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textControlsPanel.setVisibility(View.GONE);
        textToolbar.setVisibility(View.GONE);
        shapePanel.setVisibility(View.GONE);

        hideMainPanel();
        if (textControlsPanel.getVisibility()== View.VISIBLE)
        {
            textControlsPanel.setVisibility(View.GONE);
            textToolbar.setVisibility(View.GONE);
        }
        if (stickerToolbar.getVisibility()==View.VISIBLE)
        {
            stickerToolbar.setVisibility(View.GONE);
        }

        mGuidelines.setVisibility(View.GONE);

        //capture screen ready for save
        sourceBitmap = captureView(boundsLayout);

        // The capture is rescaled to the chosen width and height, whatever the size of the bounds
        // layout; a template opened from home holds only ratio terms there and keeps the layout's size.
        if (categoryId == 0)
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, AppMainApplication.getInstance().refViewHold.width, AppMainApplication.getInstance().refViewHold.height, true);

        exportLayout.setVisibility(View.VISIBLE);
        exportLayout.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(exportLayout.getDrawingCache());
        exportLayout.setDrawingCacheEnabled(false);
        exportLayout.setVisibility(View.INVISIBLE);

        // The static field holds the same capture that is saved.
        coverBitmap = sourceBitmap;
        // Saving starts only after storage permission is granted.
        requestStoragePermissionForSave();
    }

    //used to set sticker view in area Will not be hide by sticker panel after touch up or down
    public void stickerScrollView(View view)
    {

        // Scrolls or shrinks the canvas scroll view so the view stays above the panel that opens
        // for it; nothing happens for a null view.
        if (view != null)
        {
            view.getLocationOnScreen(new int[2]);

            float width = view.getWidth() ;
            float height = view.getHeight() ;
            boolean isSticker = view instanceof StickerView;

            float rotation = view.getRotation();
            int[] location = new int[2];
            canvasScroll.getLocationOnScreen(location);
            // screenTop is the scroll view's top on screen; the view's Y plus screenTop is
            // compared with the panel's on-screen top below.
            screenTop = location[1];

            float viewX = view.getX();
            float viewY = view.getY() + screenTop;
            // scrollUpLimit is 50 dp above the scroll view's top.
            scrollUpLimit = screenTop - BitmapUtils.dpToPx(this, 50.0f);

            Matrix matrix = new Matrix();
            RectF rectF = new RectF(viewX, viewY, viewX + width, viewY + height);

            // The box is rotated about its centre so a turned element's lowest point counts; a 100
            // by 40 box turned 90 degrees spans 100 vertically.
            matrix.postRotate(rotation, viewX + (width / 2.0f), viewY + (height / 2.0f));

            matrix.mapRect(rectF);
            float stickerBottom = Math.max(rectF.top, rectF.bottom);
            // Scrolled content shifts the element up by the scroll amount.
            float scrollY = canvasScroll.getScrollY();
            if (scrollY > 0.0f)
            {
                stickerBottom -= scrollY;
            }

            int panelLocation[] = new int[2];

            if (isSticker)
            {
                // A StickerView is measured against stickerTabsLayout and a text view against
                // textToolbar, depending on which panel opens for each.
                stickerTabsLayout.getLocationOnScreen(panelLocation);
            } else
            {
                textToolbar. getLocationOnScreen (panelLocation);
            }

            int locationOfViewY = panelLocation[1];

            // Clamped to the scroll view's bottom edge, so an element below the visible area is
            // treated as sitting at that edge.
            if ((screenTop + canvasScroll.getHeight()) < stickerBottom)
            {
                stickerBottom = screenTop + canvasScroll.getHeight();
            }
            if (stickerBottom > locationOfViewY)
            {

                scrollDelta = (int) (stickerBottom - locationOfViewY);
                frameIndex = scrollDelta;
                // A small overlap moves the scroll view up by the overlap. For example, with
                // screenTop 200 and 50dp equal to 150px, scrollUpLimit is 50; with a bottom of 900 and
                // a panel top of 880, the overlap is 20 and Y becomes 200 - 150 - 20 = 30.
                if (scrollDelta < scrollUpLimit)
                {
                    canvasScroll.setY((screenTop - BitmapUtils.dpToPx(this, 50.0f)) - scrollDelta);
                } else
                {
                    int currentScrollY=canvasScroll.getScrollY();
                    canvasScroll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    canvasScroll.postInvalidate();
                    canvasScroll.requestLayout();
                    // A larger overlap shrinks the scroll view instead. For example, with a bottom
                    // of 1000, scrollUpLimit 50 and a panel top of 880, the height drops by 70.
                    int scroll = (int) ((stickerBottom - scrollUpLimit) - locationOfViewY);
                    int newHeight = canvasScroll.getHeight() - scroll;
                    scrollDelta= currentScrollY+scroll;
                    canvasScroll.getLayoutParams().height = newHeight;
                    canvasScroll.postInvalidate();
                    canvasScroll.requestLayout();
                }

                // After layout, a negative Y is reset to 0 and the back button is clicked, which
                // smooth-scrolls to scrollDelta.
                canvasScroll.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (canvasScroll.getY()<0)
                        {
                            canvasScroll.setY(0);
                        }
                        backButton.performClick();
                    }
                });
            }

        }
    }

    // Saves the sticker at the given canvas index as an element of the template
    public void saveStickerInfo(long templateId, int index, int count, TemplateDatabase templateDatabase)
    {

        // Stamps the row id, type and index as ORDER on the child's info and saves it; the child
        // at index must be a StickerView.
        ElementInfo componentInfo = ((StickerView) canvasLayout.getChildAt(index)).getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) templateId);
        componentInfo.setTYPE("STICKER");

        componentInfo.setORDER(index);
        templateDatabase.saveElement(componentInfo);
    }

    /**
     * Reads one template row into the activity's fields off the UI thread, then hands off to a
     * loader chosen by categoryId.
     */
    public class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int position = 0;
        String posterId = "1";
        private TemplateLoadTask() {
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // strings[0] is read only when categoryId is 0, and it must be a numeric index
            // within templates. Otherwise the first template is used.
            if(categoryId== 0) {
                position = Integer.parseInt(strings[0]);
            }else {
                position = 0;
            }
            // AsyncTask makes these field writes from the worker visible to onPostExecute on the
            // main thread.
            TemplateInfo info = templates.get(position);
            currentTemplateId = info.getTEMPLATE_ID();
            frameName = info.getFRAME_NAME();
            tempPath = info.getTEMP_PATH();
            ratio = info.getRATIO();
            profileType = info.getPROFILE_TYPE();
            String seek_value = info.getSEEK_VALUE();
            tempColor = info.getTEMPCOLOR();
            overlayName = info.getOVERLAY_NAME();
            overlayOpacity = info.getOVERLAY_OPACITY();
            overlayBlur = info.getOVERLAY_BLUR();
            seekValue = Integer.parseInt(seek_value);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            String seek_value = String.valueOf(Integer.parseInt(posterId));
            TemplateInfo info = templates.get(position);
            // Only USER rows load; the background then starts the element load through mode
            // "created".
            if (info.getTYPE().equals("USER")) {
                if (categoryId != 0) {
                    loadPosterBackground(ratio, seek_value, frameName, "created");
                } else {
                    loadImageBackground(ratio, seek_value, tempPath, "created");
                }

            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // A new dialog for each run; ElementsLoadTask or the last StickerImageTask dismisses
            // it.
            progressDialog = new ProgressDialog(CreateCoverActivityLand.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    // Started once the first background is applied. Its background step only returns "yes";
    // onPostExecute clears the canvas and starts ElementsLoadTask for currentTemplateId.
    public class ImageLoadTask extends AsyncTask<String, Void, String> {
        Bitmap bitmap;
        ImageView imageView;
        Activity activity;

        public ImageLoadTask(CreateCoverActivityLand ctx, Bitmap btmPic, ImageView imgView) {
            this.activity = ctx;
            this.bitmap = btmPic;
            this.imageView = imgView;

        }

        protected void onPreExecute() {
        }
        protected String doInBackground(String... arg0) {
            return "yes";
        }

        protected void onPostExecute(String result) {
            // Every branch below starts ElementsLoadTask for currentTemplateId; only the checks
            // along the way differ.
            canvasLayout.removeAllViews();

            if (tempPath.equals("")) {
                new  ElementsLoadTask().execute(""+currentTemplateId);
            }else {
                File posterTextDirs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1 );
                if (posterTextDirs.exists()) {
                    if (posterTextDirs.listFiles().length >= 7) {
                        new ElementsLoadTask().execute(""+currentTemplateId);
                    }else {

                        File image = new File(tempPath);
                        if (image.exists()){
                            new ElementsLoadTask().execute(""+currentTemplateId);
                        }else {
                            new ElementsLoadTask().execute(""+currentTemplateId);
                        }

                    }
                }else {
                    File image = new File(tempPath);
                    if (image.exists()){
                        new ElementsLoadTask().execute(""+currentTemplateId);
                    }else {
                        new ElementsLoadTask().execute(""+currentTemplateId);
                    }
                }

            }

        }

    }

    private class ElementsLoadTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {

            ArrayList<ElementInfo> elementInfoArrayList;
            ArrayList<TextInfo> textInfoArrayList;

            TemplateDatabase database = TemplateDatabase.getInstance(getApplicationContext());
            // A saved template reads its rows by currentTemplateId; a category poster converts the
            // intent's percentage rows into pixels of the bounds layout, so the bounds must
            // already be measured.
            if(categoryId== 0) {
                textInfoArrayList = database.getTextInfoList(currentTemplateId);
                elementInfoArrayList = database.getElementInfoList(currentTemplateId, "STICKER");
            }else {
                // The post id is recorded as a Crashlytics custom key before the parsing below,
                // which throws on a malformed number or colour.
                FirebaseCrashlytics.getInstance().setCustomKey("post id", String.valueOf(postId));
                textInfoArrayList = new ArrayList<>();
                elementInfoArrayList = new ArrayList<>();

                for (int i = 0; i < stickerList.size(); i++) {
                    // Width and height are percentages of the bounds; 25 on a width of 1280 gives
                    // 320.
                    int width = (int) percentWidth(Float.parseFloat(stickerList.get(i).getStWidth()));

                    int height = (int) percentHeight(Float.parseFloat(stickerList.get(i).getStHeight()));

                    String strFlip;
                    // A null StField2 is stored as an empty flip value.
                    if (stickerList.get(i).getStField2() == null) {
                        strFlip = "";
                    } else {
                        strFlip = stickerList.get(i).getStField2();
                    }
                    float rotation;
                    // A null or empty rotation counts as 0.
                    if (stickerList.get(i).getStRotation() == null || stickerList.get(i).getStRotation().equals("")) {
                        rotation = 0;
                    } else {
                        rotation = Float.parseFloat(stickerList.get(i).getStRotation());

                    }

                    // Positions are percentWidth and percentHeight of the X and Y percentages, and
                    // ORDER is parsed from StOrder.
                    elementInfoArrayList.add(
                            new ElementInfo(postId,percentWidth(Float.parseFloat(stickerList.get(i).getStXPos())),
                                    percentHeight(Float.parseFloat(stickerList.get(i).getStYPos())),
                                    width, height,
                                    rotation, 0,
                                    "",
                                    "STICKER", Integer.parseInt(stickerList.get(i).getStOrder()),
                                    0, 255, 0, 0, 0, 0, stickerList.get(i).getStImage(),
                                    "colored",
                                    1,0, strFlip, "", "", null, null, 1));
                }

                for (int j = 0; j < textInfos.size(); j++) {
                    // Text size uses percentToWidth(0, w), which truncates: 33.3 of 1280 gives
                    // 426. ORDER and alpha are parsed as integers, and the colour must parse.
                    textInfoArrayList.add(
                            new TextInfo (  postId,
                                    Integer.parseInt(textInfos.get(j).getTxtOrder()),
                                    textInfos.get(j).getText(), 0.0f, textInfos.get(j).getTxtCaps(), 0,
                                    Integer.parseInt(textInfos.get(j).getTxtAlpha()),
                                    percentWidth(Float.valueOf(textInfos.get(j).getTxtXPos())), percentHeight(Float.valueOf(textInfos.get(j).getTxtYPos())),
                                    percentToWidth(0,Float.valueOf(textInfos.get(j).getTxtWidth())),
                                    percentToHeight(0,Float.valueOf(textInfos.get(j).getTxtHeight())),
                                    Float.parseFloat(textInfos.get(j).getTxtRotation()),
                                    textInfos.get(j).getFontFamily(),
                                    Color.parseColor(textInfos.get(j).getTxtColor()),
                                    Color.parseColor("#000000"), 0,1.0f, 0.0f,
                                    textInfos.get(j).getTxtAlign(),
                                    0, " ", " ", " "));
                }
            }
            // The database closes before the views are built.
            database.close();
            orderedElements = new HashMap<>();

            for (TextInfo element : textInfoArrayList) {
                orderedElements.put(element.getORDER(), element);
            }
            for (ElementInfo element : elementInfoArrayList) {
                orderedElements.put(element.getORDER(), element);
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                // The dialog is dismissed before the views are added; any failure to dismiss is
                // only printed.
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Integer> mapKeys = new ArrayList<>(orderedElements.keySet());
            Collections.sort(mapKeys);

            for (int i = 0; i < mapKeys.size(); i++) {

                Object obj = orderedElements.get(mapKeys.get(i));

                if (obj instanceof ElementInfo) {
                    ElementInfo info = (ElementInfo) obj;
                    String stickerPath = info.getSTKR_PATH();
                    // An empty path needs no file: the view is added at once and counted here.
                    if (stickerPath.equals("")) {
                        try {
                            StickerView stickerView = new StickerView(CreateCoverActivityLand.this);
                            canvasLayout.addView(stickerView);
                            stickerView.setImageSize(imageWidth,imageHeight);
                            stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                            stickerView.setFromAddText(false);
                            stickerView.setComponentInfo((ElementInfo) obj);
                            stickerView.setId(IdGenerator.generateId());
                            stickerView.setStickerScale(1.0f, 1.0f);
                            stickerView.setStickerListener(CreateCoverActivityLand.this);
                            stickerView.setBorderVisibility(false);
                            loadedElementCount++;
                            // This continue skips the shared loadedElementCount++ at the end of the loop,
                            // because this branch has already counted the element once. An element
                            // whose setup throws ArrayIndexOutOfBoundsException is skipped and
                            // never counted.
                            continue;
                        }catch (ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                            continue;
                        }

                    } else {

                        File posterTextDirs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);
                        if (!posterTextDirs.exists()) {
                            if (!posterTextDirs.mkdirs()) {
                                Toast.makeText(CreateCoverActivityLand.this, getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                // A folder that can't be made ends onPostExecute early: later
                                // elements, the completion check, the snapshot and the tour are
                                // skipped.
                                return;
                            }
                        }
                        StickerView stickerView;
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1).exists()) {
                            File image = new File(stickerPath);
                            if (image.exists()) {

                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else {
                                // Missing stickers with short file names are loaded in the background
                                if (image.getName().replace(".png","").length() < 7) {
                                    // A sticker handed to StickerImageTask is not counted in
                                    // loadedElementCount, and allLoaded is cleared. The completion check
                                    // below then fails on this pass.
                                    allLoaded = false;
                                    new StickerImageTask(obj).execute(new String[]{image.getName().replace(".png", "")});
                                    continue;
                                } else {
                                    // canShowErrorDialog lets the error dialog appear at most once while
                                    // it stays false. A missing long-named sticker is still
                                    // counted as loaded, so the count check can still match.
                                    if (canShowErrorDialog) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        canShowErrorDialog = false;
                                    }
                                    loadedElementCount++;
                                    continue;
                                }

                            }
                        } else {

                            File image = new File(stickerPath);
                            if (image.exists()) {

                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else {
                                if (image.getName().replace(".png","").length() < 7) {
                                    allLoaded = false;
                                    new StickerImageTask(obj).execute(new String[]{image.getName().replace(".png", "")});
                                    continue;
                                } else {
                                    if (canShowErrorDialog) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        canShowErrorDialog = false;
                                    }
                                    loadedElementCount++;
                                    continue;
                                }

                            }
                        }

                        // The view is attached before its size and info are set, in the same order
                        // as the empty-path branch. It is counted by the loadedElementCount++ after the
                        // branch.
                        canvasLayout.addView(stickerView);
                        stickerView.setImageSize(imageWidth,imageHeight);
                        stickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                        stickerView.setFromAddText(false);

                        stickerView.setComponentInfo((ElementInfo) obj);
                        stickerView.setId(IdGenerator.generateId());
                        stickerView.setStickerScale(1.0f, 1.0f);

                        stickerView.setStickerListener(CreateCoverActivityLand.this);
                        stickerView.setBorderVisibility(false);
                    }

                } else {
                    TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this);
                    canvasLayout.addView(textStickerView);

                    textStickerView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                    textStickerView.setFromAddText(false);
                    textStickerView.setTextInfo(((TextInfo) obj), false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStickerScale(1.0f, 1.0f);
                    textStickerView.setTextStickerListener(CreateCoverActivityLand.this);
                    textStickerView.setBorderVisibility(false);

                    TextInfo info = (TextInfo) obj;
                    // As in LoadElementsTask, the last text's style stays in the fields, here with
                    // textAlpha.
                    fontName = info.getFONT_NAME();
                    textColor = info.getTEXT_COLOR();
                    textShadowColor = info.getSHADOW_COLOR();
                    shadowProgress = info.getSHADOW_PROG();
                    textAlpha = info.getTEXT_ALPHA();
                    bgDrawable = info.getBG_DRAWABLE();
                    bgAlpha = info.getBG_ALPHA();
                    rotation = info.getROTATION();
                    bgColor = info.getBG_COLOR();
                }
                loadedElementCount++;

            }

            // This block runs only when every element was counted and none went to the background.
            // For example, with 3 elements where one short-named sticker file is missing,
            // loadedElementCount is 2 and allLoaded is false, so the dialog is not dismissed here and
            // there is no shake.
            if (orderedElements.size() == loadedElementCount && allLoaded == true) {
                progressDialog.dismiss();
                YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(canvasLayout);

            }

            // The loaded state becomes the first snapshot, which is why undo needs at least two.
            buildTemplate();
            // The layer tour shows until dismissed once; dismissal stores isIntro as true, and its
            // next step opens the layer sheet.
            boolean isFirst = preferenceClass.getBoolean("isIntro", false);
            if (!isFirst){
                new TourHelper.Builder(CreateCoverActivityLand.this)
                        .target(controlsLayer).description("Tap to Open Layer").listener(new TourListener() {
                    @Override
                    public void onNext(String id) {
                        controlsLayer.performClick();
                    }

                    @Override
                    public void onDismiss(String id) {
                        SharedPreferences.Editor editor = preferenceClass.getPrefernce().edit();
                        editor.putBoolean("isIntro", true);
                        editor.apply();

                    }
                }).build().show();
            }
        }
    }
}
