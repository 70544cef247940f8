/* Stand-in for the AdMob SDK (no registry serves it): a native ad's assets. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent = new MediaContent();

    /**
     * The AdMob SDK class is abstract; only its loaders make ads.
     */
    public NativeAd(String headline, String body, String callToAction, Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Empty here; in the AdMob SDK destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
