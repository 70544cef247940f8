/* Stand-in for Meta Audience Network (no registry serves it): a native ad with placeholder texts. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.StandIn;

public class NativeAd implements Ad {

    private final Context context;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * onMediaDownloaded follows onAdLoaded at once, since nothing is downloaded.
     */
    public void loadAd(LoadAdConfig config) {
        StandIn.later(() -> {
            loaded = StandIn.online(context);
            if (config.listener == null) {
                return;
            }
            if (!loaded) {
                config.listener.onError(this, new AdError("No connection"));
                return;
            }
            config.listener.onAdLoaded(this);
            config.listener.onMediaDownloaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return "Sample ad";
    }

    public String getAdBodyText() {
        return "A stand-in ad, no network.";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    /** The stand-in's ad reacts to no clicks. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public static class LoadAdConfig {

        private NativeAdListener listener;

        private LoadAdConfig() {
        }

        public LoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
