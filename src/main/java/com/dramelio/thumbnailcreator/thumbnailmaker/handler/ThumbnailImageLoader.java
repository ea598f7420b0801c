package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import f3.h_2;
import f3.i_2;

import p2.q_2;

import y2.d_2;

public class ThumbnailImageLoader {
    private ImageView imageView;
    private ProgressBar progressBar;

    public ThumbnailImageLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless both views are present. It hides the bar first, then shows the image.
     */
    private void revealImage() {
        if (progressBar != null && imageView != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early on a null url or glideOptions. imageView must be non-null, because its context
     * starts the request.
     */
    public void load(String url, i_2 glideOptions) {
        if (url == null) {
            return;
        }

        if (glideOptions == null) {
            return;
        }
        showProgressBar();

        // Registered ahead of the request so early reads are counted.
        ProgressAppGlideModule.registerProgressListener(url, new ProgressAppGlideModule.ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                if (progressBar != null) {
                    // Integer percent: 750 of 3000 bytes gives 25. The value stays below 100 until
                    // every byte has been read.
                    progressBar.setProgress((int) (bytesRead * 100L / totalBytes));
                }
            }

            @Override
            public float getGranularity() {
                // Granularity 1 means the bar moves in whole-percent steps.
                return 1;
            }
        });

        Glide.v(imageView.getContext())
            .u(url)
            .U0(d_2.i())
            .T0(0.01f)
            .I0(new h_2<Drawable>() {

                @Override
                public boolean e(q_2 e, Object model, g3.i_2<Drawable> target, boolean isFirstResource) {
                    // Both callbacks unregister the URL, so neither outcome leaves this listener
                    // and its views in the static map.
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    return false;
                }

                @Override
                public boolean k(Drawable resource, Object model, g3.i_2<Drawable> target, n2.a_2 dataSource, boolean isFirstResource) {
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    return false;
                }
            }).G0(imageView);
    }
}
