/*
 * Stand-in for the AdMob SDK (no registry serves it): a banner. A load answers later with a
 * plain placeholder child, or fails while there is no connection.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.later(() -> {
            if (!StandIn.online(getContext())) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(2, "no connection"));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            StandIn.fillBanner(this, Math.round(adSize.widthDp * density),
                    Math.round(adSize.heightDp * density));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }
}
