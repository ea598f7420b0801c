/*
 * Shows the stickers of every category in AppMainApplication.stickerList as one flat four-column
 * grid. onCreate flattens the categories into stickers, which the anonymous adapter reads for both
 * its count and its rows. A tap calls downloadSticker: Glide loads the full image as a bitmap, the
 * bitmap is written as a PNG into app storage, and its path goes back to the caller before the
 * screen closes. If the download fails, a toast appears; if the write fails, the error is
 * reported. In both cases the screen stays open.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListB;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListC;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The editors' sticker library: the stickers of the server's sticker list; a pick downloads the
 * sticker and hands its file path back as the extra "sticker".
 */
public class StickerForActivity extends BaseActivity {

    /**
     * Filled once in onCreate and only read after that, so a grid position is also an index into
     * this list.
     */
    private final ArrayList<StickerListC> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for);
        // Categories are appended in order. For example, categories of 3 and 5 stickers fill
        // positions 0-2 and 3-7. This runs before the adapter is set, so the first layout already
        // sees the full count.
        for (StickerListB category : AppMainApplication.stickerList) {
            stickers.addAll(category.getStickerList());
        }
        RecyclerView grid = findViewById(R.id.sticker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is
                // abstract. The image view is therefore looked up again on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shape_row_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                StickerListC sticker = stickers.get(position);
                // The URL is plain string concatenation of base URL, thumbnail folder and the
                // thumb name, so any separators must already be part of those values.
                Glide.with(StickerForActivity.this)
                        .load(AppMainApplication.baseUrl + AppMainApplication.thumbStickerUrl + sticker.getStikerThumb())
                        .into((ImageView) holder.itemView.findViewById(R.id.shape_image));
                // The listener is replaced on every bind, so a recycled row downloads the sticker
                // it currently shows.
                holder.itemView.setOnClickListener(v -> downloadSticker(sticker));
            }

            @Override
            public int getItemCount() {
                return stickers.size();
            }
        });
    }

    private void downloadSticker(StickerListC sticker) {
        // The full image comes from the tempStUrl folder, not the thumbnail folder. asBitmap makes
        // Glide hand over a decoded Bitmap that can be re-encoded.
        Glide.with(this).asBitmap()
                .load(AppMainApplication.baseUrl + AppMainApplication.tempStUrl + sticker.getStikerImage())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The folder is private app storage. mkdirs returns false when the folder
                        // already exists, and that result is ignored.
                        File folder = new File(getFilesDir(), "stickers");
                        folder.mkdirs();
                        // The file is named by sticker id, so picking the same sticker again
                        // overwrites the same file; for example, id 42 gives sticker-42.png.
                        File file = new File(folder, "sticker-" + sticker.getId() + ".png");
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // PNG is lossless and keeps transparency, so Android ignores the
                            // quality value of 100.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            ExceptionReporter.report(e, "Sticker not saved");
                            // Returning here skips setResult, so the caller never gets the path of
                            // a file that was not written.
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra("sticker", file.getAbsolutePath()));
                        finish();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Only a message is shown; the user can still tap another sticker.
                        Toast.makeText(StickerForActivity.this, R.string.sticker_download_failed, Toast.LENGTH_SHORT).show();
                    }

                    // There is nothing to release, because the bitmap is used only inside
                    // onResourceReady.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }
}
