/*
 * Drives the shape crop screen opened with a sticker image file. The first test picks a shape from
 * the server's list, fills its background with a colour and saves, which hands back the saved
 * PNG's path. Setup writes a 40 by 40 blue PNG and opens the screen with its path in the "image"
 * extra. A second test stretches the shared first shape category to 60 entries to check paging,
 * and a third checks that Cancel ends with RESULT_CANCELED.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ObCShapeMainActivityTest {

    /**
     * The screen opened in setup. The paging test reuses its intent.
     */
    private ObCShapeMainActivity screen;

    /** The editor's shape button: the selected sticker's image file, with the server's shape list loaded. */
    @Before
    public void openWithStickerImage() throws Exception {
        Activity splash = Host.startApp();
        File image = new File(splash.getCacheDir(), "sticker.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen = Host.launch(ObCShapeMainActivity.class,
                new Intent(splash, ObCShapeMainActivity.class).putExtra("image", image.getAbsolutePath()));
    }

    @Test
    public void pickedShapeFilledWithAColourIsSavedAndItsPathHandedBack() {
        RecyclerView shapes = screen.findViewById(R.id.recyclerShapeHorizontal);
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // The shape category row and the shape grid both fill asynchronously.
        assertTrue("shapes shown", Host.idleUntil(() -> shapes.getChildCount() > 0 && grid.getChildCount() > 0, 10000));
        assertEquals("Shape List", ((TextView) screen.findViewById(R.id.txtAppTitle)).getText().toString());

        // Tapping the first shape switches the screen from list mode to crop mode.
        grid.getChildAt(0).performClick();
        Host.idleUntil(() -> false, 1000);
        // In crop mode the grid is hidden and the title reads Shape Crop.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Shape Crop", ((TextView) screen.findViewById(R.id.txtAppTitle)).getText().toString());

        screen.findViewById(R.id.btnBackground).performClick();
        // Colour fill shows the colour list and hides the transparent options.
        screen.findViewById(R.id.rl_color).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_color).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lv_transparent).getVisibility());
        RecyclerView colors = screen.findViewById(R.id.recycler_color);
        Host.idleUntil(() -> colors.getChildCount() > 0, 2000);
        // Taps the third colour in the list.
        colors.getChildAt(2).performClick();

        screen.findViewById(R.id.save).performClick();
        // Saving finishes within the click and puts the file's path in the "path" extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("path");
        assertTrue(path, path.endsWith(".png") && new File(path).isFile());
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
    }

    /** Sixty shapes, three pages: each scroll to the end shows the next page; leaving before a page comes is safe. */
    @Test
    public void aLongShapeListPagesOnAndLeavingEarlyIsSafe() {
        // stickerList is static application state. The longer list is therefore seen by the screen
        // launched below, and it must be trimmed at the end.
        ArrayList<StickerListC> shapes = AppMainApplication.stickerList.get(0).getStickerList();
        while (shapes.size() < 60) {
            // Repeats the first four shapes: at size 4 index 0 is added, at size 5 index 1, and so
            // on until 60.
            shapes.add(shapes.get(shapes.size() % 4));
        }
        // A second screen is built and torn down at once, before its list can arrive, and this
        // must not throw.
        Robolectric.buildActivity(ObCShapeMainActivity.class, screen.getIntent()).setup().pause().stop().destroy();
        RecyclerView grid = Host.launch(ObCShapeMainActivity.class, screen.getIntent()).findViewById(R.id.recycler);
        // The first page holds 20 entries.
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 20, 5000));
        int[] counts = new int[2];
        for (int page = 0; page < 2; page++) {
            // Scrolling up and then down reaches the end again, which asks for the next page.
            grid.scrollBy(0, -10000);
            grid.scrollBy(0, 10000);
            Host.idleUntil(() -> false, 1500);
            // The count is read after each page. The expected 20 then 19 show that the adapter
            // holds one page at a time rather than appending.
            counts[page] = grid.getAdapter().getItemCount();
        }
        // Cuts the shared list back to its first four entries.
        shapes.subList(4, shapes.size()).clear();
        assertEquals("entries 20 to 39, then 40 to 58 (not 20 to 39 again)", "[20, 19]", Arrays.toString(counts));
    }

    @Test
    public void cancelReturnsNothing() {
        screen.findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
