/* Stand-in for Meta Audience Network (no registry serves it): a banner; a loaded one shows a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class AdView extends FrameLayout implements Ad {

    /**
     * The placement ID and size are ignored here, while Audience Network uses them to request the
     * banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        // No impression is ever logged: onLoggingImpression and onAdClicked are never called.
        StandIn.later(() -> {
            if (!StandIn.online(getContext())) {
                if (config.listener != null) {
                    config.listener.onError(this, new AdError("No connection"));
                }
                return;
            }
            StandIn.fillBanner(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (config.listener != null) {
                config.listener.onAdLoaded(this);
            }
        });
    }

    public static class LoadAdConfig {

        private AdListener listener;

        private LoadAdConfig() {
        }

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
