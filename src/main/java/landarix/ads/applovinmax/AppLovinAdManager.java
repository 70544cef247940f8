package landarix.ads.applovinmax;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.gardavan.guns.App;
import com.gardavan.guns.R;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

public class AppLovinAdManager implements MaxAdListener, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener{

    /**
     * Created lazily by getInstance and then reused, so every caller shares the same flags,
     * loaders and bound activity.
     */
    private static AppLovinAdManager singleton;
    /**
     * Wall-clock time in milliseconds at which adsTimer last started or passed; 0 means the timer
     * has not started yet.
     */
    public static long lasttime = 0;
    /**
     * Connectivity signal observed in refresh; a true value after the first emission makes
     * loadAllAds run again.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();

    /**
     * Minimum gap in milliseconds between interstitials that adsTimer allows; it starts at 30 s
     * and becomes 45 s once adsCount exceeds 3.
     */
    private static long timeout = 30000;
    /**
     * Counts how many times adsTimer has passed; its only use is deciding when timeout grows.
     */
    private static int adsCount = 0;

    /**
     * Host callbacks for native interstitial open and close and for rewarded completion; set in
     * createAppLovinAds and used without a null check.
     */
    private AppLovinMaxInterface iAppLovinAds;

    /**
     * Container for the standard MaxAdView banner, looked up by id in createAppLovinAds.
     */
    private ConstraintLayout bannerView;
    /**
     * Set when the standard banner is attached, so the next onAdHidden or onAdDisplayFailed
     * reloads it once and clears the flag.
     */
    private boolean bannerShowed;
    private Activity mActivity;

    private MaxAdView adView;

    private MaxAppOpenAd appOpenAd;
    /**
     * Set after showAd so the next onAdHidden reloads the app-open ad exactly once.
     */
    private boolean appOpenShowed;

    /**
     * Set after the interstitial's showAd so onAdHidden or onAdDisplayFailed starts one reload and
     * then clears the flag.
     */
    private boolean intShowed;
    private MaxInterstitialAd interstitialAd;

    /**
     * Containers that the native show methods fill and the close methods empty; each is null if
     * the bound layout lacks its id.
     */
    private FrameLayout native_bottom_banner;
    private FrameLayout native_applovin_fullscreen_interstitial;
    private FrameLayout native_applovin_exit_panel;
    private FrameLayout native_applovin_rewarded_interstitial;
    private FrameLayout native_applovin_on_resume;
    /**
     * Each loader owns the native ad it last produced, and that same loader must destroy the ad
     * before its field is overwritten.
     */
    private MaxNativeAdLoader nativeAdLoaderBanner, nativeAdLoaderInt, nativeAdLoaderRewarded, nativeAdLoaderExitPanel, nativeAdLoaderOnResume;
    /**
     * Views handed back by the loader callbacks; the show methods attach the binder-built views
     * instead.
     */
    MaxNativeAdView nativeOnResumeLoaded, nativeRewardedLoaded;
    /**
     * Views built from binders before each load; the show methods add these to their containers.
     */
    private MaxNativeAdView nativeAdViewBanner, nativeAdViewInt, nativeAdViewRewarded, nativeAdViewExit, nativeAdViewOnResume;
    private MaxNativeAdView nativeExitPanelLoaded;
    /**
     * Inflated root views passed to the binders; close and continue controls are wired on them
     * before any ad arrives.
     */
    View onNativeInterstitial;
    View onNativeRewarded;
    private View exitPanelView;
    View onResumeView;
    /**
     * Last ad delivered for each native format, kept so the next successful load can destroy it
     * first.
     */
    private MaxAd nativeAdInt, nativeAdRewarded, nativeAdExit, nativeAd, nativeAdOnResume;

    private MaxRewardedAd rewardedAd;

    /**
     * Shared by every listener-based format: any success resets it to 0 and any failure increments
     * it, so failures of one format lengthen the backoff of another.
     */
    private int retryAttempt;
    /**
     * Lets refresh ignore the first connectionFlag callback, which a new observer receives
     * immediately when the LiveData already holds a value.
     */
    boolean firstInit=true;

