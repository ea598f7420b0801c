/*
 * Robolectric tests that opening a screen from home passes through the app's interstitial handling
 * and still reaches the requested activity. openHome starts the app, grants storage and camera
 * permissions and waits until the home list has an adapter. navigate clicks a view, waits for
 * either the custom ad container to show or an activity start, closes the ad with its button or
 * the back key, and reports which activity was started. The tests change the static
 * AppConfig.appInfo in place or replace it, so it is cleared after each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AppInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail.WorkDesignActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail.WorkFlyerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import config.AppConfig;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    /**
     * The custom ad's app name must be one of these titles, both in the interstitial and in the
     * banner on the saved-work screen.
     */
    private static final List<String> AD_TITLES = Arrays.asList("Quick Notes", "Sky Watch");

    @After
    public void forgetAdConfig() {
        // AppConfig.appInfo is static, so a config changed by one test would otherwise carry into
        // the next.
        AppConfig.appInfo = null;
    }

    static Activity openHome() throws Exception {
        Activity home = Host.next(Host.startApp());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView rows = home.findViewById(R.id.recycler);
        // An adapter on the list is taken as the sign that home has finished loading; the wait is
        // asserted so a slow start fails here.
        assertTrue(Host.idleUntil(() -> rows.getAdapter() != null, 20000));
        return home;
    }

    /**
     * Taps the view and waits for the screen to move on: a custom interstitial on the way is
     * closed with its close button (or the back key). Returns the started screen's class name.
     */
    static String navigate(Activity home, int id, boolean back) {
        // Looked up before the click, so the same container can be checked for visibility
        // afterwards.
        View ad = home.findViewById(R.id.frameLayoutCustomAd);
        home.findViewById(id).performClick();
        // The wait ends on whichever comes first, an ad on screen or a started activity; neither
        // within the limit leaves both checks below to decide.
        Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE || shadowOf(home).peekNextStartedActivity() != null, 3000);
        if (ad.getVisibility() == View.VISIBLE) {
            // While the ad is up, the next screen must not have started yet.
            assertNull("the screen waits for the ad", shadowOf(home).peekNextStartedActivity());
            if (back) {
                home.onBackPressed();
            } else {
                ad.findViewById(R.id.btn_close).performClick();
            }
            assertEquals(View.GONE, ad.getVisibility());
        }
        Intent started = shadowOf(home).peekNextStartedActivity();
        // Peeking leaves the intent queued; callers remove it with getNextStartedActivity so the
        // next navigate sees only its own start.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The server's custom interstitial shows before My saves; Close goes on there; its banner shows. */
    @Test
    public void customInterstitialBeforeNavigationAndBannerOnSavedWork() throws Exception {
        Activity home = openHome();
        View ad = home.findViewById(R.id.frameLayoutCustomAd);
        home.findViewById(R.id.lvMySave).performClick();
        assertTrue(Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE, 3000));
        assertTrue(AD_TITLES.contains(((TextView) ad.findViewById(R.id.txtappname)).getText().toString()));
        assertNull(shadowOf(home).peekNextStartedActivity());

        ad.findViewById(R.id.btn_close).performClick();
        Activity saves = Host.next(home);
        assertEquals(WorkFlyerActivity.class, saves.getClass());
        TextView banner = saves.findViewById(R.id.rl_layout).findViewById(R.id.txtappname);
        assertTrue(AD_TITLES.contains(banner.getText().toString()));
    }

    /** Navigation goes on for every ad type the config may give (AdMob has no fill), and with no config. */
    @Test
    public void everyAdTypeGoesOnToTheAskedScreen() throws Exception {
        Activity home = openHome();
        AppInfo server = AppConfig.appInfo;
        // The same config object is reused and only its ad type changes between rounds.
        for (String type : Arrays.asList("1", "2", "3", "4", "5")) {
            server.setAdsType(type);
            assertEquals(type, WorkDesignActivity.class.getName(), navigate(home, R.id.lvEdit, false));
            shadowOf(home).getNextStartedActivity();
        }
        server.setAdsType("1");
        // Type "1" is expected to show the custom ad, so this round leaves it with the back key.
        assertEquals("back on the ad", WorkFlyerActivity.class.getName(), navigate(home, R.id.lvMySave, true));
        shadowOf(home).getNextStartedActivity();
        AppConfig.appInfo = new AppInfo("1", new java.util.ArrayList<>(server.getAdmobAdsId()), null);   // the built-in config: no custom ads
        assertEquals(WorkDesignActivity.class.getName(), navigate(home, R.id.lvEdit, false));
        shadowOf(home).getNextStartedActivity();
        for (String type : Arrays.asList("3", null)) {   // an empty custom list; a config without a type
            AppConfig.appInfo = new AppInfo(type, new java.util.ArrayList<>(server.getAdmobAdsId()), new java.util.ArrayList<>());
            assertEquals(type, WorkDesignActivity.class.getName(), navigate(home, R.id.lvEdit, false));
            shadowOf(home).getNextStartedActivity();
        }
        AppConfig.appInfo = null;
        assertEquals(WorkDesignActivity.class.getName(), navigate(home, R.id.lvEdit, false));
    }
}
