package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The editors' background picker: the BGImageActivity screen, its adapters reporting through the
 * listener. Started with "isActivityResult", it hands the pick back to the editor instead of
 * opening one: an image as the result's data Uri (a server background, or a searched image that the
 * search screen cropped in its start mode) or a colour as the extra "hex".
 */
public class BackgroundForEditActivity extends BGImageActivity {
    private static final int REQUEST_SEARCH = 9083;
    private boolean isActivityResult;
    private String ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = 2;
        super.onCreate(savedInstanceState);
        isActivityResult = getIntent().getBooleanExtra("isActivityResult", false);
        ratio = getIntent().getStringExtra("isRatio");
        if (isActivityResult) {
            colorButton.setVisibility(View.VISIBLE);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickColor();
                }
            });
        }
    }

    private void pickColor() {
        new AmbilWarnaDialog(this, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                setResult(RESULT_OK, new Intent().putExtra("hex", String.format("#%06X", 0xFFFFFF & color)));
                finish();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    @Override
    public void selectBackground(String imageUrl) {
        if (isActivityResult) {
            setResult(RESULT_OK, new Intent().setData(Uri.parse(imageUrl)));
            finish();
        } else {
            super.selectBackground(imageUrl);
        }
    }

    @Override
    protected void openSearch(String query) {
        if (isActivityResult) {
            Intent intent = searchIntent(query);
            intent.putExtra("isStart", true);
            intent.putExtra("ratio", ratio);
            startActivityForResult(intent, REQUEST_SEARCH);
        } else {
            super.openSearch(query);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        }
    }
}
