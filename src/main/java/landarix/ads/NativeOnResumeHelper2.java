/*
 * Manages a second native ad view in the host activity, found by id on the first load and reused
 * after that. Its listener clears isLoading and passes load success, open and close to the
 * InterstitialHelperInterface, while failures are only logged. CallInterstitial shows a loaded ad.
 * When none is loaded, it starts a new request and returns false so that a later call can show the
 * ad. onBackPressed closes the ad if it is visible.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class NativeOnResumeHelper2 {

    public Activity activityInstance = null;
    /**
     * True between sending a request and the view's loaded or failed callback.
     */
    public boolean isLoading = false;
    /**
     * Assigned on the first load only, so closeNativeAdmob needs a load to have run.
     */
    AdMobNativeOnResume2 adMobNativeOnResume2;


    public interface InterstitialHelperInterface {

        public void InterstitialClosed();

        public void ImageUseInterstitialFinished();

        void InterstitialLoaded();
        void OnNativeOpened();

    }

    /**
     * Must be set before a load succeeds or the ad closes, since those callbacks call it directly.
     */
    InterstitialHelperInterface interstitialHelperInterface;

    public boolean isLoading() {
        return isLoading;
    }

    public void closeNativeAdmob(){
        adMobNativeOnResume2.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public NativeOnResumeHelper2(Activity activity) {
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

        if (activityInstance==null)
            return;

        // Finds the view and attaches the listener once; the activity's content must contain a
        // view with this id.
        if (adMobNativeOnResume2 ==null){

            adMobNativeOnResume2 = activityInstance.findViewById(R.id.native_on_resume2);
            adMobNativeOnResume2.setAdMobNativeFullScreenInterface(new AdMobNativeOnResume2.AdMobNativeFullScreenInterface() {
                @Override
                public void onInterstitalShown() {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    // The listener hears nothing on failure; callers see it only as isLoading()
                    // returning false with no InterstitialLoaded call.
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

        // Set before the request, so a result reported before LoadNativeAd returns still clears
        // it.
        isLoading=true;
        adMobNativeOnResume2.LoadNativeAd(activityInstance,"YOUR_ON_RESUME_2_AD_UNIT_ID");



    }

    private boolean CustomNativeInterstitialReadyAnPlayed() {


        if (adMobNativeOnResume2 !=null && adMobNativeOnResume2.isNativeAdLoaded()){

            adMobNativeOnResume2.ShowInterstitial();
            return true;

        }

          // Example: a first call with nothing loaded requests an ad and returns false; after
          // InterstitialLoaded, the next call shows the ad and returns true.
          loadNativeFullScreenInterstitial();

        return false;
    }

    public boolean onBackPressed() {

        // Returns true only when a visible ad was closed, so the back press counts as handled.
        if (adMobNativeOnResume2 !=null && adMobNativeOnResume2.isVisible()){

            adMobNativeOnResume2.CloseInterstititial();
            return true;
        }

        return false;

    }
}
