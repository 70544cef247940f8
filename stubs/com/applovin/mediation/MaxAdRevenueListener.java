/* Stand-in for the AppLovin MAX SDK (no registry serves it): told when a shown ad paid revenue. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
