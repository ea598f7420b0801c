/*
 * Loads a URL into the image view like the progress loader, but also asks Glide for a tiny preview
 * of the same image to show while the full one loads. A progress bar is shown first and fed from
 * ProgressAppGlideModule, and either Glide outcome removes the listener, hides the bar and shows
 * the image.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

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
     * Does nothing unless both the bar and the image view are present.
     */
    private void revealImage() {
        if (progressBar != null && imageView != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void load(String url, RequestOptions glideOptions) {
        if (url == null) {
            return;
        }

        if (glideOptions == null) {
            return;
        }
        showProgressBar();

        // Registered before Glide starts so that the first bytes of the download are already
        // reported.
        ProgressAppGlideModule.registerProgressListener(url, new ProgressAppGlideModule.ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                // Integer percentage: 1200 of 4800 bytes gives 25, and lengths of 0 or -1 are
                // skipped so nothing divides by zero.
                if (progressBar != null && totalBytes > 0) {
                    progressBar.setProgress((int) (bytesRead * 100L / totalBytes));
                }
            }

            @Override
            public float getGranularity() {
                return 1;
            }
        });

        Glide.with(imageView.getContext())
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade())
            .thumbnail(0.01f)
            .apply(glideOptions)
            .listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Cleared on failure too; otherwise the static map would keep holding this
                    // listener and, through it, the progress bar.
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    // Returning false keeps Glide's normal handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    return false;
                }
            }).into(imageView);
    }
}