    /**
     * Mirror of isAppOpenLoaded, set and cleared together with it.
     */
    private boolean appLovinAppOpen1 = false;
    /**
     * True between a loadAd call and its callback; onAdLoaded and onAdLoadFailed act on a format
     * only while its loading flag is set.
     */
    boolean isAppOpenLoading = false;
    boolean isAppOpenLoaded = false;

    /**
     * Reported by haveAppLovinIntestitial; set on load and cleared only on failure, so it stays
     * true after the ad is shown until a reload fails.
     */
    private boolean appLovinInt1 = false, appLovinNativeInt1 = false;
    /**
     * Raised before every interstitial loadAd so the shared callbacks recognise the result as the
     * interstitial's.
     */
    boolean isInterstitialLoading = false;
    boolean isAppLovinIntLoaded = false;
    boolean isNativeIntLoaded = false;

    /**
     * appLovinBanner1 is what haveAppLovinBanner reports; it follows isAppLovinBannerLoaded.
     */
    private boolean appLovinBanner1 = false, appLovinNativeBanner1 = false;
    private boolean isBannerLoading = false;
    private boolean isAppLovinBannerLoaded = false;
    boolean isNativeBannerLoaded = false;

    /**
     * appLovinRewarded1 and isAppLovinRewardedLoaded are set on load and cleared on failure;
     * rewarded showing checks the SDK's isReady instead.
     */
    private boolean appLovinRewarded1 = false, appLovinNativeRewarded1 = false;
    private boolean rewardedShowed = false;
    private boolean isRewardedLoading = false;
    private boolean isAppLovinRewardedLoaded = false;
    boolean isNativeRewardedLoaded = false;

    /**
     * Gates both showNativeOnResume and haveAppLovinOnResume; set on load and cleared on failure.
     */
    private boolean appLovinOnResume1 = false;
    private boolean appLovinOnResume2 = false;

    /**
     * Fallback exit dialog; it is non-null only while one is open, and dismissal resets it to null
     * so the next call builds a new dialog.
     */
    Dialog noExitAdDialog = null;
    /**
     * Gates showAppLovinExitPanel and haveAppLovinExitAd; a failed reload clears it even if an
     * earlier ad was loaded.
     */
    private boolean isExitAdLoaded;

    /**
     * Creates the manager on the first call; every later call returns that same object.
     */
    public static AppLovinAdManager getInstance() {
        if (singleton == null) {
            singleton = new AppLovinAdManager();
        }
        return singleton;
    }


    /**
     * Must run before any load, show or close method, because all of them use mActivity,
     * iAppLovinAds or the container fields set here. Calling it again rebinds everything to the
     * new activity and adds another connectionFlag observer tied to that activity's lifecycle. A
     * layout missing one of these ids leaves its field null, and the matching show method then
     * fails inside its catch and returns false.
     */
    public void createAppLovinAds(Activity activity, AppLovinMaxInterface appLovinAds) {
        mActivity = activity;
        iAppLovinAds = appLovinAds;

        bannerView = mActivity.findViewById(R.id.bannerView);
        native_bottom_banner = mActivity.findViewById(R.id.native_bottom_banner);

        native_applovin_fullscreen_interstitial = mActivity.findViewById(R.id.native_applovin_fullscreen_interstitial);
        native_applovin_exit_panel = mActivity.findViewById(R.id.native_applovin_exit_panel);
        native_applovin_rewarded_interstitial = mActivity.findViewById(R.id.native_applovin_rewarded_interstitial);
        native_applovin_on_resume = mActivity.findViewById(R.id.native_applovin_on_resume);


        loadAllAds();

        // refresh casts mActivity to LifecycleOwner, so the activity passed in must implement it,
        // as AndroidX activities do.
        refresh();
    }

