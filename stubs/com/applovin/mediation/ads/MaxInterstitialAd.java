/* Stand-in for the AppLovin MAX SDK (no registry serves it): an interstitial ad. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, "Interstitial ad");
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
