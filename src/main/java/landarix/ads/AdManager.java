/*
 * Drives the AdMob side of the game's activity through one lazily created instance. createAds
 * builds three rewarded native units, three on-resume native units, two game native units, two
 * resume app-open managers, the exit dialog and a banner, and starts loading all of them. Per-unit
 * flags are set by each helper's load callback and cleared when a load starts; units are tried in
 * index order, and the first whose CallInterstitial returns true is shown. Each native show calls
 * iAds.nativeInterstitialOpen and each close nativeInterstitialClose. Apart from reloadAds, which
 * returns early, the instance methods need createAds to have run first.
 */
package landarix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavan.guns.App;
import com.gardavan.guns.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The AdMob ads of the game's activity: the rewarded natives, the on-resume ads, the game's native
 * ad, the banner and the exit panel. An overlay that shows pauses the game (nativeInterstitialOpen)
 * until it closes (nativeInterstitialClose).
 */
public class AdManager implements AppOpenAdOnLoadListener {

    /**
     * Created on the first getInstance and kept for the process; createAds points it at the
     * current activity.
     */
    private static AdManager singleton;

    private Activity mActivity;
    private IAds iAds;
    private ExitDialog exitDialog;

    private InterstitialHelperNativeRewarded rewardedHelper;
    private InterstitialHelperNativeRewarded2 rewardedHelper2;
    private InterstitialHelperNativeRewarded3 rewardedHelper3;
    private NativeOnResumeHelper onResumeHelper;
    private NativeOnResumeHelper2 onResumeHelper2;
    private NativeOnResumeHelper3 onResumeHelper3;
    private InterstitialHelperNativeAdOnly nativeAdHelper;
    private InterstitialHelperNativeAdOnly2 nativeAdHelper2;
    private AppOpenManagerResume2 appOpenManagerResume2;
    private AdView bannerAdView;
    /**
     * Set only by the banner's onAdLoaded; while it is false, reloadAds requests a banner again.
     */
    private boolean bannerLoaded;

    // a unit counts as loaded from its load callback until it closes
    private final boolean[] rewardedLoaded = new boolean[3];
    private final boolean[] onResumeLoaded = new boolean[3];
    private final boolean[] nativeAdLoaded = new boolean[2];

