/*
 * Plain record of one product's saved details, serialized by Gson into the stored JSON list.
 * Records order by price in micros, so sorting puts the cheapest first. Comparing needs
 * priceAmountMicros on both records to parse as a long.
 */
package app.billing;

public class SkuDetailsRecord implements Comparable<SkuDetailsRecord> {
    public String sku = "";
    public String type = "";
    public String price = "";
    public String priceAmountMicros = "";
    public String description = "";
    public String subtitle = "";

    @Override
    public int compareTo(SkuDetailsRecord t) {
        return Long.compare(
                Long.valueOf(
                        priceAmountMicros
                ),
                Long.valueOf(
                        t.getPriceAmountMicros()
                )
        );
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
