/*
 * Period lengths in milliseconds, plus a test whether a timestamp lies before now; oneYearMillis
 * is 31,536,000,000.
 */
package app.billing;

import java.util.Date;

public class SubscriptionPeriods {

    public static long oneWeekMillis = 1000 * 60 * 60 * 24 * 30L;
    public static long oneYearMillis = 1000 * 60 * 60 * 24 * 365L;

    public static boolean isExpired(long millis) {
        Date subscriptionDate = new Date(millis);
        return subscriptionDate.compareTo(new Date()) < 0;
    }

}
