/* Stand-in for the AppLovin MAX SDK (no registry serves it): a banner; a loaded one shows a plain placeholder. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.StandIn;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandIn.later(() -> {
            if (!StandIn.online(getContext())) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError());
                }
                return;
            }
            // A solid placeholder fills the banner here, where the AppLovin SDK would render the
            // network's ad.
            StandIn.fillBanner(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            MaxAd ad = new MaxAd(adUnitId, null);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
