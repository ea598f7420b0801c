package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import ads.InterstitialAdHelper;

import helper.CommonMethod;
import helper.IdGenerator;
import helper.TemplateDatabase;

import sticker.StickerView;

import text.TextStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This is the landscape cover editor. Seek bars, sticker callbacks and the load tasks all change
 * canvasLayout, whose children are StickerView and TextStickerView instances.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener
{

    public static RelativeLayout canvasLayout;

    public static Bitmap coverBitmap;

    ArrayList<TextInfo> textInfos;

    ArrayList<ElementInfo> elementInfoList;

    LinearLayout footerLayout, bottomBar;

    ProgressBar loadingBar;

    private boolean dirty;

    ArrayList<TemplateInfo> templateList;

    private ArrayList<Sticker_info> stickerList;

    ArrayList<TemplateInfo> redoStack;

    private String ratio;

    PosterCo posterInfo;

    ScrollView canvasScroll;

    public InterstitialAdHelper editorHelper;

    ImageView   redoButton, undoButton;

    Activity    activity;

    private boolean     allLoaded, cameraReady, isCropping;

    private int italicState, seekValue, savedSeekProgress;

    private GridLine gridLine;
    private int imgColor;
    private float imgHeight;
    private float imgWidth;
    private ProgressDialog progressDialog;
    private LinearLayout backgroundLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout backgroundControlLayout;
    private LinearLayout stickerPanel;
    private LinearLayout shapePanel;
    private LinearLayout exportLayout;
    private ImageView alphaImage;
    private ImageView backgroundBlur;
    private LinearLayout glowLayout;
    private RelativeLayout boundsLayout;
    private int transValue;
    private SharedPreferences prefs;
    private RelativeLayout borderPanel;
    private boolean sbStatus;
    private SeekBar seekBar;
    private Bitmap sourceBitmap;
    private ImageButton backButton;
    private int bgAlpha;
    private HashMap<Integer, Object> orderedElements;

    private int shadowProgress;
    private float spacing_lineSpacing;
    private int colorIndex;
    private int textColor;
    private int bgColor;
    private int textShadowColor;
    private String fontName;
    private RelativeLayout bottomPanelContainer, canvasArea;
    private boolean pickLogo;
    private String bgDrawable;
    private float current_scale;
    private float baseScale;
    private float screenTop;
    private float spacing_letterSpacing;
    private int frameIndex, scrollDelta;
    /**
     * gridStep counts elements already handled during loading and is compared with the size of
     * orderedElements.
     */
    private int gridStep;

    private int blurProgress;
    private FrameLayout frameContainer;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        switch (seekBar.getId())
        {
            // Like the other per-view bars, this changes only the views whose border is visible,
            // meaning the ones currently selected.
            case R.id.alpha_seekBar:
                int childCount4 = canvasLayout.getChildCount();
                for (int j = 0; j < childCount4; j++)
                {
                    View childAt3 = canvasLayout.getChildAt(j);
                    if (childAt3 instanceof StickerView)
                    {
                        StickerView stickerView4 = (StickerView) childAt3;
                        if (stickerView4.getBorderVisbilty())
                        {
                            stickerView4.setAlphaProg(progress);
                        }
                    }
                }
                return;
            case R.id.hue_seekBar:
                int childCount3 = canvasLayout.getChildCount();
                for (int i2 = 0; i2 < childCount3; i2++)
                {
                    View childAt4 = canvasLayout.getChildAt(i2);
                    if (childAt4 instanceof StickerView)
                    {
                        StickerView stickerView3 = (StickerView) childAt4;
                        if (stickerView3.getBorderVisbilty())
                        {
                            stickerView3.setHueProg(progress);
                        }
                    }
                }
                return;
            case R.id.seek:
                this.transValue = progress;
                this.alphaImage.setImageAlpha(progress);
                return;
            case R.id.seek_blur:

                if (progress != 0)
                {
                    backgroundBlur.setVisibility(View.VISIBLE);
                    // blurProgress only changes for a nonzero value, so it keeps the last visible
                    // blur level after the bar is dragged to 0. The seek_tailys release handler
                    // relies on that to decide whether to show the blur layer again.
                    blurProgress = progress;
                    backgroundBlur.setImageAlpha(progress);

                } else
                    {
                    backgroundBlur.setVisibility(View.GONE);
                }

                return;
            case R.id.seek_tailys:
                // The blur layer is hidden while this bar is dragged. It comes back on release
                // only if a nonzero blur level was set before.
                backgroundBlur.setVisibility(View.GONE);
                seekValue = progress;
                applySeekValue(0);
                return;
            case R.id.seekBar2:
                this.savedSeekProgress = progress;
                int childCount = canvasLayout.getChildCount();
                for (int i3 = 0; i3 < childCount; i3++)
                {
                    View childAt = canvasLayout.getChildAt(i3);
                    if (childAt instanceof TextStickerView)
                    {
                        TextStickerView textStickerView = (TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setTextAlpha(progress);
                        }
                    }
                }
                return;
                case R.id.seekBar3:
                int childCount2 = canvasLayout.getChildCount();
                for (int a=0;a<childCount2;a++)
                {
                    View childAt=canvasLayout.getChildAt(a);
                    if (childAt instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setBgAlpha(progress);
                            // The value is remembered only when at least one selected text
                            // received it.
                            bgAlpha=progress;
                        }
                    }
                }
                return;
            case R.id.seekLetterSpacing:

                // This is integer division before the cast, so spacing moves in whole steps:
                // progress 7 gives 2.0 and progress 8 also gives 2.0.
                spacing_letterSpacing= (float) (progress/3);
                applyLetterSpacing();
                return;
                case R.id.seekLineSpacing:

                // This is integer division before the cast: progress 5 gives 2.0 and progress 6
                // gives 3.0.
                spacing_lineSpacing= (float) (progress/2);
                applyLineSpacing();
                return;
                case R.id.seekShadowBlur:
                int childCount7=canvasLayout.getChildCount();
                for (int a=0;a<childCount7;a++)
                {
                    View childAt=canvasLayout.getChildAt(a);
                    if (childAt instanceof TextStickerView)
                    {
                        TextStickerView textStickerView=(TextStickerView) childAt;
                        if (textStickerView.getBorderVisibility())
                        {
                            textStickerView.setTextShadowOpacity(progress);
                        }
                    }
                }

                return;
            case R.id.seekTextCurve:
                // The curve bar is read with its midpoint at 360. Any result from -8 through 0 is
                // forced to -8: progress 356 gives -4 and then -8, and progress 360 gives 0 and
                // then -8. Progress 351 (-9) and 361 (1) pass through unchanged.
                colorIndex = seekBar.getProgress()-360;

                if (colorIndex<=0 && colorIndex>=-8)
                {
                    colorIndex=-8;

                }
                int childCount5= canvasLayout.getChildCount();
                for (int a=0;a<childCount5;a++)
                {
                    View childAt=canvasLayout.getChildAt(a);
                    if (childAt instanceof TextStickerView)
                    {
                        TextStickerView textview=(TextStickerView) childAt;
                        if (textview.getBorderVisibility())
                        {
                            textview.applyTextCurve();
                        }
                    }
                }
                return;
            case R.id.seekBar_shadow:
                int childCount1=canvasLayout.getChildCount();
                for (int a=0;a<childCount1;a++)
                {
                    View childAt=canvasLayout.getChildAt(a);
                    if (childAt instanceof TextStickerView)
                    {
                        TextStickerView textview=(TextStickerView) childAt;
                        if (textview.getBorderVisibility())
                        {
                            textview.setTextShadowProg(progress);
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

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        switch (seekBar.getId())
        {
            case R.id.alpha_seekBar:
            case R.id.hue_seekBar:
            case R.id.seekBar2:
                // buildTemplate runs once when the finger lifts, not on every progress change.
                buildTemplate();
                return;
            case R.id.seek_tailys:

                // blurProgress is the last nonzero blur value, so a blur that was switched off
                // stays off here.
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

    @Override
    public void onTouchMoveUpClick(View view)
    {
        buildTemplate();
    }

    @Override
    public void onXY(View view)
    {
        // Guides are hidden whenever a sticker reports a position change.
        this.gridLine.setGuidesVisible(false, false);
    }

    // Loads the template's elements into the canvas
    private class LoadElementsTask extends AsyncTask<String, String, Boolean>
    {

        @Override
        protected Boolean doInBackground(String... strings)
        {
            // Elements are keyed by their ORDER value, so two elements with the same order keep
            // only the one put last. Element infos are put after text infos, so a sticker replaces
            // a text that has the same order.
            CreateCoverActivityLand.this.orderedElements = new HashMap<>();

            for (TextInfo info : CreateCoverActivityLand.this.textInfos)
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
            canvasLayout.removeAllViews();


            List<Integer> mapKeys = new ArrayList<>(CreateCoverActivityLand.this.orderedElements.keySet());

            // Views are added in ascending order, and later children of the layout draw above
            // earlier ones, so a higher ORDER ends up on top.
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

                    if (!path.equals(""))
                    {
                        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1");
                        if (!folder.exists() && !folder.mkdirs())
                        {
                            Log.d("", "Can't create directory to save image.");
                            Toast.makeText(CreateCoverActivityLand.this, CreateCoverActivityLand.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            // This leaves onPostExecute before the loading bar is hidden and
                            // before the bars are shown, and any elements not yet added are never
                            // placed.
                            return;
                        }


                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".CoverMK Stickers/category1").exists())
                        {

                            File f = new File(path);
                            if (f.exists())
                            {
                                stickerView = new StickerView(CreateCoverActivityLand.this, true);
                            } else
                            {
                                // For a missing sticker file whose name without ".png" is under 7
                                // characters, the element is skipped and gridStep is not advanced.
                                // For longer names, the error dialog is shown at most once,
                                // because cameraReady is cleared, and the element still counts
                                // toward gridStep.
                                if ((f.getName().replace(".png", "")).length() < 7)
                                {
                                    CreateCoverActivityLand.this.allLoaded = false;
                                    continue;
                                }
                                if (CreateCoverActivityLand.this.cameraReady)
                                {
                                    CreateCoverActivityLand.this.allLoaded = true;

                                    CreateCoverActivityLand.this.showErrorDialog();
                                    CreateCoverActivityLand.this.cameraReady = false;
                                }
                                gridStep++;
                                continue;
                            }
                        } else
                        {

                            File f = new File(path);
                            if (f.exists())
                            {
                                stickerView = new StickerView(CreateCoverActivityLand.this, true);
                            } else
                            {
                                if ((f.getName().replace(".png", "")).length() < 7)
                                {
                                    CreateCoverActivityLand.this.allLoaded = false;
                                    continue;
                                }
                                if (CreateCoverActivityLand.this.cameraReady)
                                {
                                    CreateCoverActivityLand.this.allLoaded = true;
                                    CreateCoverActivityLand.this.showErrorDialog();
                                    CreateCoverActivityLand.this.cameraReady = false;
                                }
                                gridStep++;
                                continue;
                            }
                        }

                    } else
                    {
                        // An element with an empty sticker path still gets a StickerView.
                        stickerView = new StickerView(CreateCoverActivityLand.this, true);
                    }



                    CreateCoverActivityLand.canvasLayout.addView(stickerView);
                    stickerView.setImageSize(CreateCoverActivityLand.this.imgWidth, CreateCoverActivityLand.this.imgHeight);
                    stickerView.setCanvasBounds(canvasArea.getWidth(), canvasArea.getHeight());
                    stickerView.setComponentInfo(info);
                    stickerView.setId(IdGenerator.generateId());
                    stickerView.setScale(1f,1f);
                    stickerView.setStickerListener(CreateCoverActivityLand.this);
                    stickerView.setBorderVisibility(false);
                }
                else
                {
                    TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this, true);
                    CreateCoverActivityLand.canvasLayout.addView(textStickerView);

                    TextInfo componentInfo = (TextInfo) obj;
                    textStickerView.setTextInfo(componentInfo,false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setTextScale(1f,1f);
                    textStickerView.setStickerListener(CreateCoverActivityLand.this);
                    textStickerView.setBorderVisibility(false);
                    // These fields are overwritten for each text in turn, so after the loop they
                    // hold the values of the text with the highest order.
                    CreateCoverActivityLand.this.fontName= componentInfo.getFONT_NAME();
                    CreateCoverActivityLand.this.textColor=componentInfo.getTEXT_COLOR();
                    CreateCoverActivityLand.this.textShadowColor=componentInfo.getSHADOW_COLOR();
                    CreateCoverActivityLand.this.shadowProgress=componentInfo.getSHADOW_PROG();
                    CreateCoverActivityLand.this.italicState=componentInfo.getTEXT_ALPHA();
                    CreateCoverActivityLand.this.bgDrawable= componentInfo.getBG_DRAWABLE();
                    CreateCoverActivityLand.this.bgAlpha=componentInfo.getBG_ALPHA();
                    CreateCoverActivityLand.this.current_scale= componentInfo.getROTATION();
                    CreateCoverActivityLand.this.bgColor= componentInfo.getBG_COLOR();


                }
                gridStep++;
            }

            CreateCoverActivityLand.this.loadingBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

    }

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
            // strings[0] is the name of a drawable resource. A name with no matching drawable ends
            // in false, either through a null bitmap or through the catch.
            String str = strings[0];
            this.stickerPath = ((ElementInfo) this.element).getSTKR_PATH();
            try
            {


                Bitmap decodeResource = BitmapFactory.decodeResource(CreateCoverActivityLand.this.getResources(), CreateCoverActivityLand.this.getResources().getIdentifier(str, "drawable", CreateCoverActivityLand.this.getPackageName()));
                if (decodeResource != null)
                {

                    // The decoded bitmap is written to the element's STKR_PATH, and the view is
                    // only created below if that write reports success.
                    return AllConstants.saveBitmapObject(CreateCoverActivityLand.this, decodeResource, this.stickerPath);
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
            // gridStep counts processed elements, including failed decodes. Loading is complete
            // when it reaches the number of ordered elements, and only then is the progress dialog
            // dismissed.
            CreateCoverActivityLand.this.gridStep++;
            if (CreateCoverActivityLand.this.orderedElements.size() == CreateCoverActivityLand.this.gridStep)
            {
                CreateCoverActivityLand.this.allLoaded = true;
            }
            if (success)
            {

                StickerView stickerView = new StickerView(CreateCoverActivityLand.this);
                CreateCoverActivityLand.canvasLayout.addView(stickerView);
                stickerView.setImageSize(CreateCoverActivityLand.this.imgWidth, CreateCoverActivityLand.this.imgHeight);
                stickerView.setCanvasSize(canvasArea.getWidth(), canvasArea.getHeight());
                stickerView.setComponentInfo((ElementInfo) this.element);
                stickerView.setId(IdGenerator.generateId());
                stickerView.setScale(1f,1f);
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
        // Borders, panels and the grid are hidden before the capture so that they do not end up in
        // the cover image.
        clearBorders();
        borderPanel.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        bottomPanelContainer.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        shapePanel.setVisibility(View.GONE);


        hideMainPanel();
        if (bottomPanelContainer.getVisibility()== View.VISIBLE)
        {
            bottomPanelContainer.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
        }
        if (borderPanel.getVisibility()==View.VISIBLE)
        {
            borderPanel.setVisibility(View.GONE);
        }

        gridLine.setVisibility(View.GONE);

        //capture screen ready for save
        sourceBitmap = captureView(boundsLayout);


        String[] dims = ratio.split(":");
        Integer.parseInt(dims[0]);
        Integer.parseInt(dims[1]);

        // The capture is rescaled to the stored screen width and height, whatever the size of the
        // bounds layout.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, AppMainApplication.getInstance().screenInfo.widht, AppMainApplication.getInstance().screenInfo.height, true);


        exportLayout.setVisibility(View.VISIBLE);
        exportLayout.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(exportLayout.getDrawingCache());
        exportLayout.setDrawingCacheEnabled(false);
        exportLayout.setVisibility(View.INVISIBLE);

        // coverBitmap is set before the permission request, so the save path that follows reads
        // the scaled capture from this static field.
        coverBitmap = sourceBitmap;
        requestStoragePermissionForSave();
    }

    //used to set sticker view in area Will not be hide by sticker panel after touch up or down
    public void stickerScrollView(View view)
    {

        if (view != null)
        {
            view.getLocationOnScreen(new int[2]);

            float width = view.getWidth() ;
            float height = view.getHeight() ;
            boolean sticker = view instanceof StickerView;

            float rotation = view.getRotation();
            int[] location = new int[2];
            canvasScroll.getLocationOnScreen(location);
            screenTop = location[1];

            float viewXY_D = view.getX();
            // Y is converted to screen coordinates by adding the scroll view's top, so it can be
            // compared with the panel's on-screen top.
            float viewXY_Y = view.getY() + screenTop;
            baseScale = screenTop - CommonMethod.dpToPx(this, 50.0f);

            Matrix matrix = new Matrix();
            RectF rectF = new RectF(viewXY_D, viewXY_Y, viewXY_D + width, viewXY_Y + height);

            // Rotating around the view centre and mapping the rect gives the bounding box of the
            // rotated view. Its bottom edge is what may be covered by the panel.
            matrix.postRotate(rotation, viewXY_D + (width / 2.0f), viewXY_Y + (height / 2.0f));

            matrix.mapRect(rectF);
            float stickerBottom = Math.max(rectF.top, rectF.bottom);
            float scrollY = canvasScroll.getScrollY();
            if (scrollY > 0.0f)
            {
                stickerBottom -= scrollY;
            }

            int panelLocation[] = new int[2];

            if (sticker)
            {
                // A StickerView is measured against glowLayout and a text view against
                // stickerPanel, depending on which panel opens for each.
                glowLayout.getLocationOnScreen(panelLocation);
            } else
            {
                stickerPanel. getLocationOnScreen (panelLocation);
            }

            int locationOfViewY = panelLocation[1];

            // The bottom is clamped to the visible bottom of the scroll view, so an element
            // extending past it is treated as ending at that edge.
            if ((screenTop + canvasScroll.getHeight()) < stickerBottom)
            {
                stickerBottom = screenTop + canvasScroll.getHeight();
            }
            if (stickerBottom > locationOfViewY)
            {


                scrollDelta = (int) (stickerBottom - locationOfViewY);
                frameIndex = scrollDelta;
                // A small overlap moves the scroll view up by the overlap. For example, with
                // screenTop 200 and 50dp equal to 150px, baseScale is 50; with a bottom of 900 and
                // a panel top of 880, the overlap is 20 and Y becomes 200 - 150 - 20 = 30.
                if (scrollDelta < baseScale)
                {
                    canvasScroll.setY((screenTop - CommonMethod.dpToPx(this, 50.0f)) - scrollDelta);
                } else
                {
                    int currentScrollY=canvasScroll.getScrollY();
                    canvasScroll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    canvasScroll.postInvalidate();
                    canvasScroll.requestLayout();
                    // A larger overlap shrinks the scroll view instead. For example, with a bottom
                    // of 1000, baseScale 50 and a panel top of 880, the height drops by 70.
                    int scroll = (int) ((stickerBottom - baseScale) - locationOfViewY);
                    int height_ = canvasScroll.getHeight() - scroll;
                    scrollDelta= currentScrollY+scroll;
                    canvasScroll.getLayoutParams().height = height_;
                    canvasScroll.postInvalidate();
                    canvasScroll.requestLayout();
                }


                canvasScroll.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Y is clamped at 0 after the layout pass so the scroll view is never
                        // placed above its parent's top.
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

        // The child at index must be a StickerView, or the cast throws.
        ElementInfo componentInfo = ((StickerView) canvasLayout.getChildAt(index)).getComponentInfo();
        // The template id is narrowed to int.
        componentInfo.setTEMPLATE_ID((int) templateId);
        componentInfo.setTYPE("STICKER");

        // The child's position in the canvas becomes its saved order, and this is what
        // LoadElementsTask sorts by when it rebuilds the canvas.
        componentInfo.setORDER(index);
        templateDatabase.saveElement(componentInfo);
    }



}
