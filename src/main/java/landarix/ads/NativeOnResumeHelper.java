/*
 * Manages one native ad view in the host activity, found by id on the first load. Its listener
 * clears isLoading and reports success through InterstitialLoaded and failure through
 * OnNativeLoadedFailed, along with open and close events. Only LoadAllInterstititalsOnStart starts
 * a request, because the ready check does not reload. CallInterstitial shows a loaded ad and
 * returns true. onBackPressed closes the ad when it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class NativeOnResumeHelper {


    public Activity activityInstance = null;
    /**
     * Set true just before each request and reset by the loaded or failed callback.
     */
    public boolean isLoading = false;
    /**
     * Null until the first load, so closeNativeAdmob needs LoadAllInterstititalsOnStart to have
     * run first.
     */
    AdMobNativeOnResume adMobNativeOnResume;

    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void OnNativeLoadedFailed();

        void OnNativeOpened();

        void InterstitialLoaded();

    }

    /**
     * Must be set before a result arrives, because the callbacks call it directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeOnResume.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public NativeOnResumeHelper(Activity activity) {
        activityInstance = activity;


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

        if (activityInstance==null)
            return;

        // The view lookup and listener setup run only once; the activity must contain a view with
        // this id.
        if (adMobNativeOnResume ==null){

            adMobNativeOnResume = activityInstance.findViewById(R.id.native_on_resume);
            adMobNativeOnResume.setAdMobNativeFullScreenInterface(new AdMobNativeOnResume.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // Called before the flag is cleared, so isLoading() inside
                    // OnNativeLoadedFailed still returns true.
                    interstitialHelperInterface.OnNativeLoadedFailed();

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

        // Set before the request, so a result reported before LoadNativeAd returns still leaves it
        // false.
        isLoading=true;
        adMobNativeOnResume.LoadNativeAd(activityInstance,"YOUR_ON_RESUME_AD_UNIT_ID");



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {


        if (adMobNativeOnResume !=null && adMobNativeOnResume.isNativeAdLoaded()){

            adMobNativeOnResume.ShowInterstitial();
            return true;

        }

        // Returns false without a new request; showing later needs another
        // LoadAllInterstititalsOnStart and a successful load.
        return false;
    }

    public boolean onBackPressed() {

        // True only when a visible ad was closed, so the caller treats the back press as consumed.
        if (adMobNativeOnResume !=null && adMobNativeOnResume.isVisible()){

            adMobNativeOnResume.CloseInterstititial();
            return true;
        }

        return false;

    }
}
