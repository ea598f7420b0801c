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
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import ads.InterstitialAdHelper;

import helper.BitmapUtils;
import helper.TemplateDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sticker.StickerView;
import textsticker.TextStickerView;
import uz.shift.colorpicker.LineColorPicker;
import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint({"InflateParams", "NewApi"})
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    public static CreateCoverActivityLand instance;

    public InterstitialAdHelper editorHelper;
    // ── Canvas ────────────────────────────────────────────────────────────
    public static RelativeLayout canvasLayout;

    ImageView previewImage;

    // ── UI panels ─────────────────────────────────────────────────────────
    private RelativeLayout bottomPanelContainer;
    private LinearLayout stickerPanel, effectPickerPanel;
    private RelativeLayout borderPanel, fontPanel;
    private RelativeLayout bottomPanel2, overlayLayer;
    private ProgressDialog progressDialog;
    public Bitmap currentBitmap;
    // ── Sticker / category ────────────────────────────────────────────────
    private ArrayList<Sticker_info> stickerList;

    // ── State ─────────────────────────────────────────────────────────────
    private int seekValue, alphaValue;
    private String backgroundName;
    private String overlayName;
    private int colorIndex;

    // ── Template persistence ──────────────────────────────────────────────
    private String tempPath, tempColor;

    private String profileType, frameName, ratio;
    // ── Fragment registry ─────────────────────────────────────────────────
    private final List<WeakReference<Fragment>> fragmentRefs;
    private final int defaultColor;

    private RelativeLayout canvasArea;
    private FrameLayout frameContainer;

    // ── Color picker ──────────────────────────────────────────────────────
    private LineColorPicker backgroundColorPicker;
    private boolean dirty, backgroundReady, isCropping, isCropping2, isFromCamera,
            isFromAI, allLoaded;
    private float imageWidth, imageHeight, baseScale;
    private int textShadowColor;
    private Bitmap sourceBitmap;
    // ── Helpers ───────────────────────────────────────────────────────────
    private GridLine gridLine;
    protected RecyclerView recyclerView;
    private int framePosition;
    private SeekBar sizeSeekBar, blurSeekBar, opacitySeekBar;
    private String imageUri;
    // ── File output ───────────────────────────────────────────────────────
    private String savedFilePath;
    private SeekBar alphaSeekBar2;
    private TextView titleView;
    // ── Preferences ───────────────────────────────────────────────────────
    private SharedPreferences prefs;

    private boolean hasActiveBorder;

    private PreferenceClass preferenceClass;

    // Only elements whose border is showing, meaning the selected ones, are moved. Unknown
    // direction strings move nothing, but they still refresh the guide lines.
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
                if (stickerView.getBorderVisbilty()) {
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

            // The centre is truncated to int, while the canvas centre stays a float. With a 1080
            // px canvas the test is 539 < x < 541, so only x = 540 lights the line. With an odd
            // width such as 1081 the centre is 540.5, and both 540 and 541 pass.
            int xcord = (int) (child.getX() + (child.getWidth() / 2));
            int ycord = (int) (child.getY() + (child.getHeight() / 2));

            // Show the guide lines when the element's centre sits on the canvas centre.
            boolean hrcheck = (xcord > ((float) canvasArea.getWidth()) / 2.0f - 1.0f) && (xcord < ((float) canvasArea.getWidth()) / 2.0f + 1.0f);
            boolean vrcheck = (ycord > ((float) canvasArea.getHeight()) / 2.0f - 1.0f) && (ycord < ((float) canvasArea.getHeight()) / 2.0f + 1.0f);

            // The guide lines are set once per child, so the last child in canvasLayout decides
            // which lines stay visible after the loop.
            if (hrcheck && vrcheck) {
                gridLine.showCenterLines(true, true);
            } else if (hrcheck) {
                gridLine.showCenterLines(true, false);
            } else {
                gridLine.showCenterLines(false, vrcheck);
            }
        }
    }

    // Only text stickers with a visible border get the colour. The template is rebuilt once for
    // each matching sticker. The last colour applied is kept in textShadowColor.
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

    // Only onOk applies a colour. Cancelling leaves the canvas unchanged. defaultColor is the
    // colour the dialog opens with.
    private void openTextColorPicker(final boolean withAlpha) {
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

    // Only the horizontal directions have an effect here. Text stickers move 2 per step and shape
    // stickers move 1, so the same tap moves them by different amounts.
    private void nudgeHorizontal(String direction) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) child;
                if (textStickerView.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        textStickerView.shiftX(2);
                    }
                    if (direction.equals("decX")) {
                        textStickerView.shiftX(-2);
                    }
                }
            }
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                if (stickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        stickerView.shiftX(1);
                    }
                    if (direction.equals("decX")) {
                        stickerView.shiftX(-1);
                    }
                }
            }

            int xcord = (int) (child.getX() + (child.getWidth() / 2));
            int ycord = (int) (child.getY() + (child.getHeight() / 2));

            // Show the guide lines when the element's centre sits on the canvas centre.
            boolean hrcheck = (xcord > ((float) canvasArea.getWidth()) / 2.0f - 1.0f) && (xcord < ((float) canvasArea.getWidth()) / 2.0f + 1.0f);
            boolean vrcheck = (ycord > ((float) canvasArea.getHeight()) / 2.0f - 1.0f) && (ycord < ((float) canvasArea.getHeight()) / 2.0f + 1.0f);

            if (hrcheck && vrcheck) {
                gridLine.showCenterLines(true, true);
            } else if (hrcheck) {
                gridLine.showCenterLines(true, false);
            } else {
                gridLine.showCenterLines(false, vrcheck);
            }

        }
    }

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
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));
        } finally {
            layout.destroyDrawingCache();
        }
        return bitmap;
    }


    private void openBackgroundColorPicker(final boolean withAlpha) {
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

        // Any pending text edit is cancelled before the panels close.
        onTextDialogCancel();

        if (effectPickerPanel.getVisibility() == View.VISIBLE)
            effectPickerPanel.setVisibility(View.GONE);
        if (stickerPanel.getVisibility() == View.VISIBLE)
            stickerPanel.setVisibility(View.GONE);
        if (fontPanel.getVisibility() == View.VISIBLE)
            fontPanel.setVisibility(View.GONE);

        // Closing the border panel or the bottom container also hides the font panel or the
        // sticker panel with it, whatever their own state.
        if (borderPanel.getVisibility() == View.VISIBLE) {
            borderPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
        }

        if (bottomPanelContainer.getVisibility() == View.VISIBLE) {
            bottomPanelContainer.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
        }


        // The secondary bottom panel is brought back only for camera sessions.
        if (isFromCamera)
            bottomPanel2.setVisibility(View.VISIBLE);

        // Any animation still attached to these panels is cancelled, so their visibility is left
        // at GONE.
        borderPanel.clearAnimation();
        bottomPanelContainer.clearAnimation();

        // Selection borders are cleared last, after the panels are gone.
        clearBorders();
        hideMainPanel();

    }

    private void openAppSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        i.setData(uri);
        // 101 is the request code that comes back to onActivityResult when the user returns from
        // the system settings screen.
        startActivityForResult(i, 101);
    }

    /**
     * Requests CAMERA + WRITE_EXTERNAL_STORAGE, then calls openCamera().
     */
    private void requestCameraPermissionForCapture() {
        // The rationale step is always continued without showing an explanation. The granted case
        // and the permanently denied case are checked independently. If a permission was denied
        // but not permanently, nothing happens and the user has to tap again.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                            openCamera();
                        // A permanently denied permission can only be granted from system
                        // settings, so the dialog is the user's only way forward from here.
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
    private void requestCameraPermissionForShare() {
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
    private void requestCameraPermissionForSave() {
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
        // This requests the storage pair only, not the camera. On success it saves as JPEG,
        // because roundedCorners is false.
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
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getResources().getString(R.string.plzwait));
        progress.setCancelable(false);
        progress.show();

        new Thread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                try {
                    File dir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/OnlyAppThumbMaker");
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), 1).show();
                            return;
                        }
                    }
                    // roundedCorners selects PNG, which keeps transparent corners, and JPEG
                    // otherwise. The extension always matches the format passed to compress below.
                    // The millisecond timestamp gives each save its own file name.
                    String file_name = roundedCorners ?
                            ("Photo_" + System.currentTimeMillis() + ".png") :
                            ("Photo_" + System.currentTimeMillis() + ".jpg");

                    // savedFilePath is overwritten on every save. The share intent later reads
                    // this value, not the local file.
                    savedFilePath = dir.getPath() + File.separator + file_name;
                    File file = new File(savedFilePath);

                    try {
                        if (!file.exists())
                            file.createNewFile();

                        FileOutputStream stream = new FileOutputStream(file);
                        // The compress result is kept in hasActiveBorder, and the dismiss listener
                        // reads it to choose between saving the template and opening the share
                        // screen, or showing the memory error dialog. A failed compress therefore
                        // ends in the error dialog.
                        hasActiveBorder = roundedCorners ?
                                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream) :
                                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                        stream.close();

                        // isCropping is set once the file is written, and set again after the
                        // template row is stored.
                        isCropping = true;
                        MediaScannerConnection.scanFile(CreateCoverActivityLand.this,
                                new String[]{
                                        file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String str, Uri uri) {
                                    }
                                });
                        // The file is announced twice: once through MediaScannerConnection and
                        // once through a scan broadcast that carries a content Uri from the app's
                        // ".provider" FileProvider authority.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(CreateCoverActivityLand.this,
                                getApplicationContext().getPackageName() + ".provider",
                                file)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The progress dialog stays up at least one second after the write, and its
                    // dismissal is what triggers the follow-up work.
                    Thread.sleep(1000);
                    progress.dismiss();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
        }).start();

        // Everything after the file write runs here on the main thread, once the worker dismisses
        // the progress dialog. It relies on savedFilePath and hasActiveBorder, which the worker
        // thread sets first.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasActiveBorder) {
                    canvasArea.setDrawingCacheEnabled(true);
                    Bitmap save_bitmap = Bitmap.createBitmap(canvasArea.getDrawingCache());
                    canvasArea.setDrawingCacheEnabled(false);

                    TemplateDatabase database = null;
                    try {
                        tempPath = AllConstants.saveBitmapObject1(CreateCoverActivityLand.this, currentBitmap);

                        // The stored thumbnail is a third of the image size in each dimension,
                        // with integer division. For example, 1280 x 720 becomes 426 x 240.
                        String saveObject = AllConstants.saveBitmapObject(CreateLogoActivity.instance,
                                BitmapUtils.scaleBitmap(save_bitmap, (int) imageWidth / 3, (int) imageHeight / 3));

                        // A template row is written only when the thumbnail was stored. A null
                        // result skips the database but still goes on to the share screen.
                        if (saveObject != null) {
                            TemplateInfo template = new TemplateInfo();
                            template.setTHUMB_URI(saveObject);
                            template.setFRAME_NAME(frameName);
                            template.setRATIO(ratio);
                            template.setWidth(AppMainApplication.getInstance().size.widht);
                            template.setHeight(AppMainApplication.getInstance().size.height);
                            template.setPROFILE_TYPE(profileType);
                            template.setSEEK_VALUE(String.valueOf(seekValue));
                            // "USER" marks this row as a template the user created. Width and
                            // height come from the app-wide size, not from the bitmap.
                            template.setTYPE("USER");
                            template.setTEMP_PATH(tempPath);
                            template.setTEMPCOLOR(tempColor);
                            template.setOVERLAY_NAME(overlayName);
                            // Overlay opacity and blur are read from the seek bars at save time,
                            // not from stored fields.
                            template.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
                            template.setOVERLAY_BLUR(blurSeekBar.getProgress());
                            database = TemplateDatabase.getInstance(getApplicationContext());
                            long dbId = database.insertTemplate(template);
                            // The element rows are keyed by the id the template insert returned,
                            // so the insert has to come first.
                            saveElements(dbId, database);
                            isCropping = true;
                        }

                        // The database is closed on success, on Exception and on any other
                        // Throwable. A null database means nothing was opened.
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

                    // After a successful save the edit is no longer counted as unsaved.
                    if (dirty)
                        dirty = false;

                    Intent share_intent = new Intent(CreateCoverActivityLand.this, ShareImageActivity.class);
                    share_intent.putExtra("uri", Uri.fromFile(new File(savedFilePath)));
                    share_intent.putExtra("way", "Poster");

                    // With an ad helper present, the helper is handed the share intent. Without
                    // one, the share screen opens directly.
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

}
