/*
 * Connects to the Play Billing client, loads product details and the user's purchases, and stores
 * both as JSON in shared preferences. The constructor opens a connection whose success queries
 * subscription details, then in-app details, and then purchases. Queries, purchase flows and
 * acknowledgements go through runWhenConnected, which first starts a new connection when the
 * connected flag is false. Purchases arrive either from that query or from onPurchasesUpdated.
 * Both paths go through handlePurchases, which records purchased items, saves them and
 * acknowledges each one. Results and errors leave the class only through the BillingCallbacks
 * given to the constructor; everything else is just logged.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements
        PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    /**
     * Shared editor: each save method replaces it with a fresh one from prefs before writing and
     * committing, and processPurchase commits whichever editor it last opened.
     */
    SharedPreferences.Editor editor;
    private BillingCallbacks callbacks;
    private BillingClient billingClient;
    /**
     * Set true only after a setup result with response code 0, and cleared by the
     * service-disconnected callback; runWhenConnected relies on it instead of asking the client.
     */
    private boolean connected;
    private Context context;
    // local list of user's purchases
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Source of the SharedPreferences that both saved JSON lists are written to.
     */
    PreferencesHelper prefs;

    public BillingManager(Context context, BillingCallbacks callbacks) {
        this.context = context;
        prefs = new PreferencesHelper(context);
        this.callbacks = callbacks;
        BaseActivity.log(TAG, "Creating Billing client.");
        // The listener is this object, so every purchase-flow result arrives in
        // onPurchasesUpdated; enablePendingPurchases lets purchases in the pending state (2) be
        // delivered.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // Connecting here starts the whole startup chain, so no other call is needed before
        // details and purchases get loaded.
        connectToBillingService();
    }

    private void querySubscriptions() {
        // One map collects the details from both queries, keyed by SKU; the subscription query
        // runs first, and its completion starts the in-app query with the same map.
        Map<String, com.android.billingclient.api.SkuDetails> sub = new HashMap<>();
        // ProductIds returns the same two IDs for either type, so both queries ask about the same
        // SKUs under different types.
        List<String> skuList = ProductIds.getSkus("subs");
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("subs");
        querySkuDetails(sub, params, "subs", () -> queryInAppDetails(sub));
    }

    private void queryInAppDetails(Map<String, com.android.billingclient.api.SkuDetails> sub) {
        List<String> iapSkuList = ProductIds.getSkus("inapp");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(iapSkuList).setType("inapp");
        // Passing null marks this as the last query in the chain, so its response saves the
        // collected map instead of chaining further.
        querySkuDetails(sub, params, "inapp", null);
    }

    private void querySkuDetails(
            Map<String, com.android.billingclient.api.SkuDetails> sub,
            SkuDetailsParams.Builder params,
            String type,
            Runnable runnable
    ) {
        try {
            // Without a connection the query waits for a new setup to return code 0; if that setup
            // fails, the query never runs.
            runWhenConnected(
                    () -> querySkuDetailsAsync(params, type, sub, runnable)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void querySkuDetailsAsync(
            SkuDetailsParams.Builder params, String type,
            Map<String, com.android.billingclient.api.SkuDetails> sub,
            Runnable runnable
    ) {
        // querySkuDetailsAsync returns before the result arrives; the map is filled only inside
        // this callback.
        billingClient.querySkuDetailsAsync(params.build(), (result, skuDetailsList) -> {
            onSkuDetailsResponse(type, sub, runnable, result, skuDetailsList);
        });
    }

    private void onSkuDetailsResponse(
            String type, Map<String, com.android.billingclient.api.SkuDetails> sub,
            Runnable runnable,
            BillingResult result,
            List<com.android.billingclient.api.SkuDetails> skuDetailsList
    )
    {
        int responseCode = result.getResponseCode();
        // A non-zero code is only logged and the chain still continues below, so a failed
        // subscription query does not stop the in-app query.
        if (responseCode != 0) {
            BaseActivity.log(TAG, "Unsuccessful query for type: " + type +
                    ". Error code: " + responseCode);
        } else if(skuDetailsList != null && skuDetailsList.size() > 0) {
            // If we successfully got the sku details, we are more 1 iteration closer to
            // having the final list. Store it in a local HashMap for now
            for(SkuDetails details : skuDetailsList) {
                // A SKU returned by both queries keeps the later entry, since put replaces the
                // earlier value.
                sub.put(details.getSku(), details);
            }
        }
        // A non-null runnable means more queries follow, so saving waits for the last response.
        if (runnable != null) {
            runnable.run();
        } else {
            // Example: if both queries fail or return nothing, the map stays empty and only the
            // error text is logged, leaving any previously saved list untouched.
            if (sub.size() == 0) {
                BaseActivity.log(TAG, "sku error: " + context.getString(R.string.err_no_sku));
            } else {
                BaseActivity.log(TAG, "storing sku list locally");
                saveSkuDetails(sub);
            }
        }
    }

    private void saveSkuDetails(Map<String, SkuDetails> sub) {
        editor = prefs.getPrefs().edit();
        // The whole list is rebuilt from the map and overwrites the saved JSON, so SKUs that are
        // missing from this result drop out of storage.
        List<SkuDetailsRecord>detailsRecords = new ArrayList<>();
        for(String sku : sub.keySet()) {
            SkuDetails skuDetails = sub.get(sku);
            if (skuDetails != null) {
                SkuDetailsRecord record = new SkuDetailsRecord();
                record.sku = skuDetails.getSku();
                // Any type other than subs is stored as inapp.
                record.type = skuDetails.getType().equals("subs")
                        ? "subs"
                        : "inapp";
                record.price = skuDetails.getPrice();
                // Micros are the price times one million, so a price of 1.99 is stored as the
                // string 1990000, which SkuDetailsRecord.compareTo parses back to order records by
                // price.
                record.priceAmountMicros = String.valueOf(skuDetails.getPriceAmountMicros());
                record.description = skuDetails.getDescription();
                // The subtitle field holds the full original JSON of the details.
                record.subtitle = skuDetails.getOriginalJson();
                detailsRecords.add(record);
            }
        }
        String pkgGsonList = new Gson().toJson(detailsRecords);
        editor.putString("billingSkuDetailsList", pkgGsonList);
        // commit writes synchronously and returns only once the data is stored, unlike apply.
        editor.commit();
    }

    private void startConnection(Runnable onConnected) {
        // Each call starts a new connection attempt with its own listener, and onConnected runs
        // only on a successful setup.
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        BaseActivity.log(TAG, "Setup finished");
                        if(result.getResponseCode() == 0) {
                            // The flag is set before onConnected runs, so work it queues through
                            // runWhenConnected runs at once instead of starting yet another
                            // connection.
                            connected = true;
                            if (onConnected != null) {
                                onConnected.run();
                            }
                        }
                        // This runs after onConnected, so for code 0 onBillingReady(true) fires
                        // after the startup queries have been sent; for other codes it reports the
                        // error or retries.
                        handleResponseCode(result);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                       // Only the flag changes here; the next runWhenConnected call starts a new
                       // connection.
                       connected = false;
                    }
                }
        );
    }

    // Logs the billing response code and notifies the callbacks where needed
    private void handleResponseCode(
            BillingResult result
    ) {
        String message;
        int responseCode = result.getResponseCode();
        // Codes follow BillingClient.BillingResponseCode. Cases that return handle the result
        // themselves; cases that break only set a message, which is logged after the switch.
        switch (responseCode) {
            // Item already owned (7): purchases are queried again so the saved list catches up
            // with the store.
            case 7:
                BaseActivity.log(TAG, "Failure to purchase since item is already owned");
                queryPurchasesWhenReady();
                return;
            case 8:
                message = "Failure to consume since item is not owned";
                break;
            case 4:
                message = "Product is not available for purchase";
                break;
            // OK (0) is reached from setup, and also from onPurchasesUpdated when the purchase
            // list is null.
            case 0:
                BaseActivity.log(TAG, "Setup successful!");
                callbacks.onBillingReady(true);
                return;
            case -3:
                message = "Billing service timeout occurred";
                break;
            case -2:
                message = "Billing feature is not supported on your device";
                break;
            case 1:
                message = "User has cancelled Purchase!";
                break;
            // Service disconnected (-1): the user sees an error and a reconnect is tried;
            // connectToBillingService does nothing if the client still reports ready.
            case -1:
                callbacks.showError(context.getString(R.string.err_service_disconnected));
                connectToBillingService();
                return;
            // Developer error (5) and billing unavailable (3) both report billing as not ready.
            case 5:
                BaseActivity.log(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                callbacks.onBillingReady(false);
                return;
            // Service unavailable (2) is shown to the user as the no-internet error.
            case 2:
                callbacks.showError(context.getString(R.string.err_no_internet));
                return;
            case 6:
                message = "fatal error during API action";
                break;
            case 3:
                BaseActivity.log(TAG, "Billing unavailable. Make sure your Google Play app is setup correctly");
                callbacks.onBillingReady(false);
                return;
            // Any other code also reports billing as not ready.
            default:
                callbacks.onBillingReady(false);
                message = "Billing unavailable. Please check your device";
                break;
        }
        BaseActivity.log(TAG, message);
    }

    private boolean isSubscriptionSupported() {
        // billingClient is null after destroy has ended a ready connection.
        if (billingClient == null) {
            BaseActivity.log(TAG, "Billing client was null and quitting");
            return false;
        }
        // Besides returning false, an unsupported result shows an error to the user, so every
        // caller can trigger that message.
        BillingResult billingResult =  billingClient.isFeatureSupported(
                "subscriptions"
        );
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            BaseActivity.log(TAG, "areSubscriptionsSupported() got an error response: "
                    + responseCode
            );
            callbacks.showError(context.getString(R.string.err_subscription_not_supported));
        }
        return responseCode == 0;
    }

    private void connectToBillingService() {
        BaseActivity.log(TAG, "connectToPlayBillingService");
        // A client that is already ready is not set up again, so onSetupSuccess does not rerun on
        // a live connection.
        if(!billingClient.isReady()) {
            startConnection(this::onSetupSuccess);
        }
    }

    public void purchaseSubscription(Activity activity, com.android.billingclient.api.SkuDetails details) {
        // The flow is launched only when subscriptions are supported; otherwise the error shown by
        // isSubscriptionSupported is the only feedback.
        if (isSubscriptionSupported())
            runWhenConnected(
                    () -> launchPurchaseFlow(details, activity)
            );

    }

    private void launchPurchaseFlow(com.android.billingclient.api.SkuDetails details, Activity activity) {
        BaseActivity.log(TAG, "Launching in-app purchase flow.");
        BillingFlowParams flowParams =
                BillingFlowParams.newBuilder().setSkuDetails(details).build();
        // This only opens the store screen; the outcome is delivered later to onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Query the SKU details and the existing purchases once setup has succeeded
     */
    private void onSetupSuccess() {
        // Runs as the onConnected action of the first connection; the details query and the
        // purchase query are both sent, and neither waits for the other.
        BaseActivity.log(TAG, "Setup successful. Querying inventory.");
        querySubscriptions();
        queryPurchasesWhenReady();
    }

    /**
     * Check for the purchased items in the play store.
     */
    private void queryPurchasesWhenReady() {
        runWhenConnected(
                this::queryPurchases
        );
    }

    private void queryPurchases() {
        // The field list is cleared so that the save in handlePurchases reflects only this query.
        purchases.clear();
        // This is the synchronous form, so the results are available as soon as it returns.
        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(
                "inapp");
        if(purchaseResult != null) {
            if (isSubscriptionSupported()) {
                Purchase.PurchasesResult subRes = billingClient.queryPurchases(
                        "subs"
                );
                if (subRes != null && subRes.getPurchasesList() != null){
                    BaseActivity.log(TAG, "Querying subscriptions result code: "
                            + subRes.getResponseCode()
                            + " res: " + subRes.getPurchasesList().size()
                    );
                }
                if (subRes.getResponseCode() == 0) {
                    try {
                        if (purchaseResult.getPurchasesList() != null && subRes.getPurchasesList() != null) {
                            // Subscriptions are appended to the in-app result list, so
                            // handlePurchases gets both types in one list.
                            purchaseResult.getPurchasesList().addAll(subRes.getPurchasesList());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    BaseActivity.log(TAG, "Got an error response trying to query subscription purchases");
                }
            } else if (purchaseResult.getResponseCode()
                    == 0) {
                // When subscriptions are unsupported, only in-app purchases are handled.
                BaseActivity.log(TAG, "Skipped subscription purchases query since they are not supported");
            }
            // A null in-app list skips handling entirely, subscriptions included, because they
            // were never appended.
            if (purchaseResult.getPurchasesList() != null)
                handlePurchases(purchaseResult.getPurchasesList());
        }
    }

    private void runWhenConnected(Runnable runnable) {
        try {
            // Example: after a disconnect sets connected to false, a purchase request starts a
            // fresh connection and launches the flow only when that setup returns code 0.
            if (connected) {
                runnable.run();
            } else {
                startConnection(runnable);
            }
        } catch (Exception e) {
            // Exceptions thrown by the runnable while running here are printed and swallowed, so
            // callers get no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * Handling the purchases
     */
    private void handlePurchases(List<Purchase> list) {
        if (list.size() > 0) {
            BaseActivity.log(TAG, "purchase list size" +": " + list.size());
        }
        for (Purchase purchase : list) {
            // State 1 is PURCHASED and state 2 is PENDING; pending purchases are only logged and
            // are not recorded.
            if (purchase.getPurchaseState() == 1) {
                // processPurchase notifies onPurchaseComplete for each purchased item, including
                // items found by the startup query.
                processPurchase(purchase);
            }  else if (purchase.getPurchaseState() == 2) {
                BaseActivity.log(TAG, "Received a pending purchase of SKU: " + purchase.getSkus().get(0));
            }
        }
        // Saves the accumulated field list, not the argument: queryPurchases clears it first,
        // while onPurchasesUpdated adds onto whatever is already there.
        savePurchases(purchases);
        for (Purchase purchase : list) {
            // Every purchase in the argument is sent for acknowledgement after the save, pending
            // ones included.
            acknowledgePurchaseWhenReady(purchase);
        }
    }

    /**
     * Save all user purchases as a JSON string in the preferences
     */
    private void savePurchases( List<Purchase> list) {
        List<PurchaseRecord> pkgRecords = new ArrayList<>();
        editor = prefs.getPrefs().edit();
        for (Purchase purchase : list) {
            PurchaseRecord purchaseRecord = new PurchaseRecord();
            // The orderId field receives the purchase token.
            purchaseRecord.orderId = purchase.getPurchaseToken();
            purchaseRecord.packageName = purchase.getPackageName();
            // Only the first SKU of each purchase is stored.
            purchaseRecord.sku = purchase.getSkus().get(0);
            purchaseRecord.purchaseTime = purchase.getPurchaseTime();
            pkgRecords.add(purchaseRecord);
        }
        String pkgGsonList = new Gson().toJson(pkgRecords);
        editor.putString("billingPurchaseDetailsList", pkgGsonList);
        editor.commit();
    }

    /**
     * Record a purchase and notify the callbacks
     */
    private void processPurchase(Purchase purchase) {
        BaseActivity.log(TAG, "Got a purchase: " + purchase);
        // Appended to the field list, which handlePurchases saves after its loop.
        purchases.add(purchase);
        long subscriptionExpiresAt = 0;
        if (purchase.getPurchaseState() == 1) {

            BaseActivity.log(TAG, "state" + purchase.getSkus().get(0));

            editor = prefs.getPrefs().edit();

        } else {
            // Example: a thumbnail_one_year purchase made at time T gets T + 31,536,000,000 ms;
            // other SKUs keep T.
            subscriptionExpiresAt = purchase.getPurchaseTime();
            if (purchase.getSkus().get(0).equals("thumbnail_one_week")) {
                subscriptionExpiresAt += SubscriptionPeriods.oneWeekMillis;
            } else if (purchase.getSkus().get(0).equals("thumbnail_one_year")) {
                subscriptionExpiresAt += SubscriptionPeriods.oneYearMillis;
            }
            SubscriptionPeriods.isExpired(subscriptionExpiresAt);
        }
        editor.commit();
        // The message is always the fixed text successful.
        callbacks.onPurchaseComplete("successful");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        BaseActivity.log(TAG, "onPurchasesUpdate() responseCode: " + responseCode);
        // Code 0 with a list hands the purchases to handlePurchases. Anything else, including code
        // 0 with a null list, goes to handleResponseCode, where a user cancel (1) is only logged.
        if (billingResult.getResponseCode()
                == 0 && purchases != null) {
            handlePurchases(purchases);
        } else
            handleResponseCode(billingResult);
    }

    private static void logAcknowledgeResponse(BillingResult billingResult) {
        // Static so it can serve as the acknowledge listener through a method reference; failures
        // log the debug message instead of the code.
        if (billingResult.getResponseCode() == 0) {
            BaseActivity.log(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
        } else {
            BaseActivity.log(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
        }
    }

    private void acknowledgePurchaseWhenReady(Purchase purchase) {
        try {
            // Deferred like the queries: without a connection, the acknowledgement waits for a new
            // setup and is dropped if that setup fails.
            runWhenConnected(
                    () -> acknowledgePurchase(purchase)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams ackPurchase =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
        // The result only reaches the log; acknowledgement failures are not reported to the
        // callbacks.
        billingClient.acknowledgePurchase(
                ackPurchase, BillingManager::logAcknowledgeResponse
        );
    }

    public void destroy() {
        BaseActivity.log(TAG, "Destroying the manager.");
        // A client that is not ready is kept, and its connection is not ended.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            // Once the client is null, isSubscriptionSupported returns false from then on.
            billingClient = null;
        }
    }
}
