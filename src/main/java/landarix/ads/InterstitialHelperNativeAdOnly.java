/*
 * Drives one full-screen native ad view found in the activity's layout, loading it with the ad
 * unit id given at construction and showing it on request. LoadAllInterstititalsOnStart looks the
 * view up once, attaches a listener that forwards its load, failure, close and open events to the
 * registered InterstitialHelperInterface, then starts a load. CallInterstitial shows the ad if it
 * has loaded; otherwise it starts another load and returns false. onBackPressed closes the ad
 * while it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class InterstitialHelperNativeAdOnly {

    public Activity activityInstance = null;
    /**
     * True from each load request until the view reports that it loaded or failed.
     */
    public boolean isLoading = false;
    public String ad_id = "";
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    /**
     * Must be set before any load finishes, because every forwarded callback dereferences it.
     */
    InterstitialHelperInterface interstitialHelperInterface;
    public InterstitialHelperNativeAdOnly(Activity current,String AdId) {
        activityInstance = current;
        ad_id = AdId;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Needs an earlier load call, since the view is only looked up while loading.
     */
    public void closeNativeAdmob() {
        adMobNativeFullScreenInterstitial.CloseInterstititial();
    }
    public void setInterstitialHelperInterface(InterstitialHelperInterface intHelperInt) {
        interstitialHelperInterface = intHelperInt;
    }
    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }
    /**
     * Returns true only when a loaded ad was shown during this call.
     */
    public boolean CallInterstitial(Activity activity, String placement) {
        if (CustomNativeInterstitialReadyAnPlayed())
            return true;
        else {
            return false;
        }

    }

    private void loadNativeFullScreenInterstitial() {

        if (activityInstance != null) {
            // The view is looked up and given its listener only once; later calls just reissue
            // LoadNativeAd on the same view. The activity's layout must therefore contain
            // native_fullscreen_interstitial.
            if (adMobNativeFullScreenInterstitial == null) {
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);

                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        isLoading = false;
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                        interstitialHelperInterface.OnNativeFailedToLoad();
                    }
                    @Override
                    public void onInterstitialLoaded() {
                        Log.e("interstitialTest123", "native int loaded: ");
                        isLoading = false;
                        interstitialHelperInterface.OnNativeLoaded();
                    }
                    @Override
                    public void onInterstitialClosed() {
                        interstitialHelperInterface.InterstitialClosed();
                        Log.e("interstitialTest123", "onInterstitialClosed: 123 ");
                    }
                    @Override
                    public void OnNativeOpened() {
                        interstitialHelperInterface.OnNativeOpened();
                    }

                    @Override
                    public void onInterstitalShown() {

                    }

                });
            }
            // Marked before the request so that isLoading() reports true while it is in flight.
            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance,ad_id);
        }
    }
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null
                && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        } else {
            loadNativeFullScreenInterstitial();
            return false;
        }
    }

    /**
     * Receives the events forwarded from the full-screen view's listener.
     */
    public interface InterstitialHelperInterface {
        void ImageUseInterstitialFinished();
        void InterstitialClosed();
        void OnNativeOpened();
        void OnNativeLoaded();
        void OnNativeFailedToLoad();
    }

    /**
     * Returns true when it handled the back press by closing a visible ad, so the caller can skip
     * its own back handling.
     */
    public boolean onBackPressed() {
        if(adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }
        return false;
    }

}
