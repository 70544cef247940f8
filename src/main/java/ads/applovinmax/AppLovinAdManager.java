/*
 * Loads AppLovin MAX full-screen, banner and native ads for one activity and shows them in
 * container views from that activity's layout. Load state is kept in boolean fields of one lazily
 * created shared instance. createAppLovinAds must run first, because every loader and show method
 * reads the activity, listener and containers it stores. This class is the listener for the
 * interstitial, rewarded, app-open and banner units: its callbacks identify an ad by a loading
 * flag plus its unit ID, set flags, retry failures with backoff and reload after a hide. Native
 * ads use per-load anonymous listeners, and paid revenue is reported to Adjust.
 */
package ads.applovinmax;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.unity3d.player.App;
import com.unity3d.player.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the MAX full-screen, ad-view, rewarded and revenue listener interfaces so one object
 * can be registered on every non-native ad. The shared callbacks can only tell which unit fired by
 * comparing ad unit IDs.
 */
public class AppLovinAdManager implements
        MaxAdListener, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Static and shared. refresh observes it with the activity as lifecycle owner, and each true
     * value delivered after the first change reloads all ads. Values must be non-null, since
     * onChanged unboxes them.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();
    /**
     * Created on the first getInstance call and then reused, so loaded flags and the stored
     * activity carry over between calls to createAppLovinAds.
     */
    private static AppLovinAdManager singleton;
    /**
     * Overlay view inside the most recently inflated native interstitial layout. It is made
     * visible while the ad is added and hidden one second later, and it is reassigned on every
     * native interstitial load.
     */
    ConstraintLayout black_screen_ad;
    /**
     * Set when the interstitial unit's load callback arrives and cleared when its load fails;
     * showAppLovinInt refuses to show while it is false.
     */
    boolean isAppLovinIntLoaded;
    private AppLovinMaxInterface iAppLovinAds;
    private MaxAppOpenAd appOpenAd;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAdView adView;
    /**
     * One loader per native slot. The interstitial and banner loaders are destroyed before being
     * replaced on reload; the other loaders are simply created anew on each load call.
     */
    private MaxNativeAdLoader nativeAdLoaderInt, nativeAdLoaderBanner, nativeAdLoaderRewarded, nativeAdLoaderExitPanel, nativeAdLoaderOnResume;
    /**
     * Views handed to the loaders. The show methods add these same objects to their containers,
     * which is why each show removes all children first.
     */
    private MaxNativeAdView nativeAdViewInt, nativeAdViewExit, nativeAdViewRewarded, nativeAdViewBanner, nativeAdViewOnResume;
    /**
     * Containers found by ID in createAppLovinAds. findViewById returns null when the activity's
     * layout lacks the ID, and the show or close method for that container then throws on it.
     */
    private FrameLayout native_bottom_banner, native_applovin_fullscreen_interstitial, native_applovin_exit_panel, native_applovin_rewarded_interstitial, native_applovin_on_resume;
    private ConstraintLayout bannerView;
    /**
     * Ads from the latest successful native loads. Each is kept so the next load of the same slot
     * can destroy it through its loader before replacing it.
     */
    private MaxAd nativeAdInt, nativeAdExit, nativeAdRewarded, nativeAdOnResume, nativeAd;
    /**
     * Consecutive load failures counted across all full-screen and banner units together. Any
     * successful onAdLoaded resets it, and onAdLoadFailed turns it into the retry delay.
     */
    private int retryAttempt;
    private Activity mActivity;
    private boolean isExitAdLoaded;
    private View exitPanelView;
    private MaxNativeAdView nativeExitPanelLoaded;
    View onResumeView;
    /**
     * Time in milliseconds of the last passed interstitial gate or native interstitial close. 0
     * means adsTimer has never run, and its first call only records the time.
     */
    public static long lasttime = 0;
    /**
     * Minimum gap between timer-gated interstitials: 30 000 ms at start, raised to 45 000 ms once
     * adsTimer has passed more than three times. Nothing shown here resets it.
     */
    private static long timeout = 30 * 1000;
    private static int adsCount = 0;
    /**
     * Set when an ad of that kind is shown. onAdHidden and onAdDisplayFailed consume these flags
     * to reload the unit that was on screen; bannedShowed belongs to the MaxAdView banner.
     */
    private boolean bannedShowed;
    private boolean intShowed;
    private boolean rewardedShowed = false;
    /**
     * Lets refresh skip the first onChanged delivery, whatever its value, because
     * createAppLovinAds already loads all ads itself.
     */
    boolean firstInit = true;
    private boolean appOpenShowed;

    // AppOpen Section
    private boolean appLovinAppOpen1 = false;
    /**
     * Each ...Loading flag is set just before its loadAd call and cleared in the first matching
     * callback. onAdLoaded and onAdLoadFailed only act on a unit whose flag is set, so a callback
     * for an idle unit changes nothing.
     */
    boolean isAppOpenLoading = false;
    boolean isAppOpenLoaded = false;

    // Native Interstitial Section
    private boolean appLovinNativeInt1 = false;
    View onNativeInterstitial;
    boolean isInterstitialLoading = false;
    private boolean appLovinInt1;
    boolean isNativeIntLoaded = false;

    // Native Banner Section
    private boolean isBannerLoading = false;
    private boolean isAppLovinBannerLoaded = false;
    private boolean appLovinBanner1;
    private boolean appLovinNativeBanner1 = false;
    boolean isNativeBannerLoaded = false;

    // Rewarded Section
    private boolean isRewardedLoading = false;
    private boolean isAppLovinRewardedLoaded = false;
    private boolean appLovinNativeRewarded1, appLovinRewarded1;
    View onNativeRewarded;
    MaxNativeAdView nativeRewardedLoaded;
    boolean isNativeRewardedLoaded = false;

    /**
     * Non-null only while the no-ad exit dialog exists. Its dismiss listener and cancel button set
     * it back to null, so the next call builds a new dialog.
     */
    Dialog noExitAdDialog = null;

    // OnResume Section
    private boolean appLovinOnResume2 = false;
    private boolean appLovinOnResume1 = false;
    MaxNativeAdView nativeOnResumeLoaded;

    /**
     * Creates the shared instance on first use and returns that same object on every later call.
     */
    public static AppLovinAdManager getInstance() {
        if (singleton == null) {
            singleton = new AppLovinAdManager();
        }
        return singleton;
    }

    /**
     * The activity must also be a LifecycleOwner, since refresh casts it; otherwise a
     * ClassCastException is thrown after the loads are already scheduled. The activity and
     * listener are stored before loadAllAds because every loader reads mActivity.
     */
    public void createAppLovinAds(Activity activity, AppLovinMaxInterface listener) {
        this.mActivity = activity;
        this.iAppLovinAds = listener;
        // For Ads load and Show
        bannerView = mActivity.findViewById(R.id.bannerView);
        native_bottom_banner = mActivity.findViewById(R.id.native_bottom_banner);
        native_applovin_fullscreen_interstitial = mActivity.findViewById(R.id.native_applovin_fullscreen_interstitial);
        native_applovin_exit_panel = mActivity.findViewById(R.id.native_applovin_exit_panel);
        native_applovin_rewarded_interstitial = mActivity.findViewById(R.id.native_applovin_rewarded_interstitial);
        native_applovin_on_resume = mActivity.findViewById(R.id.native_applovin_on_resume);
        // Load all ads
        loadAllAds();
        refresh();
    }

    private void loadAllAds() {
        // Load all ads
        new Handler().postDelayed(() -> {
            // isValidId skips a unit whose ID is one of its rejected values, so that unit is never
            // loaded from here.
            if (isValidId("YOUR_APPLOVIN_INTERSTITIAL_ID")) {
                loadAppLovinInterstitial();
            }
        }, 70);
        new Handler().postDelayed(() -> {
            if (isValidId("YOUR_APPLOVIN_NATIVE_INTERSTITIAL_ID")) {
                loadAppLovinNativeInt();
            }
        }, 30);
        new Handler().postDelayed(() -> {
            if (isValidId("YOUR_APPLOVIN_NATIVE_BANNER_ID")) {
                loadAppLovinNativeBanner();
            }
        }, 30);
        new Handler().postDelayed(() -> {
            if (isValidId("YOUR_APPLOVIN_REWARDED_ID")) {
                loadAppLovinRewarded();
            }
        }, 5000);
    }

    private void refresh() {
        // Observation is tied to the activity's lifecycle: changes are delivered only while it is
        // at least started, and the observer is removed when the activity is destroyed. Calling
        // createAppLovinAds again adds another observer for the new activity.
        connectionFlag.observe((LifecycleOwner) mActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Example: the flag goes false and then true after startup. The false delivery
                // only clears firstInit; the true one calls loadAllAds, which recreates the
                // interstitial and both native units and reloads the rewarded unit.
                if (aBoolean && !firstInit) {
                    loadAllAds();
                    Log.e("Internet_Check", "Connection onChanged: " + aBoolean);
                }
                firstInit = false;
            }
        });
    }

    // ====> AppOpen ADs Section <====

    private void loadAppLovinAppOpen() {
        // Uses the unit ID literal shown and registers this object for load and revenue callbacks.
        // isAppOpenLoading is set before loadAd so onAdLoaded can match this unit's callback.
        appOpenAd = new MaxAppOpenAd("xxx", mActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        isAppOpenLoading = true;
        appOpenAd.loadAd();
    }

    /**
     * The result depends only on isAppOpenLoaded. The ad is actually shown, and appOpenShowed set
     * for the reload in onAdHidden, only when the SDK also reports it ready.
     */
    private boolean showAppLovinAppOpen() {
        if (!isAppOpenLoaded) {
            return false;
        }
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
            appOpenShowed = true;
        }
        return true;
    }

    /**
     * Null-safe readiness check: false until loadAppLovinAppOpen has created the ad and the SDK
     * reports it ready.
     */
    public boolean haveAppLovinAppOpen() {
        if (appOpenAd != null && appOpenAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    public void showAppOpen() {
        if (showAppLovinAppOpen()) {
        }
    }

    // ====> Interstitial ADs Section <====
    private void loadAppLovinInterstitial() {
        // Destroys the previous interstitial before replacing it, so a reload from loadAllAds
        // discards any ad already loaded. isAppLovinIntLoaded keeps its old value until the new
        // callback arrives.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_ID", mActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        isInterstitialLoading = true;
        interstitialAd.loadAd();
    }

    /**
     * Needs both the flag from onAdLoaded and the SDK's isReady. The flag is not cleared on show,
     * so isReady decides later calls. intShowed makes onAdHidden or onAdDisplayFailed start the
     * next load.
     */
    private boolean showAppLovinInt() {
        if (!isAppLovinIntLoaded) {
            return false;
        }
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
            intShowed = true;
            return true;
        }
        return false;
    }

    /**
     * Inflates a fresh layout on every call so each load gets its own views and close handlers. It
     * binds the SDK's asset slots to view IDs in that layout and replaces the previous loader. Any
     * throwable is logged rather than propagated.
     */
    private void loadAppLovinNativeInt() {
        try {
            onNativeInterstitial = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeInterstitial)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();
            black_screen_ad = onNativeInterstitial.findViewById(R.id.black_screen_ad);
            View x_button = onNativeInterstitial.findViewById(R.id.x_button);
            if (black_screen_ad != null) {
                // Registering a listener makes the overlay clickable. While it is visible it
                // absorbs taps instead of passing them to views beneath it; the handler itself
                // does nothing.
                black_screen_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // The close button calls closeInterstitial, which clears the container, notifies the
            // listener and schedules a reload.
            if (x_button != null) {
                x_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeInterstitial();
                    }
                });
            }
            // This view wraps the inflated layout. It is the object showAppLovinNativeInt later
            // adds to native_applovin_fullscreen_interstitial.
            nativeAdViewInt = new MaxNativeAdView(binder, mActivity);
            if (nativeAdLoaderInt != null) {
                nativeAdLoaderInt.destroy();
            }
            nativeAdLoaderInt = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_INTERSTITIAL_ID", mActivity);
            nativeAdLoaderInt.loadAd(nativeAdViewInt);
            // The listener is attached after loadAd is called. Its callbacks set the flags that
            // showAppLovinNativeInt and haveAppLovinIntestitial read.
            nativeAdLoaderInt.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView view, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Loge("onNativeAdLoaded: Native Interstitial");
                    // appLovinNativeInt1 is the flag the show path checks. isNativeIntLoaded is
                    // set alongside it but is only ever written on success.
                    isNativeIntLoaded = true;
                    appLovinNativeInt1 = true;
                    if (nativeAdInt != null) {
                        nativeAdLoaderInt.destroy(nativeAdInt);
                    }
                    nativeAdInt = ad;
                    ad.getNativeAd();
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                    Loge("onNativeAdLoadFailed: Native Interstitial");
                    // Clearing this flag makes showAppLovinNativeInt return false after a failed
                    // reload. No retry is scheduled here; the next attempt comes from
                    // closeInterstitial or loadAllAds.
                    appLovinNativeInt1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad) {
                    // Native ad expired
                }
            });
        } catch (Throwable e) {
            Loge("throwable Native Interstitial");
        }
    }

    /**
     * Posts its UI work to the main thread. Setting lasttime here makes adsTimer count its gap
     * from the close rather than from the show, and the reload waits 300 ms after the container is
     * emptied. Example: with a 30 s timeout, a close at t=100 s means the next timed interstitial
     * passes only after t=130 s.
     */
    public void closeInterstitial() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_fullscreen_interstitial.removeAllViews();
                    iAppLovinAds.nativeInterstitialClose();
                    lasttime = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAppLovinNativeInt();
                        }
                    }, 300);
                }
            });
        } catch (Throwable e) {
            Loge("throwable Close Native Interstitial");
        }
    }

    /**
     * Returns true as soon as the flag is set and the UI work is queued. From a background thread
     * the runnables run later on the main thread, so failures inside them are not caught here. The
     * overlay is shown first, then the ad view is swapped into the container and the listener is
     * told the ad opened.
     */
    public boolean showAppLovinNativeInt() {
        try {
            if (!appLovinNativeInt1) {
                return false;
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppLovinAdManager.this.black_screen_ad != null) {
                            AppLovinAdManager.this.black_screen_ad.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing all children first detaches nativeAdViewInt if a previous show
                        // left it there, since adding a view that still has a parent throws
                        // IllegalStateException.
                        AppLovinAdManager.this.native_applovin_fullscreen_interstitial.removeAllViews();
                        AppLovinAdManager.this.native_applovin_fullscreen_interstitial.addView(AppLovinAdManager.this.nativeAdViewInt);
                        AppLovinAdManager.this.iAppLovinAds.nativeInterstitialOpen();
                        // After 1000 ms the overlay is hidden, but only if it exists and is still
                        // visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppLovinAdManager.this.black_screen_ad != null && AppLovinAdManager.this.black_screen_ad.getVisibility() == View.VISIBLE) {
                                    AppLovinAdManager.this.black_screen_ad.setVisibility(View.GONE);
                                }
                            }
                        }, 1000);

                    }
                });
                return true;
            }
        } catch (Throwable e) {
            Loge("throwable Error Showing Native Interstitial");
            return false;
        }
    }

    /**
     * True when either the full-screen interstitial is ready or a native interstitial has loaded.
     * interstitialAd is dereferenced directly, so this needs loadAppLovinInterstitial to have
     * created it first.
     */
    public boolean haveAppLovinIntestitial() {
        if (interstitialAd.isReady() || appLovinNativeInt1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With skipTimer false, adsTimer decides: its very first call only records the time and
     * returns false, and later calls pass once the timeout has elapsed. The show itself is forced
     * onto the main thread because it touches views.
     */
    public void showInterstitial(boolean skipTimer, final String position) {
        if (!skipTimer) {
            if (!adsTimer()) {
                return;
            }
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialWithPercentage(position);
            }
        });
    }

    /**
     * The full-screen interstitial comes first and the native interstitial is the fallback; if
     * neither shows, only the call event goes to callFlurry. The country comes from the system
     * configuration's locale, not the app's.
     */
    private void showInterstitialWithPercentage(String position) {
        Map<String, String> map = new HashMap<>();
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        map.put("country", country);
        map.put("position", position);
        callFlurry("AppLovinInterstitialCall", map);
        // A separate map is built for the show event so the unit key added below does not appear
        // in the map already passed for the call event.
        Map<String, String> map2 = new HashMap<>();
        map2.put("country", country);
        map2.put("position", position);
        if (showAppLovinInt()) {
            map2.put("unit", "AppLovinInterstitial");
            callFlurry("AppLovinInterstitialShow", map2);
        } else if (showAppLovinNativeInt()) {
            map2.put("unit", "AppLovinNativeInt");
            callFlurry("AppLovinInterstitialShow", map2);
        }
    }

    // ====> Banner ADs Section <====
    private void loadAppLovinBanner() {
        try {
            adView = new MaxAdView("xxx", mActivity);
            adView.setListener(this);
            adView.setRevenueListener(this);
            isBannerLoading = true;
            adView.loadAd();
        } catch (Throwable e) {
        }
    }

    /**
     * Adds the loaded MaxAdView to bannerView at full width and a fixed height of 90 dp on tablets
     * or 50 dp otherwise, converted to pixels; for example, 50 dp on a 2.0-density screen gives
     * 100 px. bannedShowed is set before addView so that a hide or failed display triggers a
     * reload. A second call while the view is still attached throws from addView, which is caught
     * and returns false.
     */
    public boolean showAppLovinBanner() {
        try {
            if (!isAppLovinBannerLoaded) {
                return false;
            }
            boolean isTablet = AppLovinSdkUtils.isTablet(mActivity);
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, isTablet ? 90 : 50);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            adView.setLayoutParams(layoutParams);
            bannedShowed = true;
            adView.setBackgroundColor(Color.BLACK);
            bannerView.addView(adView);
            return true;
        } catch (Throwable e) {
            Loge("throwable AppLovinBanner");
            return false;
        }
    }

    /**
     * Builds the binder from a layout resource ID rather than an inflated view, so the SDK
     * inflates the layout itself; this slot binds no media view. The previous loader is destroyed
     * before a new one is created.
     */
    private void loadAppLovinNativeBanner() {
        try {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();
            nativeAdViewBanner = new MaxNativeAdView(binder, mActivity);
            if (nativeAdLoaderBanner != null) {
                nativeAdLoaderBanner.destroy();
            }
            nativeAdLoaderBanner = new MaxNativeAdLoader("YOUR_APPLOVIN_NATIVE_BANNER_ID", mActivity);
            nativeAdLoaderBanner.loadAd(nativeAdViewBanner);
            nativeAdLoaderBanner.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView view, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Loge("onNativeAdLoaded: Native Banner");
                    // Both flags are set on success, but only appLovinNativeBanner1 is cleared on
                    // failure. showNativeBanner reads isNativeBannerLoaded, while
                    // haveAppLovinBanner reads appLovinNativeBanner1.
                    isNativeBannerLoaded = true;
                    appLovinNativeBanner1 = true;
                    if (nativeAd != null) {
                        nativeAdLoaderBanner.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    ad.getNativeAd();
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                    Loge("onNativeAdLoadFailed: Native Banner");
                    appLovinNativeBanner1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad) {
                    // Native ad expired
                }
            });
        } catch (Throwable e) {
            Loge("throwable Native Banner");
        }
    }

    /**
     * Clears both banner containers without touching any loaded flags, so a later showNativeBanner
     * or showAppLovinBanner can add the same views again.
     */
    public void hideBanner() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.removeAllViews();
                    native_bottom_banner.removeAllViews();
                }
            });
        } catch (Throwable e) {
            Loge("throwable HideBanner");
        }
    }

    /**
     * Touches views directly, so it must be called on the main thread; a wrong-thread error or a
     * missing container is caught and reported as false. Removing children first lets the same
     * nativeAdViewBanner be re-added after an earlier show.
     */
    public boolean showNativeBanner() {
        try {
            if (!isNativeBannerLoaded) {
                return false;
            } else {
                native_bottom_banner.removeAllViews();
                native_bottom_banner.addView(nativeAdViewBanner);
                return true;
            }
        } catch (Throwable e) {
            Loge("throwable Error Showing Native Banner");
            return false;
        }
    }

    /**
     * Shows only the native banner; the MaxAdView banner has its own entry point in
     * showAppLovinBanner.
     */
    public void showBanner() {
        if (showNativeBanner()) {
        }
    }

    // ====> Rewarded ADs Section <====

    private void loadAppLovinRewarded() {
        // The rewarded ad comes from the SDK's getInstance factory for this unit ID instead of a
        // constructor. Unlike the interstitial, it is not destroyed before reloading.
        rewardedAd = MaxRewardedAd.getInstance("YOUR_APPLOVIN_REWARDED_ID", mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        isRewardedLoading = true;
        rewardedAd.loadAd();
    }

    /**
     * Any throwable is reported as false, including the NullPointerException thrown while
     * rewardedAd has not been created yet. On a show, rewardedShowed makes onAdHidden or
     * onAdDisplayFailed load the next rewarded ad.
     */
    public boolean showAppLovinRewarded() {
        try {
            if (!rewardedAd.isReady()) {
                return false;
            } else {
                rewardedAd.showAd();
                rewardedShowed = true;
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Reuses the full-screen interstitial layout for a rewarded native ad, with the
     * tap-to-continue label as its close control. showAppLovinNativeRewarded adds the ad view
     * built here, not the view passed to the load callback.
     */
    private void loadAppLovinNativeRewarded() {
        try {
            onNativeRewarded = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeRewarded)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();
            View tapToContinueButton = onNativeRewarded.findViewById(R.id.tap_to_continue_label);
            if (tapToContinueButton != null) {
                tapToContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeRewarded();
                    }
                });
            }
            nativeAdViewRewarded = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderRewarded = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderRewarded.loadAd(nativeAdViewRewarded);
            nativeAdLoaderRewarded.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Loge("onNativeAdLoaded: Native Rewarded");
                    // Both flags are set on success and both are cleared on failure, so either one
                    // reflects the last load result for this slot.
                    appLovinNativeRewarded1 = true;
                    isNativeRewardedLoaded = true;
                    if (nativeAdRewarded != null) {
                        nativeAdLoaderRewarded.destroy(nativeAdRewarded);
                    }
                    nativeAdRewarded = ad;
                    nativeRewardedLoaded = nativeAdView;
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                    Loge("onNativeAdLoadFailed: Native Rewarded");
                    appLovinNativeRewarded1 = false;
                    isNativeRewardedLoaded = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad) {
                    // Native ad expired
                }
            });
        } catch (Throwable e) {
            Loge("Error displaying native rewarded");
        }
    }

    /**
     * Only empties the rewarded container. It does not notify the listener, reset flags or reload,
     * so the same ad view can be shown again.
     */
    public void closeRewarded() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_rewarded_interstitial.removeAllViews();
                }
            });
        } catch (Throwable e) {
            Loge("throwable Close Rewarded");
        }
    }

    /**
     * Uses the same swap pattern as the other native shows and also touches views directly, so it
     * belongs on the main thread. A true result means the view was added.
     */
    public boolean showAppLovinNativeRewarded() {
        try {
            if (!isNativeRewardedLoaded) {
                return false;
            } else {
                native_applovin_rewarded_interstitial.removeAllViews();
                native_applovin_rewarded_interstitial.addView(nativeAdViewRewarded);
            }
        } catch (Throwable e) {
            Loge("throwable Error Showing Native Interstitial");
            return false;
        }
        return true;
    }

    /**
     * Null-safe, so it can be called before the delayed rewarded load has created the ad.
     */
    public boolean haveAppLovinVideo() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The reward itself arrives later through onUserRewarded, not through this call.
     */
    public void showVideoRewarded() {
        if (showAppLovinRewarded()) {
        }
    }

    // ====> Exit Panel ADs Section <====

    private void loadAppLovinExitPanel() {
        // Inflates the exit dialog layout, wires its three buttons and loads a native ad into it.
        // The panel is only displayed later, by showAppLovinExitPanel.
        try {
            exitPanelView = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_exit_dialog, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(exitPanelView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();
            Button exit_btn = exitPanelView.findViewById(R.id.exit_btn);
            if (exit_btn != null) {
                exit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity and then terminates the process with
                        // System.exit(0).
                        mActivity.finish();
                        System.exit(0);
                    }
                });
            }
            Button more_btn = exitPanelView.findViewById(R.id.more_btn);
            if (more_btn != null) {
                more_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store page through an ACTION_VIEW intent. If no installed app
                        // can handle it, the ActivityNotFoundException is ignored and the panel
                        // stays open.
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
                        } catch (ActivityNotFoundException e) {

                        }

                    }
                });
            }
            Button cancel_btn = exitPanelView.findViewById(R.id.cancel_btn);
            if (cancel_btn != null) {
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeExitPanel();
                    }
                });
            }
            nativeAdViewExit = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderExitPanel = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderExitPanel.loadAd(nativeAdViewExit);
            nativeAdLoaderExitPanel.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Loge("onNativeAdLoaded: Native Exit");
                    if (nativeAdExit != null) {
                        nativeAdLoaderExitPanel.destroy(nativeAdExit);
                    }
                    // Save ad for cleanup.
                    nativeAdExit = ad;
                    nativeExitPanelLoaded = nativeAdView;
                    // isExitAdLoaded is the only state that showAppLovinExitPanel and
                    // haveAppLovinExitAd check. It is set only after the ad and its view have been
                    // stored.
                    isExitAdLoaded = true;
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                    Loge("onNativeAdLoadFailed: Native Exit");
                    isExitAdLoaded = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad) {
                    // Native ad expired
                }
            });
        } catch (Throwable e) {
            Loge("throwable: exitPanel");
        }
    }

    /**
     * Clears the panel and resets App.isAppLovinExitOpened on the main thread, undoing what
     * showAppLovinExitPanel set.
     */
    public void closeExitPanel() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_exit_panel.removeAllViews();
                    App.isAppLovinExitOpened = false;
                }
            });
        } catch (Throwable e) {
            Loge("throwable Close Exit Panel");
        }
    }

    /**
     * When no exit ad is loaded it returns false without any fallback. The no-ad dialog is shown
     * only if adding the panel throws, for example when the container is null or the call is made
     * off the main thread.
     */
    public boolean showAppLovinExitPanel() {
        try {
            if (!isExitAdLoaded) {
                return false;
            } else if (isExitAdLoaded) {
                native_applovin_exit_panel.removeAllViews();
                native_applovin_exit_panel.addView(nativeAdViewExit);
                App.isAppLovinExitOpened = true;
                return true;
            }
        } catch (Throwable e) {
            Loge("throwable Error Showing Exit Panel");
            showNoAdExitDialog();
            return false;
        }
        return false;
    }

    /**
     * Builds and shows the dialog only when none exists; while one already exists it returns true
     * without creating another. It returns false only if building or showing it throws an
     * Exception.
     */
    public boolean showNoAdExitDialog() {
        try {
            if (noExitAdDialog == null) {
                // A translucent, title-less full-screen theme plus a transparent window background
                // leaves the layout's own drawing as everything visible.
                noExitAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noExitAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noExitAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noExitAdDialog.setContentView(R.layout.applovin_no_ad_exit_dialog);
                noExitAdDialog.setCancelable(true);
                // Dismissal by any route, including back press since the dialog is cancelable,
                // clears the field. The next call then creates a fresh dialog with fresh
                // listeners.
                noExitAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (noExitAdDialog != null) {
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    }
                });
                // The three buttons mirror the exit panel: button1 exits the process, button2
                // opens the store page and button3 dismisses the dialog.
                Button btn_yes = noExitAdDialog.findViewById(R.id.button1);
                if (btn_yes != null) {
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                }
                Button btn_more_apps = noExitAdDialog.findViewById(R.id.button2);
                if (btn_more_apps != null) {
                    btn_more_apps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    });
                }
                Button btn_cancel = noExitAdDialog.findViewById(R.id.button3);
                if (btn_cancel != null) {
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    });
                }
                noExitAdDialog.show();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean haveAppLovinExitAd() {
        if (isExitAdLoaded) {
            return true;
        } else {
            return false;
        }
    }


    // ====> On Resume ADs Section <====
    private void loadAppLovinOnResume() {
        // Uses a separate layout whose asset views have their own IDs, so its binder differs from
        // the other native slots; the loader uses the unit ID literal shown.
        try {
            onResumeView = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_on_resume, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onResumeView)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setIconImageViewId(R.id.ad_icon)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build();
            nativeAdViewOnResume = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderOnResume = new MaxNativeAdLoader("xx", mActivity);
            nativeAdLoaderOnResume.loadAd(nativeAdViewOnResume);
            nativeAdLoaderOnResume.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Loge("onNativeAdLoaded: Native onResume");
                    // appLovinOnResume1 alone tracks this slot: it is set on success, cleared on
                    // failure, and read by showNativeOnResume and haveAppLovinOnResume.
                    appLovinOnResume1 = true;
                    if (nativeAdOnResume != null) {
                        nativeAdLoaderOnResume.destroy(nativeAdOnResume);
                    }
                    // Save ad for cleanup.
                    nativeAdOnResume = ad;
                    nativeOnResumeLoaded = nativeAdView;
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // Native ad load failed
                    Loge("onNativeAdLoadFailed: Native onResume");
                    appLovinOnResume1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    // Native ad clicked
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad) {
                    // Native ad expired
                }
            });
        } catch (Throwable e) {
            Loge("throwable: onResume 1");
        }
    }

    /**
     * Only clears the container. App.isOnResumeOpened is reset by the tap handlers that call this,
     * not here.
     */
    public void closeOnResume() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_on_resume.removeAllViews();
                }
            });
        } catch (Throwable e) {
            Loge("throwable Close OnResume");
        }
    }

    /**
     * Adds the ad, then enforces a 3 s wait. During the wait the progress view shows, the next
     * icon is hidden, the continue area gets an empty click listener so it swallows taps, and only
     * the label closes the ad at once. After 3000 ms the icon returns, the progress view hides and
     * the continue area also closes the ad.
     */
    private boolean showNativeOnResume() {
        try {
            if (!appLovinOnResume1) {
                return false;
            } else {
                native_applovin_on_resume.removeAllViews();
                native_applovin_on_resume.addView(nativeAdViewOnResume);
                View tapToContinueButton = onResumeView.findViewById(R.id.continue_view);
                View next_icon = onResumeView.findViewById(R.id.next_icon);
                View ad_progress = onResumeView.findViewById(R.id.on_resume_progress);
                TextView tap_to_continue_label = onResumeView.findViewById(R.id.tap_to_continue_label);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_progress.setVisibility(View.VISIBLE);
                        next_icon.setVisibility(View.INVISIBLE);
                        tapToContinueButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        tap_to_continue_label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeOnResume();
                                App.isOnResumeOpened = false;
                            }
                        });
                    }
                });
                // This Handler is bound to the calling thread's Looper, so the method must be
                // called on a Looper thread such as the main thread, which the direct view changes
                // above also require.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next_icon.setVisibility(View.VISIBLE);
                        ad_progress.setVisibility(View.GONE);
                        if (tapToContinueButton != null) {
                            tapToContinueButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeOnResume();
                                    App.isOnResumeOpened = false;
                                }
                            });
                        }
                    }
                }, 3000);
                return true;
            }
        } catch (Throwable e) {
            // On failure the container is cleared so a half-added ad does not stay on screen, and
            // false tells OnResumeAppLovinMax not to mark it open.
            closeOnResume();
            Loge("throwable Error Showing On Resume");
            return false;
        }
    }

    /**
     * Acts once per App.onResumeFlag. The flag is cleared whether or not the ad was shown, so a
     * missing ad is not retried until the flag is set again; App.isOnResumeOpened is set only
     * after a successful show.
     */
    public void OnResumeAppLovinMax() {
        try {
            if (App.onResumeFlag) {
                if (showNativeOnResume()) {
                    App.isOnResumeOpened = true;
                }
                App.onResumeFlag = false;
            }
        } catch (Throwable e) {

        }
    }

    public boolean haveAppLovinOnResume() {
        if (appLovinOnResume1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact, case-sensitive comparison against four rejected values; for example "xxx" and "XXX"
     * are rejected, but "Xxx" or "xx" pass. A null id throws NullPointerException.
     */
    private boolean isValidId(String id) {
        if (id.equals("") || id.equals("x") || id.equals("XXX") || id.equals("xxx")) {
            return false;
        } else return true;
    }

    /**
     * Called for each unit that registered this object as revenue listener: app open,
     * interstitial, banner and rewarded, but not the native loaders. Each paid impression is
     * reported to Adjust with its network, unit ID and placement, and the revenue value is
     * labelled USD.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());

        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Resets the shared backoff counter on any successful load. Each block tests its loading flag
     * before comparing IDs; because && short-circuits and each flag is set only after its ad is
     * created, getAdUnitId is never called on a null field. The blocks are separate ifs, not
     * else-ifs, so their order does not matter.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
        if (isAppOpenLoading && ad.getAdUnitId().equals(appOpenAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinAppOpen");
            isAppOpenLoaded = true;
            isAppOpenLoading = false;
            appLovinAppOpen1 = true;
        }
        if (isInterstitialLoading && ad.getAdUnitId().equals(interstitialAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinInterstitial");
            isAppLovinIntLoaded = true;
            isInterstitialLoading = false;
            appLovinInt1 = true;
        }
        if (isBannerLoading && ad.getAdUnitId().equals(adView.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinBanner");
            isBannerLoading = false;
            isAppLovinBannerLoaded = true;
            appLovinBanner1 = true;
        }
        if (isRewardedLoading && ad.getAdUnitId().equals(rewardedAd.getAdUnitId())) {
            Loge("onAdLoaded: AppLovinRewarded");
            isRewardedLoading = false;
            isAppLovinRewardedLoaded = true;
            appLovinRewarded1 = true;
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Reloads every unit whose shown flag is set, without checking which ad was hidden. Each flag
     * is cleared, so one show leads to one reload.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        if (appOpenShowed) {
            isAppOpenLoading = true;
            appOpenAd.loadAd();
            appOpenShowed = false;
        }
        if (intShowed) {
            isInterstitialLoading = true;
            interstitialAd.loadAd();
            intShowed = false;
        }
        if (bannedShowed) {
            adView.loadAd();
            bannedShowed = false;
        }
        if (rewardedShowed) {
            isRewardedLoading = true;
            rewardedAd.loadAd();
            rewardedShowed = false;
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Computes the retry delay from the shared counter as 2 to the power min(6, retryAttempt)
     * seconds. Example: the first failure gives 2 s, the third 8 s, and the sixth or any later
     * failure 64 s. The app open, interstitial and rewarded units retry after that delay with
     * their loading flag set again; a failed banner is only marked not loaded.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        long millis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        if (isAppOpenLoading && adUnitId.equals(appOpenAd.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinAppOpen");
            isAppOpenLoading = false;
            isAppOpenLoaded = false;
            appLovinAppOpen1 = false;
            new Handler().postDelayed(() -> {
                isAppOpenLoading = true;
                appOpenAd.loadAd();
            }, millis);
        }

        if (isInterstitialLoading && adUnitId.equals(interstitialAd.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinInterstitial");
            isInterstitialLoading = false;
            isAppLovinIntLoaded = false;
            appLovinInt1 = false;
            new Handler().postDelayed(() -> {
                isInterstitialLoading = true;
                interstitialAd.loadAd();
            }, millis);
        }
        if (isBannerLoading && adUnitId.equals(adView.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinBanner");
            isAppLovinBannerLoaded = false;
            isBannerLoading = false;
            appLovinBanner1 = false;
        }
        if (isRewardedLoading && adUnitId.equals(rewardedAd.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinRewarded");
            isRewardedLoading = false;
            isAppLovinRewardedLoaded = false;
            appLovinRewarded1 = false;
            new Handler().postDelayed(() -> {
                isRewardedLoading = true;
                rewardedAd.loadAd();
            }, millis);
        }
    }

    /**
     * Repeats the onAdHidden reload for the interstitial, banner and rewarded units, so an ad that
     * could not be displayed is replaced. The app open unit is not handled here and keeps
     * appOpenShowed set.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (intShowed) {
            isInterstitialLoading = true;
            interstitialAd.loadAd();
            intShowed = false;
        }
        if (bannedShowed) {
            adView.loadAd();
            bannedShowed = false;
        }
        if (rewardedShowed) {
            isRewardedLoading = true;
            rewardedAd.loadAd();
            rewardedShowed = false;
        }

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * Reports only the native banner, through appLovinNativeBanner1; the MaxAdView banner's state
     * is not considered.
     */
    public boolean haveAppLovinBanner() {
        if (appLovinNativeBanner1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    /**
     * Forwards every reward callback to the listener; the reward's label and amount are not passed
     * on.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Rewarded ad was displayed and user should receive the reward
        iAppLovinAds.videoRewarded();
    }

    /**
     * Static gate shared by all callers. The first call ever stores the current time and returns
     * false. Later calls pass only when strictly more than timeout ms have passed; they then
     * restart the interval and count the pass, and from the fourth pass on the timeout is 45 s.
     * Example: a first call at 0 s fails, and a call at 31 s passes as pass 1.
     */
    public static boolean adsTimer() {
        if (lasttime == 0) {
            lasttime = System.currentTimeMillis();
            return false;
        } else if (System.currentTimeMillis() - lasttime > timeout) {
            lasttime = System.currentTimeMillis();
            adsCount++;
            if (adsCount > 3) {
                timeout = 45 * 1000;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every diagnostic goes to the error log level under one shared tag.
     */
    private void Loge(String txt) {
        Log.e("loadAppLovinAds", txt);
    }

    public void callFlurry(final String eventName, final Map<String, String> params) {
        try {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Throwable e) {
        }
    }
}
