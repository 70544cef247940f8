/*
 * Drives one native rewarded-style ad view in the host activity, found by id on the first load.
 * The listener attached to that view clears isLoading and reports results to the
 * InterstitialHelperInterface, using InterstitialLoaded for success and OnNativeLoadedFailed for
 * failure. New requests start only from LoadAllInterstititalsOnStart, because the ready check
 * never reloads. CallInterstitial shows the ad when the view has one loaded. onBackPressed closes
 * a visible ad.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class InterstitialHelperNativeRewarded {

    public Activity activityInstance = null;
    /**
     * Set true just before each request and cleared by the loaded or failed callback.
     */
    public boolean isLoading = false;
    /**
     * Null until the first load, so closeNativeAdmob needs a load to have run first.
     */
    AdMobNativeInterstitialRewarded adMobNativeInterstitialRewarded;


    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void OnNativeLoaded();
        void OnNativeLoadedFailed();
        void OnNativeOpened();

        void InterstitialLoaded();

    }

    /**
     * Must be set before a load result arrives, since every callback except onInterstitalShown
     * calls it directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeInterstitialRewarded.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public InterstitialHelperNativeRewarded(Activity activity) {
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

        // With no activity the lookup cannot happen, so nothing is requested.
        if (activityInstance==null)
            return;

        // Only the first load looks up the view and attaches the listener; the activity's content
        // must hold a view with this id.
        if (adMobNativeInterstitialRewarded ==null){

            adMobNativeInterstitialRewarded = activityInstance.findViewById(R.id.native_interstitial_rewarded);
            adMobNativeInterstitialRewarded.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // The listener runs before the flag is cleared, so isLoading() called inside
                    // OnNativeLoadedFailed still returns true.
                    interstitialHelperInterface.OnNativeLoadedFailed();

                    isLoading=false;

                    Log.e("!!!!!","onNativeInterstitialFailedToLoad: ");

                }

                @Override
                public void onInterstitialLoaded() {
                    Log.e("interstitialRewarded123","native int loaded: ");
                    // Cleared before the listener runs, so isLoading() inside InterstitialLoaded
                    // returns false.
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

        // Set before the request, so a result reported before LoadNativeAd returns still leaves
        // the flag false.
        isLoading=true;
        adMobNativeInterstitialRewarded.LoadNativeAd(activityInstance,"xxx");



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {


        if (adMobNativeInterstitialRewarded !=null && adMobNativeInterstitialRewarded.isNativeAdLoaded()){

            adMobNativeInterstitialRewarded.ShowInterstitial();
            return true;

        }

        // No reload here: if CallInterstitial finds nothing ready, it keeps returning false until
        // LoadAllInterstititalsOnStart is called again and the load succeeds.
        return false;
    }

    public boolean onBackPressed() {

        // True means a visible ad was closed and the back press is consumed.
        if (adMobNativeInterstitialRewarded !=null && adMobNativeInterstitialRewarded.isVisible()){

            adMobNativeInterstitialRewarded.CloseInterstititial();
            return true;
        }

        return false;

    }
}
