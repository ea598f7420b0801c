/*
 * Robolectric tests of the splash screen that opens the app: on a normal start it loads the
 * server's ad config and sticker lists and then hands over to the home screen. When the server
 * refuses the ad config, the splash falls back to a config built from the app's own resources.
 * Offline, it shows a no-internet panel whose Retry checks the connection again. Each test starts
 * the content server through Host, launches the splash, and runs the main looper with
 * Host.idleUntil until the splash has started its next activity.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import config.AppConfig;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Billing unavailable (unpaid), the server's ad config and stickers, then home; the splash ends. */
    @Test
    public void startLoadsServerConfigAndStickersThenOpensHome() throws Exception {
        // The app is started once and that start's pending home intent is dropped, so the second
        // start runs on the static state the first one filled. The sticker-list size asserted
        // below then shows whether a repeat start adds the lists a second time.
        shadowOf(Host.startApp()).getNextStartedActivity();   // an earlier start in the same process
        Activity splash = Host.startApp();

        // Host.startApp only returns once the splash has started an activity, so this intent is
        // never null here.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // These values come from the server's ad config; the refused-config test below expects "1"
        // and a null custom list instead.
        assertEquals("3", AppConfig.appInfo.getAdsType());
        assertEquals("Quick Notes", AppConfig.appInfo.getCustom().get(0).getTitle());
        // the server's two lists once, in the order of the first start (the list reversed)
        assertEquals(2, AppMainApplication.stickerList.size());
        assertEquals("shapes", AppMainApplication.stickerList.get(0).getName());
        // getBoolean is given true as its default, so the assertion passes only if the splash
        // wrote false under the key: a missing key would read as true. With billing unavailable,
        // the app is recorded as unpaid.
        assertFalse(new PreferenceClass(splash).getPrefernce().getBoolean("in_app_purchase", true));
        assertFalse(new PreferenceClass(splash).getPrefernce().getBoolean("isAdsDisabled", true));
    }

    /** When the server refuses the ad config, the built-in config (ads on, the app's own unit ids) is used. */
    @Test
    public void refusedAdConfigFallsBackToTheBuiltInConfig() throws Exception {
        Host.server();
        AppMainApplication.getInstance().apiKey = "";   // a key the server's private key decrypts to nothing
        // The launch goes straight through Host.launch rather than Host.startApp, so the empty key
        // set above is in place before the splash asks for its config.
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The looper is run in 20 ms steps for up to 20 s, until the splash has started something.
        assertTrue(Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000));

        assertEquals(NewHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AppConfig.appInfo.getAdsType());
        // The server's config carries a custom ad list (see the first test), and the built-in one
        // carries none.
        assertNull(AppConfig.appInfo.getCustom());
        assertEquals(splash.getString(R.string.interstitial_ad_unit_id), AppConfig.appInfo.getAdmobAdsId().get(0).getInterstitial());
        assertEquals(splash.getString(R.string.banner_ad_unit_id), AppConfig.appInfo.getAdmobAdsId().get(0).getBanner());
    }

    /** Offline the no-internet view shows and nothing opens; Retry checks again and goes on once online. */
    @Test
    public void offlineShowsNoInternetAndRetryChecksAgain() throws Exception {
        Host.server();
        ConnectivityManager connectivity = (ConnectivityManager) AppMainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager now reports a disconnected Wi-Fi network as the active
        // one, so the splash's connection check fails from its first run.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        View noInternet = splash.findViewById(R.id.rl_no_internet);
        assertTrue(Host.idleUntil(() -> noInternet.getVisibility() == View.VISIBLE, 5000));
        // While the no-internet panel is up, the normal splash layout is hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());

        splash.findViewById(R.id.btn_retry).performClick();   // still offline: the view comes back
        // Right after the click, the panel is already hidden. It only comes back after the looper
        // runs, which shows that Retry hides it first and then repeats the check.
        assertEquals(View.GONE, noInternet.getVisibility());
        assertTrue(Host.idleUntil(() -> noInternet.getVisibility() == View.VISIBLE, 5000));
        // While still offline, nothing is started, so the splash never moves on to home from this
        // state.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same Retry button now finds a connected network, and the normal flow runs to the
        // home screen.
        splash.findViewById(R.id.btn_retry).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000));
        assertEquals(NewHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
