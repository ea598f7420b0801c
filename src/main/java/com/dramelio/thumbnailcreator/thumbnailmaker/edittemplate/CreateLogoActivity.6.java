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
import com.bumptech.glide.Glide;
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
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import settings.FontSettings;

import g3.g_2;

import helper.BitmapUtils;
import helper.IdGenerator;

import sticker.StickerView;
import textsticker.TextStickerView;

import java.io.File;
import java.util.ArrayList;

public class CreateLogoActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    private final float defaultScaleX;
    ProgressBar loadingBar;
    RelativeLayout backgroundMoreLayout;
    ImageView undoButton;
    ImageView redoButton;
    Activity activity;
    PosterCo poster;
    ArrayList<TextInfo> textInfoList;
    ArrayList<ElementInfo> elementList;
    ArrayList<TemplateInfo> templateList;
    ArrayList<TemplateInfo> recentTemplateList;
    int templateId;
    FontSettings overlayAdapter;
    private LinearLayout backgroundLayout;
    private LinearLayout bgTextureLayout;
    private LinearLayout colorPanelLayout;
    private SeekBar hueLabelLayout, shadowSeekBar, alphaSeekBar;
    private ImageView backgroundImage, editButton,gridIcon;
    private RelativeLayout curveToolLayout;
    private LinearLayout mainControlsLayout;
    private SeekBar lineHeightSeekBar;
    private RelativeLayout closeLayout;
    private LinearLayout deleteLabelLayout ;
    private LinearLayout copyLabelLayout ;
    private Bitmap backgroundBitmap;
    private int dragStartX;
    private TextView alignLabel, layoutFilterTab;
    private GridLine gridLine;
    private RelativeLayout stickerBottomBar;
    private String alignment;
    public static ImageView layControlsButton;
    public static FrameLayout container;
    public static RelativeLayout canvasLayout;
    private float textRotation;
    private int shadowProgress, textAlpha, textColor, lineSpacingValue, letterSpacingValue, seekValue, TempProgress, borderWidthFactor, overlayBlur, bgColor, bgAlpha, shadowColor;
    private String bgDrawableName, backgroundFilePathCache, fontStyle, fontName, currentTextValue, overlayName, backgroundColorHex;
    private PreferenceClass preferenceHelper;
    private int lastScrollPosition;
    private File tempImageFile;
    private LinearLayout saturationToolLayout;
    private RelativeLayout fontPanel;
    private RelativeLayout canvasLayout2;
    private Animation animDown;
    private String colorType1;
    private String colorType2;
    private ArrayList<Text_info> textItems;
    private ArrayList<Sticker_info> stickers;
    public Bitmap currentBitmap;
    private boolean needsLayoutReset;
    private boolean initialized;
    private RelativeLayout handleTailsLayout;
    private float canvasScaleX;
    private float canvasScaleY;
    private boolean isFontChanged;
    private boolean isTemplateChanged;
    private boolean isStickerAdded;
    private boolean isFontEdit;
    private boolean isBackgroundSet;
    private Handler uiHandler;
    private boolean isEditingText;
    private Runnable pendingRunnable;

    public void updateUndoRedoIcons() {
        // A single entry counts as the current state with nothing to step back to, so the undo
        // icon changes only from two entries up.
        if (templateList.size() > 1) {
            undoButton.setImageResource(2131231290);
        } else {
            undoButton.setImageResource(2131231291);
        }
        if (recentTemplateList.size() > 0) {
            redoButton.setImageResource(2131231183);
        } else {
            redoButton.setImageResource(2131231184);
        }
    }

    public void applyTemplateInfo(TemplateInfo info) {
        this.lineSpacingValue = info.getTEMPLATE_ID();
        this.currentTextValue = info.getFRAME_NAME();
        this.backgroundFilePathCache = info.getTEMP_PATH();
        this.alignment = info.getRATIO();
        this.fontStyle = info.getPROFILE_TYPE();
        this.templateId = info.getTEMPLATE_ID();
        String seek_VALUE = info.getSEEK_VALUE();
        this.backgroundColorHex = info.getTEMPCOLOR();
        this.overlayName = info.getOVERLAY_NAME();
        this.borderWidthFactor = info.getOVERLAY_OPACITY();
        this.overlayBlur = info.getOVERLAY_BLUR();
        // Integer.parseInt throws NumberFormatException on a null or non-numeric SEEK_VALUE. That
        // happens before the loading bar is shown or the task is started.
        this.seekValue = Integer.parseInt(seek_VALUE);
        this.textInfoList = info.getTextInfoArrayList();
        this.elementList = info.getElementInfoArrayList();
        // Undo and redo stay hidden while LoadElementsTask runs for this template id, given as a
        // string.
        loadingBar.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        new LoadElementsTask().execute("" + this.templateId);
    }

    @Override
    public void onTouchMove(View view, MotionEvent motionEvent) {
        updateControlsForTouchedView(view, motionEvent);
    }

    @Override
    public void onRotateDown(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    @Override
    public void onScaleDown(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    public void launchCamera() {
        Intent capToGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        capToGallery.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", tempImageFile));
        startActivityForResult(capToGallery, 805);
    }

    @Override
    public void removeBorderedViews() {
        // The text and shape panels close first, so no editor stays open for a sticker that is
        // about to be removed.
        if (this.fontPanel.getVisibility() == View.VISIBLE) {
            this.fontPanel.setVisibility(View.GONE);
            this.stickerBottomBar.setVisibility(View.GONE);
        }
        if (this.curveToolLayout.getVisibility() == View.VISIBLE) {
            this.curveToolLayout.setVisibility(View.GONE);
            this.mainControlsLayout.setVisibility(View.GONE);
        }
        this.gridLine.setVisibility(View.GONE);
        // Removes each text or shape sticker whose border is visible, that is, the selected one.
        // refreshBorderState then updates the controls.
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView && ((TextStickerView) childAt).getBorderVisibility() ) {
                canvasLayout.removeView(childAt);
            }
            if (childAt instanceof StickerView && ((StickerView) childAt).getBorderVisbilty() ) {
                canvasLayout.removeView(childAt);
            }
        }
        refreshBorderState();
    }

    public void openGalleryChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // GET_CONTENT under 809 sets the picked image straight as the background. openImagePicker
        // uses PICK under 807 and sends the image to crop first.
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    @Override
    public void onTouchDown(View view, MotionEvent motionEvent) {
        selectView(view, "hideboder");
        // This runs only when a text edit is already in progress. Posting through fontPanel defers
        // the flag and the re-queue of pendingRunnable to a later pass of the main thread.
        if(isEditingText) {
            fontPanel.post(new Runnable() {
                @Override
                public void run() {
                    isEditingText = true;
                    uiHandler.post(pendingRunnable);
                }
            });
        }
    }

    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 807);
    }

    @Override
    public void onRotateMove(View view, MotionEvent motionEvent) {
        updateControlsForTouchedView(view, motionEvent);
    }

    @Override
    public void onScaleMove(View view, MotionEvent motionEvent) {
        updateControlsForTouchedView(view, motionEvent);
    }

    //Reads the template extras passed through the intent
    public void restoreFromIntent(Bundle bundl, Intent intent) {
        // The bundl argument is replaced by the intent's extras straight away, so callers may pass
        // null.
        bundl = intent.getExtras();
        this.fontStyle = "no";
        if ("no".equals("no")) {
            this.isFontEdit = false;
            this.alignment = "";
            this.colorType1 = "1";
            this.fontStyle = "Temp_Path";
            this.backgroundColorHex = "";
            // Scales the shared AllConstants.bitmap to the current canvas size, with canvasScaleX
            // and canvasScaleY truncated to whole pixels.
            setCanvasBitmap(BitmapUtils.scaleBitmap(AllConstants.bitmap, (int) this.canvasScaleX, (int) this.canvasScaleY), "nonCreated");
            return;
        } else if (fontStyle.equals("Texture")) {
            this.isFontEdit = true;
            this.handleTailsLayout.setVisibility(View.VISIBLE);
        } else {
            this.isFontEdit = false;
            this.handleTailsLayout.setVisibility(View.GONE);
        }
        this.alignment = bundl.getString("ratio");
        String string = bundl.getString("position");
        this.backgroundColorHex = bundl.getString("color");
        loadPosterBackground(this.alignment, string, this.fontStyle, "nonCreated");
    }

    @Override
    public void onRotateUp(View view, MotionEvent motionEvent) {
        onStickerTouched(view, motionEvent);
    }

    @Override
    public void onTouchUp(View view, MotionEvent motionEvent) {
        isEditingText = false;
        // Removing pendingRunnable here cancels anything queued from onTouchDown once the finger
        // lifts, so it does not run after the gesture ends.
        uiHandler.removeCallbacks(pendingRunnable);
        onStickerTouched(view, motionEvent);
    }

    //Moves the last redo template back and applies it
    public void undoTemplate() {
        if (this.curveToolLayout.getVisibility() == View.VISIBLE) {
            this.curveToolLayout.setVisibility(View.GONE);
            this.mainControlsLayout.setVisibility(View.GONE);
        }
        if (this.fontPanel.getVisibility() == View.VISIBLE) {
            this.fontPanel.setVisibility(View.GONE);
        }
        // This is checked before the entry is taken off, so more than one entry means at least one
        // will still remain afterwards. updateUndoRedoIcons at the end sets both icons again
        // anyway.
        if (recentTemplateList.size() > 1) {
            redoButton.setImageResource(2131231183);
        } else {
            redoButton.setImageResource(2131231184);
        }
        if (recentTemplateList.size() > 0) {
            applyTemplateInfo(recentTemplateList.get(recentTemplateList.size() - 1));
            // applyTemplateInfo, add and remove all read the last entry by index, so the remove
            // must stay last. Moving it up would apply one entry and store a different one.
            templateList.add(recentTemplateList.get(recentTemplateList.size() - 1));
            recentTemplateList.remove(recentTemplateList.get(recentTemplateList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    @Override
    public void onScaleUp(View view, MotionEvent motionEvent) {
        onStickerTouched(view, motionEvent);
    }

    //Remove Borders Around Stickers Or Text
    public void resetBorders() {
        gridLine.setVisibility(View.GONE);
        // canvasLayout is static and may be null, in which case only the grid is hidden.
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
       showTextEditing();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        resetActivityState();
        // A cancelled 808 clears isBackgroundSet, so the next text result adds a new sticker
        // instead of editing the last one.
        if (i2 != Activity.RESULT_OK) {
            if (i == 808) {
                isBackgroundSet = false;
            }
        } else {
            this.fontPanel.setVisibility(View.GONE);
            // A camera capture written to EXTRA_OUTPUT may come back with a null intent, so 805 is
            // let through without one, as are 4 and 808. Any other OK result with no intent ends
            // at the dialog below.
            if (intent != null || i == 805 || i == 4 || i == 808) {
                Bundle extras = null;
                if (i == 808) {
                    extras = intent.getExtras();
                    TextInfo textInfo = new TextInfo();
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
                    // The edit path casts the last canvas child to TextStickerView, so the sticker
                    // being edited must be the top-most child when this result arrives.
                    if (isBackgroundSet){
                        TextStickerView textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.applyTextInfo(textInfo,false);
                        textStickerView = (TextStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                        textStickerView.setBorderVisibility(true);
                        isBackgroundSet = false;
                    }else{
                        // New text starts from fixed control values: 255 on lineHeightSeekBar and
                        // alphaSeekBar, and 0 shadow.
                        lineHeightSeekBar.setProgress(255);
                        shadowSeekBar.setProgress(0);
                        alphaSeekBar.setProgress(255);
                        final TextStickerView textStickerView = new TextStickerView(this);
                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.applyTextInfo(textInfo,false);
                        textStickerView.setParentSize(canvasLayout2.getWidth(),canvasLayout2.getHeight());
                        textStickerView.setId(IdGenerator.generateId());
                        textStickerView.setStickerListener(this);
                        textStickerView.setBorderVisibility(true);
                    }
                    if (this.curveToolLayout.getVisibility() == View.GONE) {
                        this.curveToolLayout.setVisibility(View.VISIBLE);
                        this.mainControlsLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (i == 807) {
                    try {
                        // The millisecond timestamp gives each crop output in the cache directory
                        // its own name, so a new crop does not reuse an earlier file name.
                        String string = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri destination = Uri.fromFile(new File(getCacheDir(), string));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        // Index 0 makes 1:1 the preselected ratio. Free-style crop still lets the
                        // user drag outside these presets.
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        // UCrop returns its result to onActivityResult with request code 69, which
                        // is passed to handleCropResult further down.
                        UCrop.of(intent.getData(), destination).withOptions(options).start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (i == 805) {
                    try {
                        String string2 = "SampleCropImage" + System.currentTimeMillis() + ".png";
                        Uri destination = Uri.fromFile(new File(getCacheDir(), string2));
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1.0f, 1.0f),
                                new AspectRatio("3:2", 3.0f, 2.0f), new AspectRatio("2:3", 2.0f, 3.0f),
                                new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("3:4", 3.0f, 4.0f),
                                new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("5:4", 5.0f, 4.0f),
                                new AspectRatio("4:5", 4.0f, 5.0f));
                        options.setFreeStyleCropEnabled(true);
                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                        UCrop.of(FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", tempImageFile), destination)
                                .withOptions(options).start(this);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (i == 809) {
                    try {
                        if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
                            this.backgroundLayout.startAnimation(this.animDown);
                            this.backgroundLayout.setVisibility(View.GONE);
                        }
                        this.canvasScaleX = this.backgroundImage.getWidth();
                        this.canvasScaleY = this.backgroundImage.getHeight();
                        // The canvas size is read from backgroundImage at this moment, so the
                        // picked image is fitted to the view as it is laid out now. The result is
                        // also kept in AllConstants.bitmap, which restoreFromIntent scales again.
                        Bitmap fitBitmap = BitmapUtils.fitBitmap(AllConstants.getBitmapFromUri(this, intent.getData(), this.canvasScaleX, this.canvasScaleY), (int) this.canvasScaleY, (int) this.canvasScaleX);
                        AllConstants.bitmap = fitBitmap;
                        this.isFontEdit = false;
                        this.colorType1 = "1";
                        this.fontStyle = "Temp_Path";
                        this.backgroundColorHex = "";
                        setCanvasBitmap(fitBitmap, "nonCreated");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (i == 1010) {
                    if (canvasLayout != null) {
                        int childCount = canvasLayout.getChildCount();
                        for (int i3 = 0; i3 < childCount; i3++) {
                            View childAt = canvasLayout.getChildAt(i3);
                            // Only the sticker showing its border, the selected one, gets the
                            // returned path.
                            if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisbilty()) {
                                ((StickerView) childAt).setStrPath(intent.getStringExtra("path"));
                            }
                        }
                    }
                }

                // A non-empty sticker name is added as a coloured sticker. The return skips the
                // crop and request-4 handling below.
                if (i == 9092 ) {
                       if (i2 == RESULT_OK){
                           String drawable = intent.getStringExtra("sticker");
                           if(!drawable.equals("")){
                               colorType2 = "colored";
                               addStickerElement("",drawable,null);
                           }
                           return;
                       }
                }else if (i == 9082 ) {
                    if (i2 == RESULT_OK){
                        Uri selectedImage = intent.getData();
                        if(selectedImage != null){
                            this.colorType1 = "1";
                            this.fontStyle = "Temp_Path";
                            this.backgroundColorHex = "";

                            // Glide loads the image asynchronously and the background is applied
                            // only when j is called, so currentBitmap keeps its old value until
                            // then.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .apply(new f3.i_2().p0(true))
                                    .load(selectedImage)
                                    .into(new g_2<Bitmap>() {
                                        @Override
                                        public void j(Bitmap resource, h3.d_2<? super Bitmap> transition) {
                                            currentBitmap = resource;
                                            applyBackgroundBitmap(alignment,"",resource,"nonCreated");
                                        }
                                    });
                        }else{
                            // With no image URI, the result carries a colour in the "hex" extra
                            // instead.
                            this.backgroundColorHex = intent.getStringExtra("hex");
                            if (this.backgroundColorHex.equals("")) {

                            }
                        }
                    }
                }

                // -1 is RESULT_OK and 96 is UCrop's error result. For an error, UCrop.getError is
                // called but its return value is not used.
                if (i2 == -1 && i == 69) {
                    handleCropResult(intent);
                } else if (i2 == 96) {
                    UCrop.getError(intent);
                }
                if (i == 4) {
                    // extras is null for this request, and restoreFromIntent reads
                    // intent.getExtras() itself.
                    restoreFromIntent(extras, intent);
                    return;
                }
                return;
            }
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg))
                    .setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).create().show();
        }
    }

    //Closes the open fragment, selection or panel before leaving the screen
    @Override
    public void onBackPressed() {
        // An open fragment takes the back press first. The screen handles it itself only when the
        // back stack is empty.
        if(getSupportFragmentManager().getBackStackEntryCount() >= 1){
            getSupportFragmentManager().popBackStack();
        }else{
            RelativeLayout relativeLayout = canvasLayout;
            int i = 0;
            if (relativeLayout != null) {
                int childCount = relativeLayout.getChildCount();
                int i2 = 0;
                while(i < childCount) {
                    View childAt = canvasLayout.getChildAt(i);
                    // i2 becomes 1 once any text or shape sticker shows its border, and i then
                    // takes that value. A selection is therefore cleared before any panel is
                    // closed or the leave dialog appears.
                    i2 = (!(childAt instanceof TextStickerView) || !((TextStickerView) childAt).getBorderVisibility()) ? i2 : 1;
                    i2 = (!(childAt instanceof StickerView) || !((StickerView) childAt).getBorderVisbilty()) ? i2 : 1;
                    i++;
                }
                i = i2;
            }
            if (i != 0) {
                deselectAll();
                return;
            } else if (this.backgroundLayout.getVisibility() == View.VISIBLE) {
                this.backgroundLayout.startAnimation(this.animDown);
                this.backgroundLayout.setVisibility(View.GONE);
                return;
            } else if (container.getVisibility() == View.VISIBLE) {
                // translationX is set to minus the left offset, so left plus translation is 0 and
                // the container slides to the parent's left edge over 200 ms.
                container.animate()
                        .translationX(-container.getLeft())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                // The container is hidden only after the same 200 ms, so the slide finishes before
                // it goes GONE and the controls button comes back.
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
}
