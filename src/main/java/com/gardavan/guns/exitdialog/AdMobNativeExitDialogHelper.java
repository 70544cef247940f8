/*
 * Activity-owned controller for the exit dialog. It finds the AdMobNativeExitDialog in the
 * activity's layout, wires its callbacks, starts loading, and on CallInterstitial either shows a
 * loaded ad or starts another load. isLoading tracks whether a request is pending. The expected
 * order is LoadAllInterstititalsOnStart, then setCloseListener, then CallInterstitial and
 * onBackPressed. setCloseListener needs the dialog reference that the first load sets.
 */
package com.gardavan.guns.exitdialog;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gardavan.guns.R;

public class AdMobNativeExitDialogHelper {

    MutableLiveData<Boolean> isClosed;
    public Activity activityInstance = null;
    /**
     * Set true when a load is issued and false when the dialog reports either a load or a failure.
     */
    public boolean isLoading = false;
    AdMobNativeExitDialog adMobNativeFullScreenInterstitial;

    public AdMobNativeExitDialogHelper(Activity activity) {
        activityInstance = activity;
        System.currentTimeMillis();
    }

    public boolean isLoading() {
        return isLoading;
    }

    InterstitialHelperInterface interstitialHelperInterface;

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public void LoadAllInterstititalsOnStart() {

        loadNativeFullScreenInterstitial();

    }

    /**
     * Both parameters are ignored. It returns true only when a loaded ad was shown; on false it
     * has already started a new load, so a later call may succeed.
     */
    public boolean CallInterstitial(Activity activity, String playAt) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }

    public void closeAdmobNative() {
        if (adMobNativeFullScreenInterstitial != null) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
        }
    }

    /**
     * The view is looked up and wired only while the reference is null, and the layout must
     * contain R.id.native_exit_dialog. Every call issues LoadNativeAd, which destroys any ad
     * already held.
     */
    private void loadNativeFullScreenInterstitial() {

        if (activityInstance != null) {
            if (adMobNativeFullScreenInterstitial == null) {
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_exit_dialog);
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeExitDialog.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        isLoading = false;
                        Log.e("!!!!!", "onInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        isLoading = false;
                    }

                    // Clearing the reference makes the next load look the view up and wire its
                    // listener again.
                    @Override
                    public void onInterstitialClosed() {
                        adMobNativeFullScreenInterstitial.CloseInterstititial();
                        adMobNativeFullScreenInterstitial = null;
                        Log.e("interstitialTest123", "onInterstitialClosed: ");
                    }

                    @Override
                    public void onInterstitalShown() {
                    }

                    @Override
                    public void OnNativeOpened() {
                        // interstitialHelperInterface must be set before an ad opens, since it is
                        // called without a null check.
                        interstitialHelperInterface.OnNativeOpened();
                    }
                });
            }
            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        }
    }

    /**
     * Shows the dialog when an ad is bound and still valid. Otherwise it starts a load and reports
     * false.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        } else {
            loadNativeFullScreenInterstitial();
            return false;
        }
    }

    /**
     * Returns true when a visible dialog consumed the back press by closing; false leaves the
     * event to the activity.
     */
    public boolean onBackPressed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }

        return false;
    }

    /**
     * Creates a new LiveData starting at false and hands it to the dialog, which sets it to true
     * on close. Each call replaces the previous one, so observers of an earlier instance get no
     * further updates.
     */
    public LiveData<Boolean> setCloseListener() {
        isClosed = new MutableLiveData<>();
        isClosed.setValue(false);
        adMobNativeFullScreenInterstitial.isClosed = isClosed;
        return isClosed;
    }


    public interface InterstitialHelperInterface {

        void ImageUseInterstitialFinished();

        void InterstitialClosed();

        void OnNativeOpened();
    }

    /**
     * False whenever the dialog has not been found yet.
     */
    public boolean isShowed() {
        return adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.showed;
    }


    public void closeAd() {

    }
}
