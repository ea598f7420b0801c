/*
 * Loads a URL into the image view with a progress bar and cross-fade like the other loaders, but
 * ties Glide's caching to a version value. The caller's options are applied first, then overridden
 * by a disk cache strategy of ALL and a signature built from AllConstants.getVersionInfo(), so
 * cached copies are kept per version. Progress comes from ProgressAppGlideModule through a
 * listener that both Glide outcomes remove.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class VersionedImageLoader {

    private ImageView imageView;
    private ProgressBar progressBar;

    public VersionedImageLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * Called before the listener is registered, so the bar is already visible when the first
     * progress arrives.
     */
    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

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

        ProgressAppGlideModule.registerProgressListener(url, new ProgressAppGlideModule.ProgressListener() {

            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                // Only known, positive lengths update the bar; 900 of 1800 bytes gives 50.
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
            .apply(glideOptions)
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .signature(new ObjectKey(AllConstants.getVersionInfo())))
            .listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Unregistering in both callbacks covers cache hits, which never read a
                    // network body.
                    ProgressAppGlideModule.unregisterProgressListener(url);
                    revealImage();
                    // False leaves Glide to update the target itself.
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
