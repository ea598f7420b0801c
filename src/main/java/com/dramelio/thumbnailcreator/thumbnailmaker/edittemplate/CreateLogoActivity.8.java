package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import adapter.FontSettings;

import helper.BitmapUtils;
import helper.ErrorLogger;
import helper.RepeatListener;
import helper.TemplateDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.InterstitialAdHelper;
import layoutlist.LogoLayerListFragment;
import listener.ColorPickListener;
import picker.ColorChangeListener;
import setup.AppSetup;
import sticker.StickerView;
import textsticker.TextStickerView;
import uz.shift.colorpicker.LineColorPicker;

/**
 * Poster and logo editor screen. It handles clicks, seek bar changes, and callbacks from shape and
 * text stickers on one canvas.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener,
        TextStickerView.TextStickerListener {

    /**
     * Assigned in onCreate to the most recently created instance of this activity.
     */
    public static CreateLogoActivity activeInstance;
    protected RecyclerView fontRecycler;
    private LinearLayout backgroundShowLayout;
    private Handler uiHandler;
    protected RecyclerView colorRecycler;
    private RelativeLayout mainRelativeLayout;
    protected RecyclerView recyclerBottom;
    private LinearLayout fontControlsLayout;
    FontAdapter fontAdapter;
    FontSettings overlayAdapter;
    private LinearLayout backgroundLayout;
    ScrollView scrollView;
    private LinearLayout colorControlShowLayout;
    Activity activity;
    private ImageView deleteIcon;
    private ImageView copyIcon;
    private LinearLayout justifyLayout;
    private ImageView textLeftButton;
    private ImageView duplicateTextButton;
    private LinearLayout shapeToolLayout;
    private int lineSpacingValue;
    private ImageView redoIcon;
    PosterCo poster;
    private LinearLayout effectPanel;
    private ImageView alignIcon;
    private LinearLayout alignRightLayout;
    private ImageView stickerLeftButton;
    private LinearLayout glowToolLayout;
    private LinearLayout controlLayout;
    private ImageView justifyIcon;
    private LinearLayout fontToolLayout;
    private LinearLayout layoutFilterView;
    private ImageView layerIcon;
    private LinearLayout curveToolLayout;
    private LinearLayout alignLeftLayout;
    private SeekBar hueSeekBar;
    private LinearLayout alignPanel;
    private SeekBar radiusSeekBar;
    private LinearLayout bendToolLayout;
    private SeekBar saturationSeekBar;
    private String fontFamilyName;
    private LinearLayout hueToolLayout;
    private SeekBar blurSeekBar;
    private String fontStyle;
    private SeekBar shadowSeekBar;
    private String alignment;
    private RelativeLayout linePanelLayout;
    private SeekBar letterSpacingSeekBar;
    private RelativeLayout selectBackgroundLayout;
    private SeekBar alphaSeekBar;
    /**
     * Created and shown only in the poster (nonzero catId) path, so it stays null on the other two
     * paths.
     */
    private ProgressDialog progressDialog;
    private LinearLayout boldLayout;
    private SeekBar sizeSeekBar;
    private GridLine gridLine;
    private SeekBar contrastSeekBar;
    private FrameLayout gridFrame;
    private RelativeLayout mainControlsLayout;
    private LogoLayerListFragment colorCache;
    private RelativeLayout centerLayout;
    private RelativeLayout letterPanelLayout;
    private HashMap<Integer, Object> elementMap;
    private RelativeLayout fontPanelLayout;
    private int dragStartX;
    private RelativeLayout fontPanel;
    private int dragStartY;
    private RelativeLayout editorLayout;
    private ConstraintLayout removeLayout;
    private Runnable pendingRunnable;
    private ImageView editButton;
    private RelativeLayout canvasLayout2;
    private ImageView duplicateStickerButton;
    private RelativeLayout addTextLayout;
    private Animation animDown;
    private ImageView letterIcon;
    private RelativeLayout shapeLayout;
    private Animation animUp;
    private RelativeLayout addStickerLayout;
    private SharedPreferences preferences;
    private Typeface primaryTypeface;
    private PreferenceClass dataHelper;
    private View overlayView;
    private Typeface secondaryTypeface;
    private ImageButton applyButton;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout layoutFilterContainer;
    private LineColorPicker outlineColorPicker;
    private LinearLayout bgToolLayout;
    private LineColorPicker textColorPicker;
    private LinearLayout toolsLayout;
    /**
     * Despite the names, canvasScaleY holds the canvas width and canvasScaleX its height. Both
     * start from the display metrics and are replaced by the measured size of mainRelativeLayout
     * once the first layout pass runs.
     */
    private float canvasScaleX;
    private LineColorPicker secondColorPicker;
    private float canvasScaleY;
    public InterstitialAdHelper bannerAdHelper;
    private final BitmapFactory.Options bitmapOptions;
    int pageIndex;
    int currentMode;
    private boolean isFontChanged;
    private boolean isFontStyleChanged;
    private int initialPos;
    private int shadowMode;
    private int borderColor;
    private String currentTextValue;
    private String backgroundColorHex;
    private String currentGlowName;
    private String backgroundFilePathCache;
    private String[] presetColors;
    private ArrayList<Text_info> textInfoList2;
    private ArrayList<Sticker_info> stickers;
    /**
     * Loaded only in the database path. It stays null on the other paths, which is why onDestroy
     * checks for null before clearing.
     */
    private List<TemplateInfo> templateInfos;
    private View selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster_new);

        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Flags and mask are equal, so only
        // that bit is set.
        getWindow().setFlags(1024,1024);
        this.dataHelper = new PreferenceClass(getApplicationContext());
        this.preferences = this.dataHelper.getPrefernce();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.canvasScaleY = (float) displayMetrics.widthPixels;
        // This is only an initial estimate: screen height minus the pixel value of 105 dp from
        // BitmapUtils.dpToPx. The layout listener overwrites it.
        this.canvasScaleX = (float) (displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 105.0f));
        initViews();
        findViews();
        initViews();
        findViews();
        AppSetup.init(getApplicationContext());
        this.activity = this;
        activeInstance =this ;
        // Bitmaps decoded with these options keep their source pixel size instead of being scaled
        // to screen density.
        this.bitmapOptions.inScaled = false;
        this.bannerAdHelper = new InterstitialAdHelper(this, null);
        this.bannerAdHelper.setFinishOnClose(false);
        this.bannerAdHelper.showAd();
        this.secondaryTypeface = AllConstants.getHeaderTypeface(this);
        // dragStartX holds the "catId" extra and dragStartY the "pos_id" extra. Both default to 0,
        // and a catId of 0 means no poster was passed.
        this.dragStartX = getIntent().getIntExtra("catId", 0);
        this.dragStartY = getIntent().getIntExtra("pos_id", 0);
        // Three entry paths depend on the intent. A nonzero catId loads a poster passed as
        // parcelables. loadUserFrame builds from the ratio, position, profile and hex extras.
        // Otherwise a USER template is read from the database. Every path must set alignment,
        // because it becomes the dimension ratio below.
        if (this.dragStartX != 0) {
            ArrayList<PosterCo> posterList = getIntent().getParcelableArrayListExtra("template");
            this.textInfoList2 = getIntent().getParcelableArrayListExtra("text");
            this.stickers = getIntent().getParcelableArrayListExtra("sticker");
            this.fontStyle = getIntent().getStringExtra("profile");
            // The template extra must be a non-empty list, and only its first poster is used. A
            // missing or empty list throws here.
            this.backgroundFilePathCache = posterList.get(0).getBackImage();
            this.poster = posterList.get(0);
            // Poster fields are copied into reused fields: the id into lineSpacingValue, the back
            // image into currentTextValue, and the ratio into alignment.
            this.lineSpacingValue = this.poster.getId();
            this.currentTextValue = this.poster.getBackImage();
            this.alignment = this.poster.getRatio();
            this.progressDialog = new ProgressDialog(this);

            this.progressDialog.setMessage(getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } else if (getIntent().getBooleanExtra("loadUserFrame", false)) {
            Bundle extras2 = getIntent().getExtras();
            this.alignment = extras2.getString("ratio");
            this.fontFamilyName = extras2.getString("position");
            this.fontStyle = extras2.getString("profile");
            this.backgroundColorHex = extras2.getString("hex");
            // -1 is 0xFFFFFFFF, opaque white.
            this.canvasLayout2.setBackgroundColor(-1);
        } else {
            this.currentGlowName = getIntent().getExtras().getString("Temp_Type");
            TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());
            this.templateInfos = db.getTemplates("USER");
            // The database is closed straight after the read, so templateInfos must not depend on
            // an open connection.
            db.close();
            this.currentMode = getIntent().getIntExtra("position", 0);
            // The "position" extra indexes the USER template list. It defaults to 0, and an index
            // outside the list throws.
            this.alignment = this.templateInfos.get(this.currentMode).getRATIO();
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(this.removeLayout);
        // alignment is passed as a ConstraintLayout ratio string, so it must be in a format
        // setDimensionRatio accepts.
        set.setDimensionRatio(this.mainRelativeLayout.getId(), this.alignment);
        // ConstraintSet sides: 3 is TOP, 6 is START and 4 is BOTTOM. mainRelativeLayout is pinned
        // to removeLayout on those sides, and the ratio above sizes the free dimension.
        set.connect(this.mainRelativeLayout.getId(), 3, this.removeLayout.getId(), 3, 0);
        set.connect(this.mainRelativeLayout.getId(), 6, this.removeLayout.getId(), 6, 0);
        set.connect(this.mainRelativeLayout.getId(), 4, this.removeLayout.getId(), 4, 0);
        set.applyTo(this.removeLayout);
        final ViewTreeObserver alive = this.mainRelativeLayout.getViewTreeObserver();
        if (alive.isAlive()) {
            alive.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer is fetched again rather than reusing the captured one, which
                    // may no longer be alive after layout. Removing the listener makes this block
                    // run once, on the first layout with real sizes.
                    CreateLogoActivity.this.mainRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CreateLogoActivity.this.centerLayout.invalidate();
                    // Width goes into canvasScaleY and height into canvasScaleX, matching the
                    // swapped naming used in onCreate. Every loader below relies on this order,
                    // for example resizeBitmap(bitmap, width, height).
                    CreateLogoActivity.this.canvasScaleY = CreateLogoActivity.this.mainRelativeLayout.getWidth();
                    CreateLogoActivity.this.canvasScaleX = CreateLogoActivity.this.mainRelativeLayout.getHeight();
                    if (CreateLogoActivity.this.dragStartX != 0) {
                        CreateLogoActivity.this.loadPosterBackground(CreateLogoActivity.this.alignment, CreateLogoActivity.this.fontFamilyName, CreateLogoActivity.this.fontStyle, "created");
                    } else if (CreateLogoActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        Bundle extras = CreateLogoActivity.this.getIntent().getExtras();
                        // A "cropImg" ratio means the background comes from the static
                        // AllConstants.bitmap, scaled to the measured canvas size. Any other ratio
                        // loads a background image instead.
                        if (!extras.getString("ratio").equals("cropImg")) {
                            CreateLogoActivity.this.loadBackgroundImage(CreateLogoActivity.this.alignment, CreateLogoActivity.this.fontFamilyName, CreateLogoActivity.this.fontStyle, "nonCreated");
                        } else if (extras.getString("ratio").equals("cropImg")) {
                            CreateLogoActivity.this.setCanvasBitmap(BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) CreateLogoActivity.this.canvasScaleY, (int) CreateLogoActivity.this.canvasScaleX), "nonCreated");
                        }
                    } else {
                        // Posting defers the template load until editorLayout has handled its
                        // pending layout. The task receives the template index as a string.
                        CreateLogoActivity.this.editorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                new TemplateLoadTask().execute(new String[]{CreateLogoActivity.this.currentMode + ""});
                            }
                        });
                    }
                }
            });
        }
        // Orientation 0 is RecyclerView.HORIZONTAL, not reversed.
        this.fontRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.fontRecycler.setHasFixedSize(true);
        // Despite its name, fontRecycler lists colors, and a selection sets the text color.
        this.fontRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorSelected(int i) {
                CreateLogoActivity.this.applyTextColor(i);
            }
        }));
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.colorRecycler.setHasFixedSize(true);
        this.colorRecycler.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorSelected(int i) {
                CreateLogoActivity.this.applyOutlineColor(i);
            }
        }));
        this.recyclerBottom.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.recyclerBottom.setHasFixedSize(true);
        this.recyclerBottom.setAdapter(new ColorAdapter(this, new ColorPickListener() {
            @Override
            public void onColorSelected(int i) {
                CreateLogoActivity.this.applyBgColor(i);
            }
        }));
        // presetColors must be non-null and hold only strings that Color.parseColor accepts, or it
        // throws IllegalArgumentException. Index 5 is read below, so at least six entries are
        // required.
        int[] iArr = new int[this.presetColors.length];
        for (int i = 0; i < this.presetColors.length; i++) {
            iArr[i] = Color.parseColor(this.presetColors[i]);
        }
        this.textColorPicker.setColors(iArr);
        this.secondColorPicker.setColors(iArr);
        this.outlineColorPicker.setColors(iArr);
        this.backgroundColorPicker.setColors(iArr);
        // borderColor and shadowMode supply the initial selections of the two text color pickers.
        this.textColorPicker.setSelectedColor(this.borderColor);
        this.secondColorPicker.setSelectedColor(this.shadowMode);
        // The outline and background pickers both start on the sixth preset color.
        this.outlineColorPicker.setSelectedColor(iArr[5]);
        this.backgroundColorPicker.setSelectedColor(iArr[5]);
        // Each picker's selection is applied once here so the canvas starts in step with the
        // pickers, before the listeners are attached.
        int color = this.textColorPicker.getColor();
        int color2 = this.secondColorPicker.getColor();
        int color3 = this.outlineColorPicker.getColor();
        int color4 = this.backgroundColorPicker.getColor();
        applyTextColor(color);
        // Both text pickers feed applyTextColor, so color2 from secondColorPicker is applied last
        // and wins at start-up. After that, whichever picker changes last sets the text color.
        applyTextColor(color2);
        applyOutlineColor(color3);
        applyBgColor(color4);
        // Both text pickers route to applyTextColor, the same target as the two color lists above.
        this.secondColorPicker.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                CreateLogoActivity.this.applyTextColor(i);
            }
        });
        this.textColorPicker.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                CreateLogoActivity.this.applyTextColor(i);
            }
        });
        this.outlineColorPicker.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                CreateLogoActivity.this.applyOutlineColor(i);
            }
        });
        this.backgroundColorPicker.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int i) {
                CreateLogoActivity.this.applyBgColor(i);
            }
        });
        this.gridFrame = (FrameLayout) findViewById(R.id.viewall_layout);
        this.gridLine = (GridLine) findViewById(R.id.guidelines);
        this.centerLayout = (RelativeLayout) findViewById(R.id.rellative);
        this.scrollView = (ScrollView) findViewById(R.id.lay_scroll);
        // Returning true consumes every touch, so the ScrollView never scrolls by touch. Any touch
        // on it only closes the font panel.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeFontPanel();
                return true;
            }
        });

        // copyIcon and redoIcon both move text by "incrX", and deleteIcon and textLeftButton by
        // "decX". The next four buttons do the same for stickers through moveSticker.
        this.copyIcon.setOnTouchListener(new RepeatListener(
                200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveText("incrX");
            }
        }));

        this.redoIcon.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveText("incrX");
            }
        }));
        this.deleteIcon.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveText("decX");
            }
        }));
        this.textLeftButton.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveText("decX");
            }
        }));
        this.justifyIcon.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveSticker("incrX");
            }
        }));
        this.layerIcon.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveSticker("incrX");
            }
        }));
        this.alignIcon.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveSticker("decX");
            }
        }));
        this.stickerLeftButton.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLogoActivity.this.moveSticker("decX");
            }
        }));
        ImageView btnRight = (ImageView) findViewById(R.id.btnRight);
        ImageView btnUp = (ImageView) findViewById(R.id.btnUp);
        ImageView btnDown = (ImageView) findViewById(R.id.btnDown);
        ImageView btnLeftS = (ImageView) findViewById(R.id.btnLeftS);
        ImageView btnRightS = (ImageView) findViewById(R.id.btnRightS);
        ImageView btnUpS = (ImageView) findViewById(R.id.btnUpS);
        ImageView btnDownS = (ImageView) findViewById(R.id.btnDownS);
        // These arrow buttons move whichever element is selected through moveSelected, not only
        // text or only stickers.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatListener( 200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decX");
            }
        }));

        btnUp.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrX");
            }
        }));

        btnRight.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decY");
            }
        }));

        btnDown.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrY");
            }
        }));


        btnLeftS.setOnTouchListener(new RepeatListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("decX");
            }
        }));

        btnRightS.setOnTouchListener(new RepeatListener(200,100,gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected("incrX");
            }
        }));

           btnUpS.setOnTouchListener(new RepeatListener(200,100,gridLine,new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   moveSelected("decY");
               }
           }));
           btnDownS.setOnTouchListener(new RepeatListener(200,100,gridLine,new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   moveSelected("incrY");
               }
           }));
        this.uiHandler = new Handler();
        // Re-posts itself every 50 ms once started.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                CreateLogoActivity createLogoActivity = CreateLogoActivity.this;
                ScrollView currentScrollView = createLogoActivity.scrollView;
                createLogoActivity.uiHandler.postDelayed(this, 50);
            }
        };
    }

    /**
     * super.onDestroy runs first, then references are dropped and lists cleared. The whole
     * teardown is wrapped so that any Throwable is logged instead of thrown.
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
            this.bendToolLayout = null;
            this.fontPanel = null;
            this.alignLeftLayout = null;
            this.alignPanel = null;
            this.editorLayout = null;
            this.removeLayout = null;
            this.controlLayout = null;
            this.centerLayout = null;
            this.fontToolLayout = null;
            this.effectPanel = null;
            this.mainControlsLayout = null;
            this.selectBackgroundLayout = null;
            this.linePanelLayout = null;
            this.animDown = null;
            this.animUp = null;
            this.alphaSeekBar = null;
            this.sizeSeekBar = null;
            this.hueSeekBar = null;
            this.saturationSeekBar = null;
            this.blurSeekBar = null;
            this.shadowSeekBar = null;
            this.radiusSeekBar = null;
            this.letterSpacingSeekBar = null;
            this.curveToolLayout = null;
            this.letterPanelLayout = null;
            this.hueToolLayout = null;
            this.contrastSeekBar = null;
            this.backgroundLayout = null;
            this.letterIcon = null;
            this.gridLine = null;
            this.primaryTypeface = null;
            this.secondaryTypeface = null;
            this.overlayView = null;
            this.selectedView = null;
            this.presetColors = null;
            this.gridFrame = null;
            this.scrollView = null;
            if (this.elementMap != null) {
                this.elementMap.clear();
            }
            // This clears the lists received from the intent, and the clearing is visible to
            // anything else still holding them.
            if (this.textInfoList2 != null) {
                this.textInfoList2.clear();
            }
            if (this.stickers != null) {
                this.stickers.clear();
            }
            if (this.templateInfos != null) {
                this.templateInfos.clear();
            }
            this.fontControlsLayout = null;
            this.bgToolLayout = null;
            this.alignRightLayout = null;
            this.glowToolLayout = null;
            this.layoutFilterContainer = null;
            this.toolsLayout = null;
            this.backgroundShowLayout = null;
            this.colorControlShowLayout = null;
            this.boldLayout = null;
            this.duplicateTextButton = null;
            this.duplicateStickerButton = null;
            this.editButton = null;
            this.fontAdapter = null;
            this.applyButton = null;
            this.colorCache = null;
            // The disk cache must be cleared off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateLogoActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ErrorLogger.log(e, "Unexpected Exception.");
                    }
                }
            }).start();
            // Glide requires clearMemory on the main thread, unlike clearDiskCache above.
            Glide.get(this).clearMemory();
            releaseResources();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.log(e, "InterruptedException");
        }
        // This call sits outside the try, so releaseResources still runs when an earlier teardown
        // step throws.
        releaseResources();
    }

    /**
     * Sticker callbacks only toggle the center guide lines on gridLine and do not move the view.
     * onMidX passes (true, false) and onMidY passes (false, true).
     */
    @Override
    public void onMidXY(View view) {
        this.gridLine.showCenterLines(true, true);
    }

    @Override
    public void onMidX(View view) {
        this.gridLine.showCenterLines(true, false);
    }

    @Override
    public void onMidY(View view) {
        this.gridLine.showCenterLines(false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
