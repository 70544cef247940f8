/*
 * Loads and shows a Google Mobile Ads app open ad for one activity under its own ad unit,
 * refetching after every showing. fetchAd requests a landscape ad with the owning activity as
 * context and reports the outcome to AppOpenAdOnLoadListener. showAdIfAvailable shows a held ad
 * and returns true, or calls fetchAd and returns false. Dismissal or a failed show clears the ad
 * and requests another. currentActivity comes only from the ActivityLifecycleCallbacks methods,
 * which the constructor does not register, so the host must register this object with the
 * Application before showing.
 */
package landarix.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManagerResume2 implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    // Log tag.
    private static final String LOG_TAG = "AppOpenManager";

    // Ad unit ID.
    private static final String AD_UNIT_ID2 = "YOUR_RESUME2_AD_UNIT_ID";

    // Activity that holds the app open ad.
    private Activity currentActivity;

    // Callback that is invoked when the open app ad is loaded.
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    // Activity used to load the ad.
    private final Activity myActivity;

    // The app open ad instance.
    private AppOpenAd appOpenAd = null;
    /**
     * An instance field, so only this manager's own showing blocks it; other instances do not
     * share it.
     */
    private boolean isShowingAd = false;
    private AppOpenAdOnLoadListener appOpenAdOnLoadListener;

    /**
     * Only the process lifecycle observer is added here, and onActivityDestroyed removes it once
     * myActivity is destroyed.
     */
    public AppOpenManagerResume2(Activity myActivity, AppOpenAdOnLoadListener appOpenAdOnLoadListener) {
        this.myActivity = myActivity;
        this.appOpenAdOnLoadListener = appOpenAdOnLoadListener;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * true means show was called, not that the ad reached the screen. false means fetchAd was
     * called, and that call does nothing while an ad is held.
     */
    public boolean showAdIfAvailable() {
        // Only show ad if there is not already an ad being shown and a
        // cached version is available or already loaded.
        if (!isShowingAd && isAdAvailable()) {
            Log.e("AdsTest453", "Will show ad.   resume");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Fetching right after dismissal gives the next showAdIfAvailable call
                            // a chance to find a fresh ad.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The reference is cleared first, because fetchAd returns without
                            // loading while an ad is held.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Depends on currentActivity having been recorded by onActivityStarted or
            // onActivityResumed.
            appOpenAd.show(currentActivity);
            return true;
        } else {
            Log.e("AdsTest453", "On test.");
            fetchAd();
            return false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TestNewAds123", "onStart");
    }

    public void fetchAd() {
        Log.e("AdsLoaded123", "start");
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }
        Log.e("AdsLoaded123", "start2");
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Storing the ad before the listener runs lets a listener call
                        // showAdIfAvailable immediately and find the ad.
                        appOpenAd = ad;
                        appOpenAdOnLoadListener.onAdLoaded();
                        Log.e("loadAds", "onResume2  -  onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The failure is only passed on; a retry needs another fetchAd or
                        // showAdIfAvailable call.
                        appOpenAdOnLoadListener.onAdLoadedFailed();
                        Log.e("loadAds", "onResume2  -  onAdFailedToLoad");
                    }
                };
        AdRequest request = getAdRequest();
        // Requests a landscape ad for AD_UNIT_ID2 using myActivity as context.
        AppOpenAd.load(
                myActivity, AD_UNIT_ID2, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
        Log.e("AdsLoaded123", "end");
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the recorded one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        // Destroying the owning activity removes both registrations, so this manager stops
        // receiving process and activity events.
        if (activity == myActivity) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
