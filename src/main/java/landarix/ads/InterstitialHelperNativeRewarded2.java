/*
 * Drives one native rewarded-style ad view in the host activity, found by id on the first load and
 * reused after that. Its listener clears isLoading and passes on load success, open and close to
 * the InterstitialHelperInterface. A failed load is only logged. CallInterstitial shows a loaded
 * ad, or starts a new request and returns false so that a later call can succeed. onBackPressed
 * closes the ad when it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class InterstitialHelperNativeRewarded2 {

    public Activity activityInstance = null;
    /**
     * True from each request until the view reports it loaded or failed.
     */
    public boolean isLoading = false;
    /**
     * Null until the first load; closeNativeAdmob depends on it being set.
     */
    AdMobNativeInterstitialRewarded2 adMobNativeInterstitialRewarded2;


    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void InterstitialLoaded();
        void OnNativeOpened();

    }

    /**
     * Must be set before a load completes or the ad closes, since those callbacks call it
     * directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeInterstitialRewarded2.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public InterstitialHelperNativeRewarded2(Activity activity) {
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

        // Without an activity nothing is looked up or requested.
        if (activityInstance==null)
            return;

        // The view lookup and listener setup happen once; the activity's content must contain a
        // view with this id.
        if (adMobNativeInterstitialRewarded2 ==null){

            adMobNativeInterstitialRewarded2 = activityInstance.findViewById(R.id.native_interstitial_rewarded2);
            adMobNativeInterstitialRewarded2.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded2.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // Failure is not passed to the listener, so a caller sees it only as
                    // isLoading() turning false without InterstitialLoaded having been called.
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

        // Set before the request, so a result reported before LoadNativeAd returns still ends with
        // the flag false.
        isLoading=true;
        adMobNativeInterstitialRewarded2.LoadNativeAd(activityInstance,"xxx");



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {


        if (adMobNativeInterstitialRewarded2 !=null && adMobNativeInterstitialRewarded2.isNativeAdLoaded()){

            adMobNativeInterstitialRewarded2.ShowInterstitial();
            return true;

        }

        // Example: the first CallInterstitial finds the field null, starts a load and returns
        // false; after InterstitialLoaded fires, the next call shows the ad and returns true.
        loadNativeFullScreenInterstitial();

        return false;
    }

    public boolean onBackPressed() {

        // Returns true only when a visible ad was closed, marking the back press as handled.
        if (adMobNativeInterstitialRewarded2 !=null && adMobNativeInterstitialRewarded2.isVisible()){

            adMobNativeInterstitialRewarded2.CloseInterstititial();
            return true;
        }

        return false;

    }
}
