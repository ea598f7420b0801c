/*
 * Callbacks through which billing results, readiness and errors reach the caller.
 */
package app.billing;

public interface BillingCallbacks {
    void showError(String message);
    void onBillingReady(boolean ready);
    void onPurchaseComplete(String message);
}
