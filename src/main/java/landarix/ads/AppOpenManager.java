/*
 * Loads and shows a Google Mobile Ads app open ad for the whole application. The constructor
 * registers the manager for every activity's lifecycle and as a process lifecycle observer. The
 * activity callbacks keep currentActivity pointing at the last started or resumed activity, which
 * show uses. fetchAd requests a landscape ad unless one is held, and a successful load calls
 * showAdIfAvailable, which either shows the ad or falls back to fetchAd.
 */
package landarix.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.gardavan.guns.App;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    // Log tag.
    private static final String LOG_TAG = "AppOpenManager";

    // Ad unit ID.
    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";

    // Activity that holds the app open ad.
    private Activity currentActivity;

    /**
     * Checked in onAdLoaded; while it is false, as initialized, each successful load goes straight
     * to showAdIfAvailable.
     */
    private boolean createAppShowed = false;

    // Callback that is invoked when the open app ad is loaded.
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    // Instance of Application class.
    private final App myApplication;

    // The app open ad instance.
    private AppOpenAd appOpenAd = null;
    /**
     * Static, so the flag is shared by every AppOpenManager instance. It becomes true only when
     * the ad is reported on screen, and false on dismissal.
     */
    private static boolean isShowingAd = false;

    SharedPreferences sharedpreferences;

    /**
     * Both registrations are made once here and are not removed by this class.
     */
    public AppOpenManager(App myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an ad being shown and a
        // cached version is available or already loaded.

        sharedpreferences = myApplication.getApplicationContext().getSharedPreferences("AdsPreferences",
                Context.MODE_PRIVATE);
        // The preference file is read on every call, so a NoAdsAS value stored later takes effect
        // on the next call; a missing key reads as false and allows ads.
        boolean NoAdsBought = sharedpreferences.getBoolean("NoAdsAS", false);
        Log.e("NoAdsBought", "NoAdsBought  " + NoAdsBought);

        // Trace with NoAdsAS true: the else branch calls fetchAd, and the load calls back into
        // this method. The check fails again, and fetchAd returns at once because an ad is now
        // held, so the cycle ends after one request.
        if (!isShowingAd && isAdAvailable() && !NoAdsBought && !App.onCreatedShowed) {
            Log.e("AdsTest453", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                        }

                        // Nothing is reset here, so the failed ad stays held and isAdAvailable
                        // keeps returning true.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            // Once App.onCreatedShowed is set, later calls do not show again until that flag is
            // cleared; App.onResumeFlag is reset at the same moment.
            App.onCreatedShowed = true;
            App.onResumeFlag = false;
        } else {
            Log.e("AdsTest453", "On test.");
            fetchAd();
        }
    }

    /**
     * Runs on the process ON_START event and only logs; it does not show an ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TestNewAds123","onStart");
    }

    /**
     * A held ad stops the request, so once an ad has arrived, repeated calls start no new load.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        if (!createAppShowed) {
                            showAdIfAvailable();
                        }
                        Log.e("AdsLoaded123", "ggggg");
                    }
                };
        AdRequest request = getAdRequest();
        // Loads with the application as context and asks for landscape orientation.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Any held ad counts as available; its age is not checked.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Started and resumed both record the activity, so show targets whichever activity came to the
     * front last.
     */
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

    /**
     * Cleared only when the destroyed activity is the recorded one, so destroying a background
     * activity leaves the reference intact.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
