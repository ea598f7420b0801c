/*
 * Checks the saved-images list. An old JPEG written straight into the app's DCIM folder and a new
 * one saved through the cover editor are both listed, oldest first. A tap opens the share screen
 * with that file's bytes. Delete asks in a dialog: Cancel keeps the file, and Delete removes both
 * the file and its cell. When the last image goes, the empty text is shown. Screen changes reuse
 * WorkDesignActivityTest's helpers, which also close the interstitial.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import testsupport.Host;

/** My work lists the saved images, opens the share screen, deletes with a question. */
@RunWith(RobolectricTestRunner.class)
public class WorkFlyerActivityTest {

    @Test
    public void savedImagesAreListedOpenTheShareScreenAndAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewHomeActivity home = (NewHomeActivity) Host.next(Host.startApp());
        // DCIM/OnlyAppThumbMaker, where the older image is written by hand.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlyAppThumbMaker");
        // one image saved long ago, one saved now in the cover editor
        File older = jpeg(folder, "Photo_1.jpg", 1000000000000L);
        // The editor's save writes the second file, which is returned here so its deletion can be
        // checked.
        File newer = WorkDesignActivityTest.saveInCoverEditor(app, "Saved now");

        home.findViewById(R.id.lvMySave).performClick();
        WorkFlyerActivity work = (WorkFlyerActivity) WorkDesignActivityTest.throughInterstitial(home, 5000);
        RecyclerView grid = work.findViewById(R.id.gridView);
        // Waiting for position 1 means both cells are bound.
        assertTrue(Host.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null, 8000));
        assertEquals(2, grid.getAdapter().getItemCount());
        // The empty text is hidden while images are listed.
        assertEquals(View.GONE, work.findViewById(R.id.rel_text).getVisibility());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_saved);
        assertTrue("image shown", Host.idleUntil(() -> first.getDrawable() != null, 5000));

        // oldest first (date taken); a tap opens the share screen with that image
        first.performClick();
        Intent share = WorkDesignActivityTest.nextIntent(work, 5000);
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The "way" extra tells the share screen it was opened from the gallery list.
        assertEquals("Gallery", share.getStringExtra("way"));
        // Reading through the content resolver checks that the uri opens to the older file's
        // bytes, so position 0 holds the older image.
        try (InputStream in = app.getContentResolver().openInputStream(share.getParcelableExtra("uri"))) {
            assertArrayEquals(Files.readAllBytes(older.toPath()), in.readAllBytes());
        }
        // The test launches the intent itself to check that the share screen can show the image.
        ShareImageActivity shown = Host.launch(ShareImageActivity.class, share);
        assertTrue("shown on the share screen", Host.idleUntil(() -> ((ImageView) shown.findViewById(R.id.img_share)).getDrawable() != null, 5000));

        // delete asks first; Cancel keeps the file
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_delete).performClick();
        // Cancel in the question dialog must leave the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(older.exists());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnDelete).performClick();
        // Delete removes the file within the click and closes the dialog.
        assertFalse(older.exists());
        assertFalse(ask.isShowing());
        // The grid shrinks only after the main loop runs, so the test waits for the count.
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 1, 8000));
        assertTrue(newer.exists());

        // the last one deleted: the empty text
        assertTrue(Host.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null, 2000));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertFalse(newer.exists());
        // The empty text becomes visible again once nothing is left.
        assertTrue(Host.idleUntil(() -> work.findViewById(R.id.rel_text).getVisibility() == View.VISIBLE, 8000));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    private static File jpeg(File folder, String name, long time) throws Exception {
        // mkdirs returns false if the folder already exists, and that result is not checked.
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40 by 30 image is enough for the list to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // setLastModified returns false when the file system refuses. The list's order rests on
        // this time, so the result is asserted.
        assertTrue(f.setLastModified(time));
        return f;
    }
}
