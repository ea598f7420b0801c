/*
 * Drives the editors' background picker through both ways of choosing: tapping a gradient image in
 * the first category row, and picking red in the colour dialog. Each pick is checked through the
 * result the picker sets before it finishes: a data URI for the image and a "hex" string extra for
 * the colour. The helper at the bottom opens a fresh picker for each pick. It waits until the
 * category rows are filled, because the picks find their views by child index.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Host;

/** The editors' background picker hands back an image or a colour. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundForEditActivityTest {

    @Test
    public void pickedImageGoesBackAsDataAndAColourAsHex() throws Exception {
        BackgroundForEditActivity picker = openAsTheEditorsDo();
        // rv_snap holds one child per category, and the first child's inner list holds that
        // category's images.
        RecyclerView row = ((RecyclerView) picker.findViewById(R.id.rv_snap)).getChildAt(0).findViewById(R.id.recyclerView);
        // Child 1 is the second image. No idling follows, so the picker is expected to set its
        // result and finish within the click itself.
        row.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getData().toString().endsWith("bg_gradient_2.png"));

        picker = openAsTheEditorsDo();
        picker.findViewById(R.id.btn_color).performClick();
        AlertDialog colours = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View square = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The touches below are placed at the square's width, so they must wait until layout has
        // given the square a size.
        assertTrue(Host.idleUntil(() -> square.getWidth() > 0, 2000));
        long now = SystemClock.uptimeMillis();
        // the top right corner of the square: full saturation and value of the first hue, red
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        // The up event completes the touch at the same point, so the picker takes that colour.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, square.getWidth(), 0, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unlike the image pick, the colour result comes only after the main loop runs, so this
        // waits for the finish.
        assertTrue(Host.idleUntil(picker::isFinishing, 2000));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Red is returned in upper case with a leading hash.
        assertEquals("#FF0000", shadowOf(picker).getResultIntent().getStringExtra("hex"));
    }

    /** Started as CreateCoverActivityLand's background button starts it, its rows loaded. */
    private static BackgroundForEditActivity openAsTheEditorsDo() throws Exception {
        Host.server();
        BackgroundForEditActivity picker = Host.launch(BackgroundForEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundForEditActivity.class)
                        .putExtra("isRatio", "16:9").putExtra("isActivityResult", true));
        RecyclerView rows = picker.findViewById(R.id.rv_snap);
        // Two category rows and at least two images in the first row are needed, because the test
        // taps child 1 of that row.
        assertTrue("category rows", Host.idleUntil(() -> rows.getChildCount() == 2
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 1, 10000));
        return picker;
    }
}
