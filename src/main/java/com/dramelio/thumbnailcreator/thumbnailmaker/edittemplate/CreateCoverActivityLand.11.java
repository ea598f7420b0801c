package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import ads.InterstitialAdHelper;
import helper.IdGenerator;
import helper.TemplateDatabase;
import layoutlist.CoverLayerListFragment;
import sticker.StickerView;
import textsticker.TextStickerView;
import tour.TourHelper;
import tourlistener.TourListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateCoverActivityLand  extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    public static RelativeLayout controlsLayer;
    ImageView previewImage;
    private GridLine gridLine;
    private SharedPreferences prefs;
    private float imageWidth;
    private float imageHeight;
    private RelativeLayout canvasArea;
    public static RelativeLayout canvasLayout;
    private FrameLayout frameContainer;
    private CoverLayerListFragment contentFragment;

    private SeekBar bgAlphaSeek;

    private PreferenceClass preferenceClass;
    private ProgressDialog progressDialog;
    private int seekValue;
    private String tempPath;
    private int bgColor;
    private int bgAlpha;
    private LinearLayout backgroundControlLayout;
    private String bgDrawable;
    private float rotation;
    private String fontName;
    private LinearLayout shadowControlLayout;
    private LinearLayout editPanelLayout;
    private LinearLayout optionPanelLayout;
    private LinearLayout toolPanelLayout;

    private int loadedCount;

    private String ratio;

    private int shadowProgress;
    private int textShadowColor;

    private int overlayBlur;

    private int currentProgress;

    private ArrayList<Text_info> textInfos;
    private ArrayList<Sticker_info> stickerList;

    LinearLayout footerLayout;
    ArrayList<TemplateInfo> templateList;
    ArrayList<TemplateInfo> moreTemplates;
    Activity activity;
    PosterCo posterCo;

    private int overlayOpacity;

    private int postId;

    private String tempColor;
    private int currentTemplateId;
    private String overlayName;

    private String frameName;
    private int selectedIndex;

    private boolean allLoaded;
    ArrayList<ElementInfo> elementInfoList;
    private String profileType;
    private final float zoomLimit;
    private boolean isCropping;
    private boolean canShowError;
    private boolean dirty;
    private HashMap<Integer, Object> orderedElements;
    private int textAlpha;
    public InterstitialAdHelper editorHelper;

    private boolean backgroundEnabled;
    private float baseScale;

    LinearLayout bottomBar;

    private int textColor;

    private SeekBar opacitySeekBar;
    protected RecyclerView recyclerView;

    private List<TemplateInfo> templates;

    /**
     * Reads one template row into the activity's fields off the UI thread, then hands off to a
     * loader chosen by selectedIndex.
     */
    public class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int position = 0;
        String posterId = "1";
        private TemplateLoadTask() {
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // strings[0] is read only when selectedIndex is 0, and it must be a numeric index
            // within templates. Otherwise the first template is used.
            if(selectedIndex== 0) {
                position = Integer.parseInt(strings[0]);
            }else {
                position = 0;
            }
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
            // SEEK_VALUE must be an integer string; anything else throws NumberFormatException on
            // the background thread.
            seekValue = Integer.parseInt(seek_value);

            return true;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // The value passed on as the seek value comes from posterId ("1" by default), not from
            // seekValue. The round trip through parseInt throws if posterId is not numeric.
            String seek_value = String.valueOf(Integer.parseInt(posterId));
            TemplateInfo info = templates.get(position);
            // Only templates of type "USER" go on to a load call here. For other types nothing
            // further starts from this task.
            if (info.getTYPE().equals("USER")) {
                if (selectedIndex != 0) {
                    loadTemplateFromFrame(ratio, seek_value, frameName, "created");
                } else {
                    loadTemplateFromPath(ratio, seek_value, tempPath, "created");
                }


            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // This dialog cannot be cancelled. In the code here it is dismissed in
            // ElementsLoadTask.onPostExecute, so a load that never reaches that point leaves it on
            // screen.
            progressDialog = new ProgressDialog(CreateCoverActivityLand.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }

    /**
     * Does no background work; onPostExecute runs on the UI thread and starts ElementsLoadTask for
     * currentTemplateId.
     */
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
            // The canvas is cleared before elements are re-added, so reloading a template does not
            // stack a second copy of every view.
            canvasLayout.removeAllViews();

            // tempPath must already be set, for example by TemplateLoadTask; a null value throws
            // here.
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

    /**
     * Collects text and sticker data off the UI thread into orderedElements keyed by layer order,
     * then creates the views on the UI thread.
     */
    private class ElementsLoadTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {

            ArrayList<ElementInfo> elementInfoArrayList;
            ArrayList<TextInfo> textInfoArrayList;

            TemplateDatabase database = TemplateDatabase.getInstance(getApplicationContext());
            // Index 0 reads saved rows from TemplateDatabase. Any other index builds rows from
            // stickerList and textInfos, whose positions are given as percentages and converted
            // with percentWidth/percentHeight.
            if(selectedIndex== 0) {
                textInfoArrayList = database.getTexts(currentTemplateId);
                elementInfoArrayList = database.getElements(currentTemplateId, "STICKER");
            }else {
                // Tags crash reports with the post id, so a parse failure in the loops below can
                // be traced to its post.
                FirebaseCrashlytics.getInstance().setCustomKey("post id", String.valueOf(postId));
                textInfoArrayList = new ArrayList<>();
                elementInfoArrayList = new ArrayList<>();

                for (int i = 0; i < stickerList.size(); i++) {
                    // Width and height are truncated to whole pixels. A null or non-numeric size
                    // string throws NumberFormatException.
                    int width = (int) percentWidth(Float.parseFloat(stickerList.get(i).getStWidth()));

                    int height = (int) percentHeight(Float.parseFloat(stickerList.get(i).getStHeight()));

                    String strFlip;
                    // A null flip value is stored as "".
                    if (stickerList.get(i).getStField2() == null) {
                        strFlip = "";
                    } else {
                        strFlip = stickerList.get(i).getStField2();
                    }
                    float rotation;
                    // A missing or empty rotation means 0 degrees; any other value must parse as a
                    // float.
                    if (stickerList.get(i).getStRotation() == null || stickerList.get(i).getStRotation().equals("")) {
                        rotation = 0;
                    } else {
                        float fl = Float.parseFloat(stickerList.get(i).getStRotation());
                        rotation = fl;

                    }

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
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot read. The shadow colour is always black for these texts.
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
            // The database is closed before the map is built, since both branches are done reading
            // at this point.
            database.close();
            // Orders are unique keys, and texts are put in before stickers. A sticker with the
            // same order as a text replaces that text, and within one list the last entry with a
            // given order wins, so such duplicates are dropped silently.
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
                // The catch covers a dialog that is null or no longer attached when the elements
                // finish.
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keys are sorted ascending, so lower orders are added to canvasLayout first. Views
            // added later draw above earlier ones, which keeps the saved stacking order.
            List<Integer> mapKeys = new ArrayList<>(orderedElements.keySet());
            Collections.sort(mapKeys);


            for (int i = 0; i < mapKeys.size(); i++) {

                Object obj = orderedElements.get(mapKeys.get(i));

                if (obj instanceof ElementInfo) {
                    ElementInfo info1 = (ElementInfo) obj;
                    String stkr_PATH = info1.getSTKR_PATH();
                    // An empty sticker path needs no file, so the view is created directly without
                    // the storage checks.
                    if (stkr_PATH.equals("")) {
                        try {
                            StickerView stickerView = new StickerView(CreateCoverActivityLand.this);
                            canvasLayout.addView(stickerView);
                            stickerView.setImageSize(imageWidth,imageHeight);
                            stickerView.setCanvasSize(canvasArea.getWidth(), canvasArea.getHeight());
                            stickerView.setFromAddText(false);
                            stickerView.setComponentInfo((ElementInfo) obj);
                            stickerView.setId(IdGenerator.generateId());
                            stickerView.setScaleFactors(1.0f, 1.0f);
                            stickerView.setStickerListener(CreateCoverActivityLand.this);
                            stickerView.setBorderVisibility(false);
                            loadedCount++;
                            // This continue skips the shared loadedCount++ at the end of the loop,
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
                                // A failed mkdirs returns from onPostExecute itself, not just from
                                // this element. Later elements, buildTemplate() and the intro tour
                                // are all skipped.
                                return;
                            }
                        }
                        StickerView stickerView;
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1).exists()) {
                            File image = new File(stkr_PATH);
                            if (image.exists()) {

                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else {
                                // Missing stickers with short file names are loaded in the background
                                if (image.getName().replace(".png","").length() < 7) {
                                    // A sticker handed to StickerImageTask is not counted in
                                    // loadedCount, and allLoaded is cleared. The completion check
                                    // below then fails on this pass.
                                    allLoaded = false;
                                    new StickerImageTask(obj).execute(new String[]{stkr_PATH});
                                    continue;
                                } else {
                                    // canShowError lets the error dialog appear at most once while
                                    // it stays false. A missing long-named sticker is still
                                    // counted as loaded, so the count check can still match.
                                    if (canShowError) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        canShowError = false;
                                    }
                                    loadedCount++;
                                    continue;
                                }

                            }
                        } else {

                            File image = new File(stkr_PATH);
                            if (image.exists()) {

                                stickerView = new StickerView(CreateCoverActivityLand.this);
                            } else {
                                if (image.getName().replace(".png","").length() < 7) {
                                    allLoaded = false;
                                    new StickerImageTask(obj).execute(new String[]{stkr_PATH});
                                    continue;
                                } else {
                                    if (canShowError) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        canShowError = false;
                                    }
                                    loadedCount++;
                                    continue;
                                }

                            }
                        }


                        // The view is attached before its size and info are set, in the same order
                        // as the empty-path branch. It is counted by the loadedCount++ after the
                        // branch.
                        canvasLayout.addView(stickerView);
                        stickerView.setImageSize(imageWidth,imageHeight);
                        stickerView.setCanvasSize(canvasArea.getWidth(), canvasArea.getHeight());
                        stickerView.setFromAddText(false);

                        stickerView.setComponentInfo((ElementInfo) obj);
                        stickerView.setId(IdGenerator.generateId());
                        stickerView.setScaleFactors(1.0f, 1.0f);

                        stickerView.setStickerListener(CreateCoverActivityLand.this);
                        stickerView.setBorderVisibility(false);
                    }

                } else {
                    // Each text view copies its style into the activity's fields. With several
                    // texts, the one with the highest order is left in those fields.
                    TextStickerView mCurrentTextStickerView = new TextStickerView(CreateCoverActivityLand.this);
                    canvasLayout.addView(mCurrentTextStickerView);

                    mCurrentTextStickerView.setCanvasSize(canvasArea.getWidth(), canvasArea.getHeight());
                    mCurrentTextStickerView.setFromAddText(false);
                    mCurrentTextStickerView.setTextInfo(((TextInfo) obj), false);
                    mCurrentTextStickerView.setId(IdGenerator.generateId());
                    mCurrentTextStickerView.setScaleFactors(1.0f, 1.0f);
                    mCurrentTextStickerView.setTextListener(CreateCoverActivityLand.this);
                    mCurrentTextStickerView.setBorderVisibility(false);

                    TextInfo info = (TextInfo) obj;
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
                loadedCount++;

            }

            // This block runs only when every element was counted and none went to the background.
            // For example, with 3 elements where one short-named sticker file is missing,
            // loadedCount is 2 and allLoaded is false, so the dialog is not dismissed here and
            // there is no shake.
            if (orderedElements.size() == loadedCount && allLoaded == true) {
                progressDialog.dismiss();
                YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(canvasLayout);

            }

            buildTemplate();
            // The layer tour appears until it is dismissed once, because onDismiss stores
            // "isIntro" as true. Advancing the tour opens the layer panel by clicking
            // controlsLayer.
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
                        boolean isFirst = preferenceClass.getBoolean("isIntro", false);
                        SharedPreferences.Editor editor = preferenceClass.getPrefernce().edit();
                        editor.putBoolean("isIntro", true);
                        editor.apply();

                    }
                }).build().show();
            }
        }
    }

}
