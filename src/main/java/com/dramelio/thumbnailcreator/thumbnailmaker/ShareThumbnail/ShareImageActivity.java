package com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;

import java.io.File;

/**
 * Shows a saved image (extra "uri") and shares it through the system chooser. Extra "way" tells
 * where it comes from: "Poster" right after an editor saved it, "Gallery" from My work.
 */
public class ShareImageActivity extends BaseActivity {
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        setupRootView(findViewById(android.R.id.content));

        imageUri = getIntent().getParcelableExtra("uri");
        String way = getIntent().getStringExtra("way");

        TextView titleView = findViewById(R.id.txtTitle);
        titleView.setTypeface(getTitleTypeface());
        TextView savedText = findViewById(R.id.txt_saved);
        // Only a fresh save tells where the image went.
        savedText.setVisibility("Poster".equals(way) ? View.VISIBLE : View.GONE);

        Glide.with(this).load(imageUri).into((ImageView) findViewById(R.id.img_share));

        ((RelativeLayout) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }

    /**
     * Offers the image to other apps; a file Uri is handed on through the app's FileProvider.
     */
    private void shareImage() {
        Uri shareUri = "file".equals(imageUri.getScheme())
                ? FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imageUri.getPath()))
                : imageUri;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_image_via)));
    }
}
