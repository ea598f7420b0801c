/*
 * Drives the background picker under Robolectric against the test server. Before launch, the size
 * is written into the application-wide RefViewHold. openPicker is the shared setup: it writes that
 * size, starts the activity and waits until both category rows and the second row's images are
 * laid out. The first test checks three things: that a recycled cell is rebound correctly, that
 * each category's "see more" opens its full list, and what the editor intent of a pick carries.
 * The second test checks that a square size sends a pick to the logo editor instead.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.RefViewHold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import background.adapters.BackgroundImageAdapter;
import testsupport.Host;

/** The background picker home opens for the chosen size. */
@RunWith(RobolectricTestRunner.class)
public class BGImageActivityTest {

    @Test
    public void seeMoreShowsTheFullListAndAPickOpensTheCoverEditor() throws Exception {
        // A 1280x720 size is wider than tall, so a pick here is expected to open the landscape
        // cover editor with ratio 16:9.
        BGImageActivity picker = openPicker(1280, 720, "16:9");
        RecyclerView rows = picker.findViewById(R.id.rv_snap);
        assertEquals("Gradient", ((TextView) rows.getChildAt(0).findViewById(R.id.snapTextView)).getText().toString());
        assertEquals("Texture", ((TextView) rows.getChildAt(1).findViewById(R.id.snapTextView)).getText().toString());
        RecyclerView gradients = rows.getChildAt(0).findViewById(R.id.recyclerView);
        BackgroundImageAdapter adapter = (BackgroundImageAdapter) gradients.getAdapter();
        // The holder is bound first to position 5, which the test treats as the "see more" cell,
        // and then to position 0. This shows whether binding an image undoes the visibility the
        // earlier bind set; otherwise a cell scrolled back into view would keep showing "see
        // more".
        BackgroundImageAdapter.ImageViewHolder recycled = adapter.onCreateViewHolder(gradients, 0);
        adapter.onBindViewHolder(recycled, 5);   // "see more", then scrolled back to an image
        adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.image.getVisibility());
        assertEquals(View.GONE, recycled.seeMore.getVisibility());

        RecyclerView full = picker.findViewById(R.id.rv_full_list);
        // Texture's "see more" opens its full list, and three children means all three textures
        // are shown. Back then closes it, so the Gradient row can reopen the same RecyclerView
        // with its own category.
        rows.getChildAt(1).findViewById(R.id.img_more).performClick();
        assertTrue(Host.idleUntil(() -> full.getChildCount() == 3, 5000));
        assertEquals("Texture", ((TextView) picker.findViewById(R.id.txt_full_title)).getText().toString());
        picker.onBackPressed();
        rows.getChildAt(0).findViewById(R.id.img_more).performClick();
        // Position 6 may lie off screen, so the list is scrolled and the wait lasts until a holder
        // for that position has been laid out.
        full.scrollToPosition(6);
        assertTrue("the other category's full list", Host.idleUntil(() -> full.findViewHolderForAdapterPosition(6) != null, 5000));
        assertEquals("Gradient", ((TextView) picker.findViewById(R.id.txt_full_title)).getText().toString());

        full.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateCoverActivityLand.class.getName(), editor.getComponent().getClassName());
        // Adapter position 6 is the seventh gradient, so the file name ends in 7: positions count
        // from 0 and the file names count from 1.
        assertTrue(editor.getStringExtra("profile").endsWith("bg_gradient_7.png"));
        assertEquals("16:9", editor.getStringExtra("ratio"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
    }

    @Test
    public void aSizeNotWiderThanTallOpensTheLogoEditor() throws Exception {
        // 1080x1080 is not wider than tall, which is the case that routes a pick to the logo
        // editor.
        BGImageActivity picker = openPicker(1080, 1080, "1:1");
        RecyclerView row = ((RecyclerView) picker.findViewById(R.id.rv_snap)).getChildAt(1).findViewById(R.id.recyclerView);
        row.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateLogoActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("profile").endsWith("bg_texture_1.png"));
        assertEquals("1:1", editor.getStringExtra("ratio"));
    }

    /** The picker as home's ratio chooser opens it (NewHomeActivity.openEditor), its rows loaded. */
    private static BGImageActivity openPicker(int width, int height, String ratio) throws Exception {
        Host.server();
        // The picker reads its size from the application singleton, so the values must be in place
        // before the launch below.
        RefViewHold size = AppMainApplication.getInstance().refViewHold;
        size.width = width;
        size.height = height;
        size.ratio = ratio;
        BGImageActivity picker = Host.launch(BGImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), BGImageActivity.class));
        RecyclerView rows = picker.findViewById(R.id.rv_snap);
        // Checking both the row count and the Texture row's own children covers two steps: the
        // rows arriving from the server and the inner list being laid out.
        assertTrue("category rows", Host.idleUntil(() -> rows.getChildCount() == 2
                && ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getChildCount() > 0, 10000));
        assertEquals(View.GONE, picker.findViewById(R.id.bg_progress).getVisibility());
        return picker;
    }
}
