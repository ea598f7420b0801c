/*
 * Builds a BillingManager whose callbacks only record their names in order, then idles the main
 * looper so callbacks posted to it run before the checks. The single expected entry is a not-ready
 * report, so no error or purchase callback may fire, and no stored purchase-details preference may
 * be written.
 */
package app.billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void billingIsUnavailableAndNothingMarksTheAppPaid() {
        List<String> calls = new ArrayList<>();
        new BillingManager(AppMainApplication.getInstance(), new BillingCallbacks() {
            @Override
            public void showError(String message) {
                calls.add("showError");
            }

            @Override
            public void onBillingReady(boolean ready) {
                calls.add("onBillingReady " + ready);
            }

            @Override
            public void onPurchaseComplete(String message) {
                calls.add("onPurchaseComplete");
            }
        });
        shadowOf(getMainLooper()).idle();

        assertEquals(Collections.singletonList("onBillingReady false"), calls);
        // A fresh PreferencesHelper reads the stored preferences, where this key must be absent.
        assertFalse(new PreferencesHelper(AppMainApplication.getInstance()).getPrefs().contains("billingPurchaseDetailsList"));
    }
}
