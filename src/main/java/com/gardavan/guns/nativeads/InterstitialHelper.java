/*
 * Wraps a native full-screen interstitial view taken from the host activity's layout. Loading
 * looks up the view once, attaches callbacks and requests an ad. Showing displays the ad only if
 * one is loaded, and otherwise starts a new load. The shared view field is cleared by the close
 * callback, so the next load looks the view up again. Set the listener before an ad opens or is
 * closed by back, since those paths call it.
 */
package com.gardavan.guns.nativeads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.gardavan.guns.R;

public class InterstitialHelper {

    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    public Activity activityInstance = null;
    InterstitialHelperInterface interstitialHelperInterface;

    public InterstitialHelper(Activity applicationInstance) {
        this.activityInstance = applicationInstance;
        long CurrentTime = System.currentTimeMillis();
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }

    /**
     * Returns true only when a loaded ad was shown by this call; false means a load was started
     * instead.
     */
    public boolean CallInterstitial(Activity Instance, String Action) {

        if (CustomNativeInterstitialReadyAnPlayed()) return true;

        return false;

    }

    private void loadNativeFullScreenInterstitial() {
        if (activityInstance == null) return;
        if (adMobNativeFullScreenInterstitial == null) {
            // The view is found in the activity's current layout, so that layout must be set
            // first; callbacks are attached once per looked-up view.
            adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);
            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitialFailedToLoad() {
                    Log.e("!!!", "onInterstitialFailedToLoadNAT");
                }

                @Override
                public void onInterstitialLoaded() {
                    Log.e("!!!", "onInterstitialLoaded");
                }

                @Override
                public void onInterstitalShown() {
                    Log.e("!!!", "onInterstitalShown");
                }

                @Override
                public void onInterstitialClosed() {
                    Log.e("!!!", "i onInterstitialClosed");
                    adMobNativeFullScreenInterstitial.CloseInterstititial();
                    // With the field null, the next load finds the view and reattaches callbacks,
                    // and isShown and onBackPressed return false until then.
                    adMobNativeFullScreenInterstitial = null;
                }

                @Override
                public void OnNativeOpened() {
                    Log.e("!!!", "i OnNativeOpened");
                    interstitialHelperInterface.OnNativeOpened();
                }
            });

        }
        // Runs on every call, so a repeated call requests a new ad on the same view.
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_AD_UNIT_ID");
    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        loadNativeFullScreenInterstitial();
        return false;
    }

    /**
     * True means a visible ad was closed and the back press is consumed.
     */
    public boolean onBackPressed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            interstitialHelperInterface.InterstitialClosed();
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }
        return false;
    }

    public boolean isShown() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when no view is held, for example after the ad closed, so callers must check
     * before observing.
     */
    public LiveData<Boolean> closeAdListener() {
        if (adMobNativeFullScreenInterstitial != null) {
            return adMobNativeFullScreenInterstitial.closeAdListener();
        }
        return null;
    }

    public interface InterstitialHelperInterface {
        void ImageUseInterstitialFinished();

        void OnNativeOpened();

        void InterstitialClosed();

    }


}