    /**
     * The overlay view of the game native unit that ShowNativeList last showed; it is not cleared
     * when that ad closes.
     */
    public View nativeAdWrapper;
    /**
     * Handed back through sendNativeAdContent when a game native ad closes; empty until
     * SetNativeAdsPath is called.
     */
    private String nativeAdsPath = "";

    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    /**
     * Must run once the activity's layout holds R.id.bannerView, because loadBanner adds the
     * banner to it. Each helper reports its load by setting its own slot in a flag array, and
     * reports its close through rewardedClosed, onResumeClosed or nativeAdClosed with that same
     * index.
     */
    public void createAds(Activity activity, IAds iAds) {
        mActivity = activity;
        this.iAds = iAds;
        exitDialog = new ExitDialog(activity);

        rewardedHelper = new InterstitialHelperNativeRewarded(activity);
        rewardedHelper.setInterstitialHelperInterface(new InterstitialHelperNativeRewarded.InterstitialHelperInterface() {
            // Only load and close change state here. For this unit the flag follows
            // InterstitialLoaded, not OnNativeLoaded.
            @Override public void InterstitialClosed() { rewardedClosed(0); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeLoaded() { }
            @Override public void OnNativeLoadedFailed() { Log.e("AdManager", "rewarded 1 failed"); }
            @Override public void OnNativeOpened() { }
            @Override public void InterstitialLoaded() { rewardedLoaded[0] = true; }
        });
        rewardedHelper2 = new InterstitialHelperNativeRewarded2(activity);
        rewardedHelper2.setInterstitialHelperInterface(new InterstitialHelperNativeRewarded2.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { rewardedClosed(1); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeOpened() { }
            @Override public void InterstitialLoaded() { rewardedLoaded[1] = true; }
        });
        rewardedHelper3 = new InterstitialHelperNativeRewarded3(activity);
        rewardedHelper3.setInterstitialHelperInterface(new InterstitialHelperNativeRewarded3.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { rewardedClosed(2); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeOpened() { }
            @Override public void InterstitialLoaded() { rewardedLoaded[2] = true; }
        });

        onResumeHelper = new NativeOnResumeHelper(activity);
        onResumeHelper.setInterstitialHelperInterface(new NativeOnResumeHelper.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { onResumeClosed(0); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeLoadedFailed() { Log.e("AdManager", "on resume 1 failed"); }
            @Override public void OnNativeOpened() { }
            @Override public void InterstitialLoaded() { onResumeLoaded[0] = true; }
        });
        onResumeHelper2 = new NativeOnResumeHelper2(activity);
        onResumeHelper2.setInterstitialHelperInterface(new NativeOnResumeHelper2.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { onResumeClosed(1); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeOpened() { }
            @Override public void InterstitialLoaded() { onResumeLoaded[1] = true; }
        });
        onResumeHelper3 = new NativeOnResumeHelper3(activity);
        onResumeHelper3.setInterstitialHelperInterface(new NativeOnResumeHelper3.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { onResumeClosed(2); }
            @Override public void InterstitialLoaded() { onResumeLoaded[2] = true; }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeOpened() { }
        });

        nativeAdHelper = new InterstitialHelperNativeAdOnly(activity, "YOUR_NATIVE_AD_UNIT_ID");
        nativeAdHelper.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void InterstitialClosed() { nativeAdClosed(0); }
            @Override public void OnNativeOpened() { }
            @Override public void OnNativeLoaded() { nativeAdLoaded[0] = true; }
            @Override public void OnNativeFailedToLoad() { Log.e("AdManager", "native 1 failed"); }
        });
        nativeAdHelper2 = new InterstitialHelperNativeAdOnly2(activity, "YOUR_NATIVE_AD_UNIT_ID_2");
        nativeAdHelper2.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly2.InterstitialHelperInterface() {
            @Override public void InterstitialClosed() { nativeAdClosed(1); }
            @Override public void ImageUseInterstitialFinished() { }
            @Override public void OnNativeLoaded() { nativeAdLoaded[1] = true; }
            @Override public void OnNativeFailedToLoad() { Log.e("AdManager", "native 2 failed"); }
            @Override public void OnNativeOpened() { }
        });

        // Each index 0 to 2 starts both a rewarded load and an on-resume load, so six native
        // requests go out here, plus the two game native ones below.
        for (int i = 0; i < 3; i++) {
            loadRewarded(i);
            loadOnResume(i);
        }
        loadNativeAd(0);
        loadNativeAd(1);

        // the resume managers track the current activity through these callbacks
        App.appOpenManagerResume = new AppOpenManagerResume(activity, this);
        // The second resume manager is kept only in this instance; the first is published on App
        // for other classes.
        appOpenManagerResume2 = new AppOpenManagerResume2(activity, this);
        activity.getApplication().registerActivityLifecycleCallbacks(App.appOpenManagerResume);
        activity.getApplication().registerActivityLifecycleCallbacks(appOpenManagerResume2);
        // Both fetches start after registration, so the managers already follow the current
        // activity when their ads arrive.
        App.appOpenManagerResume.fetchAd();
        appOpenManagerResume2.fetchAd();

        loadBanner();
    }

    /**
     * The flag is cleared before the request, so a unit is never tried while its new ad loads.
     * Index 1 maps to the second helper and any other non-zero index to the third; an index above
     * 2 throws at the flag write first.
     */
    private void loadRewarded(int unit) {
        rewardedLoaded[unit] = false;
        if (unit == 0) rewardedHelper.LoadAllInterstititalsOnStart();
        else if (unit == 1) rewardedHelper2.LoadAllInterstititalsOnStart();
        else rewardedHelper3.LoadAllInterstititalsOnStart();
    }

    private void loadOnResume(int unit) {
        onResumeLoaded[unit] = false;
        if (unit == 0) onResumeHelper.LoadAllInterstititalsOnStart();
        else if (unit == 1) onResumeHelper2.LoadAllInterstititalsOnStart();
        else onResumeHelper3.LoadAllInterstititalsOnStart();
    }

    /**
     * Index 0 maps to the first helper and any other index to the second; an index above 1 throws
     * at the flag write.
     */
    private void loadNativeAd(int unit) {
        nativeAdLoaded[unit] = false;
        if (unit == 0) nativeAdHelper.LoadAllInterstititalsOnStart();
        else nativeAdHelper2.LoadAllInterstititalsOnStart();
    }

    /**
     * Builds a new AdView on each call. The constraints in its params take effect only if
     * bannerView is a ConstraintLayout.
     */
    private void loadBanner() {
        bannerLoaded = false;
        bannerAdView = new AdView(mActivity);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }
        });
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Start and end pinned to the parent centre the banner horizontally; bottom pinned to the
        // parent keeps it on the lower edge.
        params.bottomToBottom = params.startToStart = params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        ((ViewGroup) mActivity.findViewById(R.id.bannerView)).addView(bannerAdView, params);
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads again, once the connection is back, the units that are neither loaded nor loading.
     */
    public void reloadAds() {
        // Before createAds no helpers exist, so a connectivity broadcast at that point does
        // nothing.
        if (mActivity == null) {
            return;
        }
        if (!rewardedLoaded[0] && !rewardedHelper.isLoading()) loadRewarded(0);
        if (!rewardedLoaded[1] && !rewardedHelper2.isLoading()) loadRewarded(1);
        if (!rewardedLoaded[2] && !rewardedHelper3.isLoading()) loadRewarded(2);
        if (!onResumeLoaded[0] && !onResumeHelper.isLoading()) loadOnResume(0);
        if (!onResumeLoaded[1] && !onResumeHelper2.isLoading()) loadOnResume(1);
        if (!onResumeLoaded[2] && !onResumeHelper3.isLoading()) loadOnResume(2);
        if (!nativeAdLoaded[0] && !nativeAdHelper.isLoading()) loadNativeAd(0);
        if (!nativeAdLoaded[1] && !nativeAdHelper2.isLoading()) loadNativeAd(1);
        App.appOpenManagerResume.fetchAd();
        appOpenManagerResume2.fetchAd();
        // Reuses the existing AdView; only loadBanner creates a new one.
        if (!bannerLoaded) bannerAdView.loadAd(new AdRequest.Builder().build());
        if (!exitDialog.haveExitAd()) exitDialog.reloadExitDialog();
    }

    public void onPause() {
        bannerAdView.pause();
    }

    public void onResume() {
        bannerAdView.resume();
        // The flag is cleared before posting, so one home-key return or exit-button press shows at
        // most one ad.
        if (App.onResumeFlag) {
            App.onResumeFlag = false;
            // after the activity has resumed the game, so that the overlay can pause it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showOnResumeAd();
                }
            });
        }
    }

    /**
     * App-open resume ads go first, manager 1 before manager 2, and the short-circuit stops at the
     * first one that shows. Only when neither shows are the native units tried, in order 0, 1, 2.
     * This method pauses the game only for a native ad. Example: both app-open managers are empty,
     * unit 0 is not loaded and unit 1 is loaded, so unit 1 shows and nativeInterstitialOpen is
     * called.
     */
    private void showOnResumeAd() {
        if (App.appOpenManagerResume.showAdIfAvailable() || appOpenManagerResume2.showAdIfAvailable()) {
            return;
        }
        if ((onResumeLoaded[0] && onResumeHelper.CallInterstitial(mActivity, ""))
                || (onResumeLoaded[1] && onResumeHelper2.CallInterstitial(mActivity, ""))
                || (onResumeLoaded[2] && onResumeHelper3.CallInterstitial(mActivity, ""))) {
            iAds.nativeInterstitialOpen();
        }
    }

    private void onResumeClosed(int unit) {
        // The game resumes first; loadOnResume then clears the unit's flag and requests its next
        // ad.
        iAds.nativeInterstitialClose();
        loadOnResume(unit);
    }

    public boolean haveVideo() {
        return rewardedLoaded[0] || rewardedLoaded[1] || rewardedLoaded[2];
    }

    /**
     * Tries units 0, 1, 2 in order. A unit whose flag is true but whose CallInterstitial returns
     * false falls through to the next one. If none shows, nothing happens and the game is not
     * paused.
     */
    public void showVideo() {
        if ((rewardedLoaded[0] && rewardedHelper.CallInterstitial(mActivity, ""))
                || (rewardedLoaded[1] && rewardedHelper2.CallInterstitial(mActivity, ""))
                || (rewardedLoaded[2] && rewardedHelper3.CallInterstitial(mActivity, ""))) {
            iAds.nativeInterstitialOpen();
        }
    }

    /**
     * The reward is granted on every close of a rewarded native, in the order resume, reward,
     * reload.
     */
    private void rewardedClosed(int unit) {
        iAds.nativeInterstitialClose();
        iAds.videoRewarded();
        loadRewarded(unit);
    }

    public boolean IsNativeAdLoaded() {
        return nativeAdLoaded[0] || nativeAdLoaded[1];
    }

    /**
     * Unit 0 is tried before unit 1, and nativeAdWrapper records which overlay is on screen. If
     * neither shows, the method returns without pausing the game and leaves nativeAdWrapper as it
     * was.
     */
    public void ShowNativeList() {
        if (nativeAdLoaded[0] && nativeAdHelper.CallInterstitial(mActivity, "")) {
            nativeAdWrapper = mActivity.findViewById(R.id.native_fullscreen_interstitial);
        } else if (nativeAdLoaded[1] && nativeAdHelper2.CallInterstitial(mActivity, "")) {
            nativeAdWrapper = mActivity.findViewById(R.id.native_fullscreen_interstitial2);
        } else {
            return;
        }
        iAds.nativeInterstitialOpen();
    }

    /**
     * Unlike the other closes, this clears the flag without reloading, so the unit stays empty
     * until refresh_Native_AdMob. The game then gets nativeAdsPath, which is empty if
     * SetNativeAdsPath was never called.
     */
    private void nativeAdClosed(int unit) {
        nativeAdLoaded[unit] = false;
        iAds.nativeInterstitialClose();
        iAds.sendNativeAdContent(nativeAdsPath);
    }

    public void SetNativeAdsPath(String path) {
        nativeAdsPath = path;
    }

    /**
     * Both results of the back handling are ignored, and the loaded flags are left unchanged.
     */
    public void destroy_Native_AdMob() {
        nativeAdHelper.onBackPressed();
        nativeAdHelper2.onBackPressed();
    }

    /**
     * Starts both loads even if a unit is already loaded, which leaves both flags false until the
     * new ads arrive.
     */
    public void refresh_Native_AdMob() {
        loadNativeAd(0);
        loadNativeAd(1);
    }

    /**
     * Closes whichever native overlay shows; true if one did.
     */
    public boolean closeNativeInterstitial() {
        // Because of the short-circuit, at most one overlay is closed per call. The exit helper is
        // checked for null because the exit dialog may not have created it.
        return rewardedHelper.onBackPressed() || rewardedHelper2.onBackPressed() || rewardedHelper3.onBackPressed()
                || onResumeHelper.onBackPressed() || onResumeHelper2.onBackPressed() || onResumeHelper3.onBackPressed()
                || nativeAdHelper.onBackPressed() || nativeAdHelper2.onBackPressed()
                || (exitDialog.adMobNativeExitDialogHelper != null && exitDialog.adMobNativeExitDialogHelper.onBackPressed());
    }

    public void hideBanner() {
        // GONE also removes the banner from layout; nothing in this class makes it visible again.
        bannerAdView.setVisibility(View.GONE);
    }

    public boolean haveExitAd() {
        return exitDialog.haveExitAd();
    }

    public void showExitDialog() {
        exitDialog.showExitDialog();
    }

    public void showNoAdExitDialog() {
        exitDialog.showNoAdExit();
    }

    /**
     * Both resume managers report here and the result is only logged; showAdIfAvailable decides
     * later whether an ad is ready.
     */
    @Override
    public void onAdLoaded() {
        Log.e("AdManager", "resume app open ad loaded");
    }

    @Override
    public void onAdLoadedFailed() {
        Log.e("AdManager", "resume app open ad failed");
    }
}
