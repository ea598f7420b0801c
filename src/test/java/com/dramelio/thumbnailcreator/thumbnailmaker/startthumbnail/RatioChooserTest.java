/*
 * Robolectric tests of the ratio chooser that home's Create button opens. A preset or a custom
 * size is stored in the application's refViewHold, and the flow then passes through an
 * interstitial before the background picker. setUp starts the app, opens home and taps Create, so
 * each test begins with the chooser as the latest dialog. Custom sizes are tested at both bounds
 * of the accepted range, which is 100 to 3000 on each side.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.RefViewHold;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

/** Home's Create → ratio chooser → the background picker for that size. */
@RunWith(RobolectricTestRunner.class)
public class RatioChooserTest {

    /**
     * This is the home activity the chooser belongs to, and the picker's start intent is read from
     * it.
     */
    private NewHomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Camera and storage permissions are granted before the app starts, so the flow meets no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = (NewHomeActivity) Host.next(Host.startApp());
        home.findViewById(R.id.lvCreate).performClick();
        // The condition never holds, so this runs the looper for 100 ms to let the chooser dialog
        // appear.
        Host.idleUntil(() -> false, 100);
    }

    @Test
    public void presetSizeOpensTheBackgroundPicker() throws Exception {
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.done_btn).performClick();
        // Done with no ratio picked shows the "Select Ratio" toast and does nothing else.
        assertEquals("Select Ratio", ShadowToast.getTextOfLatestToast());
        assertTrue("no choice: the chooser stays", chooser.isShowing());

        // The YouTube preset selects 1280 x 720 at "16:9", as the assertions below check.
        chooser.findViewById(R.id.youtube_photos_click).performClick();
        chooser.findViewById(R.id.done_btn).performClick();
        RefViewHold size = AppMainApplication.getInstance().refViewHold;
        assertEquals(1280, size.width);
        assertEquals(720, size.height);
        assertEquals("16:9", size.ratio);
        assertPickerOpens();
    }

    @Test
    public void customSizeOutside100To3000ShowsItsErrorAndStays() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_layout).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        EditText width = custom.findViewById(R.id.width);
        EditText height = custom.findViewById(R.id.height);
        // Each pair puts one side one step outside the range: 99 is just under 100 and 3001 is
        // just over 3000. The other side is the in-range 500.
        String[][] wrong = {{"99", "500"}, {"3001", "500"}, {"500", "99"}, {"500", "3001"}};
        for (String[] size : wrong) {
            // Old errors are cleared so that an error left from the previous pair cannot make this
            // pair's check pass.
            width.setError(null);
            height.setError(null);
            width.setText(size[0]);
            height.setText(size[1]);
            custom.findViewById(R.id.done_button_custom).performClick();
            assertTrue(size[0] + "x" + size[1] + " stays", custom.isShowing());
            // When the width is "500", the height is the bad side, so its error is checked;
            // otherwise the width's error is checked.
            assertNotNull(size[0] + "x" + size[1] + " error", size[0].equals("500") ? height.getError() : width.getError());
        }
        assertNull(shadowOf(home).peekNextStartedActivity());

        // Both bounds are inclusive: 100 and 3000 are accepted, and the ratio is stored as the two
        // numbers "100:3000", not reduced.
        width.setText("100");
        height.setText("3000");
        custom.findViewById(R.id.done_button_custom).performClick();
        RefViewHold size = AppMainApplication.getInstance().refViewHold;
        assertEquals(100, size.width);
        assertEquals(3000, size.height);
        assertEquals("100:3000", size.ratio);
        assertPickerOpens();
    }

    /** Through the interstitial (the server's custom ad: the user closes it) to the picker. */
    private void assertPickerOpens() {
        // After 200 ms of looper time, the interstitial is up and the picker has not started yet.
        Host.idleUntil(() -> false, 200);
        assertNull("the ad comes first", shadowOf(home).peekNextStartedActivity());
        // The server's custom interstitial sits in home's view tree, and its close button is what
        // lets the flow go on to the picker.
        home.findViewById(R.id.btn_close).performClick();
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertNotNull("the background picker opened", started);
        assertEquals(BGImageActivity.class.getName(), started.getComponent().getClassName());
    }
}
