/*
 * Lists the images saved under DCIM/OnlyAppThumbMaker in a two-column grid. A tap opens an image
 * for sharing, and the item action offers to delete it. After storage permission is granted,
 * loadImages runs queryImages on a worker thread. On Android 10 and above, queryImages collects
 * MediaStore content URIs into mediaUris; below that, it lists files into the static imageFiles
 * array; both paths set imageCount. Dismissing the wait dialog then attaches the adapter, its
 * listeners and the empty-state text. A successful delete clears imageFiles and calls loadImages
 * again, so adapter positions index into the list from the latest load.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import ads.BannerAdHelper;
import ads.InterstitialAdHelper;

import helper.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.ImageAdapter;

import listeners.OnItemActionListener;
import listeners.OnItemClickListener;

public class WorkFlyerActivity extends BaseActivity {
    private int selectedPosition;
    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity. Filled only on the path below API 29 and set to null
     * before each reload after a delete.
     */
    public static File[] imageFiles;
    /**
     * Filled only on API 29 and above; positions from the adapter index into it on that path.
     */
    ArrayList<Uri> mediaUris = null;
    private Context context;
    private ImageAdapter galleryAdapter;
    private TextView titleView;
    private RelativeLayout backButton;

    private PreferenceClass preferences;

    public InterstitialAdHelper adManager;
    private TextView noImageText;
    private RelativeLayout textLayout;

    /**
     * Set in onCreate and passed to the adapter.
     */
    private int itemWidth;
    FrameLayout customAdFrame;
    /**
     * Set by queryImages. When loading ends, 0 shows the no-image text and anything else hides it.
     */
    private int imageCount=0;

    /**
     * Compares f2 with f1 so newer files come first. With f1 modified at 1000 ms and f2 at 2000
     * ms, Long.compare(2000, 1000) is positive, so f1 sorts after f2.
     */
    private static int compareByLastModified(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

    /**
     * Tries up to three deletes on the file at the URI's path. It tries a plain delete first, then
     * the canonical path if the file still exists, then Context.deleteFile by name, which only
     * reaches this app's private files. The result of the last attempt made is returned, false if
     * an exception came before any attempt. A media scan broadcast for the path follows.
     */
    private boolean deleteImage(Uri uri) {
        boolean res = false;
        try {
            File file = new File(uri.getPath());
            res = file.delete();
            if (file.exists()) {
                try {
                    res = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    res = getApplicationContext().deleteFile(file.getName());
                }
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception exception) {
        }
        return res;
    }

    /**
     * position is an index into mediaUris (API 29 and above) or imageFiles. The dialog cannot be
     * cancelled, so only its two buttons close it.
     */
    private void showDeleteDialog(int position) {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.delete_popup);
        dialog.setCancelable(false);

        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        Button btnDelete = dialog.findViewById(R.id.btnDelete);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);

        txtTitle.setTypeface(getTitleTypeface());
        txtDescription.setTypeface(getTextTypeface());
        btnDelete.setTypeface(getTitleTypeface());
        btnCancel.setTypeface(getTitleTypeface());

        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On API 29 and above, the MediaStore row is deleted and counts as done when at
                // least one row goes; below that, deleteImage works on the file path. If nothing
                // was deleted, the dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getContentResolver().delete(mediaUris.get(position), null, null) > 0 : deleteImage(Uri.parse(WorkFlyerActivity.imageFiles[position].getAbsolutePath()))) {
                    // Cleared before the reload so the grid is rebuilt from a fresh listing.
                    WorkFlyerActivity.imageFiles = null;
                    WorkFlyerActivity.this.loadImages();
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The adapter is built on a new thread. The grid wiring is done in the wait dialog's dismiss
     * listener, which Dialog delivers on the main thread.
     */
    private void loadImages() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    WorkFlyerActivity.this.queryImages();
                    WorkFlyerActivity.this.context = WorkFlyerActivity.this;

                    // An adapter is only made when the query gave a list for the running API
                    // level; otherwise galleryAdapter keeps what it held before.
                    if ((WorkFlyerActivity.imageFiles != null) || (mediaUris != null)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (mediaUris != null) {
                                WorkFlyerActivity.this.galleryAdapter = new ImageAdapter(WorkFlyerActivity.this.getApplicationContext(), mediaUris, WorkFlyerActivity.this.itemWidth);
                            }
                        } else if (WorkFlyerActivity.imageFiles != null) {
                            WorkFlyerActivity.this.galleryAdapter = new ImageAdapter(WorkFlyerActivity.this.getApplicationContext(), WorkFlyerActivity.imageFiles, WorkFlyerActivity.this.itemWidth);
                        }
                        // Keeps the wait dialog up for one more second whenever a list was found.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                }
                // Reached after an exception too, so the dismiss listener below always gets its
                // turn.
                progressDialog.dismiss();
            }
        }).start();

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (WorkFlyerActivity.this.galleryAdapter != null) {
                    WorkFlyerActivity.this.recyclerView.setAdapter(WorkFlyerActivity.this.galleryAdapter);

                    WorkFlyerActivity.this.galleryAdapter.setOnItemActionListener(new OnItemActionListener<ArrayList<String>, Integer, String, Context>() {
                        @Override
                        public void onItemAction(ArrayList<String> images, Integer position, String image, Context context) {
                            // The adapter's item action opens the delete confirmation for that
                            // position.
                            showDeleteDialog(position);
                        }
                    });

                    WorkFlyerActivity.this.galleryAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String url) {
                            selectedPosition = position;

                            Intent intent = new Intent(WorkFlyerActivity.this, ShareImageActivity.class);
                            // API 29 and above pass the MediaStore URI. Older versions pass a file
                            // URI from the newest-first file list.
                            intent.putExtra("uri", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                                    mediaUris.get(position) : Uri.fromFile(new File(imageFiles[position].getAbsolutePath())));
                            intent.putExtra("way", "Gallery");
                            if (adManager != null && customAdFrame != null) {
                                adManager.showInterstitial(intent);
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Runs even when no adapter was made, so an empty folder shows the no-image text.
                if (imageCount == 0) {
                    textLayout.setVisibility(View.VISIBLE);
                } else {
                    textLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from loadImages' worker thread.
     */
    public void queryImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The list and count start afresh on each query, so a reload after a delete does not
            // keep the deleted rows.
            mediaUris = new ArrayList<>();
            imageCount = 0;
            // Only _id is read from each row.
            String[] projection = new String[]{"_id", "datetaken", "title", "mime_type", "relative_path"};
            // The LIKE pattern matches any relative path containing DCIM/OnlyAppThumbMaker, so
            // folders below it are included.
            String[] args = new String[]{"%" + "DCIM/OnlyAppThumbMaker" + "%"};
            // Sorted by datetaken ascending, so the oldest image comes first on this path.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "relative_path like ? ", args, "datetaken");

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                do {
                    // Each row's id is appended to the external images URI to form that image's
                    // content URI.
                    Uri fullUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getString(idColumn));

                    mediaUris.add(fullUri);
                } while (cursor.moveToNext());
                imageCount = mediaUris.size();
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // Below API 29 the folder is read straight from public DCIM storage. If it is not a
            // directory, imageFiles and imageCount keep their earlier values.
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "OnlyAppThumbMaker");
            if (path.isDirectory()) {
                imageFiles = path.listFiles();
                imageCount = imageFiles.length;
                // newest first
                Arrays.sort(imageFiles, (f1, f2) -> compareByLastModified(f1, f2));
            }
        }
    }

    /**
     * Opens this app's system details page, where permissions denied for good can be turned on;
     * request code 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", WorkFlyerActivity.this.getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    private void requestPermissions() {
        // onSameThread makes Dexter call the listener back on the thread that called check.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system prompt without showing any rationale of
                        // its own.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The grid only loads after an all-granted result.
                        if (report.areAllPermissionsGranted()) {
                            loadImages();
                        }

                        // Checked apart from the grant branch, so a permanent denial brings up the
                        // settings dialog and nothing is loaded.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDeniedDialog();
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkFlyerActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the custom ad frame is showing, Back hides it and hands control to the ad helper
        // instead of leaving the screen.
        if (this.adManager != null && this.customAdFrame != null &&
                this.customAdFrame.getVisibility() == View.VISIBLE) {
            this.customAdFrame.setVisibility(View.GONE);
            this.adManager.continueAfterAd();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_work_poster);

        setupRootView(findViewById(android.R.id.content));

        this.customAdFrame = findViewById(R.id.frameLayoutCustomAd);
        this.adManager = new InterstitialAdHelper(this, this.customAdFrame);
        this.adManager.setFinishOnClose(false);
        this.adManager.showAd();

        new BannerAdHelper(this, (RelativeLayout) findViewById(R.id.rl_ad), (RelativeLayout) findViewById(R.id.rl_layout)).showAd();

        this.preferences = new PreferenceClass(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The full width less a 10dp margin. For example, on a 1080px-wide screen where 10dp comes
        // to 30px, this gives 1050.
        this.itemWidth = displayMetrics.widthPixels - BitmapUtils.dpToPx(WorkFlyerActivity.this, 10.0F);

        noImageText = findViewById(R.id.no_image);
        textLayout = findViewById(R.id.rel_text);

        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.backButton = (RelativeLayout) findViewById(R.id.btn_back);

        titleView.setTypeface(getTitleTypeface());
        noImageText.setTypeface(getTitleTypeface());

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WorkFlyerActivity.this.onBackPressed();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.gridView);
        // Two spans, vertical.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The grid's own size does not depend on its items.
        this.recyclerView.setHasFixedSize(true);
        // Loading waits for the permission result, so the grid stays empty until access is
        // granted.
        requestPermissions();
    }
}
