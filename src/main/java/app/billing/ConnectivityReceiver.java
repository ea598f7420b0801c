/*
 * Static helpers that check the current network state through the application singleton and
 * register or unregister receivers for connectivity-change broadcasts. The class's own onReceive
 * does nothing.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Needs no caller context because it uses the application singleton, and returns false when
     * there is no active network.
     */
    public static boolean  isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) AppMainApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public static void registerConnectivityReceiver(Context context, BroadcastReceiver receiver) {
        // Callers must later unregister the same receiver, as InAppScreenDialog does in onDestroy.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterConnectivityReceiver(Context context,  BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(receiver);
    }

    // Only the static helpers are used; broadcasts go to the receivers passed in.
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
