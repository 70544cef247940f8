/*
 * Wraps one full-screen native ad view in the host activity, loading it with the ad id given to
 * the constructor and showing it on demand. The first load finds the view by id and attaches a
 * listener. That listener clears isLoading and passes the loaded, failed, opened and closed events
 * on to the registered InterstitialHelperInterface. CallInterstitial shows the ad if the view
 * reports one loaded, and otherwise starts a new load and returns false so that a later call can
 * show it. onBackPressed lets the host close a visible ad before handling back itself.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class InterstitialHelperNativeAdOnly2 {

    public String ad_id = "";

    public Activity activityInstance = null;
    /**
     * True from the moment a request is sent until the view reports it loaded or failed; closing
     * the ad leaves it unchanged.
     */
    public boolean isLoading = false;
    /**
     * Stays null until the first load, so closeNativeAdmob works only after
     * LoadAllInterstititalsOnStart or CallInterstitial has run.
     */
    AdMobNativeFullScreenInterstitial2 adMobNativeFullScreenInterstitial;

    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void OnNativeLoaded();
        void OnNativeFailedToLoad();
        void OnNativeOpened();

    }

    /**
     * Must be set before any load result or close arrives, because each listener callback calls it
     * directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeFullScreenInterstitial.CloseInterstititial();
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public InterstitialHelperNativeAdOnly2(Activity activity, String ad) {
        activityInstance = activity;
        ad_id=ad;
    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }

    public boolean CallInterstitial(Activity activity, String ad_id) {

        // Example: before any load the view field is null, so this starts a load and returns
        // false; once OnNativeLoaded has fired, the next call shows the ad and returns true.
        if (CustomNativeInterstitialReadyAnPlayed())
            return true;

        return false;
    }

    private void loadNativeFullScreenInterstitial() {

        // Without an activity there is no view to find, so no request is made and isLoading keeps
        // its value.
        if (activityInstance==null)
            return;

        // The lookup and listener setup run once, and later loads reuse the same view and
        // listener; the activity's content must already contain a view with this id.
        if (adMobNativeFullScreenInterstitial==null){

            adMobNativeFullScreenInterstitial= activityInstance.findViewById(R.id.native_fullscreen_interstitial2);
            adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial2.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {

                    isLoading=false;
                    Log.e("!!!!!","onNativeInterstitialFailedToLoad: ");

                    interstitialHelperInterface.OnNativeFailedToLoad();
                }

                @Override
                public void onInterstitialLoaded() {
                    Log.e("interstitialTest123","native int loaded: ");
                    isLoading=false;

                    interstitialHelperInterface.OnNativeLoaded();

                }

                @Override
                public void onInterstitialClosed() {
                    interstitialHelperInterface.InterstitialClosed();
                    Log.e("interstitialTest123","onInterstitialClosed: 123 ");
                }

                @Override
                public void OnNativeOpened() {
                    interstitialHelperInterface.OnNativeOpened();
                }
            });

        }

        // Set before the request, so a result reported before LoadNativeAd returns still leaves
        // the flag false.
        isLoading=true;
        adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance,ad_id);



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {

        if (adMobNativeFullScreenInterstitial!=null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()){

            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;

        }

        // not ready yet: start loading for the next call
        loadNativeFullScreenInterstitial();

        return false;
    }

    public boolean onBackPressed() {

        // Returns true only when a visible ad was closed, which tells the caller the back press is
        // consumed; otherwise the caller handles back as usual.
        if (adMobNativeFullScreenInterstitial!=null && adMobNativeFullScreenInterstitial.isVisible()){

            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }

        return false;

    }
}
