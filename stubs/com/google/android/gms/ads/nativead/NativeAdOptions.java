/* Stand-in for the AdMob SDK (no registry serves it): native ad options, which change nothing here. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
