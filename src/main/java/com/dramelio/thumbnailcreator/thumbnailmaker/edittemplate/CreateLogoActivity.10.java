package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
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
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import h8.IdGenerator;
import h8.TemplateDatabase;
import p9.TutorialView;
import s9.TutorialListener;
import v7.StickerView;
import w7.TextStickerView;
import ads.InterstitialAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    public static RelativeLayout canvasLayout;
    public static ImageView layControlsButton;
    protected RecyclerView recyclerBottom;
    PosterCo poster;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList;
    private int lineSpacingValue;
    int currentPosition;
    private int currentIndex;
    private String currentTextValue, alignment, backgroundColorHex, fontStyle, bgDrawableName, fontName, textInfoPath, overlayName;
    private int seekValue, bgColor, textColor, shadowColor, overlayBlur, shadowProgress, textAlpha, bgAlpha, borderWidthFactor;
    private float textRotation;
    private boolean isBorderVisible, isBackgroundSet, needsLayoutReset, initialized;
    private LinearLayout deleteLabelLayout, caseLabelLayout, backgroundControlLayout, curveLabelLayout;
    private SeekBar mainSeekBar, alphaSeekBar, blurSeekBar;
    private final float density;
    private RelativeLayout canvasLayout2;
    private HashMap<Integer, Object> elementMap;
    private int loadedCount;
    private ProgressDialog progressDialog;
    public InterstitialAdHelper dataHelper;
    private SharedPreferences preferences;
    private float canvasScaleX, canvasScaleY;
    Activity activity;
    private PreferenceClass preferenceHelper;
    private List<TemplateInfo> templateInfos;
    private ArrayList<Text_info> textInfoList2;
    private int postId;
    private Bitmap backgroundBitmap;
    private LinearLayout redoToolLayout;
    private int lastScrollPosition;
    private ArrayList<Sticker_info> stickers;
    private GridLine gridLine;
    ImageView undoButton, redoButton;
    RelativeLayout rootLayout;

    /**
     * Builds the canvas views for one template: texts and stickers are gathered off the main
     * thread, then added to canvasLayout in order on the main thread.
     */
    private class ElementBuildTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... posterId) {
            ArrayList<TextInfo> textInfos;
            ArrayList<ElementInfo> elementInfos;
            TemplateDatabase db = TemplateDatabase.getInstance(getApplicationContext());
            // A non-zero currentIndex builds elements from the in-memory sticker and text lists,
            // converting their positions and sizes to canvas coordinates; zero reads the stored
            // elements for the template id held in lineSpacingValue.
            if (currentIndex != 0) {
                FirebaseCrashlytics.getInstance().setCustomKey("post id", String.valueOf(postId));
                textInfos = new ArrayList<>();
                elementInfos = new ArrayList<>();
                for (int i = 0; i < stickers.size(); i++) {
                    int canvasWidth = (int) toCanvasX(Float.parseFloat(stickers.get(i).getStWidth()));
                    int canvasHeight = (int) toCanvasY(Float.parseFloat(stickers.get(i).getStHeight()));

                    String borderColor = "";
                    // A null border color becomes an empty string.
                    if (stickers.get(i).getStField2() != null) {
                        borderColor = stickers.get(i).getStField2();
                    }
                    float rotation;
                    // A null or empty rotation falls back to 0; the other numeric strings are
                    // parsed directly, so a malformed one throws here in the background.
                    if (stickers.get(i).getStRotation() != null && !stickers.get(i).getStRotation().equals("")) {
                        rotation = Float.parseFloat(stickers.get(i).getStRotation());
                    } else {
                        rotation = 0;
                    }
                    elementInfos.add(new ElementInfo(postId, toCanvasX(Float.parseFloat(stickers.get(i).getStXPos())), toCanvasY(Float.parseFloat(stickers.get(i).getStYPos())), canvasWidth, canvasHeight, rotation, 0, "",
                            "STICKER", Integer.parseInt(stickers.get(i).getStOrder()), 0, 255, 0, 0, 0, 0, stickers.get(i).getStImage(), "colored", 1, 0, borderColor, "", "", null, null, 1));
                }
                for (int i = 0; i < textInfoList2.size(); i++) {
                    // Text color goes through Color.parseColor, which throws on an unrecognised
                    // color string; the shadow color is fixed at black.
                    textInfos.add(new TextInfo(postId, Integer.parseInt(textInfoList2.get(i).getTxtOrder()), textInfoList2.get(i).getText(), 0, textInfoList2.get(i).getTxtCaps(), 0, Integer.parseInt(textInfoList2.get(i).getTxtAlpha()), toCanvasX(Float.valueOf(textInfoList2.get(i).getTxtXPos())), toCanvasY(Float.valueOf(textInfoList2.get(i).getTxtYPos())), getTextWidth(0, Float.valueOf(textInfoList2.get(i).getTxtWidth())), getTextHeight(0, Float.valueOf(textInfoList2.get(i).getTxtHeight())), Float.parseFloat(textInfoList2.get(i).getTxtRotation()), textInfoList2.get(i).getFontFamily(), Color.parseColor(textInfoList2.get(i).getTxtColor()), Color.parseColor("#000000"), 0, 1.0f, 0.0f, textInfoList2.get(i).getTxtAlign(), 0, " ", " ", " "));
                }
            } else {
                textInfos = db.getTextInfoList(lineSpacingValue);
                elementInfos = db.getElementInfoList(lineSpacingValue, "STICKER");

            }

            // The database is closed before the map is built, since both lists are already in
            // memory.
            db.close();
            elementMap = new HashMap<>();
            // Texts go into the map first and elements second, both keyed by their order value. An
            // element sharing an order with a text replaces that text, so only one of the two is
            // drawn.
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
                // A failure while dismissing is only logged, so it cannot stop the elements from
                // being placed.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Keys are sorted ascending and views are added in that order. A later child draws
            // above earlier ones, so a higher order ends up on top; for orders 3, 1, 2 the views
            // go in as 1, 2, 3.
            List<Integer> keys = new ArrayList<>(elementMap.keySet());
            Collections.sort(keys);

            for (int key : keys) {
                Object element = elementMap.get(key);
                if (element instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) element;
                    String elementPath = elementInfo.getSTKR_PATH();
                    if (elementPath.equals("")) {
                        try {
                            StickerView stickerView = new StickerView(CreateLogoActivity.this);
                            canvasLayout.addView(stickerView);
                            stickerView.setCanvasScale(canvasScaleY, canvasScaleX);
                            stickerView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                            stickerView.setFromAddText(false);
                            stickerView.setComponentInfo((ElementInfo) element);
                            stickerView.setId(IdGenerator.generateId());
                            stickerView.setStickerScale(1.0F, 1.0F);
                            stickerView.setStickerListener(CreateLogoActivity.this);
                            stickerView.setBorderVisibility(false);
                            // Counted here because continue bypasses the shared increment at the
                            // end of the loop.
                            loadedCount++;
                            continue;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        File dir_image2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);

                        if (!dir_image2.exists()) {
                            if (!dir_image2.mkdirs()) {
                                Toast.makeText(CreateLogoActivity.this, CreateLogoActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                // Returning here leaves the remaining elements unplaced and skips
                                // onTemplateLoaded and the tutorial.
                                return;
                            }
                        }

                        File dir_image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);
                        if (dir_image.exists()) {
                            File stickerFile = new File(elementPath);
                            if (!stickerFile.exists()) {
                                // Short names are bundled drawables that get saved to the path first
                                if (stickerFile.getName().replace(".png", "").length() < 7) {
                                    isBorderVisible = false;
                                    new StickerLoadTask(element).execute(elementPath);
                                    // The continue skips the loadedCount increment at the bottom
                                    // of the loop; StickerLoadTask counts this element itself when
                                    // it finishes.
                                    continue;
                                } else {
                                    // needsLayoutReset lets the error dialog appear at most once
                                    // per build, however many long-named files are absent; the
                                    // element is still counted but gets no view.
                                    if (needsLayoutReset) {
                                        isBorderVisible = true;
                                        showErrorDialog();
                                        needsLayoutReset = false;
                                    }
                                }
                            } else {
                                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                                canvasLayout.addView(stickerView);
                                stickerView.setCanvasScale(canvasScaleY, canvasScaleX);
                                stickerView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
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
                                    isBorderVisible = false;
                                    new StickerLoadTask(element).execute(elementPath);
                                    continue;
                                } else {
                                    if (needsLayoutReset) {
                                        isBorderVisible = true;
                                        showErrorDialog();
                                        needsLayoutReset = false;
                                    }
                                }
                            } else {
                                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                                canvasLayout.addView(stickerView);
                                stickerView.setCanvasScale(canvasScaleY, canvasScaleX);
                                stickerView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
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
                    textStickerView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    textStickerView.setFromAddText(false);
                    TextInfo textInfo = (TextInfo) element;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStickerScale(1.0F, 1.0F);
                    textStickerView.setTextListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);
                    // These fields are overwritten for each text, so after the loop they hold the
                    // values of the text with the highest order.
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
            // When every element was placed synchronously and the flag is set, the dialog is
            // closed here; otherwise the last StickerLoadTask to finish closes it.
            if (elementMap.size() == loadedCount) {
                if (isBorderVisible) {
                    progressDialog.dismiss();
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(canvasLayout);
                }
            }
            onTemplateLoaded();
            // The layer tutorial keeps appearing until it is dismissed once, which stores
            // "isIntro" as true.
            if (!preferenceHelper.getBoolean("isIntro", false)) {
                new TutorialView.Builder(CreateLogoActivity.this).setTargetView(layControlsButton).setContentText("Tap to Open Layer").setTutorialListener(new TutorialListener() {
                    @Override
                    public void onTargetClick(String s) {
                        layControlsButton.performClick();
                    }

                    @Override
                    public void onTargetDismiss(String s) {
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
     * Clears the canvas and starts ElementBuildTask once its background step returns.
     */
    public class ImageSaveTask extends AsyncTask<String, Void, String> {
        Activity myActivity;
        Bitmap bitmap;
        ImageView preview;

        public ImageSaveTask(CreateLogoActivity activity, Bitmap bitmap2, ImageView imageView) {
            myActivity = activity;
            bitmap = bitmap2;
            preview = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // No work happens in the background; the result only triggers onPostExecute.
            String output = "yes";
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            // Existing views are removed first so the build that follows does not stack a second
            // set on top of the old one. Every branch below starts the same build.
            canvasLayout.removeAllViews();
            if (textInfoPath.equals("")) {
                new ElementBuildTask().execute(lineSpacingValue + "");
            } else {

                File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Covermaker Design Stickers" + "/" + "category" + 1);
                if (filePath.exists()) {
                    if (filePath.listFiles().length >= 7) {
                        new ElementBuildTask().execute(lineSpacingValue + "");
                    } else {
                        if (new File(textInfoPath).exists()) {
                            new ElementBuildTask().execute(lineSpacingValue + "");
                        } else {
                            new ElementBuildTask().execute(lineSpacingValue + "");
                        }
                    }

                } else {
                    if (new File(textInfoPath).exists()) {
                        new ElementBuildTask().execute(lineSpacingValue + "");
                    } else {
                        new ElementBuildTask().execute(lineSpacingValue + "");
                    }
                }
            }
        }
    }

    /**
     * Decodes a bundled drawable named by the sticker path, saves it to that path, then adds the
     * sticker view.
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
            String imageName = strings[0];
            path = ((ElementInfo) element).getSTKR_PATH();
            try {
                // getIdentifier yields 0 for an unknown name, decoding then gives null, and the
                // task reports false without saving.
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
            // Counted whether or not decoding and saving worked, so the total still reaches the
            // map size and the dialog can close; a failed load just adds no view.
            loadedCount++;
            if (elementMap.size() == loadedCount) {
                isBorderVisible = true;

            }

            if (result) {
                StickerView stickerView = new StickerView(CreateLogoActivity.this);
                canvasLayout.addView(stickerView);
                stickerView.setCanvasScale(canvasScaleY, canvasScaleX);
                stickerView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                stickerView.setComponentInfo((ElementInfo) element);
                stickerView.setId(IdGenerator.generateId());
                stickerView.setStickerScale(1.0F, 1.0F);
                stickerView.setStickerListener(CreateLogoActivity.this);
                stickerView.setBorderVisibility(false);

            }
            if (isBorderVisible) {
                progressDialog.dismiss();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Reads one template's settings into the activity's fields, then loads its background.
     */
    public class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int index = 0;
        String indexValue = "1";

        private TemplateLoadTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // With currentIndex zero the template is picked by the index passed in; otherwise the
            // first template in the list is used.
            if (currentIndex == 0) {
                index = Integer.parseInt(params[0]);
            } else {
                index = 0;
            }
            // The template id lands in lineSpacingValue, which ElementBuildTask later uses to
            // query the database.
            lineSpacingValue = templateInfos.get(index).getTEMPLATE_ID();
            currentTextValue = templateInfos.get(index).getFRAME_NAME();
            textInfoPath = templateInfos.get(index).getTEMP_PATH();
            alignment = templateInfos.get(index).getRATIO();
            fontStyle = templateInfos.get(index).getPROFILE_TYPE();
            String seekValue = templateInfos.get(index).getSEEK_VALUE();
            backgroundColorHex = templateInfos.get(index).getTEMPCOLOR();
            overlayName = templateInfos.get(index).getOVERLAY_NAME();
            borderWidthFactor = templateInfos.get(index).getOVERLAY_OPACITY();
            overlayBlur = templateInfos.get(index).getOVERLAY_BLUR();
            // SEEK_VALUE is stored as text; a non-numeric value throws here.
            CreateLogoActivity.this.seekValue = Integer.parseInt(seekValue);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Always "1", since indexValue never changes.
            String more = String.valueOf(Integer.parseInt(indexValue));
            // Only templates of type "USER" load a background; for any other type no further
            // loading starts from here.
            if (templateInfos.get(index).getTYPE().equals("USER")) {
                if (currentIndex != 0) {
                    loadBackgroundImage(alignment, more, currentTextValue, "created");
                } else {
                    loadPosterBackground(alignment, more, textInfoPath, "created");
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until ElementBuildTask or
            // StickerLoadTask dismisses it.
            progressDialog = new ProgressDialog(CreateLogoActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