    /**
     * Posts three delayed loads to the calling thread's Looper, so it must run on a thread that
     * has one, normally the main thread. By delay, the native banner starts after 30 ms, the
     * interstitial after 70 ms and the rewarded ad after 5000 ms. Each load runs only if its unit
     * ID passes isValidId, so an empty or rejected ID skips that format without error.
     */
    private void loadAllAds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("YOUR_INTERSTITIAL_AD_UNIT_ID")) {
                    loadAppLovinInterstitial();
                }
            }
        }, 70);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("YOUR_NATIVE_AD_UNIT_ID")) {
                    loadAppLovinNativeBanner();
                }

            }
        }, 30);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValidId("YOUR_REWARDED_AD_UNIT_ID")) {
                    loadAppLovinRewarded();
                }
            }
        }, 5000);
    }

    private void refresh() {
        // Reload all ads when the connection comes back (skipping the initial emission)
        connectionFlag.observe((LifecycleOwner) mActivity, connected -> {
            if (connected && !firstInit) {
                loadAllAds();
                Log.e("Internet_Check", "Connection onChanged: " + connected);
            }
            firstInit = false;
        }); 
    }

    /**
     * Builds a new app-open ad on each call and registers this object for load and revenue
     * callbacks. The loading flag is raised before loadAd so onAdLoaded and onAdLoadFailed
     * recognise the result.
     */
    private void loadAppLovinAppOpen() {

        appOpenAd = new MaxAppOpenAd("xxx", mActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        isAppOpenLoading = true;
        appOpenAd.loadAd();

    }

    /**
     * Returns true whenever the loaded flag is set, even when isReady is false and nothing is
     * shown; appOpenShowed is set only when showAd actually runs.
     */
    private boolean showAppLovinAppOpen() {
        if (!isAppOpenLoaded) return false;
        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
            appOpenShowed = true;
        }
        return true;
    }

    /**
     * Asks the SDK for readiness rather than reading the loaded flags, so it is false until
     * loadAppLovinAppOpen has created the ad.
     */
    public boolean haveAppLovinAppOpen() {
        if (appOpenAd != null && appOpenAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Attempts the app-open ad and ignores whether it was shown.
     */
    public void showAppOpen() {
        if (showAppLovinAppOpen()) {

        }
    }


    /**
     * Destroys the previous interstitial before replacing it, so only the newest instance reports
     * to this listener. The loading flag is raised before loadAd because onAdLoaded ignores
     * interstitial callbacks while it is false.
     */
    private void loadAppLovinInterstitial() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", mActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        isInterstitialLoading = true;
        interstitialAd.loadAd();

    }

    /**
     * Needs both the flag from onAdLoaded and the SDK's readiness; intShowed then makes the next
     * onAdHidden or onAdDisplayFailed start a reload.
     */
    private boolean showAppLovinInt() {
        if (!isAppLovinIntLoaded) return false;
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
            intShowed = true;
            return true;
        }
        return false;
    }

    /**
     * Inflates the fullscreen layout, binds its title, body, icon and call-to-action views, wires
     * the tap-to-continue label to closeInterstitial, and loads an ad into nativeAdViewInt, which
     * showAppLovinNativeInt later attaches. An exception anywhere in setup is logged and leaves
     * the loaded flags as they were.
     */
    private void loadAppLovinNativeInt() {
        try {
            onNativeInterstitial =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);

            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeInterstitial)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)

                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            // The layout may lack this view; the null check then simply leaves no close handler.
            View closeButton = onNativeInterstitial.findViewById(R.id.tap_to_continue_label);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeInterstitial();
                    }
                });
            }

            nativeAdViewInt = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderInt = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", mActivity);
            nativeAdLoaderInt.loadAd(nativeAdViewInt);
            nativeAdLoaderInt.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Interstitial");
                    // isNativeIntLoaded gates showing. A failure clears only appLovinNativeInt1,
                    // so an earlier successful load stays showable.
                    isNativeIntLoaded = true;
                    appLovinNativeInt1 = true;
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAdInt != null) {
                        nativeAdLoaderInt.destroy(nativeAdInt);
                    }
                    // Save ad for cleanup.
                    nativeAdInt = ad;

                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Loge("onNativeAdLoadFailed: Native Interstitial");
                    appLovinNativeInt1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {

                }

            });
        } catch (Throwable throwable) {
            Loge("throwable Native Interstitial");

        }

    }

    /**
     * Runs on the UI thread because it touches views and may be called from any thread. It empties
     * the container first and then tells the host the native interstitial closed.
     */
    public void closeInterstitial() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_fullscreen_interstitial.removeAllViews();
                    iAppLovinAds.nativeInterstitialClose();
                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Close Native Interstitial");

        }
    }

    /**
     * Clears the container before adding the view so repeated calls do not stack copies. If
     * nativeAdViewInt still has another parent, addView throws IllegalStateException, which is
     * logged here, and the method returns false.
     */
    public boolean showAppLovinNativeInt() {
        try {
            if (!isNativeIntLoaded)
                return false;

            native_applovin_fullscreen_interstitial.removeAllViews();
            native_applovin_fullscreen_interstitial.addView(nativeAdViewInt);
            iAppLovinAds.nativeInterstitialOpen();
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Interstitial");

        }
        return false;
    }

    /**
     * Reports the interstitial flag set in onAdLoaded, not the SDK's isReady, so it can be true
     * while showAppLovinInt still declines.
     */
    public boolean haveAppLovinIntestitial() {
        if (appLovinInt1) {
            return true;
        }
        return false;
    }

    /**
     * With ignore true the frequency cap is skipped. Otherwise adsTimer must pass, and it also
     * updates lasttime when it passes, even if no interstitial turns out to be ready. For example,
     * the very first call only starts the timer and shows nothing. The show itself always runs on
     * the UI thread.
     */
    public void showInterstitial(boolean ignore) {
        if (!ignore) {
            if (!adsTimer()) {
                return;
            }
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialWithPercentage();
            }
        });
    }

    /**
     * Tries the MAX interstitial and ignores whether it was shown.
     */
    private void showInterstitialWithPercentage() {
        if (showAppLovinInt()) {

        }
    }


    /**
     * Creates the standard banner view and starts its load; any exception is swallowed without
     * logging.
     */
    private void loadAppLovinBanner() {
        try {
            adView = new MaxAdView("xxx", mActivity);
            adView.setListener(this);
            adView.setRevenueListener(this);
            isBannerLoading = true;
            adView.loadAd();
        } catch (Throwable throwable) {

        }
    }

    /**
     * Uses a height of 90 dp on tablets and 50 dp otherwise, converted to pixels for the screen
     * density; for example, a phone at density 2.0 gets 100 px. bannerShowed is set before
     * addView, so if addView throws because adView already has a parent, the flag stays set and
     * the method returns false.
     */
    public boolean showAppLovinBanner() {
        try {
            if (!isAppLovinBannerLoaded)
                return false;

            // Stretch to the width of the screen for banners to be fully functional
            boolean isTablet = AppLovinSdkUtils.isTablet(mActivity);
            int heightDp = isTablet ? 90 : 50;
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            adView.setLayoutParams(params);
            bannerShowed = true;
            // Set background or background color for banners to be fully functional
            adView.setBackgroundColor(Color.BLACK);

            bannerView.addView(adView);
            return true;

        } catch (Throwable throwable) {
            Loge("throwable AppLovinBanner");

        }
        return false;
    }

    /**
     * The binder is built from a layout resource rather than an inflated view. The previous loader
     * is destroyed and replaced on each call, so a reload after reconnecting does not leave the
     * old loader running.
     */
    private void loadAppLovinNativeBanner() {
        try {
            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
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
            nativeAdLoaderBanner = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", mActivity);
            nativeAdLoaderBanner.loadAd(nativeAdViewBanner);
            nativeAdLoaderBanner.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    Loge("onNativeAdLoaded: Native Banner");
                    isNativeBannerLoaded = true;
                    appLovinNativeBanner1 = true;
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoaderBanner.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;

                    // After the ad is stored, the views are filled by hand. An ad without native
                    // assets returns here with the loaded flags already true and the view left
                    // unfilled.
                    MaxNativeAd maxNativeAd = ad.getNativeAd();
                    if (maxNativeAd == null) {
                        return;
                    }
                    try {


                        // Set ad elements.
                        if (maxNativeAd.getIcon() != null) {
                            // Picasso fetches the icon asynchronously into the bound image view.
                            Picasso.get().load(maxNativeAd.getIcon().getUri()).into(nativeAdViewBanner.getIconImageView());
                        }

                        if (nativeAdViewBanner != null) {
                            nativeAdViewBanner.getTitleTextView().setText(maxNativeAd.getTitle());
                            nativeAdViewBanner.getBodyTextView().setText(maxNativeAd.getBody());

                            //add options view
                            nativeAdViewBanner.getOptionsContentViewGroup().addView(maxNativeAd.getOptionsView());


                        }
                    } catch (Throwable throwable) {
                        Loge("throwable Bannerrr");                    }

                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Loge("onNativeAdLoadFailed: Native Banner");
                    appLovinNativeBanner1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {

                }

            });


        } catch (Throwable throwable) {
            Loge("throwable Native Banner");

        }

    }

    /**
     * Empties both banner containers on the UI thread but leaves the loaded flags set, so
     * showNativeBanner can attach the same view again later.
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
        } catch (Throwable throwable) {
            Loge("throwable HideBanner");

        }
    }

    /**
     * Same pattern as the native interstitial: it needs a loaded flag, clears the container and
     * then adds the bound view; any exception from addView returns false.
     */
    public boolean showNativeBanner() {
        //native
        try {
            if (!isNativeBannerLoaded)
                return false;
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner);

            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Banner");

        }
        return false;
    }

    /**
     * Tries only the native banner; the standard MaxAdView banner is not used on this path.
     */
    public void showBanner() {
        if (showNativeBanner()) {

        }
    }


    /**
     * Obtains the rewarded ad through MaxRewardedAd.getInstance for this unit ID, registers this
     * object as listener and revenue listener, and raises the loading flag before loadAd for the
     * shared callbacks.
     */
    private void loadAppLovinRewarded() {
        rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        isRewardedLoading = true;
        rewardedAd.loadAd();
    }

    /**
     * Depends only on the SDK's isReady. If it is called before loadAppLovinRewarded, rewardedAd
     * is null; the resulting exception is caught and the method returns false.
     */
    public boolean showAppLovinRewarded() {
        try {
            if (rewardedAd.isReady()) {
                rewardedAd.showAd();
                rewardedShowed = true;
                return true;
            } else {
                return false;
            }
        } catch (Throwable throwable) {
        }

        return false;
    }

    /**
     * Reuses the fullscreen interstitial layout but also binds its media container. Its
     * tap-to-continue label calls closeRewarded instead of closeInterstitial.
     */
    private void loadAppLovinNativeRewarded() {
        //native Rewarded
        try {
            onNativeRewarded =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);

            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeRewarded)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            View closeButton = onNativeRewarded.findViewById(R.id.tap_to_continue_label);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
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
                    Loge("onNativeAdLoaded: Native Rewarded");
                    appLovinNativeRewarded1 = true;
                    isNativeRewardedLoaded = true;
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAdRewarded != null) {
                        nativeAdLoaderRewarded.destroy(nativeAdRewarded);
                    }
                    // Save ad for cleanup.
                    nativeAdRewarded = ad;

                    // The callback's view is stored, but showAppLovinNativeRewarded attaches
                    // nativeAdViewRewarded.
                    nativeRewardedLoaded = nativeAdView;

                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Loge("onNativeAdLoadFailed: Native Rewarded");
                    appLovinNativeRewarded1 = false;
                    // Unlike the native interstitial, a failure clears both flags, so a failed
                    // reload stops an earlier ad from being shown.
                    isNativeRewardedLoaded = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {

                }
            });
        } catch (Throwable throwable) {
            Loge("Error displaying native rewarded");
        }

    }

    /**
     * Empties the rewarded container on the UI thread; unlike closeInterstitial, it sends no
     * callback to the host.
     */
    public void closeRewarded() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //close way for rewarded
                    native_applovin_rewarded_interstitial.removeAllViews();
                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Close Rewarded");
        }
    }

    /**
     * Gated by isNativeRewardedLoaded; clears and then fills the rewarded container, and returns
     * false if addView throws.
     */
    public boolean showAppLovinNativeRewarded() {
        try {
            if (!isNativeRewardedLoaded)
                return false;

            native_applovin_rewarded_interstitial.removeAllViews();
            native_applovin_rewarded_interstitial.addView(nativeAdViewRewarded);
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Native Interstitial");
        }
        return false;
    }

    /**
     * Null-checks rewardedAd first, so it is false until loadAppLovinRewarded has run and true
     * only while the SDK reports the ad ready.
     */
    public boolean haveAppLovinVideo() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Any reward arrives later through onUserRewarded, not through this call.
     */
    public void showVideoRewarded() {

        if (showAppLovinRewarded()) {

        }

    }

    /**
     * Inflates the exit dialog layout, binds the ad fields including media, wires exit, more and
     * cancel buttons (each optional in the layout), then loads the ad into nativeAdViewExit.
     */
    private void loadAppLovinExitPanel() {
        try {
            exitPanelView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_exit_dialog, null);

            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(exitPanelView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();


            Button exitButton = exitPanelView.findViewById(R.id.exit_btn);
            if (exitButton != null) {
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish closes the activity, and System.exit(0) then ends the whole
                        // process.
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
                        try {
                            // Opens a store page with ACTION_VIEW; if no activity can handle it,
                            // the exception is ignored and the tap does nothing.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                        } catch (ActivityNotFoundException ignored) {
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
                    Loge("onNativeAdLoaded: Native Exit");
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAdExit != null) {
                        nativeAdLoaderExitPanel.destroy(nativeAdExit);
                    }
                    // Save ad for cleanup.
                    nativeAdExit = ad;
                    nativeExitPanelLoaded = nativeAdView;
                    // The flag is raised last, after the old ad has been destroyed and the new one
                    // stored.
                    isExitAdLoaded = true;
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Loge("onNativeAdLoadFailed: Native Exit");
                    isExitAdLoaded = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {

                }
            });
        } catch (Throwable throwable) {
            Loge("throwable: exitPanel");
        }

    }


    /**
     * Runs on the UI thread, emptying the exit container and clearing the app-wide flag that
     * showAppLovinExitPanel sets.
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
        } catch (Throwable throwable) {
            Loge("throwable Close Exit Panel");
        }
    }

    /**
     * Returns false with no fallback when no exit ad is loaded, leaving the caller to choose. If
     * adding the view throws, it shows the no-ad dialog instead but still returns false.
     */
    public boolean showAppLovinExitPanel() {
        //native exitPanel
        try {
            if (!isExitAdLoaded)
                return false;

            native_applovin_exit_panel.removeAllViews();
            native_applovin_exit_panel.addView(nativeAdViewExit);
            App.isAppLovinExitOpened = true;
            return true;
        } catch (Throwable throwable) {
            Loge("throwable Error Showing Exit Panel");
            showNoAdExitDialog();
        }
        return false;
    }

    /**
     * Builds and shows the dialog only when none is open. It returns true in that case and also
     * when a dialog was already showing, and false only if building it throws.
     */
    public boolean showNoAdExitDialog() {
        try {
            if (noExitAdDialog == null) {
                noExitAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noExitAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noExitAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noExitAdDialog.setContentView(R.layout.applovin_no_ad_exit_dialog);
                noExitAdDialog.setCancelable(true);
                // The dialog is cancelable, so back presses and outside touches also reach this
                // listener, which clears the field so the next call can build a fresh dialog.
                noExitAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (noExitAdDialog != null) {
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    }
                });

                // button1 ends the app in the same way as the exit panel's exit button.
                Button exitButton = noExitAdDialog.findViewById(R.id.button1);
                if (exitButton != null) {
                    exitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                }

                Button more_btn = noExitAdDialog.findViewById(R.id.button2);
                if (more_btn != null) {
                    more_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    });
                }

                Button cancel_btn = noExitAdDialog.findViewById(R.id.button3);
                if (cancel_btn != null) {
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the field right after dismiss means the dismiss listener
                            // finds it null and does nothing more.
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
        }
        return false;
    }

    /**
     * This binder uses the on-resume layout's own ids (ad_headline, ad_body and so on) rather than
     * the ids shared by the other native layouts.
     */
    private void loadAppLovinOnResume() {
        try {
            onResumeView =
                    LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_on_resume, null);

            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onResumeView)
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
                    Loge("onNativeAdLoaded: Native onResume");
                    appLovinOnResume1 = true;
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAdOnResume != null) {
                        nativeAdLoaderOnResume.destroy(nativeAdOnResume);
                    }
                    // Save ad for cleanup.
                    nativeAdOnResume = ad;
                    nativeOnResumeLoaded = nativeAdView;

                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Loge("onNativeAdLoadFailed: Native onResume");
                    appLovinOnResume1 = false;
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {

                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {

                }

            });

        } catch (Throwable throwable) {
            Loge("throwable: onResume 1");
        }

    }

    /**
     * Empties the on-resume container on the UI thread; callers reset App.isOnResumeOpened
     * themselves.
     */
    public void closeOnResume() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    native_applovin_on_resume.removeAllViews();
                }
            });
        } catch (Throwable throwable) {
            Loge("throwable Close OnResume");

        }
    }

    /**
     * Attaches the on-resume ad and keeps the continue control inactive for 3000 ms while a
     * progress view shows; the text label can close it at once. After the delay, the progress view
     * hides, the next icon appears and the continue control closes the ad. Any failure empties the
     * container and returns false.
     */
    private boolean showNativeOnResume() {
        //native onResume
        try {
            if (!appLovinOnResume1) return false;

            native_applovin_on_resume.removeAllViews();
            native_applovin_on_resume.addView(nativeAdViewOnResume);
            View tapToContinueButton = onResumeView.findViewById(R.id.continue_view);
            View next_icon = onResumeView.findViewById(R.id.next_icon);
            final View ad_progress = onResumeView.findViewById(R.id.on_resume_progress);
            final TextView tap_to_continue_label = onResumeView.findViewById(R.id.tap_to_continue_label);

            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_progress.setVisibility(View.VISIBLE);
                    next_icon.setVisibility(View.INVISIBLE);
                    // This placeholder listener makes taps on the continue control do nothing
                    // until the delayed task replaces it.
                    tapToContinueButton.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicks are ignored until the delayed handler below enables closing
                                }
                            });
                    tap_to_continue_label.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeOnResume();
                                    App.isOnResumeOpened = false;
                                }
                            });
                }
            });
            // Posted to the calling thread's Looper; the null check guards only the continue
            // control, not the icon or the progress view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    next_icon.setVisibility(View.VISIBLE);
                    ad_progress.setVisibility(View.GONE);
                    if(tapToContinueButton!=null) {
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
        } catch (Throwable throwable) {
            // Removes a half-attached ad so the container is not left in a partial state.
            closeOnResume();
            Loge("throwable Error Showing On Resume");
        }
        return false;
    }

    /**
     * Uses App.onResumeFlag once: the flag is cleared whether or not the ad was shown, so each
     * raise of the flag gives at most one attempt, and App.isOnResumeOpened is set only on
     * success.
     */
    public void OnResumeAppLovinMax() {
        try {
            // OnResume
            if (App.onResumeFlag) {
                if (showNativeOnResume()) {
                    App.isOnResumeOpened = true;
                }
                App.onResumeFlag = false;
            }
        } catch (Throwable throwable) {

        }

    }

    /**
     * Reports appLovinOnResume1, the same flag that gates showNativeOnResume.
     */
    public boolean haveAppLovinOnResume() {
        if (appLovinOnResume1) {
            return true;
        }
        return false;
    }

    /**
     * Rejects the empty string and the exact values "x", "XXX" and "xxx"; the comparison is
     * case-sensitive, so "Xxx" passes.
     */
    private boolean isValidId(String str) {
        if (str.equals("") || str.equals("x") || str.equals("XXX") || str.equals("xxx")) {
            return false;
        } else return true;
    }

    /**
     * Called for every paid impression of the formats that registered this object with
     * setRevenueListener, which are app-open, interstitial, banner and rewarded; the native
     * loaders register no revenue listener. The revenue is passed to Adjust as USD together with
     * network, unit ID and placement.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // initialize AdjustAdRevenue instance with corresponding ad revenue source value
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");

        // set revenue and currency from MaxAd object values
        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");

        // optional fields
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());

        // send the ad revenue to Adjust
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * One callback serves all listener-based formats. Each branch needs its format's loading flag
     * and a matching unit ID, and the flag check comes first, so the ad object, which is null
     * until its load method runs, is never read unless it exists. Any success resets retryAttempt,
     * including one for a different format than the one that failed.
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
     * Reloads every format whose shown flag is set, then clears that flag, so each show leads to
     * exactly one reload.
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
        if (bannerShowed) {
            // This reload does not raise isBannerLoading, so onAdLoaded and onAdLoadFailed ignore
            // the result.
            adView.loadAd();
            bannerShowed = false;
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
     * retryAttempt is incremented before the delay is computed, so the first failure waits 2 s,
     * then 4 s and 8 s, up to 64 s from the sixth consecutive failure on. Banner failures clear
     * the banner flags but schedule no retry.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // For example, with retryAttempt at 3 the delay is 2^3 = 8 s, or 8000 ms; at 9 the
        // exponent is capped at 6, which gives 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        if (isAppOpenLoading && adUnitId.equals(appOpenAd.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinAppOpen");
            isAppOpenLoading = false;
            isAppOpenLoaded = false;
            appLovinAppOpen1 = false;
            // The loading flag is raised again inside the delayed task, so the retry's own
            // callback is recognised.
            new Handler().postDelayed(() -> {
                isAppOpenLoading = true;
                appOpenAd.loadAd();
            }, delayMillis);
        }
        if (isInterstitialLoading && adUnitId.equals(interstitialAd.getAdUnitId())) {
            Loge("onAdLoadFailed: AppLovinInterstitial");
            isInterstitialLoading = false;
            isAppLovinIntLoaded = false;
            appLovinInt1 = false;
            new Handler().postDelayed(() -> {
                isInterstitialLoading = true;
                interstitialAd.loadAd();
            }, delayMillis);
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
            }, delayMillis);
        }
    }

    /**
     * Reloads in the same way as onAdHidden, but appOpenShowed is not handled here, so it stays
     * set until the next onAdHidden.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (intShowed) {
            isInterstitialLoading = true;
            interstitialAd.loadAd();
            intShowed = false;
        }
        if (bannerShowed) {
            adView.loadAd();
            bannerShowed = false;
        }
        if (rewardedShowed) {
            isRewardedLoading = true;
            rewardedAd.loadAd();
            rewardedShowed = false;
        }
    }

    /**
     * Reports the flag set when the standard MaxAdView banner loads, not the native banner.
     */
    public boolean haveAppLovinBanner() {
        if (appLovinBanner1) {
            return true;
        }
        return false;
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    /**
     * Forwards the reward to the host; the reward's type and amount are not passed on.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        iAppLovinAds.videoRewarded();
    }

    /**
     * The check is strictly greater, so exactly timeout ms does not pass. For example, a first
     * call at 0 s only starts the timer and returns false, a call at 20 s returns false, and a
     * call at 31 s returns true, moves lasttime to 31 s and makes adsCount 1. When adsCount
     * reaches 4, timeout becomes 45000 and stays there, because it is static.
     */
    public static boolean adsTimer() {
        if (lasttime == 0) {
            lasttime = System.currentTimeMillis();
            return false;
        }

        if (System.currentTimeMillis() - lasttime > timeout) {
            lasttime = System.currentTimeMillis();
            adsCount += 1;
            if (adsCount > 3) {
                timeout = 45000;
            }
            return true;
        }

        return false;
    }

    /**
     * Logs at error level under one fixed tag, so every message from this manager can be filtered
     * together.
     */
    private void Loge(String str) {
        String TAG = "loadAppLovinAds";
        Log.e(TAG, str);
    }

}
