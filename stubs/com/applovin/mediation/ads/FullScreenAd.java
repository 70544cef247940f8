/*
 * Stand-in for the AppLovin MAX SDK (no registry serves it): what the full-screen ads share.
 * A load answers later and fails offline; a shown ad is a plain closable screen.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import standin.StandIn;

abstract class FullScreenAd {

    private final String adUnitId;
    private final Activity activity;
    private final String words;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullScreenAd(String adUnitId, Activity activity, String words) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.words = words;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** A destroyed ad calls back no more. */
    public void destroy() {
        listener = null;
        revenueListener = null;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandIn.later(() -> {
            if (!StandIn.online(activity)) {
                loadedAd = null;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError());
                }
                return;
            }
            loadedAd = new MaxAd(adUnitId, null);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        StandIn.showFullScreen(activity, words, () -> {
            closed(ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /** Runs when the ad screen closes, before onAdHidden. */
    void closed(MaxAd ad) {
    }
}
