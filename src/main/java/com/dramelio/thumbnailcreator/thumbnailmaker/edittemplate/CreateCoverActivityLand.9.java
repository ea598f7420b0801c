package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import adapter.ColorAdapter;
import adapter.FontAdapter;
import ads.InterstitialAdHelper;
import helper.ErrorLogger;
import helper.RepeatTouchListener;
import helper.TemplateDatabase;
import layoutlist.CoverLayerListFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import listener.ColorPickListener;
import sticker.StickerView;
import startup.AppStartup;
import textsticker.TextStickerView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Landscape cover editor. onCreate picks one of three sources from the intent extras: a category
 * template ("catId" non-zero), a user frame ("loadUserFrame" true), or a saved "USER" template
 * chosen by "position". The same checks, in the same order, decide what the layout callback loads,
 * so both places must change together.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Points at the most recently created instance; it is assigned in onCreate and is not reset in
     * onDestroy.
     */
    public static CreateCoverActivityLand instance;
    protected RecyclerView recyclerView1;
    private LinearLayout bgPanel;
    private Handler handler;
    protected RecyclerView recyclerView3;
    private RelativeLayout boundsLayout;
    protected RecyclerView recyclerView2;
    private LinearLayout textPanel;
    FontAdapter fontAdapter;
    private LinearLayout fontsSpacingControlLayout;
    ScrollView canvasScroll;
    private LinearLayout spacingPanel;
    Activity activity;
    private ImageView imgLeftArt;
    private ImageView imgRightArt;
    PosterCo posterInfo;
    private ImageView imgSticker;
    private LinearLayout moveLayout;
    private ImageView rotateLeftSticker;
    private LinearLayout linear_shape;
    private LinearLayout rotateLayout;
    private int templateId;
    private ImageView rotateRightSticker;
    private LinearLayout layerLayout;
    private ImageView rotateLeftArt;
    private LinearLayout shapeBorder;
    private ImageView rotateLeftToneSticker;
    private LinearLayout linear_effect;
    private LinearLayout llSticker;
    private ImageView rotateRightArt;
    private LinearLayout guideLayout;
    private ImageView rotateRightToneSticker;
    private LinearLayout controlsLayout;
    ImageView imageCurve;
    private LinearLayout effectView;
    private LinearLayout filterView;
    private SeekBar rotationValue;
    private LinearLayout Imgesave;
    private SeekBar bgbalpha;
    private LinearLayout colorShowLayout;
    private SeekBar stretchValue;
    private String imageMode;
    private SeekBar alphaSeek;
    private String profileType;
    private RelativeLayout frameLinear;
    private SeekBar textAlphaSeekBar;
    private String ratio;
    private RelativeLayout linear_fontSpacing;
    private SeekBar shadowSeekBar;
    private SeekBar blurSeekBar;
    private LinearLayout canvasAreaLinear;
    private SeekBar canvasAreaY;
    private ProgressDialog progressDialog;
    private SeekBar positionX;
    private GridLine mGuidelines;
    private RelativeLayout colorLayout;
    private SeekBar hueSeekBar;
    private FrameLayout overlayLayer;
    private RelativeLayout canvasRoot;
    private CoverLayerListFragment contentFragment;
    private RelativeLayout bgLayout;
    private RelativeLayout addStickerBtn;
    private HashMap<Integer, Object> stickerMap;
    private RelativeLayout imgAddText;
    private int categoryId;
    private RelativeLayout relativeLayout;
    private int posId;
    private ConstraintLayout removeLayout;
    private ImageView imgLeftSticker;
    private ImageView imgRightSticker;
    private RelativeLayout canvasArea;
    private Runnable hideBorderRunnable;
    private ImageView previewImage;
    private RelativeLayout artworkLayout;
    private RelativeLayout addTextBtn;
    private Animation animDown;
    private RelativeLayout AddArtwork;
    private Animation animUp;
    private ImageView SaveImage;
    private SharedPreferences prefs;
    private Typeface primaryTypeface;
    private PreferenceClass preferenceClass;
    private View focusedView;
    private ImageButton backpress;
    private Typeface secondaryTypeface;
    private LinearLayout mainLayout;
    private LinearLayout stickerPanel;
    private LineColorPicker backgroundPicker;
    private LinearLayout shadowPanel;
    private LineColorPicker shadowPicker;
    private LineColorPicker textPicker;
    private float imageHeight;
    private LineColorPicker shapePicker;
    private float imageWidth;
    public InterstitialAdHelper editorHelper;
    /**
     * Decode options kept on the activity; onCreate turns off density scaling on them.
     */
    private final BitmapFactory.Options options;
    int templatePos;
    private boolean isEditing;
    private boolean isDragging;
    private int currentColor;
    private int selectedColor;
    private int capitalState;
    private String frameName;
    private String tempColor;
    private String backGroundName;
    private String tempPath;
    private String[] colors;
    private ArrayList<Text_info> mTextInfoList;
    private ArrayList<Sticker_info> mStickerList;
    private List<TemplateInfo> templateList;
    private View currentView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_poster_land);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both flags and mask so
        // only that bit changes.
        getWindow().setFlags(1024, 1024);
        preferenceClass = new PreferenceClass(getApplicationContext());
        prefs = preferenceClass.getPrefernce();
        initViews();
        bindViews();
        AppStartup.init(getApplicationContext());
        this.activity = this;
        instance = this;
        // With inScaled false, bitmaps decoded with these options keep their pixel size instead of
        // being scaled to the screen density.
        this.options.inScaled = false;
        this.editorHelper = new InterstitialAdHelper(this, null);
        this.editorHelper.setFinishOnClose(false);
        this.editorHelper.showAd();
        this.secondaryTypeface = AllConstants.getHeaderTypeface(this);
        // A missing "catId" reads as 0, and 0 means "not a category template", so callers must
        // never use 0 as a real category id.
        this.categoryId = getIntent().getIntExtra("catId", 0);
        this.posId = getIntent().getIntExtra("pos_id", 0);
        if (this.categoryId != 0) {
            // The "template" extra must hold at least one poster; only the first entry is used,
            // and a null or empty list throws here.
            ArrayList<PosterCo> posterList = getIntent().getParcelableArrayListExtra("template");
            this.mTextInfoList = getIntent().getParcelableArrayListExtra("text");
            this.mStickerList = getIntent().getParcelableArrayListExtra("sticker");
            this.profileType = getIntent().getStringExtra("profile");
            this.tempPath = posterList.get(0).getBackImage();
            this.posterInfo = posterList.get(0);
            this.templateId = this.posterInfo.getId();
            this.frameName = this.posterInfo.getBackImage();
            this.ratio = this.posterInfo.getRatio();
            // Not cancelable, so the back key cannot dismiss the dialog while the template loads.
            this.progressDialog = new ProgressDialog(this);
            ProgressDialog progressDialog = this.progressDialog;
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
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
            // These extras must be present, because getExtras() returns null when the intent
            // carries none.
            this.backGroundName = getIntent().getExtras().getString("Temp_Type");
            TemplateDatabase templateDatabase = TemplateDatabase.getInstance(getApplicationContext());
            this.templateList = templateDatabase.loadTemplates("USER");
            templateDatabase.close();
            // The "position" key holds an int in this mode but a String in the user-frame mode.
            // getIntExtra falls back to 0 when the stored value is not an int.
            this.templatePos = getIntent().getIntExtra("position", 0);
            // templatePos must be a valid index into the loaded list, or get() throws.
            this.ratio = this.templateList.get(this.templatePos).getRATIO();
        }
        // The canvas box takes the template ratio (a "W:H" string) and is pinned on TOP(3),
        // START(6), BOTTOM(4) and END(7) to its parent. It ends up centred and, where its size is
        // match-constraint, as large as that ratio allows. For example, a 1920x1000 parent with
        // "16:9" gives about 1777x1000. A null ratio leaves the box unconstrained by ratio.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.removeLayout);
        constraintSet.setDimensionRatio(this.boundsLayout.getId(), this.ratio);
        constraintSet.connect(this.boundsLayout.getId(), 3, this.removeLayout.getId(), 3, 0);
        constraintSet.connect(this.boundsLayout.getId(), 6, this.removeLayout.getId(), 6, 0);
        constraintSet.connect(this.boundsLayout.getId(), 4, this.removeLayout.getId(), 4, 0);
        constraintSet.connect(this.boundsLayout.getId(), 7, this.removeLayout.getId(), 7, 0);
        constraintSet.applyTo(this.removeLayout);
        // Width and height are 0 until the first layout pass, so the canvas size and the loading
        // step wait for this callback.
        ViewTreeObserver viewTreeObserver = this.boundsLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so loading runs once; otherwise every later layout pass would
                    // load the template again.
                    CreateCoverActivityLand.this.boundsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CreateCoverActivityLand.this.canvasRoot.invalidate();
                    CreateCoverActivityLand createCoverActivityLand = CreateCoverActivityLand.this;
                    // The size is measured after the ConstraintSet above was applied, so it
                    // already reflects the template ratio.
                    createCoverActivityLand.imageWidth = createCoverActivityLand.boundsLayout.getWidth();
                    CreateCoverActivityLand createCoverActivityLand2 = CreateCoverActivityLand.this;
                    createCoverActivityLand2.imageHeight = createCoverActivityLand2.boundsLayout.getHeight();
                    if (CreateCoverActivityLand.this.categoryId != 0) {
                        CreateCoverActivityLand createCoverActivityLand3 = CreateCoverActivityLand.this;
                        createCoverActivityLand3.loadFrame(createCoverActivityLand3.ratio, CreateCoverActivityLand.this.imageMode, CreateCoverActivityLand.this.profileType, "created");
                    } else if (CreateCoverActivityLand.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        CreateCoverActivityLand createCoverActivityLand4 = CreateCoverActivityLand.this;
                        createCoverActivityLand4.loadUserFrame(createCoverActivityLand4.ratio, CreateCoverActivityLand.this.imageMode, CreateCoverActivityLand.this.profileType, "nonCreated");
                    } else {
                        // Posted so the task starts after the current layout pass finishes. The
                        // index goes as a decimal string, e.g. 3 becomes "3".
                        CreateCoverActivityLand.this.relativeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                new TemplateLoadTask().execute(new String[]{"" + CreateCoverActivityLand.this.templatePos});
                            }
                        });
                    }
                }
            });
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; each of the three color strips scrolls
        // sideways.
        this.recyclerView1.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.recyclerView1.setHasFixedSize(true);
        this.recyclerView1.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int i) {
                CreateCoverActivityLand.this.applyTextColor(i);
            }
        }));
        this.recyclerView3.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.recyclerView3.setHasFixedSize(true);
        this.recyclerView3.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int i) {
                CreateCoverActivityLand.this.applyShadowColor(i);
            }
        }));
        this.recyclerView2.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.recyclerView2.setHasFixedSize(true);
        this.recyclerView2.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorPicked(int i) {
                CreateCoverActivityLand.this.applyBgColor(i);
            }
        }));
        // colors must be set before this point, and every entry must parse with Color.parseColor
        // ("#RRGGBB", "#AARRGGBB" or a named color), or an IllegalArgumentException ends onCreate.
        // At least six entries are needed for iArr[5] below.
        String[] strArr = this.colors;
        int[] iArr = new int[strArr.length];
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = Color.parseColor(strArr[i]);
        }
        this.textPicker.setColors(iArr);
        this.shapePicker.setColors(iArr);
        this.shadowPicker.setColors(iArr);
        this.backgroundPicker.setColors(iArr);
        this.textPicker.setSelectedColor(this.capitalState);
        this.shapePicker.setSelectedColor(this.selectedColor);
        this.shadowPicker.setSelectedColor(iArr[5]);
        this.backgroundPicker.setSelectedColor(iArr[5]);
        // The colors are read back from the pickers so the first apply matches what each picker
        // shows as selected.
        int color = this.textPicker.getColor();
        int color2 = this.shapePicker.getColor();
        int color3 = this.shadowPicker.getColor();
        int color4 = this.backgroundPicker.getColor();
        // Both the text and the shape picker go through applyTextColor. The shape picker's call
        // comes last, so its color is the one in effect after startup.
        applyTextColor(color);
        applyTextColor(color2);
        applyShadowColor(color3);
        applyBgColor(color4);
        this.shapePicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                CreateCoverActivityLand.this.applyTextColor(i);
            }
        });
        this.textPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                CreateCoverActivityLand.this.applyTextColor(i);
            }
        });
        this.shadowPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                CreateCoverActivityLand.this.applyShadowColor(i);
            }
        });
        this.backgroundPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                CreateCoverActivityLand.this.applyBgColor(i);
            }
        });
        this.overlayLayer = (FrameLayout) findViewById(R.id.viewall_layout);
        this.mGuidelines = (GridLine) findViewById(R.id.guidelines);
        this.canvasRoot = (RelativeLayout) findViewById(R.id.rellative);
        this.canvasScroll = (ScrollView) findViewById(R.id.lay_scroll);
        // Returning true consumes every touch, so the ScrollView itself never scrolls. Any touch
        // on it only closes the option panels.
        this.canvasScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CreateCoverActivityLand.this.hideOptionPanels();
                return true;
            }
        });
        // The art and sticker arrow buttons are wired in pairs to the same command, so either
        // panel nudges in the same way.
        this.imgRightArt.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("incrX");
            }
        }));
        this.rotateRightSticker.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("incrX");
            }
        }));
        this.imgLeftArt.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("decX");
            }
        }));
        this.rotateLeftSticker.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeHorizontal("decX");
            }
        }));
        this.rotateRightArt.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("incrX");
            }
        }));
        this.rotateRightToneSticker.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("incrX");
            }
        }));
        this.rotateLeftArt.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("decX");
            }
        }));
        this.rotateLeftToneSticker.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElementsX("decX");
            }
        }));
        ImageView imageView = (ImageView) findViewById(R.id.btnRight);
        ImageView imageView2 = (ImageView) findViewById(R.id.btnUp);
        ImageView imageView3 = (ImageView) findViewById(R.id.btnDown);
        ImageView imageView4 = (ImageView) findViewById(R.id.btnLeftS);
        ImageView imageView5 = (ImageView) findViewById(R.id.btnRightS);
        ImageView imageView6 = (ImageView) findViewById(R.id.btnUpS);
        ImageView imageView7 = (ImageView) findViewById(R.id.btnDownS);
        // The direction string passed for each button is what nudgeElements acts on; the view ids
        // do not decide it.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decX");
            }
        }));
        imageView2.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrX");
            }
        }));
        imageView.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decY");
            }
        }));
        imageView3.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrY");
            }
        }));
        imageView4.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decX");
            }
        }));
        imageView5.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrX");
            }
        }));
        imageView6.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("decY");
            }
        }));
        imageView7.setOnTouchListener(new RepeatTouchListener(200, 100, this.mGuidelines, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCoverActivityLand.this.nudgeElements("incrY");
            }
        }));
        this.handler = new Handler();
        // Once posted, this runnable schedules itself again every 50 ms. The loop only stops when
        // it is removed from handler.
        this.hideBorderRunnable = new Runnable() {
            @Override
            public void run() {
                CreateCoverActivityLand createCoverActivityLand = CreateCoverActivityLand.this;
                ScrollView scrollView = createCoverActivityLand.canvasScroll;
                createCoverActivityLand.handler.postDelayed(this, 50L);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while releasing references is logged and does not skip the final garbage
        // collection call below.
        try {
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
            this.relativeLayout = null;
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
            this.textAlphaSeekBar = null;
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
            this.overlayLayer = null;
            this.canvasScroll = null;
            if (this.stickerMap != null) {
                this.stickerMap.clear();
            }
            if (this.mTextInfoList != null) {
                this.mTextInfoList.clear();
            }
            if (this.mStickerList != null) {
                this.mStickerList.clear();
            }
            if (this.templateList != null) {
                this.templateList.clear();
            }
            this.textPanel = null;
            this.stickerPanel = null;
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
            this.contentFragment = null;
            // The disk cache has to be cleared off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateCoverActivityLand.this).clearDiskCache();
                        Thread.sleep(100L);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        ErrorLogger.logException(th, "Unexpected Exception.");
                    }
                }
            }).start();
            // Unlike clearDiskCache, Glide requires clearMemory to run on the main thread, so it
            // stays outside the worker.
            Glide.get(this).clearMemory();
            runGarbageCollection();
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.logException(th, "InterruptedException");
        }
        runGarbageCollection();
    }

    /**
     * The two flags follow the callback name: X only here, both for onMidXY, and Y only for
     * onMidY.
     */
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
}
