/*
 * Plain record of one saved purchase, written to preferences as JSON by Gson.
 */
package app.billing;

public class PurchaseRecord {

    public String orderId = "";
    public String packageName = "";
    public String sku = "";
    public long purchaseTime;

}
