/* Stand-in for the Adjust SDK (no registry serves it): ad revenue is logged, not sent. */
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private Adjust() {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.d("Adjust", "ad revenue: source=" + adRevenue.source
                + " revenue=" + adRevenue.revenue + " " + adRevenue.currency
                + " network=" + adRevenue.network
                + " unit=" + adRevenue.unit
                + " placement=" + adRevenue.placement);
    }
}
