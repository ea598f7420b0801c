/*
 * Robolectric tests of the home screen after a full app start, covering both server-driven lists
 * and the way ad rows are mixed into them. They also cover the pro purchase dialog and what a
 * reported purchase changes, the offline and refused-list messages, the privacy screen and the
 * exit dialog. openHome, row, texts and scrollUntil are shared helpers, and RatioChooserTest uses
 * the same start path. Each wait runs the main looper through Host.idleUntil, so replies and
 * delayed posts arrive within the test. AppConfig.appInfo is static, so it is cleared after each
 * test.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.createthumbnail.PrivacyPolicyActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ProgressImageLoader;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ThumbnailImageLoader;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.VersionedImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.InAppScreenDialog;
import app.home.PosterAdapter;
import config.AppConfig;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    /**
     * These are the titles of the server's custom ads; an ad row or the exit dialog's native ad is
     * recognised by showing one of them.
     */
    private static final List<String> AD_TITLES = Arrays.asList("Quick Notes", "Sky Watch");

    @After
    public void forgetAdConfig() {
        AppConfig.appInfo = null;   // static: a purchase here must not carry over to other tests
    }

    /** The app's start up to a home screen whose category list has arrived. */
    static NewHomeActivity openHome() throws Exception {
        // Host.startApp runs the splash until it has started home, and Host.next then launches
        // that pending intent as the home activity.
        NewHomeActivity home = (NewHomeActivity) Host.next(Host.startApp());
        RecyclerView rows = home.findViewById(R.id.recycler);
        // The wait lasts up to 20 s, until the category list has an adapter and at least one
        // laid-out row, so callers can read rows at once.
        assertTrue(Host.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0, 20000));
        return home;
    }

    /** The row at that position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // RecyclerView only keeps holders for rows in or near the viewport, so
        // findViewHolderForAdapterPosition returns null for a far row until it is scrolled in and
        // laid out.
        list.scrollToPosition(position);
        assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects the text of the view with that id in each row, from position 0 to getItemCount. It
     * stores null when a row has no such view, which is how ad rows show up. For example, in the
     * 14-row list the ad rows at 3, 7 and 11 give nulls.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /**
     * The eleven category names in the order the server's chips show them, after the leading "ALL
     * POST" chip.
     */
    private static final List<String> CATEGORIES = Arrays.asList("Gaming", "Travel", "Food", "Music", "Fitness",
            "Education", "Tech", "Fashion", "Sports", "Nature", "Comedy");

    /** Scrolls the list down as a finger would until it holds that many rows (a page came in). */
    static boolean scrollUntil(RecyclerView list, int count) {
        // Each 20 ms step scrolls 40 px and then compares the item count, for up to 10 s. The test
        // is for equality, so a list that grows past count keeps going and returns false at the
        // timeout.
        return Host.idleUntil(() -> {
            list.scrollBy(0, 40);
            return list.getAdapter().getItemCount() == count;
        }, 10000);
    }

    /** Chips and rows from the server, ad rows, thumbnails, paging, chip → grid, ALL POST, see more → category screen, back. */
    @Test
    public void homeShowsCategoriesRowsAndCategoryScreens() throws Exception {
        NewHomeActivity home = openHome();
        RecyclerView chips = home.findViewById(R.id.recyclerMenu);
        RecyclerView rows = home.findViewById(R.id.recycler);
        RecyclerView grid = home.findViewById(R.id.recyclerSingle);

        List<String> chipTexts = texts(chips, R.id.menuText);
        assertEquals("ALL POST", chipTexts.get(0));
        assertEquals(CATEGORIES, chipTexts.subList(1, chipTexts.size()));
        // Before any scroll, the list holds the server's first page of 10 items.
        assertEquals(10, rows.getAdapter().getItemCount());   // the first page
        assertTrue(scrollUntil(rows, 14));                     // 11 categories and an ad row in every 4th place
        List<String> titles = texts(rows, R.id.snapTextView);
        // Positions 3, 7 and 11 have no category title, so these are the ad rows. Worked out: 11
        // categories plus 3 ads make the 14 items waited for above.
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(titles.get(3), titles.get(7), titles.get(11)));
        assertTrue(titles.containsAll(CATEGORIES));
        assertTrue(AD_TITLES.contains(((TextView) row(rows, 3).findViewById(R.id.txtappname)).getText().toString()));
        // The index in titles is the adapter position, because texts read every position in order.
        RecyclerView posters = row(rows, titles.indexOf("Gaming")).findViewById(R.id.recyclerView);
        assertEquals(6, posters.getAdapter().getItemCount());   // five thumbnails and "see more"
        ImageView thumb = row(posters, 0).findViewById(R.id.imageView);
        assertTrue("thumbnail loaded", Host.idleUntil(() -> thumb.getDrawable() != null, 10000));
        // Once the image has loaded, that cell's progress bar is hidden.
        assertEquals(View.GONE, row(posters, 0).findViewById(R.id.progressBar1).getVisibility());
        PosterAdapter adapter = (PosterAdapter) posters.getAdapter();
        // A fresh holder is bound first to the "see more" position and then to a thumbnail, as
        // recycling would do. The assertions check that the second bind shows the image again and
        // hides the see-more layout, rather than keeping the first bind's state.
        PosterAdapter.PosterViewHolder recycled = adapter.onCreateViewHolder(posters, 0);
        adapter.onBindViewHolder(recycled, 5);   // "see more", then scrolled back to a thumbnail
        adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.imageView.getVisibility());
        assertEquals(View.GONE, recycled.seeMoreLayout.getVisibility());

        row(chips, 1).performClick();   // "Gaming": 12 posters, an ad every 7th place
        assertTrue(Host.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0, 3000));
        // The row list is made INVISIBLE, not GONE, while the category grid is shown in its place.
        assertEquals(View.INVISIBLE, rows.getVisibility());
        assertEquals(10, grid.getAdapter().getItemCount());
        // 12 posters plus ads at positions 6 and 13 give 14 items once the second page has come
        // in.
        assertTrue(scrollUntil(grid, 14));
        row(chips, 0).performClick();   // "ALL POST"
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());

        // Position 5 of the Gaming poster list is the "see more" cell.
        row(posters, 5).findViewById(R.id.rl_see_more).performClick();
        // The category screen is found through home.findViewById, so it appears inside home's own
        // view tree and no new activity is started.
        assertTrue(Host.idleUntil(() -> home.findViewById(R.id.rv_list) != null, 3000));
        assertEquals("Gaming", ((TextView) home.findViewById(R.id.txt_toolbar)).getText().toString());
        RecyclerView category = home.findViewById(R.id.rv_list);
        assertTrue(Host.idleUntil(() -> category.getChildCount() > 0, 3000));
        assertEquals(10, category.getAdapter().getItemCount());
        assertTrue(scrollUntil(category, 14));
        assertNotNull(row(category, 13).findViewById(R.id.frameLayout));   // ad rows at 6 and 13
        home.findViewById(R.id.btn_back).performClick();
        // Back removes the category screen from home's view tree, and home itself keeps running.
        assertTrue(Host.idleUntil(() -> home.findViewById(R.id.rv_list) == null, 3000));
        assertFalse(home.isFinishing());
    }

    /** An image the server sends empty (length 0) fails to load as any other, with the caller's options. */
    @Test
    public void emptyImageEndsItsLoad() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With HttpServer, a length of -1 means no response body, so each image request gets a
            // 200 with zero bytes.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Context app = RuntimeEnvironment.getApplication();
        List<ProgressBar> bars = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            bars.add(new ProgressBar(app));
        }
        RequestOptions size = new RequestOptions().override(8, 8);   // the views are in no layout
        new ThumbnailImageLoader(new ImageView(app), bars.get(0)).load(base + "a.png", size);
        new ProgressImageLoader(new ImageView(app), bars.get(1)).load(base + "b.png", size);
        new VersionedImageLoader(new ImageView(app), bars.get(2)).load(base + "c.png", size);
        try {
            // All three progress bars end up GONE, which shows that every loader ended its load on
            // the empty image. The finally block stops the server even when the wait fails.
            assertTrue(Host.idleUntil(() -> bars.stream().allMatch(bar -> bar.getVisibility() == View.GONE), 5000));
        } finally {
            server.stop(0);
        }
    }

    /** Pro icon → plans; Pay with billing unavailable buys nothing, close, ads stay; a reported purchase turns ads off. */
    @Test
    public void proDialogPayFailsUnpaidAndAPurchaseTurnsAdsOff() throws Exception {
        NewHomeActivity home = openHome();
        // Before any purchase, the row at position 3 is an ad row.
        assertNotNull(row(home.findViewById(R.id.recycler), 3).findViewById(R.id.frameLayout));
        // the device's sticky connectivity broadcast, which starts the dialog's billing client
        home.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        home.findViewById(R.id.ivPro).performClick();
        // The purchase dialog is the DialogFragment tagged "INAPP_DIALOG" (see inApp), and it is
        // shown once the fragment transaction has run on the looper.
        assertTrue(Host.idleUntil(() -> inApp(home) != null && inApp(home).getDialog().isShowing(), 3000));
        View dialog = inApp(home).getView();
        dialog.findViewById(R.id.rl_1_year).performClick();
        // After the 1-year plan is picked, it carries the first rounded background and the 1-month
        // plan carries the second, which is how the selection is shown.
        assertEquals(R.drawable.rounded_button_inapp_1, shadowOf(dialog.findViewById(R.id.rl_1_year).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rounded_button_inapp_2, shadowOf(dialog.findViewById(R.id.rl_1_month).getBackground()).getCreatedFromResId());

        dialog.findViewById(R.id.rl_pay).performClick();   // billing unavailable: no plan to buy
        // The condition never holds, so this just runs the looper for 300 ms to let the Pay
        // click's work finish.
        Host.idleUntil(() -> false, 300);
        assertTrue(inApp(home).getDialog().isShowing());
        dialog.findViewById(R.id.img_close).performClick();
        assertTrue(Host.idleUntil(() -> inApp(home) == null, 3000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivPro).getVisibility());
        // The closed dialog bought nothing: the pro icon stays visible, and the ad type is still
        // the server's value.
        assertEquals("3", AppConfig.appInfo.getAdsType());

        home.findViewById(R.id.ivPro).performClick();
        assertTrue(Host.idleUntil(() -> inApp(home) != null, 3000));
        // The purchase callback is called directly, in place of a billing client's report.
        inApp(home).onPurchaseComplete("successful");   // billing reports a purchase
        assertTrue(Host.idleUntil(() -> inApp(home) == null, 3000));
        assertEquals(View.GONE, home.findViewById(R.id.ivPro).getVisibility());
        RecyclerView rows = home.findViewById(R.id.recycler);
        // With ads off, the first page holds 10 categories and no ad rows, so none of the 10
        // positions checked below has an ad frame.
        assertEquals(10, rows.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            assertNull(row(rows, i).findViewById(R.id.frameLayout));   // no ad rows
        }
        RecyclerView grid = home.findViewById(R.id.recyclerSingle);
        row(home.findViewById(R.id.recyclerMenu), 1).performClick();   // "Gaming": no ad in the 7th place now, no pro badge
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 3000));
        // Position 6 held an ad before the purchase.
        assertNull(row(grid, 6).findViewById(R.id.frameLayout));
        for (int i = 0; i < 10; i++) {
            assertEquals(View.GONE, row(grid, i).findViewById(R.id.img_pro).getVisibility());
        }
    }

    /** Home's error paths: offline the no-internet text and Retry (which reopens home); a refused list shows the load-failed text. */
    @Test
    public void homeOfflineAndRefusedListShowTheirMessages() throws Exception {
        Host.server();
        // This is the intent the splash sends, aimed straight at the home activity so that no
        // splash runs first.
        Intent fromSplash = new Intent(AppMainApplication.getInstance(), NewHomeActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) AppMainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NewHomeActivity offline = Host.launch(NewHomeActivity.class, fromSplash);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noInternet).getVisibility());
        offline.findViewById(R.id.btn_retry).performClick();
        // Retry finishes this home and starts a new home activity, as the next assertion checks.
        assertTrue(offline.isFinishing());
        assertEquals(NewHomeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppMainApplication.getInstance().apiKey = "";   // the server refuses the list
        NewHomeActivity refused = Host.launch(NewHomeActivity.class, fromSplash);
        // The wait lasts up to 10 s for rl_top, the panel the test treats as the load-failed
        // message. The no-internet text stays hidden because the device is online.
        assertTrue(Host.idleUntil(() -> refused.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, refused.findViewById(R.id.noInternet).getVisibility());
    }

    /**
     * Returns null while no fragment with that tag is attached, and the tests wait on that to
     * detect when the dialog has gone.
     */
    static InAppScreenDialog inApp(NewHomeActivity home) {
        return (InAppScreenDialog) home.getSupportFragmentManager().findFragmentByTag("INAPP_DIALOG");
    }

    /** A poster with the pro badge opens the purchase dialog instead of the template. */
    @Test
    public void proPosterOpensThePurchaseDialog() throws Exception {
        NewHomeActivity home = openHome();
        RecyclerView rows = home.findViewById(R.id.recycler);
        View pro = null;
        // Searches the first 10 rows and, in each, at most the first 5 cells, which are the
        // thumbnails before "see more". Ad rows have no poster list, so posters is null there and
        // the inner loop is skipped. The search stops at the first cell whose pro badge is
        // visible.
        for (int r = 0; r < 10 && pro == null; r++) {
            RecyclerView posters = row(rows, r).findViewById(R.id.recyclerView);
            for (int i = 0; posters != null && i < Math.min(5, posters.getAdapter().getItemCount()) && pro == null; i++) {
                pro = row(posters, i).findViewById(R.id.img_pro).getVisibility() == View.VISIBLE ? row(posters, i) : null;
            }
        }
        pro.findViewById(R.id.imageView).performClick();
        assertTrue(Host.idleUntil(() -> inApp(home) != null && inApp(home).getDialog().isShowing(), 3000));
        // No activity was started, so the template editor did not open in place of the dialog.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /** The privacy icon opens the policy screen, which shows the policy text. */
    @Test
    public void privacyIconOpensThePolicy() throws Exception {
        NewHomeActivity home = openHome();
        home.findViewById(R.id.ivPrivacy).performClick();
        // Host.next launches the activity home started from the privacy click, which is the policy
        // screen.
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) Host.next(home);
        assertEquals(home.getString(R.string.privacy_policy_text), ((TextView) policy.findViewById(R.id.txt_privacy_policy)).getText().toString());
        policy.findViewById(R.id.btn_back_privacy).performClick();
        assertTrue(policy.isFinishing());
    }

    /** Back opens the exit dialog with a custom native ad; No stays, Rate us opens the rating, Yes finishes. */
    @Test
    public void backOpensTheExitDialog() throws Exception {
        NewHomeActivity home = openHome();
        home.onBackPressed();
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, which here is the
        // one Back just opened.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(AD_TITLES.contains(((TextView) exit.findViewById(R.id.txtappname)).getText().toString()));
        exit.findViewById(R.id.no_btn_exit).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        // The draft button is the "Rate us" button of the exit dialog.
        second.findViewById(R.id.draft_btn_exit).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // A different dialog is now the latest one, which is the rating dialog.
        assertTrue(rating != second && rating.isShowing());
        // The RatingBar is found by type through the dialog's window, because the test looks it up
        // by no id.
        RatingBar stars = find(rating.getWindow().getDecorView(), RatingBar.class);
        assertEquals(5, stars.getNumStars());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * A depth-first search in pre-order: the view itself first, then each child in index order. It
     * returns the first view of the given type, or null when the tree holds none.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
