/* Stand-in for the AppLovin MAX SDK (no registry serves it): a loaded ad and the revenue it paid. */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {

    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "Stand-in";
    }

    public String getPlacement() {
        return "";
    }

    public double getRevenue() {
        return 0.001;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
