/*
 * Writes a 64x36 JPEG into the DCIM/OnlyAppThumbMaker folder and starts the share screen with a
 * file URI extra and a "way" extra. The displayed drawable must keep the 64:36 aspect ratio, and
 * the saved notice must be visible. Pressing share must start a chooser wrapping an ACTION_SEND
 * with an image MIME type, read permission and a content URI whose bytes match the saved file.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import testsupport.Host;

/** The share screen shows the image it gets and shares it through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    @Test
    public void showsTheSavedImageAndSharesItThroughAnActionSendChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.deviceStorage();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlyAppThumbMaker");
        folder.mkdirs();
        File saved = new File(folder, "Photo_1.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the editor's save opens it
        ShareImageActivity share = Host.launch(ShareImageActivity.class, new Intent(app, ShareImageActivity.class)
                .putExtra("uri", Uri.fromFile(saved)).putExtra("way", "Poster"));
        ImageView image = share.findViewById(R.id.img_share);
        assertTrue("image shown", Host.idleUntil(() -> image.getDrawable() != null, 5000));
        // 64/36 is about 1.778; the 0.02 tolerance allows for rounding if the image is scaled when
        // loaded.
        assertEquals(64 / 36f, image.getDrawable().getIntrinsicWidth() / (float) image.getDrawable().getIntrinsicHeight(), 0.02f);
        assertEquals(View.VISIBLE, share.findViewById(R.id.txt_saved).getVisibility());

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        // Without this flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screen must hand out a content URI rather than the file URI it was given.
        assertEquals("content", stream.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Reading through the content resolver must return the saved file byte for byte, so
            // the URI points at that exact file.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }
}
