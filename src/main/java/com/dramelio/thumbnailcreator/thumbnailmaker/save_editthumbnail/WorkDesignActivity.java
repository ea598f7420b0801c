/*
 * Shows the user's saved designs in a two-column grid and opens a tapped one in an editor.
 * onCreate sets up the ads, measures the screen, wires the back button and grid, then asks for
 * storage permissions through Dexter. Only an all-granted result starts LoadTemplatesTask. That
 * task refills arrayList from TemplateDatabase off the main thread. Its onPostExecute builds a
 * TemplateAdapter over the list, sets a hint text, and sends a tapped item to a landscape or a
 * portrait editor according to its width:height ratio. The interstitial helper and customAdFrame
 * are shared by the back handling and the item taps.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Config;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import ads.BannerAdHelper;
import ads.InterstitialAdHelper;

import helper.BitmapUtils;
import helper.TemplateDatabase;

import java.util.ArrayList;
import java.util.List;

import adapters.TemplateAdapter;

import listeners.OnItemClickListener;

public class WorkDesignActivity extends BaseActivity {
    /**
     * Replaced by the list the database returns rather than added to, and read by onPostExecute
     * and the adapter once the task ends.
     */
    private ArrayList<TemplateInfo> arrayList = new ArrayList<>();
    private Animation animDown;
    private Animation animUp;
    private TemplateAdapter templateAdapter;
    public InterstitialAdHelper adManager;
    /**
     * Index of the last tapped template, sent to the editor as the "position" extra.
     */
    private int selectedPosition;
    private PreferenceClass preferences;
    FrameLayout customAdFrame;

    /**
     * Only "MY_TEMP" loads anything; any other value leaves arrayList empty and skips the hint
     * text. The value is also passed to the adapter and the editor.
     */
    String tempType = "MY_TEMP";

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txt_dialog;
    int _height = 50;
    /**
     * Holds the most recent task, replaced each time permissions come back all granted.
     */
    LoadTemplatesTask loadTask = null;
    private RelativeLayout backButton;
    private TextView titleView;
    /**
     * Stays 50 until onCreate sets it to the column width.
     */
    int _width = 50;

    /**
     * Opens this app's system details page, where permissions denied for good can be turned on;
     * request code 101.
     */
    private void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(i, 101);
    }

    private void requestPermissions() {
        // onSameThread makes Dexter call the listener back on the thread that called check.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system prompt without showing any rationale of
                        // its own.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Each all-granted result starts a new LoadTemplatesTask, so the grid only
                        // fills once storage access is in place.
                        if (report.areAllPermissionsGranted()) {
                            onPermissionsGranted();
                            LoadTemplatesTask executeTask = new LoadTemplatesTask();
                            loadTask = executeTask;
                            executeTask.execute("");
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
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkDesignActivity.this);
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

    /**
     * While the custom ad frame is showing, Back hides it and hands control to the ad helper
     * instead of leaving the screen.
     */
    public void onBackPressed() {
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
        setContentView(R.layout.activity_my_design);
        Config.SaveInt("flow", 1, this);
        this.preferences = new PreferenceClass(this);
        this.customAdFrame = (FrameLayout) findViewById(R.id.frameLayoutCustomAd);
        this.adManager = new InterstitialAdHelper(this, this.customAdFrame);
        this.adManager.setFinishOnClose(false);
        this.adManager.showAd();
        new BannerAdHelper(this, (RelativeLayout) findViewById(R.id.rl_ad), (RelativeLayout) findViewById(R.id.rl_layout)).showAd();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Half of what is left after a 10dp margin, one share per grid column. For example, on a
        // 1080px-wide screen where 10dp comes to 30px: (1080 - 30) / 2 = 525.
        _width = (displayMetrics.widthPixels - BitmapUtils.dpToPx(WorkDesignActivity.this, 10.0F)) / 2;
        _height = (displayMetrics.heightPixels - BitmapUtils.dpToPx(WorkDesignActivity.this, 10.0F)) / 2;

        this.titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setTypeface(getTitleTypeface());

        this.backButton = (RelativeLayout) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.gridview);
        // Two spans, vertical.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The grid's own size does not depend on its items.
        this.recyclerView.setHasFixedSize(true);

        this.progressBar = findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.GONE);
        this.txt_dialog = findViewById(R.id.txt_dialog);

        this.animUp = AllConstants.getAnimUp(this);
        this.animDown = AllConstants.getAnimDown(this);

        // Loading waits for the permission result, so the grid stays empty until access is
        // granted.
        requestPermissions();
    }

    /**
     * Fills the grid with the user's templates. The "" argument and the "yes" result carry no
     * data.
     */
    public class LoadTemplatesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and hidden again in onPostExecute.
            WorkDesignActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Cleared first, then replaced by the templates stored with type "USER" when
                // tempType is "MY_TEMP".
                WorkDesignActivity.this.arrayList.clear();
                TemplateDatabase templateDatabase = TemplateDatabase.getInstance(WorkDesignActivity.this);
                if (WorkDesignActivity.this.tempType.equals("MY_TEMP")) {
                    WorkDesignActivity.this.arrayList = templateDatabase.getTemplatesByType("USER");
                }
                // The database is closed once the list has been read.
                templateDatabase.close();
            } catch (NullPointerException e) {
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                WorkDesignActivity.this.progressBar.setVisibility(View.GONE);
                // With no templates, no adapter is made here.
                if (WorkDesignActivity.this.arrayList.size() != 0) {

                    // _width is the column width worked out in onCreate.
                    WorkDesignActivity.this.templateAdapter = new TemplateAdapter(WorkDesignActivity.this
                            , WorkDesignActivity.this.arrayList, WorkDesignActivity.this.tempType, _width);

                    recyclerView.setAdapter(templateAdapter);

                    templateAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String ratio) {

                            selectedPosition = position;
                            // A ratio of "16:9" gives width 16 and height 9. Because 16 > 9, it
                            // opens CreateCoverActivityLand, while "1:1" or "9:16" opens
                            // CreateLogoActivity. Both sides must parse as integers.
                            String[] r = ratio.split(":");
                            // The tapped ratio is also kept on the application instance's
                            // refViewHold.
                            AppMainApplication.getInstance().refViewHold.width = Integer.parseInt(r[0]);
                            AppMainApplication.getInstance().refViewHold.height = Integer.parseInt(r[1]);
                            AppMainApplication.getInstance().refViewHold.ratio = ratio;

                            Intent intent;
                            int width = Integer.parseInt(r[0]);
                            int height = Integer.parseInt(r[1]);
                            if (width > height) {
                                intent = new Intent(WorkDesignActivity.this, CreateCoverActivityLand.class);
                            } else {
                                intent = new Intent(WorkDesignActivity.this, CreateLogoActivity.class);
                            }

                            intent.putExtra("position", selectedPosition);
                            intent.putExtra("loadUserFrame", false);
                            intent.putExtra("Temp_Type", WorkDesignActivity.this.tempType);

                            // The editor starts directly only when there is no ad helper or no ad
                            // frame.
                            if (WorkDesignActivity.this.adManager != null && WorkDesignActivity.this.customAdFrame != null) {
                                WorkDesignActivity.this.adManager.showInterstitial(intent);
                            } else {
                                WorkDesignActivity.this.startActivity(intent);
                            }
                        }
                    });
                }

                // The hint text is only set for "MY_TEMP".
                if (!WorkDesignActivity.this.tempType.equals("MY_TEMP")) return;

                // Zero templates shows NoDesigns, one to four show DesignOptionsInstruction, and
                // five or more leave txt_dialog as it was.
                if (WorkDesignActivity.this.arrayList.size() == 0) {
                    WorkDesignActivity.this.txt_dialog.setText(getResources().getString(R.string.NoDesigns));
                    return;
                }
                if (WorkDesignActivity.this.arrayList.size() <= 4) {
                    WorkDesignActivity.this.txt_dialog.setText(getResources().getString(R.string.DesignOptionsInstruction));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
