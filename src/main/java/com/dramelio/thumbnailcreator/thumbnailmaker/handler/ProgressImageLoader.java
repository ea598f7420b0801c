/*
 * Shows a progress bar, loads a URL into the image view with Glide and a cross-fade, and feeds
 * download progress from ProgressAppGlideModule into the bar. The listener is registered before
 * the request starts and removed in both Glide outcomes, which also hide the bar and show the
 * image.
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
     * Acts only when both views are set; otherwise visibility is left unchanged.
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

        // Registered under the same string passed to Glide, because the dispatcher finds listeners
        // by URL text.
        ProgressAppGlideModule.registerProgressListener(url, new ProgressAppGlideModule.ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                // The totalBytes > 0 test skips lengths of 0 or -1 and so avoids a division by
                // zero; 750 of 3000 bytes sets the bar to 25.
                if (progressBar != null && totalBytes > 0) {
                    progressBar.setProgress((int) (bytesRead * 100L / totalBytes));
                }
            }

            @Override
            public float getGranularity() {
                // A step of one percent means the bar only updates when the whole percentage
                // changes.
                return 1;
            }
        });

        Glide.with(imageView.getContext())
            .load(url)
            .apply(glideOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Unregistering here also covers loads served from cache, where no body is
                    // ever read and the dispatcher never removes the listener itself.
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    // Returning false lets Glide go on handling the target as usual, for example
                    // showing any error drawable set in the options.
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
