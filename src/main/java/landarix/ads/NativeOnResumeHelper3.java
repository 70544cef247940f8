/*
 * Wraps a full-screen native ad view from the activity layout, loading it on demand and showing it
 * once it is ready. LoadAllInterstititalsOnStart starts the first load, and CallInterstitial shows
 * a loaded ad or, if none is ready, starts another load and returns false. The view's callbacks
 * reset isLoading and pass the loaded, closed and opened events to the listener from
 * setInterstitialHelperInterface, so that listener should be set before any load starts.
 * onBackPressed lets the host close a visible ad instead of handling back itself.
 */
package landarix.ads;

import android.app.Activity;
import android.util.Log;

import com.gardavan.guns.R;

public class NativeOnResumeHelper3 {

AdMobNativeOnResume3 adMobNativeOnResume3;
/**
 * True from the moment a load request is issued until the view reports either loaded or failed to
 * load.
 */
public boolean isLoading = false;
public Activity activityInstance = null;
InterstitialHelperInterface interstitialHelperInterface;


public NativeOnResumeHelper3(Activity mActivity) {
    activityInstance = mActivity;
    long mCoolDownTime = System.currentTimeMillis();
}

public boolean isLoading() {
    return isLoading;
}

public void closeNativeAdmob(){
    // adMobNativeOnResume3 stays null until loadNativeFullScreenInterstitial has run, so call this
    // only after a load has been started.
    adMobNativeOnResume3.CloseInterstititial();
}
public void setInterstitialHelperInterface(InterstitialHelperInterface mInterstitialHelperInterface) {
    interstitialHelperInterface = mInterstitialHelperInterface;
}
public void LoadAllInterstititalsOnStart() {
    loadNativeFullScreenInterstitial();
}

public boolean CallInterstitial(Activity mActivity, String imageName) {


    // True means a loaded ad was just shown; false means nothing was ready and a new load was
    // requested in its place.
    if (customnativeinterstitialReadyAnPlayed()) {
        return true;
    } else {
        return false;
    }
}

/********************** !important Native Full Screen Interstitial Functions !important **********************/
private void loadNativeFullScreenInterstitial() {
    if (activityInstance != null) {
        // The view lookup and listener registration happen only once, and later calls reuse the
        // same view and just request a new ad.
        if (adMobNativeOnResume3 == null) {
            adMobNativeOnResume3 = (AdMobNativeOnResume3) activityInstance
                    .findViewById(R.id.native_on_resume3);
            adMobNativeOnResume3.setAdMobNativeFullScreenInterface(new AdMobNativeOnResume3.AdMobNativeFullScreenInterface() {

                @Override
                public void onInterstitialLoaded() {
                    Log.e("interstitialRewarded123", "native int loaded: ");

                    isLoading = false;
                    interstitialHelperInterface.InterstitialLoaded();
                }

                @Override
                public void onInterstitialFailedToLoad() {

                    isLoading = false;

                    Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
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
        //load full screen interstitial ad
        isLoading = true;
        // isLoading is set before the request so callers polling isLoading() see a load in
        // progress until one of the callbacks clears it.
        adMobNativeOnResume3.LoadNativeAd(activityInstance, "ca-app-pub-0000000000000000/0000000000");
    }
}

private boolean customnativeinterstitialReadyAnPlayed() {
    if (adMobNativeOnResume3 != null && adMobNativeOnResume3.isNativeAdLoaded()) {
        adMobNativeOnResume3.ShowInterstitial();

        return true;
    } else {
        loadNativeFullScreenInterstitial();

        return false;
    }
}

public boolean onBackPressed() {


    // Returning true tells the caller that this back press was used to close the ad and needs no
    // further handling.
    if (adMobNativeOnResume3 != null && adMobNativeOnResume3.isVisible()) {

        adMobNativeOnResume3.CloseInterstititial();
        return true;

    }

    return false;
}

/********************** !important Native Full Screen Interstitial Functions !important **********************/

public interface InterstitialHelperInterface {
    void InterstitialClosed();

    void InterstitialLoaded();


    void ImageUseInterstitialFinished();

    void OnNativeOpened();

}
}
