/*
 * Exercises image search, reached from the background pickers, against the test server. It covers
 * result paging, suggestions while typing, the crop step after a tap, a failed page or lost
 * network, and keeping the search across recreation. A tapped result is downloaded and cropped in
 * UCropActivity. It then goes to the cover editor as a "profile" extra, or back to
 * BackgroundForEditActivity as a result when search was started for one. The crop helper drives
 * the crop screen and hands its result back by hand, and assertSixteenByNine checks that the crop
 * kept the 16:9 size set in setUp.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.BGImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.RefViewHold;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AutoCompleteSearchView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

/** Image search from the background pickers. */
@RunWith(RobolectricTestRunner.class)
public class SearchBackgroundActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
        // refViewHold lives on the application singleton and is shared by every screen here. The
        // crop is checked against this 1280 by 720 size with ratio 16:9.
        RefViewHold size = AppMainApplication.getInstance().refViewHold;
        size.width = 1280;
        size.height = 720;
        size.ratio = "16:9";
    }

    @Test
    public void queryShowsMatchesLoadsMoreAndATapIsCroppedForTheEditor() throws Exception {
        BGImageActivity picker = Host.launch(BGImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), BGImageActivity.class));
        ((AutoCompleteSearchView) picker.findViewById(R.id.bg_search_view)).setQuery("sky", true);
        SearchBackgroundActivity search = (SearchBackgroundActivity) Host.next(picker);
        RecyclerView grid = search.findViewById(R.id.rvPosters);
        // The first page holds six results.
        assertTrue("first page", Host.idleUntil(() -> grid.getAdapter().getItemCount() == 6, 10000));
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 2000));

        // Scrolling toward the end asks for the next page, and three more results arrive.
        grid.scrollBy(0, 2000);
        assertTrue("the next page", Host.idleUntil(() -> grid.getAdapter().getItemCount() == 9, 10000));
        // A condition that is never true just runs the loop for the given time.
        Host.idleUntil(() -> false, 300);
        // A further scroll must add no entries.
        grid.scrollBy(0, 2000);
        Host.idleUntil(() -> false, 1500);
        assertEquals("the server holds 9 sky pictures", 9, grid.getAdapter().getItemCount());

        // Drains the for-result queue, so the crop helper's peek sees only the crop screen's
        // start.
        while (shadowOf(search).getNextStartedActivityForResult() != null) {
            // the search screen's own start, already brought up
        }
        grid.scrollToPosition(0);
        Host.idleUntil(() -> false, 100);
        // Taps the first cell after scrolling back to the top.
        grid.getChildAt(0).performClick();
        crop(search);
        Intent editor = shadowOf(search).getNextStartedActivity();
        assertEquals(CreateCoverActivityLand.class.getName(), editor.getComponent().getClassName());
        // The editor receives the cropped file as the user picture.
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        assertSixteenByNine(Uri.parse(editor.getStringExtra("profile")));
        // The wait dialog shown during the download has closed again.
        assertFalse("wait dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void suggestionsShowAsTheUserTypes() throws Exception {
        SearchBackgroundActivity search = Robolectric.buildActivity(SearchBackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBackgroundActivity.class)).setup().windowFocusChanged(true).get();
        SearchView.SearchAutoComplete field = ((AutoCompleteSearchView) search.findViewById(R.id.act_search_view)).searchAutoComplete;
        field.requestFocus();
        // Each typed prefix must bring up a dropdown whose entries all start with that prefix.
        for (String typed : new String[]{"s", "sk"}) {
            field.setText(typed);
            assertTrue("dropdown for " + typed, Host.idleUntil(() -> field.isPopupShowing()
                    && field.getAdapter().getItem(0).toString().startsWith(typed), 5000));
            ListAdapter shown = field.getAdapter();
            for (int i = 0; i < shown.getCount(); i++) {
                assertTrue(shown.getItem(i) + "", shown.getItem(i).toString().startsWith(typed));
            }
        }
    }

    @Test
    public void startedFromTheEditorsPickerTheCroppedImageGoesBack() throws Exception {
        BackgroundForEditActivity picker = Host.launch(BackgroundForEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundForEditActivity.class)
                        .putExtra("isRatio", "16:9").putExtra("isActivityResult", true));
        ((AutoCompleteSearchView) picker.findViewById(R.id.bg_search_view)).setQuery("sea", true);
        // The picker started search for a result, and that intent builds the search screen the
        // test drives.
        ShadowActivity.IntentForResult sent = shadowOf(picker).getNextStartedActivityForResult();
        SearchBackgroundActivity search = Robolectric.buildActivity(SearchBackgroundActivity.class, sent.intent).setup().get();
        RecyclerView grid = search.findViewById(R.id.rvPosters);
        // The server has two results for sea.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 2, 10000));

        grid.getChildAt(1).performClick();
        crop(search);
        // Because it was started for a result, the search screen finishes with the cropped image
        // instead of opening the editor.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Robolectric does not pass results between activities, so the search result is handed to
        // the picker here.
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker passes the cropped image on as its own result data.
        assertSixteenByNine(shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void aFailedPageOrNoNetworkLeavesTheGridUsable() throws Exception {
        SearchBackgroundActivity search = Host.launch(SearchBackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBackgroundActivity.class)
                        .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "sky"));
        RecyclerView grid = search.findViewById(R.id.rvPosters);
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 6, 10000));
        // The system property holds the search address. Appending -down makes the next page
        // request fail.
        String searchUrl = System.getProperty("thumbnail.search.url");
        System.setProperty("thumbnail.search.url", searchUrl + "-down");
        grid.scrollBy(0, 2000);
        Host.idleUntil(() -> false, 1500);
        // The failed page leaves the six results and no loading row.
        assertEquals("a failed page takes its loading row away", 6, grid.getAdapter().getItemCount());
        System.setProperty("thumbnail.search.url", searchUrl);
        // Scrolling away and back asks for the next page again, this time at the restored address.
        grid.scrollBy(0, -2000);
        grid.scrollBy(0, 2000);
        assertTrue("the next scroll asks again", Host.idleUntil(() -> grid.getAdapter().getItemCount() == 9, 10000));

        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.getChildAt(0).performClick();
        // The wait dialog opens even when offline, then closes without starting any screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue("offline: the wait dialog closes", Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000));
        Host.idleUntil(() -> false, 500);
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** Turning the screen keeps the typed query and its page; after a failed first ask it asks once; a result without a link is left out. */
    @Test
    public void turningTheScreenKeepsTheSearch() throws Exception {
        ActivityController<SearchBackgroundActivity> typed = Robolectric.buildActivity(SearchBackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBackgroundActivity.class)).setup();
        ((AutoCompleteSearchView) typed.get().findViewById(R.id.act_search_view)).setQuery("sky", true);
        // Recreated right after the submit, while the first page is still on its way.
        typed.recreate();
        assertTrue(Host.idleUntil(() -> grid(typed).getAdapter().getItemCount() == 6, 10000));
        typed.recreate();
        // The second recreation keeps the six results without another wait.
        assertEquals(6, grid(typed).getAdapter().getItemCount());
        grid(typed).scrollBy(0, 2000);
        assertTrue("the next page of sky", Host.idleUntil(() -> grid(typed).getAdapter().getItemCount() == 9, 10000));

        String searchUrl = System.getProperty("thumbnail.search.url");
        System.setProperty("thumbnail.search.url", searchUrl + "-down");   // the first ask fails
        ActivityController<SearchBackgroundActivity> sent = Robolectric.buildActivity(SearchBackgroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBackgroundActivity.class)
                        .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "night")).setup();
        // Restored before recreation, so the one new request made after it succeeds.
        System.setProperty("thumbnail.search.url", searchUrl);
        sent.recreate();
        Host.idleUntil(() -> false, 1500);
        // Night has three results on the server, and the one without a link is not shown.
        assertEquals("night: three results, one without a link", 2, grid(sent).getAdapter().getItemCount());
    }

    private static RecyclerView grid(ActivityController<SearchBackgroundActivity> screen) {
        // get() returns the current instance, so after recreate the grid is looked up afresh.
        return screen.get().findViewById(R.id.rvPosters);
    }

    /** The tapped image downloads, the crop screen opens for it, the user taps Crop. */
    private static void crop(SearchBackgroundActivity search) throws Exception {
        // The download ends with the crop screen started for a result.
        assertTrue("crop screen", Host.idleUntil(() -> shadowOf(search).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult sent = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), sent.intent.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, sent.intent).setup().get();
        // The crop button is found by its ucrop_crop tag.
        crop.getWindow().getDecorView().findViewWithTag("ucrop_crop").performClick();
        assertTrue(Host.idleUntil(crop::isFinishing, 5000));
        // The crop result is given back to the search screen by hand.
        shadowOf(search).receiveResult(sent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Host.idleUntil(() -> false, 100);
    }

    private static void assertSixteenByNine(Uri image) {
        assertNotNull(image);
        Bitmap cropped = BitmapFactory.decodeFile(image.getPath());
        assertNotNull("cropped image written", cropped);
        // 16/9 is about 1.778. With a tolerance of 0.05, 1280 by 720 passes and 1080 by 1080
        // (ratio 1.0) fails.
        assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.05f);
    }
}
