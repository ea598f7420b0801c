package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import d8.FontSettings;
import g3.g_2;
import h8.BitmapUtils;
import h8.IdGenerator;
import v7.StickerView;
import w7.TextStickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor activity that places sticker and text views on canvasLayout, listens to both view types
 * and keeps an undo history of TemplateInfo states.
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    public static RelativeLayout controlsLayer;
    public static FrameLayout controlsSheet;
    public static RelativeLayout canvasLayout;
    private Handler handler;
    private TextView labelView;
    private RelativeLayout boundsLayout;
    private TextView captionView;
    private int alignmentMode;
    private RelativeLayout containerLayout;
    private int overlayOpacity;
    FontSettings fontSettings;
    private LinearLayout menuLayout;
    private LinearLayout toolsLayout;
    Activity activity;
    private LinearLayout optionsLayout;
    PosterCo posterInfo;
    private ImageView previewImage;
    private LinearLayout actionsLayout;
    private int currentTemplateId;
    private LinearLayout bottomPanel2;
    private String colorMode;
    ImageView undoButton;
    private RelativeLayout closeButtonLayout;
    ImageView redoButton;
    private SeekBar valueSeekBar;
    private SeekBar bgAlphaSeek;
    LinearLayout footerLayout;
    LinearLayout bottomBar;
    private SeekBar shadowSeek;
    ProgressBar loadingBar;
    private String imageMode;
    private String profileType;
    private RelativeLayout borderPanel;
    private SeekBar levelSeekBar;
    private String ratio;
    private ImageView backgroundImage;
    private RelativeLayout bottomPanelContainer;
    private SeekBar alphaSeekBar2;
    private SeekBar rangeSeekBar;
    private GridLine gridLine;
    private RelativeLayout texturePanel;
    private int currentPosition;
    private RelativeLayout canvasArea;
    private boolean isEdited;
    private Runnable hideBorderRunnable;
    private ImageView iconImage;
    private Animation animation1;
    private ImageView thumbImage;
    private float scaleValue;
    private File cameraImageFile;
    private int stepCount;
    private float imageHeight;
    private float imageWidth;
    public Bitmap currentBitmap;
    private final float minScale;
    ArrayList<ElementInfo> elementInfoList;
    ArrayList<TextInfo> textInfos;
    ArrayList<TemplateInfo> templateList;
    /**
     * The last element of templateList is the state on screen and the last element of redoStack is
     * what redo restores next; both are used as stacks from the end.
     */
    ArrayList<TemplateInfo> redoStack;
    int templateCounter;
    private boolean isLoaded;
    private boolean isSaved;
    private boolean isReady;
    private boolean isChanged;
    private boolean isShown;
    private boolean isLocked;
    private boolean isFromCamera;
    private boolean backgroundEnabled;
    private float currentScale;
    private int seekValue;
    private int offsetValue;
    private int bgAlpha;
    private int bgColor2;
    private int textShadowColor2;
    private int shadowProgress;
    private int alpha_value;
    private int textColor2;
    private int modeValue;
    private String bgDrawable2;
    private String fontNameCapture;
    private String frameName;
    private String overlayName;
    private String tempColor;
    private String tempPath;
    private ArrayList<Text_info> textItems;
    private ArrayList<Sticker_info> stickerList;
    private boolean hideScheduled;

    // Converts a percentage of the bounds layout's width into pixels.
    float percentWidth(float percent) {
        // For a 1080 px wide layout, 25 gives 270 px; before layout getWidth() is 0 and so is the
        // result.
        return (boundsLayout.getWidth() * percent / 100f);
    }

    // Converts a percentage of the bounds layout's height into pixels.
    float percentHeight(float percent) {
        // 50 percent of a 1920 px high layout gives 960 px; before layout the result is 0.
        return (boundsLayout.getHeight() * percent / 100f);
    }

    // Restores the previous template state and moves the current one onto the redo stack.
    public void undoTemplate() {

        if (bottomPanelContainer.getVisibility() == View.VISIBLE) {
            bottomPanelContainer.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
        }
        if (borderPanel.getVisibility() == View.VISIBLE) borderPanel.setVisibility(View.GONE);

        // More than two entries means at least two remain after this undo drops one;
        // updateUndoRedoIcons below sets both icons again from the final sizes.
        if (templateList.size() > 2) {
            undoButton.setImageResource(R.drawable.ic_undo);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_disable);
        }

        // The last entry of templateList is the state on screen, so undo applies the entry before
        // it and moves the last one to redoStack. With a single entry nothing is restored, so the
        // first state can never be undone.
        if (templateList.size() > 1) {
            applyTemplate(templateList.get(templateList.size() - 2));
            redoStack.add(templateList.get(templateList.size() - 1));
            templateList.remove(templateList.get(templateList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Undo is enabled only with more than one state, because the last state is the one already
     * shown; redo is enabled with any entry.
     */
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

    /**
     * Copies a saved template's fields into the editor state and reloads its elements in the
     * background.
     */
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
        alignmentMode = t.getOVERLAY_BLUR();
        // Integer.parseInt throws NumberFormatException if SEEK_VALUE is null or not a whole
        // number, and this happens before any view is touched.
        seekValue = Integer.parseInt(str_seek);

        textInfos = t.getTextInfoArrayList();
        elementInfoList = t.getElementInfoArrayList();

        // The bars and undo/redo buttons stay hidden while LoadElementsTask runs; this method does
        // not show them again. templateCounter is passed to the task as a string.
        loadingBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        new LoadElementsTask().execute(templateCounter + "");
    }

    @Override
    public void onViewTouchDown(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    @Override
    public void onViewTouchUp(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "viewboder");
    }

    @Override
    public void onViewTouchMove(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "viewboder");
    }

    @Override
    public void onBorderHidden() {
        if (borderPanel.getVisibility() == View.VISIBLE) {
            borderPanel.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.GONE);
        }

        if (bottomPanelContainer.getVisibility() == View.GONE) {
            bottomPanelContainer.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);
        // Sticker and text views whose border is showing are removed from the canvas before
        // buildTemplate runs.
        int childCount = (this.canvasLayout.getChildCount() - 1);
        for (int i = 0; i <= childCount; i++) {
            View childAt = this.canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                if (((TextStickerView) childAt).getBorderVisibility()) {
                    this.canvasLayout.removeView(childAt);
                }
            }
            if (childAt instanceof StickerView) {
                if (((StickerView) childAt).getBorderVisbilty()) {
                    this.canvasLayout.removeView(childAt);
                }
            }
        }
        buildTemplate();
    }

    /**
     * The photo goes to a hidden .temp.jpg in the external storage root, exposed through the
     * FileProvider authority of package name plus ".provider"; the result arrives as request 805
     * and is sent on to cropping.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        Uri capturedImageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cameraImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        startActivityForResult(intent, 805);
    }

    @Override
    public void onViewLongPress(View view, MotionEvent motionEvent) {
        this.onViewSelected(view, "hideboder");
        // A long press only queues the border hide when a hide is already scheduled; posting to
        // borderPanel runs it after the messages already queued on the UI thread.
        if (this.hideScheduled) {
            this.borderPanel.post(new Runnable() {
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
        // 809 loads the image straight into the background, while 807 and the camera's 805 go
        // through cropping first.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    @Override
    public void onViewDragStart(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 807);
    }

    @Override
    public void onViewDragEnd(View view, MotionEvent motionEvent) {
        updateSelectionSeeks(view, motionEvent);
    }

    @Override
    public void onViewScale(View view, MotionEvent motionEvent) {
        this.onStickerTouched(view, motionEvent);
    }

    public void loadTemplateFromIntent(Bundle b, Intent data) {
        Bundle bundle = data.getExtras();

        profileType = "no";
        if (profileType.equals("no")) {
            isFromCamera = false;
            ratio = "";
            imageMode = "1";
            profileType = "Temp_Path";

            tempColor = "";

            // AllConstants.bitmap must already hold the image; the float sizes are truncated to
            // whole pixels, so 719.6 becomes 719.
            Bitmap bitmap = BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) imageWidth, (int) imageHeight);
            applyBitmap(bitmap, "nonCreated");
            return;
        } else if (profileType.equals("Texture")) {
            isFromCamera = true;
            this.texturePanel.setVisibility(View.VISIBLE);
        } else {
            isFromCamera = false;
            this.texturePanel.setVisibility(View.GONE);
        }

        ratio = bundle.getString("ratio");
        tempColor = bundle.getString("color");

        String str_bmp = bundle.getString("position");
        applyTemplateParams(ratio, str_bmp, profileType, "nonCreated");
    }

    @Override
    public void onViewRotate(View view, MotionEvent motionEvent) {
        // Rotating cancels any pending border hide so the border stays visible while the view
        // turns.
        this.hideScheduled = false;
        this.handler.removeCallbacks(this.hideBorderRunnable);
        this.onStickerTouched(view, motionEvent);
    }

    @Override
    public void onViewTap(View view, MotionEvent motionEvent) {
        this.onStickerTouched(view, motionEvent);
    }

    public void redoTemplate() {
        if (bottomPanelContainer.getVisibility() == View.VISIBLE) {
            bottomPanelContainer.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
        }
        if (borderPanel.getVisibility() == View.VISIBLE) borderPanel.setVisibility(View.GONE);

        // More than one entry means at least one remains after this redo takes one.
        if (redoStack.size() > 1) {
            redoButton.setImageResource(R.drawable.ic_redo);
        } else {
            redoButton.setImageResource(R.drawable.ic_redo_disable);
        }

        // Mirror of undo: the top of redoStack is applied and pushed back onto templateList, where
        // it becomes the current state again. An empty stack leaves the state unchanged.
        if (redoStack.size() > 0) {
            applyTemplate(redoStack.get(redoStack.size() - 1));
            templateList.add(redoStack.get(redoStack.size() - 1));
            redoStack.remove(redoStack.get(redoStack.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Only hides borders and the grid; unlike onBorderHidden, no view is removed.
     */
    public void clearBorders() {
        gridLine.setVisibility(View.GONE);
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

    @Override
    public void onOverlayChanged() {
        refreshOverlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // onTextDialogCancel runs for every result, before the result code is checked.
        onTextDialogCancel();
        if (resultCode == RESULT_OK) {
            Bundle bundle = null;
            borderPanel.setVisibility(View.GONE);
            // A null intent is let through for 805, 4 and 808; the camera photo is read from
            // cameraImageFile, not from the intent. Any other request with a null intent shows the
            // picUpImg dialog instead.
            if (intent != null || requestCode == 805 || requestCode == 4 || requestCode == 808) {
                if (requestCode == 808) {
                    bundle = intent.getExtras();
                    TextInfo textinfo = new TextInfo();
                    textinfo.setPOS_X((float) bundle.getFloat("X", 0f));
                    textinfo.setPOS_Y((float) bundle.getFloat("Y", 0f));
                    textinfo.setWIDTH((int) bundle.getInt("wi", BitmapUtils.dpToPx(this, 200f)));
                    textinfo.setHEIGHT((int) bundle.getInt("he", BitmapUtils.dpToPx(this, 200f)));
                    textinfo.setTEXT((String) bundle.getString("text", ""));
                    textinfo.setFONT_NAME((String) bundle.getString("font_Name", ""));
                    textinfo.setTEXT_COLOR((int) bundle.getInt("textColor", Color.parseColor("#4149b6")));
                    textinfo.setTEXT_ALPHA((int) bundle.getInt("textAlpha", 255));
                    textinfo.setSHADOW_COLOR((int) bundle.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textinfo.setSHADOW_PROG((int) bundle.getInt("textShadowProg", 5));
                    textinfo.setBG_COLOR((int) bundle.getInt("backgroundColor", 0));
                    textinfo.setBG_DRAWABLE((String) bundle.getString("backgroundDrawable", "0"));
                    textinfo.setBG_ALPHA((int) bundle.getInt("backgroundAlpha", 255));
                    textinfo.setROTATION((float) bundle.getFloat("rotation", 0.0f));
                    textinfo.setFIELD_TWO((String) bundle.getString("field_two", ""));

                    fontNameCapture = (String) bundle.getString("font_Name", "");
                    textColor2 = (int) bundle.getInt("textColor", Color.parseColor("#4149b6"));
                    textShadowColor2 = (int) bundle.getInt("textShadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = (int) bundle.getInt("textShadowProg", 0);
                    alpha_value = (int) bundle.getInt("textAlpha", 255);

                    bgDrawable2 = (String) bundle.getString("backgroundDrawable", "0");

                    bgAlpha = (int) bundle.getInt("backgroundAlpha", 255);
                    currentScale = (float) bundle.getFloat("rotation", 0f);
                    bgColor2 = (int) bundle.getInt("backgroundColor", 0);

                    // When backgroundEnabled is set, an existing text is being edited: the last
                    // child of canvasLayout must be that TextStickerView, or the cast throws
                    // ClassCastException. The flag is cleared afterwards, and also when the 808
                    // result is cancelled.
                    if (backgroundEnabled) {
                        TextStickerView textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.setTextInfo(textinfo, false);
                        ((TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1)).setBorderVisibility(true);

                        backgroundEnabled = false;
                    } else {
                        // A new text starts with full text alpha, no shadow and full background
                        // alpha, so the seekbars are reset to match.
                        alphaSeekBar2.setProgress(255);
                        shadowSeek.setProgress(0);
                        bgAlphaSeek.setProgress(255);

                        final TextStickerView LayoutView = new TextStickerView(this);
                        // The view is attached to canvasLayout before its text and size are set;
                        // setParentSize receives canvasArea's current size, which is 0 if it has
                        // not been laid out.
                        canvasLayout.addView(LayoutView);

                        LayoutView.setFromAddText(true);
                        LayoutView.setTextInfo(textinfo, false);
                        LayoutView.setParentSize(canvasArea.getWidth(), canvasArea.getHeight());
                        // Each new text view gets its own generated ID.
                        LayoutView.setId(IdGenerator.generateId());
                        LayoutView.setTextStickerListener(this);
                        LayoutView.setBorderVisibility(true);
                    }
                    if (bottomPanelContainer.getVisibility() == View.GONE) {
                        bottomPanelContainer.setVisibility(View.VISIBLE);
                        bottomPanel2.setVisibility(View.VISIBLE);
                    }
                }
                if (requestCode == 807) {
                    try {
                        // The millisecond timestamp gives each crop its own file in the cache
                        // directory; UCrop reports back with request code 69, handled further
                        // down.
                        String f = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri picUri = intent.getData();
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), f));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        // Index 0 makes 1:1 the ratio selected first; free-style cropping still
                        // lets the user leave the presets.
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f), new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f), new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f), new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        UCrop.of(picUri, destinationUri).withOptions(options).start(this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 805) {
                    try {
                        String f = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        // Builds the same FileProvider URI as openCamera, so cameraImageFile must
                        // still point at the file the camera wrote.
                        Uri picUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cameraImageFile);
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), f));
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
                if (requestCode == 809) {
                    try {
                        if (menuLayout.getVisibility() == View.VISIBLE) {
                            menuLayout.startAnimation(animation1);
                            menuLayout.setVisibility(View.GONE);
                        }
                        // The picked image is sized to backgroundImage's current view size; before
                        // layout both values are 0.
                        imageWidth = backgroundImage.getWidth();
                        imageHeight = backgroundImage.getHeight();
                        AllConstants.bitmap = AllConstants.getBitmapFromUri(this, intent.getData(), imageWidth, imageHeight);
                        AllConstants.bitmap = BitmapUtils.scaleBitmap(AllConstants.bitmap, (int) imageHeight, (int) imageWidth);
                        isFromCamera = false;
                        imageMode = "1";
                        profileType = "Temp_Path";

                        tempColor = "";
                        applyBitmap(AllConstants.bitmap, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (requestCode == 9092) {
                    if (resultCode == RESULT_OK) {
                        String resultPath = intent.getStringExtra("sticker");
                        // An empty path adds nothing; either way the method returns here.
                        if (!resultPath.equals("")) {
                            colorMode = "colored";
                            addSticker("", resultPath, null);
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
                            // The bitmap arrives later in j, which stores it in currentBitmap and
                            // loads it as background with the current ratio.
                            com.bumptech.glide.c_2.v(getApplicationContext()).e().a(new f3.i_2().p0(true)).J0(selectedImage).D0(new g_2<Bitmap>() {

                                @Override
                                public void j(Bitmap bitmap, h3.d_2<? super Bitmap> transition) {
                                    currentBitmap = bitmap;
                                    loadBackground(ratio, "", bitmap, "nonCreated");
                                }
                            });
                        } else {
                            tempColor = intent.getStringExtra("hex");
                            tempColor.equals("");
                        }
                    }
                }
                // Every StickerView whose border is showing takes the returned path.
                if (requestCode == 1010) {
                    if (canvasLayout != null && canvasLayout.getChildCount() > 0) {
                        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
                            View childView = canvasLayout.getChildAt(i);
                            if (childView instanceof StickerView) {
                                StickerView stickerView = (StickerView) childView;
                                if (stickerView.getBorderVisbilty()) {
                                    String resultPath = intent.getStringExtra("path");
                                    stickerView.setStrPath(resultPath);
                                }
                            }
                        }
                    }
                }
                // 69 and 96 are UCrop's crop request code and its error result code.
                if (resultCode == RESULT_OK && requestCode == 69) {
                    handleCropResult(intent);
                } else if (resultCode == 96) {
                    UCrop.getError(intent);
                }
                if (requestCode == 4) {
                    loadTemplateFromIntent(bundle, intent);
                }
            } else {
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(CreateCoverActivityLand.this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        } else if (requestCode == 808) {
            backgroundEnabled = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the fragment back stack, then the current selection, then
        // the menu, then the controls sheet, and only then the leave dialog.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count >= 1) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        boolean isV = false;
        if (this.canvasLayout != null && this.canvasLayout.getChildCount() > 0) {
            int childCount = this.canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.canvasLayout.getChildAt(i);
                if ((childAt instanceof TextStickerView) && ((TextStickerView) childAt).getBorderVisibility()) {
                    isV = true;
                }
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisbilty()) {
                    isV = true;
                }
            }
        }
        if (isV) {
            hideOptionPanels();
        } else if (this.menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.startAnimation(animation1);
            this.menuLayout.setVisibility(View.GONE);
        } else if (controlsSheet.getVisibility() == View.VISIBLE) {

            // Slides the sheet left by its own left offset over 200 ms, so a left of 300 px gives
            // translationX -300; the visibility swap is delayed the same 200 ms so it lands when
            // the slide ends.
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

}
