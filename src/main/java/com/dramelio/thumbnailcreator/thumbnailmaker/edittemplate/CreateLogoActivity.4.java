package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import h8.BitmapUtils;

import h8.TemplateDatabase;

import v7.StickerView;

import w7.TextStickerView;

import ads.InterstitialAdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen for one design. Every child of canvasLayout is treated as either a TextStickerView
 * or a StickerView; the methods below walk the children in index order and rely on that.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Static, so other classes can reach the running editor; the save flow passes it to
     * AllConstants.saveBitmapObject as the context.
     */
    public static CreateLogoActivity activeInstance = null;
    public static RelativeLayout canvasLayout = null;
    protected RecyclerView fontRecycler;
    private SeekBar alphaSeekBar2;
    private Bitmap backgroundBitmap;
    private String backgroundColorHex;
    private String backgroundFilePath;
    private String backgroundFilePathCache;
    private LineColorPicker backgroundColorPicker;
    private RelativeLayout canvasLayout2;
    private LinearLayout curveToolLayout;
    public InterstitialAdHelper dataHelper = null;
    private String fontFamilyName;
    private String fontStyle;
    private SeekBar blurSeekBar;
    private SeekBar spacingSeekBar;
    private LinearLayout effectPanel;
    private String alignment;
    private SeekBar hueLabelLayout;
    private SeekBar sizeSeekBar;
    private GridLine gridLine;
    private ArrayList<Sticker_info> stickers;
    private RelativeLayout stickerBottomBar;
    private boolean isBackgroundSet;
    private String bgDrawableName;
    private int colorIndex;
    private RelativeLayout handleTailsLayout;
    private boolean isBorderVisible;

    private boolean isFontEdit;
    private int seekValue;
    private String currentTextValue;
    private boolean isSaving;
    private String currentGlowName;
    private String overlayName;
    private SharedPreferences preferences;
    private final int selectedColor;
    private boolean isFontChanged;
    public Bitmap currentBitmap;
    private boolean isCropPending;
    private ProgressDialog progressDialog;
    private int shadowColor;
    private float canvasScaleX;
    private float canvasScaleY;
    ArrayList<TemplateInfo> templateList;
    int templateCounter;
    private int lastScrollPosition;
    private TextView alignLabel;
    private int scrollOffset;
    private RelativeLayout fontPanel;
    private RelativeLayout mainControlsLayout;
    private SeekBar mainSeekBar;
    private boolean initialized;
    private int alphaValue;
    private PreferenceClass preferenceHelper;
    private boolean needsLayoutReset;
    private int lineSpacingValue;
    private final List<WeakReference<Fragment>> fragmentRefs;

    /**
     * Applies the shadow colour to every text sticker whose border is visible, meaning the
     * selected ones. One snapshot is added per matching view, so two selected texts record two
     * snapshots.
     */
    private void applyTextShadowColor(int color) {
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
     * Moves selected items horizontally: text stickers by 2 px and shape stickers by 1 px per
     * call. Any direction other than "incrX" or "decX" moves nothing but still refreshes the
     * guides.
     */
    private void nudgeSelection(String direction) {
        int count = canvasLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = canvasLayout.getChildAt(i);
            if (view instanceof TextStickerView && ((TextStickerView) view).getBorderVisibility()) {
                if (direction.equals("incrX")) {
                    ((TextStickerView) view).moveX(2);
                }
                if (direction.equals("decX")) {
                    ((TextStickerView) view).moveX(-2);
                }
            }
            if (view instanceof StickerView && ((StickerView) view).getBorderVisbilty()) {
                if (direction.equals("incrX")) {
                    ((StickerView) view).moveX(1);
                }
                if (direction.equals("decX")) {
                    ((StickerView) view).moveX(-1);
                }
            }
            // Show the centre guides when the view's centre lies within one pixel of the canvas centre
            float height = canvasLayout2.getHeight();
            // getWidth() / 2 is integer division, so an odd width of 101 adds 50 and the centre is
            // rounded down.
            int centerX = (int) (view.getX() + view.getWidth() / 2);
            int centerY = (int) (view.getY() + view.getHeight() / 2);
            // Both bounds are strict, so a centre counts as aligned only when it lies strictly
            // inside ±1 px of the middle. With a width of 1080 the middle is 540, and since
            // centerX is an int only 540 matches.
            boolean xAligned = !(((float) centerX) <= (((float) canvasLayout2.getWidth()) / 2.0f) - 1.0f) && !(((float) centerX) >= (((float) canvasLayout2.getWidth()) / 2.0f) + 1.0f);
            boolean yAligned = !(((float) centerY) <= (height / 2.0f) - 1.0f) && !(((float) centerY) >= (height / 2.0f) + 1.0f);
            // The guides are recomputed for every child in turn, so the last child in the layout
            // decides what stays visible.
            if (xAligned && yAligned) {
                gridLine.setGuideVisibility(true, true);
            } else if (xAligned) {
                gridLine.setGuideVisibility(true, false);
            } else {
                gridLine.setGuideVisibility(false, yAligned);
            }
        }
    }

    /**
     * The AmbilWarna dialog always opens on selectedColor, not on the colour currently in use.
     * Cancel changes nothing.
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
     * Renders the view at its current size into a new ARGB_8888 bitmap. A view with zero width or
     * height makes createBitmap throw before anything is drawn. The finally block still runs in
     * that case.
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

    private void pickTextShadowColor(boolean alpha) {
        new AmbilWarnaDialog(this, selectedColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                applyTextShadowColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }
        }).show();
    }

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
     * Closes every tool panel and resets panel state. Hiding fontPanel or mainControlsLayout also
     * hides the bar that goes with it.
     */
    private void hideAllPanels() {
        hideTextPanels();
        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.setVisibility(View.GONE);
        }
        if (curveToolLayout.getVisibility() == View.VISIBLE) {
            curveToolLayout.setVisibility(View.GONE);
        }
        if (stickerBottomBar.getVisibility() == View.VISIBLE) {
            stickerBottomBar.setVisibility(View.GONE);
        }
        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontPanel.setVisibility(View.GONE);
            stickerBottomBar.setVisibility(View.GONE);
        }
        if (mainControlsLayout.getVisibility() == View.VISIBLE) {
            mainControlsLayout.setVisibility(View.GONE);
            curveToolLayout.setVisibility(View.GONE);
        }
        // While font editing is active, the handle layout is shown again after the panels close.
        if (isFontEdit) {
            handleTailsLayout.setVisibility(View.VISIBLE);
        }
        fontPanel.clearAnimation();
        mainControlsLayout.clearAnimation();
        resetPanelState();
        hideStickerPanel();
    }

    /**
     * Opens this app's system settings page, so the user can grant a permission that was
     * permanently denied. The result comes back with request code 101.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingsIntent, 101);
    }

    /**
     * Starts the image save only when both permissions are granted. A permanent denial shows the
     * settings dialog. A plain denial that is not permanent does nothing.
     */
    private void requestPermissionsForCapture() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    startImageSave();
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }


            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // No rationale is shown; the request simply continues.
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
     * Same flow as requestPermissionsForCapture, except that success starts a share.
     */
    private void requestPermissionsForShare() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    startShare();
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
     * Same flow as requestPermissionsForCapture, except that success starts an export.
     */
    private void requestPermissionsForExport() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    startExport();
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
     * Asks for the storage permissions only. Success saves backgroundBitmap as a JPEG (isFull is
     * false).
     */
    private void requestStoragePermissions() {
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
     * Writes backgroundBitmap to DCIM on a worker thread; isFull picks PNG, otherwise JPEG. The
     * follow-up work runs in the dialog's dismiss listener on the UI thread. That work covers the
     * database entry, the thumbnail and the share screen.
     */
    private void saveImageToGallery(final boolean isFull) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/OnlyAppThumbMaker");
                    if (!f.exists()) {
                        if (!f.mkdirs()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    }
                    // The file name carries the current time in milliseconds, so saves made in
                    // different milliseconds do not overwrite each other.
                    String mImageName = "Photo_" + System.currentTimeMillis() + (isFull ? ".png" : ".jpg");
                    // The share intent built in onDismiss reads this field, so it must be set
                    // before the dialog is dismissed.
                    backgroundFilePath = f.getPath() + File.separator + mImageName;
                    final File file = new File(backgroundFilePath);
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // isSaving keeps compress()'s result. The dismiss listener reads it to
                        // choose between sharing and the memory-error dialog. PNG is lossless, so
                        // the quality of 100 only affects JPEG.
                        isSaving = isFull ? backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream) : backgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        initialized = true;
                        MediaScannerConnection.scanFile(CreateLogoActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                            }
                        });
                        // The file is announced twice: by the scan above and by this broadcast.
                        // The broadcast carries a FileProvider URI, which needs a provider with
                        // the authority "<package>.provider".
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileProvider.getUriForFile(CreateLogoActivity.this, getApplicationContext().getPackageName() + ".provider", file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps the progress dialog on screen for a further second after the write,
                    // before dismissing it.
                    Thread.sleep(1000);
                    // Dismissing triggers the listener below, so that step runs only after this
                    // worker thread reaches this point.
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (isSaving) {
                    // The drawing cache is switched on only long enough for createBitmap to copy
                    // it. The copy remains valid after the cache is turned off again.
                    canvasLayout2.setDrawingCacheEnabled(true);
                    Bitmap bitmap1 = Bitmap.createBitmap(canvasLayout2.getDrawingCache());
                    canvasLayout2.setDrawingCacheEnabled(false);
                    TemplateDatabase database = null;
                    try {
                        backgroundFilePathCache = AllConstants.saveBitmapObject1(CreateLogoActivity.this, currentBitmap);
                        // Each canvas scale is truncated to an int before the division by 3. For
                        // example, 1000.9 gives 1000 / 3 = 333.
                        String savepath = AllConstants.saveBitmapObject(activeInstance, BitmapUtils.scale(bitmap1, (int) canvasScaleY / 3, (int) canvasScaleX / 3));
                        if (savepath != null) {
                            TemplateInfo templateItem = new TemplateInfo();
                            templateItem.setTHUMB_URI(savepath);
                            templateItem.setFRAME_NAME(currentTextValue);
                            templateItem.setRATIO(alignment);
                            templateItem.setWidth(AppMainApplication.getInstance().canvasSize.widht);
                            templateItem.setHeight(AppMainApplication.getInstance().canvasSize.height);
                            templateItem.setPROFILE_TYPE(fontStyle);
                            templateItem.setSEEK_VALUE(String.valueOf(seekValue));
                            templateItem.setTYPE("USER");
                            templateItem.setTEMP_PATH(backgroundFilePathCache);
                            templateItem.setTEMPCOLOR(backgroundColorHex);
                            templateItem.setOVERLAY_NAME(overlayName);
                            templateItem.setOVERLAY_OPACITY(mainSeekBar.getProgress());
                            templateItem.setOVERLAY_BLUR(blurSeekBar.getProgress());
                            database = TemplateDatabase.getInstance(getApplicationContext());
                            // The row id returned by the insert is what persistTemplate uses to
                            // attach the template's contents.
                            long id = database.insertTemplate(templateItem);
                            persistTemplate(id, database);
                            initialized = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable t) {
                    } finally {
                        // The database is closed whether the insert succeeded or threw.
                        if (database != null) {
                            database.close();
                        }
                    }
                    if (isFontChanged) {
                        isFontChanged = false;
                    }
                    // The share screen opens whenever the image was written, even if the template
                    // could not be stored. It receives the file path set on the worker thread.
                    Intent intent_share = new Intent(CreateLogoActivity.this, ShareImageActivity.class);
                    intent_share.putExtra("uri", Uri.fromFile(new File(backgroundFilePath)));
                    intent_share.putExtra("way", "Poster");
                    // When an ad helper is present, it takes the intent and starts the share
                    // screen itself; otherwise the screen is started directly.
                    if (dataHelper != null) {
                        dataHelper.showInterstitial(intent_share);
                    } else {
                        startActivity(intent_share);
                    }
                } else {
                    new AlertDialog.Builder(CreateLogoActivity.this, android.R.style.Theme_DeviceDefault_Dialog)
                            .setMessage(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.memoryerror))
                            .setPositiveButton(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).create()
                            .show();
                }
            }
        });
    }

    /**
     * Appends a snapshot of the current canvas to templateList, then refreshes the list. The
     * counter is incremented before anything that can fail, so the first snapshot gets id 1, and a
     * snapshot that throws still uses up its id.
     */
    private void addTemplateSnapshot() {
        final ArrayList<ElementInfo> elementInfoArrayList;
        final ArrayList<TextInfo> textInfoArrayList;
        try {
            this.templateCounter++;
            TemplateInfo templateItem = new TemplateInfo();
            // Snapshots have no thumbnail; only the save path stores one.
            templateItem.setTHUMB_URI("");
            templateItem.setTEMPLATE_ID(this.templateCounter);
            templateItem.setFRAME_NAME(this.currentTextValue);
            templateItem.setRATIO(this.alignment);
            templateItem.setPROFILE_TYPE(this.fontStyle);
            templateItem.setSEEK_VALUE(String.valueOf(this.seekValue));
            templateItem.setTYPE("USER");
            templateItem.setTEMP_PATH(this.backgroundFilePathCache);
            templateItem.setTEMPCOLOR(this.backgroundColorHex);
            templateItem.setOVERLAY_NAME(this.overlayName);
            templateItem.setOVERLAY_OPACITY(this.mainSeekBar.getProgress());
            templateItem.setOVERLAY_BLUR(this.blurSeekBar.getProgress());
            textInfoArrayList = new ArrayList<>();
            elementInfoArrayList = new ArrayList<>();
            int size = canvasLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                View itemVisualView = canvasLayout.getChildAt(i);

                if (itemVisualView instanceof TextStickerView) {
                    TextInfo textItem = ((TextStickerView) itemVisualView).getTextInfo();
                    textItem.setTEMPLATE_ID(this.lineSpacingValue);
                    // ORDER records the child index, so restoring the items in ORDER keeps their
                    // stacking order.
                    textItem.setORDER(i);
                    textItem.setTYPE("TEXT");
                    textInfoArrayList.add(textItem);
                } else {
                    // Any child that is not a TextStickerView is cast to StickerView. A different
                    // view type throws here, and the catch below drops the whole snapshot.
                    ElementInfo elementInfo = ((StickerView) canvasLayout.getChildAt(i)).getComponentInfoUR();
                    elementInfo.setTEMPLATE_ID(this.lineSpacingValue);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }
            templateItem.setTextInfoArrayList(textInfoArrayList);
            templateItem.setElementInfoArrayList(elementInfoArrayList);
            // A snapshot is appended only when every child was read without an exception.
            this.templateList.add(templateItem);

            refreshTemplates();
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable t) {
        }


    }

}
