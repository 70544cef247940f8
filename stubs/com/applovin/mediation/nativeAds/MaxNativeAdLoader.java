/* Stand-in for the AppLovin MAX SDK (no registry serves it): loads a placeholder native ad into a view. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import standin.StandIn;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        StandIn.later(() -> {
            if (!StandIn.online(context)) {
                if (listener != null) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError());
                }
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd(context);
            view.render(nativeAd);
            if (listener != null) {
                listener.onNativeAdLoaded(view, new MaxAd(adUnitId, nativeAd));
            }
        });
    }

    /** The stand-in's ads hold nothing to release. */
    public void destroy(MaxAd ad) {
    }

    /** A destroyed loader calls back no more. */
    public void destroy() {
        listener = null;
    }
}
