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

public class ProgressImageLoader {

    private ImageView imageView;
    private ProgressBar progressBar;

    public ProgressImageLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when both views are set. Without a progress bar, the image view's visibility is
     * left as it was.
     */
    private void revealImage() {
        if (progressBar != null && imageView != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when url or glideOptions is null. imageView must be non-null, because its
     * context starts the request.
     */
    public void load(String url, i_2 glideOptions) {
        if (url == null) {
            return;
        }
        if (glideOptions == null) {
            return;
        }
        showProgressBar();

        // Registered before the request starts so the first bytes read are reported.
        ProgressAppGlideModule.registerProgressListener(url, new ProgressAppGlideModule.ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                if (progressBar != null) {
                    // Integer percent of bytes read: 512 of 2048 gives 25.
                    progressBar.setProgress((int) (bytesRead * 100L / totalBytes));
                }
            }

            @Override
            public float getGranularity() {
                // Granularity 1 means at most one update per whole percent, about 100 for a full
                // download.
                return 1;
            }
        });

        Glide.v(imageView.getContext())
            .u(url)
            .a(glideOptions)
            .U0(d_2.i())
            .I0(new h_2<Drawable>() {

                @Override
                public boolean e(q_2 e, Object model, g3.i_2<Drawable> target, boolean isFirstResource) {
                    // Both outcomes unregister, so the static map does not keep this listener and
                    // the views it holds after the load.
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
