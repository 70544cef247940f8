/*
 * Controls a third native rewarded-style ad view in the host activity, found by id on its first
 * load. The listener attached to that view clears isLoading and relays load success, open and
 * close to the InterstitialHelperInterface. Failures are logged without reaching the listener.
 * CallInterstitial shows the ad when one is loaded; if none is, it starts a fresh request and
 * returns false. onBackPressed closes the ad if it is on screen.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class InterstitialHelperNativeRewarded3 {

    public Activity activityInstance = null;
    /**
     * Goes true when a request is sent and false when the view reports loaded or failed.
     */
    public boolean isLoading = false;
    /**
     * Set by the first load only, so closeNativeAdmob must not run before a load.
     */
    AdMobNativeInterstitialRewarded3 adMobNativeInterstitialRewarded3;


    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void InterstitialLoaded();

        void OnNativeOpened();

    }

    /**
     * Needs to be registered before a load succeeds or the ad closes, because those callbacks call
     * it directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeInterstitialRewarded3.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public InterstitialHelperNativeRewarded3(Activity activity) {
        activityInstance = activity;


        System.currentTimeMillis();

    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }

    public boolean CallInterstitial(Activity activity, String ad_id) {

        if (CustomNativeInterstitialReadyAnPlayed())
            return true;

        return false;
    }

    private void loadNativeFullScreenInterstitial() {

        // A missing activity makes the load a no-op.
        if (activityInstance==null)
            return;

        // Looks up the view and attaches the listener just once; later loads reuse both, and the
        // view must exist in the activity's content.
        if (adMobNativeInterstitialRewarded3 ==null){

            adMobNativeInterstitialRewarded3 = activityInstance.findViewById(R.id.native_interstitial_rewarded3);
            adMobNativeInterstitialRewarded3.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded3.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // The listener gets no failure call here; a failure shows only as isLoading()
                    // becoming false with no InterstitialLoaded.
                    isLoading=false;

                    Log.e("!!!!!","onNativeInterstitialFailedToLoad: ");

                }

                @Override
                public void onInterstitialLoaded() {
                    Log.e("interstitialRewarded123","native int loaded: ");
                    isLoading=false;

                    interstitialHelperInterface.InterstitialLoaded();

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

        // Set before requesting, so a result reported before LoadNativeAd returns still clears it.
        isLoading=true;
        adMobNativeInterstitialRewarded3.LoadNativeAd(activityInstance,"xxx");



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {


        if (adMobNativeInterstitialRewarded3 !=null && adMobNativeInterstitialRewarded3.isNativeAdLoaded()){

            adMobNativeInterstitialRewarded3.ShowInterstitial();
            return true;

        }

        // Nothing ready: begin a load so a later CallInterstitial can show it, for example false
        // now and true after InterstitialLoaded.
        loadNativeFullScreenInterstitial();

        return false;
    }

    public boolean onBackPressed() {

        // True means a visible ad was closed and the back press needs no further handling.
        if (adMobNativeInterstitialRewarded3 !=null && adMobNativeInterstitialRewarded3.isVisible()){

            adMobNativeInterstitialRewarded3.CloseInterstititial();
            return true;
        }

        return false;

    }
}
