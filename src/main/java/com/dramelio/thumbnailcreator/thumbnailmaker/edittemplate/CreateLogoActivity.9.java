package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import h8.BitmapUtils;
import h8.ErrorLogger;
import h8.IdGenerator;
import h8.TemplateDatabase;
import v7.StickerView;
import w7.TextStickerView;
import ads.InterstitialAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Editor screen for a logo canvas. It relays seek bar, sticker and text callbacks to the selected
 * items on the canvas, keeps scroll position so edited items stay above the tool panels, and loads
 * saved items back onto the canvas in stored order.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    /**
     * Static, so the captured logo outlives this activity instance. captureLogo sets it just
     * before finishCapture runs.
     */
    public static Bitmap logoBitmap;
    public static RelativeLayout canvasLayout;
    private int selectedPosition;
    private LinearLayout backgroundLayout;
    private LinearLayout colorsLayout;
    ScrollView scrollView;
    Activity activity;
    RelativeLayout backgroundMoreLayout;
    private LinearLayout alignPanel;
    private LinearLayout backgroundControlLayout;
    private LinearLayout effectPanel;
    private LinearLayout curveToolLayout;
    ImageView undoButton;
    ImageView redoButton;
    private LinearLayout bendToolLayout;
    private SeekBar sizeSeekBar;
    private LinearLayout hueToolLayout;
    ProgressBar loadingBar;
    private RelativeLayout fontPanel;
    private ImageView blurBackgroundImage;
    private RelativeLayout mainControlsLayout;
    private ProgressDialog progressDialog;
    private GridLine gridLine;
    private SeekBar spacingSeekBar;
    private Bitmap backgroundBitmap;
    private HashMap<Integer, Object> elementMap;
    private RelativeLayout canvasLayout2;
    private int colorIndex;
    private ImageView letterIcon;
    private SeekBar blurSeekBar;
    private SharedPreferences preferences;
    private PreferenceClass preferenceClass;
    private float rotationAngle;
    private int scrollOffset;
    private ImageButton applyButton;
    private int lastScrollPosition;
    private float scrollViewTop;
    private float canvasScaleX;
    private float canvasScaleY;
    public InterstitialAdHelper adHelper;
    private int savedSeekValue;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList;
    int selectedIndex;
    private boolean needsLayoutReset;
    private boolean isEdited;
    private boolean isBorderVisible;
    private boolean initialized;
    private boolean isSaved;
    private float textRotation;
    private int seekValue;
    private int textureProgress;
    private int alphaValue;
    private int bgAlpha;
    private int bgColor;
    private int shadowColor;
    private int shadowProgress;
    private int loadedCount;
    private int textAlpha;
    private int textColor;
    private String bgDrawableName;
    private String fontName;
    private ArrayList<Sticker_info> stickers;
    private float borderOffsetX;
    private float borderOffsetY;
    private int blurProgress;

    /**
     * Per-item slider changes reach only items whose border is visible. With none of those on the
     * canvas, most cases change nothing and leave the stored values alone.
     */
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
                int childCount2 = canvasLayout.getChildCount();
                for (int i3 = 0; i3 < childCount2; i3++) {
                    View childAt2 = canvasLayout.getChildAt(i3);
                    if (childAt2 instanceof StickerView) {
                        StickerView stickerView = (StickerView) childAt2;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setAlphaProg(i);
                        }
                    }
                }
                return;
            case R.id.hue_seekBar:
                int childCount3 = canvasLayout.getChildCount();
                for (int i4 = 0; i4 < childCount3; i4++) {
                    View childAt3 = canvasLayout.getChildAt(i4);
                    if (childAt3 instanceof StickerView) {
                        StickerView stickerView2 = (StickerView) childAt3;
                        if (stickerView2.getBorderVisbilty()) {
                            stickerView2.setHueProg(i);
                        }
                    }
                }
                return;
            case R.id.seekBar_shadow:
                int childCount4 = canvasLayout.getChildCount();
                for (int i5 = 0; i5 < childCount4; i5++) {
                    View childAt4 = canvasLayout.getChildAt(i5);
                    if (childAt4 instanceof TextStickerView) {
                        TextStickerView textStickerView2 = (TextStickerView) childAt4;
                        if (textStickerView2.getBorderVisibility()) {
                            textStickerView2.setTextShadowProg(i);
                            // Stored only when a text item with a visible border exists, so the
                            // field keeps its old value when nothing is selected.
                            this.shadowProgress = i;
                        }
                    }
                }
                return;
            case R.id.seek:
                this.alphaValue = i;
                letterIcon.setImageAlpha(i);
                return;
            // Zero hides the blur image without storing zero. blurProgress keeps the last nonzero
            // level, and onStopTrackingTouch uses that level to decide whether to show the image
            // again.
            case R.id.seek_blur:
                if (i != 0) {
                    this.blurBackgroundImage.setVisibility(0);
                    this.blurProgress = i;
                    this.blurBackgroundImage.setImageAlpha(i);
                } else {
                    this.blurBackgroundImage.setVisibility(View.GONE);
                }
                return;
            case R.id.seekBar2:
                // Stored on every change, even when no text item takes the value.
                this.savedSeekValue = i;
                int childCount5 = canvasLayout.getChildCount();
                for (int i6 = 0; i6 < childCount5; i6++) {
                    View childAt5 = canvasLayout.getChildAt(i6);
                    if (childAt5 instanceof TextStickerView) {
                        TextStickerView textStickerView3 = (TextStickerView) childAt5;
                        if (textStickerView3.getBorderVisibility()) {
                            textStickerView3.setTextAlpha(i);
                        }
                    }
                }
                return;
            case R.id.seekBar3:
                int childCount8 = canvasLayout.getChildCount();
                for (int i10 = 0; i10 < childCount8; i10++) {
                    View childAt8 = canvasLayout.getChildAt(i10);
                    if (childAt8 instanceof TextStickerView) {
                        TextStickerView textStickerView6 = (TextStickerView) childAt8;
                        if (textStickerView6.getBorderVisibility()) {
                            textStickerView6.setBgAlpha(i);
                            this.bgAlpha = i;
                        }
                    }
                }
                return;
            case R.id.seekLetterSpacing:
                // Integer division happens before the float conversion, so progress 7 gives 2.0
                // and progress 0 to 2 give 0.0.
                this.borderOffsetX = (float) (i / 3);
                applyBorderWidthFactor();
                return;
            case R.id.seekLineSpacing:
                // Integer division again: progress 5 gives 2.0.
                this.borderOffsetY = (float) (i / 2);
                applyBorderScaleY();
                return;
            case R.id.seekTextCurve:
                // Progress is shifted by 360, so progress 355 gives -5 (snapped to -8), 360 gives
                // 0 (also -8) and 365 gives 5 (kept as is).
                this.colorIndex = seekBar.getProgress() - 360;
                int i7 = this.colorIndex;
                // values just below zero snap to the smallest usable curve
                if (i7 <= 0 && i7 >= -8) {
                    this.colorIndex = -8;
                }
                int childCount6 = canvasLayout.getChildCount();
                for (int i8 = 0; i8 < childCount6; i8++) {
                    View childAt6 = canvasLayout.getChildAt(i8);
                    if (childAt6 instanceof TextStickerView) {
                        TextStickerView textStickerView4 = (TextStickerView) childAt6;
                        if (textStickerView4.getBorderVisibility()) {
                            textStickerView4.updateCurve();
                        }
                    }
                }
                return;
            case R.id.seekShadowBlur:
                int childCount7 = canvasLayout.getChildCount();
                for (int i9 = 0; i9 < childCount7; i9++) {
                    View childAt7 = canvasLayout.getChildAt(i9);
                    if (childAt7 instanceof TextStickerView) {
                        TextStickerView textStickerView5 = (TextStickerView) childAt7;
                        if (textStickerView5.getBorderVisibility()) {
                            textStickerView5.setTextShadowOpacity(i);
                        }
                    }
                }
                return;
            case R.id.seek_tailys:
                // The blur image is hidden while this slider moves. onStopTrackingTouch shows it
                // again if a nonzero blur level was ever stored.
                this.blurBackgroundImage.setVisibility(View.GONE);
                this.seekValue = i;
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
     * Only the alpha, hue, texture and seekBar2 sliders trigger refreshSelection on release. Every
     * other slider returns without it.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id != R.id.alpha_seekBar && id != R.id.hue_seekBar) {
            switch (id) {
                case R.id.seek_tailys:
                    if (this.blurProgress != 0) {
                        this.blurBackgroundImage.setVisibility(0);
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
        refreshSelection();
    }

    @Override
    public void onTouchMoveUpClick(View view) {
        refreshSelection();
    }

    @Override
    public void onXY(View view) {
        gridLine.setGridVisible(false, false);
    }

    /**
     * Panels and the grid are hidden first so the capture of canvasLayout2 holds only the design.
     */
    public void captureLogo() {
        hideStickerPanel();
        effectPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        mainControlsLayout.setVisibility(View.GONE);
        curveToolLayout.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        // resetPanelState runs after the panels are hidden. The visibility checks below then find
        // them already GONE.
        resetPanelState();
        if (mainControlsLayout.getVisibility() == 0) {
            mainControlsLayout.setVisibility(View.GONE);
            curveToolLayout.setVisibility(View.GONE);
        }
        if (fontPanel.getVisibility() == 0) {
            fontPanel.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);
        Bitmap captureView = captureView(this.canvasLayout2);
        this.backgroundBitmap = captureView;
        Log.e("data", "==" + AppMainApplication.getInstance().screenConfig.widht + "==" + AppMainApplication.getInstance().screenConfig.height);
        // The captured bitmap is resized to the configured screen width and height, whatever size
        // the canvas had on screen.
        this.backgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, AppMainApplication.getInstance().screenConfig.widht, AppMainApplication.getInstance().screenConfig.height, true);
        this.bendToolLayout.setVisibility(View.GONE);
        View view = this.bendToolLayout;
        view.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(this.bendToolLayout.getDrawingCache());
        View view2 = this.bendToolLayout;
        view2.setDrawingCacheEnabled(false);
        this.bendToolLayout.setVisibility(View.INVISIBLE);
        logoBitmap = this.backgroundBitmap;
        finishCapture();
    }

    /**
     * Brings a view back into sight when its rotated bounds reach above the scroll view's top on
     * screen. The view's Y is shifted by the scroll view's screen top, less the current
     * scrollOffset.
     */
    public void removeScrollViewPosition(View view) {
        int[] iArr = new int[2];
        this.scrollView.getLocationOnScreen(iArr);
        int i = iArr[1];
        int width = view.getWidth();
        int height = view.getHeight();
        float x = view.getX();
        float y = view.getY() + ((float) i) - this.scrollOffset;
        float rotation = view.getRotation();
        Matrix matrix = new Matrix();
        RectF rectF = new RectF(x, y, ((float) width) + x, ((float) height) + y);
        matrix.postRotate(rotation, x + (((float) width) / 2.0f), y + (((float) height) / 2.0f));
        // mapRect turns the rotated rectangle into its axis-aligned bounds, so a tilted item is
        // measured by its outermost corners.
        matrix.mapRect(rectF);
        if (((float) i) > Math.min(rectF.top, rectF.bottom)) {
            int min = (int) (((float) i) - Math.min(rectF.top, rectF.bottom));
            try {
                float y2 = (float) this.scrollView.getScrollY();
                if (y2 > 0.0f) {
                    // Scrolls up by a quarter of the overflow. An overflow of 80 px with scrollY
                    // 100 scrolls to 80.
                    int i2 = (int) (y2 - ((float) (min / 4)));
                    if (((float) i2) >= 0.0f) {
                        this.scrollView.smoothScrollTo(0, i2);
                        this.scrollView.getLayoutParams().height = (int) (((float) this.scrollView.getHeight()) + (y / 4.0f));
                        this.scrollView.postInvalidate();
                        this.scrollView.requestLayout();
                        return;
                    }
                    // If the quarter step would go below zero, the offset is cleared and the
                    // scroll view returns to full width and wrap-content height. When scrollY is
                    // already 0, nothing changes.
                    this.scrollOffset = 0;
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.log(e, "Unexpected Exception");
            }
        }
    }

    /**
     * The child at index i must be a StickerView, or the cast throws. The child index becomes the
     * stored ORDER, and the template id is narrowed to int.
     */
    public void saveStickerInfo(long j, int i, int i2, TemplateDatabase templateDatabase) {
        View childAt = canvasLayout.getChildAt(i);
        StickerView stickerView = (StickerView) childAt;
        ElementInfo componentInfo = stickerView.getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) j);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(i);
        templateDatabase.insert(componentInfo);
    }

    /**
     * Keeps a selected item above the edit panel. It finds the rotated item's lowest screen edge
     * and, if that edge lies below the panel's top, lifts or shrinks the scroll view by the
     * overlap.
     */
    public void stickerScrollView(View view) {
        if (view != null) {
            view.getLocationOnScreen(new int[2]);
            float width = (float) view.getWidth();
            float height = (float) view.getHeight();
            boolean z = view instanceof StickerView;
            float rotation = view.getRotation();
            int[] scrollLocation = new int[2];
            this.scrollView.getLocationOnScreen(scrollLocation);
            this.scrollViewTop = (float) scrollLocation[1];
            float x = view.getX();
            float y = view.getY() + this.scrollViewTop;
            // rotationAngle holds a distance here: the scroll view's screen top less 50 dp. It
            // sets how far the view may move up before shrinking is used instead.
            this.rotationAngle = this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f);
            Matrix matrix = new Matrix();
            RectF rectF = new RectF(x, y, x + width, y + height);
            matrix.postRotate(rotation, x + (width / 2.0f), y + (height / 2.0f));
            matrix.mapRect(rectF);
            float max = Math.max(rectF.top, rectF.bottom);
            float scrollY = (float) this.scrollView.getScrollY();
            if (scrollY > 0.0f) {
                // The bottom edge is moved into visible coordinates by subtracting the current
                // scroll.
                max -= scrollY;
            }
            int[] iArr = new int[2];
            // stickers are edited in one panel, texts in another
            (z ? this.hueToolLayout : this.curveToolLayout).getLocationOnScreen(iArr);
            float panelTop = (float) iArr[1];
            // Clamps the edge to the scroll view's visible bottom, so an item that runs past the
            // scroll view counts as ending at its bottom edge.
            if (this.scrollViewTop + this.scrollView.getHeight() < max) {
                max = this.scrollViewTop + this.scrollView.getHeight();
            }
            if (max > panelTop) {
                this.scrollOffset = (int) (max - panelTop);
                this.lastScrollPosition = this.scrollOffset;
                // A small overlap moves the whole scroll view up by that amount. A larger one
                // keeps the scroll view in place, makes it shorter and adds the excess to
                // scrollOffset.
                if (((float) this.scrollOffset) < this.rotationAngle) {
                    this.scrollView.setY((this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f)) - ((float) this.scrollOffset));
                } else {
                    int scrollY2 = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                    int height3 = (int) ((max - this.rotationAngle) - panelTop);
                    int height4 = this.scrollView.getHeight() - height3;
                    this.scrollOffset = scrollY2 + height3;
                    this.scrollView.getLayoutParams().height = height4;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                // Posted so the check runs after the layout requests above have been applied. It
                // keeps the view from being left above the screen top, then presses the apply
                // button.
                this.scrollView.post(new Runnable() {
                    public void run() {
                        if (scrollView.getY() < 0.0f) {
                            scrollView.setY(0.0f);
                        }
                        applyButton.performClick();
                    }
                });
            }
        }
    }

    private class LoadElementsTask extends AsyncTask<String, String, Boolean> {

        protected Boolean doInBackground(String... strArr) {
            // Keyed by ORDER, with texts put first. When a text and an element share an ORDER, the
            // element replaces the text and the text is not loaded.
            CreateLogoActivity.this.elementMap = new HashMap<>();
            for (int i = 0; i < CreateLogoActivity.this.textInfoList.size(); i++) {
                CreateLogoActivity.this.elementMap.put(Integer.valueOf(((TextInfo) CreateLogoActivity.this.textInfoList.get(i)).getORDER()), CreateLogoActivity.this.textInfoList.get(i));
            }
            for (int i2 = 0; i2 < CreateLogoActivity.this.elementList.size(); i2++) {
                CreateLogoActivity.this.elementMap.put(Integer.valueOf(((ElementInfo) CreateLogoActivity.this.elementList.get(i2)).getORDER()), CreateLogoActivity.this.elementList.get(i2));
            }
            return Boolean.valueOf(true);
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Runs on the UI thread. Items are added in ascending ORDER, so later children draw on
            // top, which restores the saved stacking.
            CreateLogoActivity.canvasLayout.removeAllViews();
            ArrayList arrayList = new ArrayList(CreateLogoActivity.this.elementMap.keySet());
            Collections.sort(arrayList);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Object obj = CreateLogoActivity.this.elementMap.get(arrayList.get(i));
                StickerView stickerView = null;
                if (obj instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) obj;
                    String stkr_path = elementInfo.getSTKR_PATH();
                    if (!stkr_path.equals("")) {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1");
                        if (!file.exists() && !file.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                            Toast.makeText(CreateLogoActivity.this, CreateLogoActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            // If the sticker folder can't be created, loading stops here.
                            // Remaining items are not added and the loading bar stays visible.
                            return;
                        } else if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1").exists()) {
                            File file2 = new File(stkr_path);
                            if (!file2.exists()) {
                                // A missing file whose name, without ".png", is shorter than 7
                                // characters is skipped without any message.
                                if (file2.getName().replace(".png", "").length() < 7) {
                                    CreateLogoActivity.this.isBorderVisible = false;
                                    continue;
                                } else if (CreateLogoActivity.this.needsLayoutReset) {
                                    CreateLogoActivity.this.isBorderVisible = true;
                                    CreateLogoActivity.this.showErrorDialog();
                                    CreateLogoActivity.this.needsLayoutReset = false;
                                }
                            } else {
                                stickerView = new StickerView(CreateLogoActivity.this, true);
                            }
                        } else {
                            File file3 = new File(stkr_path);
                            if (!file3.exists()) {
                                if (file3.getName().replace(".png", "").length() < 7) {
                                    CreateLogoActivity.this.isBorderVisible = false;
                                    continue;
                                } else if (CreateLogoActivity.this.needsLayoutReset) {
                                    CreateLogoActivity.this.isBorderVisible = true;
                                    CreateLogoActivity.this.showErrorDialog();
                                    CreateLogoActivity.this.needsLayoutReset = false;
                                }
                            } else {
                                stickerView = new StickerView(CreateLogoActivity.this, true);
                            }
                        }
                    } else {
                        // An empty sticker path still creates a sticker view. It is only a
                        // non-empty path that gets checked against the file system.
                        stickerView = new StickerView(CreateLogoActivity.this, true);
                    }
                    if (stickerView != null) {
                        CreateLogoActivity.canvasLayout.addView(stickerView);
                        // Scale and canvas size must be set before setComponentInfo, which places
                        // the sticker using them. Note that scale Y is passed before scale X.
                        stickerView.setCanvasScale(CreateLogoActivity.this.canvasScaleY, CreateLogoActivity.this.canvasScaleX);
                        stickerView.setCanvasSize(CreateLogoActivity.this.canvasLayout2.getWidth(), CreateLogoActivity.this.canvasLayout2.getHeight());
                        stickerView.setComponentInfo(elementInfo);
                        stickerView.setId(IdGenerator.generateId());
                        stickerView.setScale(1.0f, 1.0f);
                        stickerView.setListener(CreateLogoActivity.this);
                        stickerView.setBorderVisibility(false);
                    }
                } else {
                    TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this, true);
                    CreateLogoActivity.canvasLayout.addView(textStickerView);
                    TextInfo textInfo = (TextInfo) obj;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setScale(1.0f, 1.0f);
                    textStickerView.setListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);
                    // Each text overwrites these style fields, so after loading they hold the
                    // style of the text with the highest ORDER.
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
            // Undo and redo become available only after every item has been placed.
            CreateLogoActivity.this.loadingBar.setVisibility(View.GONE);
            CreateLogoActivity.this.redoButton.setVisibility(0);
            CreateLogoActivity.this.undoButton.setVisibility(0);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
