/*
 * Sets up process-wide analytics and ad state once, when the application starts. It keeps the
 * application context in appCon, builds the Flurry agent, starts the Mobile Ads SDK, then creates
 * the launch app-open manager and asks it for an ad. The public static flags are shared with other
 * classes: InnerRecevier and the exit buttons set onResumeFlag, and AdManager.onResume clears it,
 * so each is one request for one on-resume ad. appOpenManagerResume stays null until
 * AdManager.createAds sets it.
 */
package com.gardavan.guns;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import landarix.ads.AppOpenManager;
import landarix.ads.AppOpenManagerResume;

public class App extends Application {

    public static Context appCon;

    public static boolean isHomeClicked = false;
    public static boolean onCreatedShowed = false;
    public static boolean onResumeFlag = false;
    public static boolean isAppLovinExitOpened = false;
    public static boolean isOnResumeOpened = false;


    public static AppOpenManager appOpenManager;
    public static AppOpenManagerResume appOpenManagerResume;

    @Override
    public void onCreate() {
        super.onCreate();

        appCon=getApplicationContext();
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.ASSERT)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, "YOUR_FLURRY_API_KEY");




        // The completion listener is empty, so fetchAd below runs without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        // Only the launch manager is made here; it takes the Application, not an activity.
        appOpenManager = new AppOpenManager(this);
        appOpenManager.fetchAd();
        // appOpenManagerResume needs the activity: AdManager.createAds creates it

    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }
}
