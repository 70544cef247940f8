/* Stand-in for the AppLovin MAX SDK (no registry serves it): an app open ad. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullScreenAd {

    public MaxAppOpenAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, "App open ad");
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
