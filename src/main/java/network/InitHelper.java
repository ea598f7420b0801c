package network;

import app.billing.ConnectivityReceiver;

/**
 * The network check that gates loading from the server and showing ads.
 */
public class InitHelper {

    public static boolean init() {
        return ConnectivityReceiver.isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return init();
    }

    public static boolean isConnected() {
        return init();
    }

    public static boolean isReady() {
        return init();
    }
}
