/*
 * Opens the sticker library after the app's start screen and taps the first sticker in its grid.
 * It then checks that the library finishes with RESULT_OK and a "sticker" extra naming a file that
 * decodes as an image.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class StickerForActivityTest {

    @Test
    public void pickedStickerIsDownloadedAndItsFileHandedBack() throws Exception {
        Activity splash = Host.startApp();
        StickerForActivity library = Host.launch(StickerForActivity.class, new Intent(splash, StickerForActivity.class));
        RecyclerView grid = library.findViewById(R.id.sticker_grid);
        // Stickers fill the grid asynchronously, so the tap waits for the first cell.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 10000));

        grid.getChildAt(0).performClick();
        // Download and finish happen after the click, so the finish is waited for.
        assertTrue(Host.idleUntil(library::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        String path = shadowOf(library).getResultIntent().getStringExtra("sticker");
        // A non-null bitmap shows the file exists and holds a whole image, not just a path.
        assertNotNull(BitmapFactory.decodeFile(path));
    }
}
