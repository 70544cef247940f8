/*
 * Stand-in for the AdMob SDK (no registry serves it): loads one placeholder native ad later,
 * or fails while there is no connection.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import standin.StandIn;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        StandIn.later(() -> {
            AdListener adListener = builder.adListener;
            if (!StandIn.online(builder.context)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(2, "no connection"));
                }
                return;
            }
            NativeAd ad = new NativeAd("Sample ad", "A stand-in ad, no network.", "Open",
                    new NativeAd.Image(new ColorDrawable(Color.rgb(255, 152, 0))));
            if (builder.nativeAdListener != null) {
                builder.nativeAdListener.onNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The ad unit id is ignored here, unlike the AdMob SDK, which loads ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /**
         * Options are dropped here; the AdMob SDK applies them to loaded native ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
