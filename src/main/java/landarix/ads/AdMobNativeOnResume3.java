/*
 * Shows a Google Mobile Ads native ad as a full-screen overlay that stays hidden until it is asked
 * to appear. LoadNativeAd builds an AdLoader, and its result reaches NativeAdLoadedListener, which
 * stores the ad. populateNativeUnifiedAdView then binds the ad to the inflated views, sets
 * adLoaded, tells the host through AdMobNativeFullScreenInterface and starts a 59-minute timer
 * that clears adLoaded. ShowInterstitial makes the overlay visible and stops that timer, and the
 * continue button closes the overlay through CloseInterstititial only after a 3-second wait. The
 * host must call setAdMobNativeFullScreenInterface before loading, because every ad callback calls
 * the interface without a null check.
 */
package landarix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavan.guns.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeOnResume3 extends RelativeLayout {

    /**
     * Host callbacks: onInterstitialLoaded after an ad is bound, onInterstitialFailedToLoad on a
     * load error, onInterstitalShown at the start of ShowInterstitial, onInterstitialClosed from
     * CloseInterstititial, and OnNativeOpened when the ad listener reports onAdOpened.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialLoaded();

        void onInterstitialFailedToLoad();

        void onInterstitalShown();

        void onInterstitialClosed();

        void OnNativeOpened();
    }

    /**
     * Container that the asset views are registered with in populateNativeUnifiedAdView; the ad
     * itself is attached to it last.
     */
    private NativeAdView native_unified_ad_wrap;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    private String nativeAdID;
    View ad_content_wrap;
    View next_icon;
    View ad_progress;
    View continue_view;


    /**
     * Set only by LoadNativeAd when it gets a non-null Activity. populateNativeUnifiedAdView and
     * ShowInterstitial call runOnUiThread on it, so ShowInterstitial needs an earlier LoadNativeAd
     * call.
     */
    private Activity activity;
    /**
     * True from a successful bind until the next LoadNativeAd or the invalidation timer; closing
     * the overlay does not clear it.
     */
    boolean adLoaded = false;
    private View main_view_wrapper;
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    public static long interstitialBlockTime = 2000;

    /**
     * new Handler() binds to the Looper of the thread that builds this view, so the invalidation
     * runnable runs on that thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 3,540,000 ms is 59 minutes. After that long, unless the ad was shown, InvalidationRunnable
     * clears adLoaded, so isNativeAdLoaded() reports false even though the view still holds the ad.
     */
    long timeForAdmobInvalidation = 3540000;

    Context context;

    /**
     * All three constructors store the context and call init, so the layout is inflated whether
     * the view is created from code or from XML.
     */
    public AdMobNativeOnResume3(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeOnResume3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeOnResume3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void StopInvalidationHandler() {
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }

    /**
     * Removing before posting keeps at most one invalidation pending, and each call restarts the
     * full 59-minute window.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * With a null Activity, only the old ad is destroyed and adLoaded reset; no load starts and no
     * callback reaches the host.
     */
    public void LoadNativeAd(Activity context, String id) {
        destroyAds();
        adLoaded = false;
        Log.e("interstitialTest123", "567 ");
        if (context != null) {
            activity = context;
            nativeAdID = id;
            // The request is asynchronous. Its outcome arrives either in NativeAdLoadedListener or
            // in onAdFailedToLoad below.
            builder = new AdLoader.Builder(context, nativeAdID);
            builder.forNativeAd(new NativeAdLoadedListener());
            // Video assets start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            Log.e("interstitialTest123", "778 ");
            adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // When the ad reports closing, the overlay hides and the host gets
                    // onInterstitialClosed, the same path the continue button takes.
                    CloseInterstititial();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    adMobNativeFullScreenInterface.OnNativeOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("interstitialTest123", "onAdLoaded 777ff: ");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError e) {
                    super.onAdFailedToLoad(e);
                    adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    Log.e("interstitialTest123", "onAdFailedToLoad 135ff: " + e);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // Cancels the timer left by a previous ad; a new one starts only when
            // populateNativeUnifiedAdView binds the next ad.
            StopInvalidationHandler();
        }
    }

    class NativeAdLoadedListener implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
            Log.e("interstitialTest123", "native ad loaded 135 fff: ");
            // The ad is stored before binding, so destroyAds can release it on the next load or in
            // onDestroy.
            nativeUnifiedAd = unifiedNativeAd;
            populateNativeUnifiedAdView();
        }
    }

    private void init() {
        View view;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Both branches inflate the same layout; passing this as root attaches the overlay's
            // children to this RelativeLayout.
            view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");
        } else {
            view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");
        }
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // TouchBlocker consumes every touch on the wrapper, so taps on the overlay never reach the
        // views beneath it.
        main_view_wrapper.setOnTouchListener(new TouchBlocker());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        // setSelected(true) lets a TextView set to marquee ellipsizing scroll its text; without
        // it, long text stays cut off.
        ad_headline.setSelected(true);
        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);
        // inflate with a root returns that root, here this, so these plain findViewById calls
        // search the same tree as view.findViewById above.
        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        continue_view = findViewById(R.id.continue_view);
        ad_progress = findViewById(R.id.on_resume_progress);
        next_icon = findViewById(R.id.next_icon);
        // Hidden until ShowInterstitial.
        setVisibility(GONE);
    }

    AdLoader adLoader;
    AdLoader.Builder builder;
    private com.google.android.gms.ads.nativead.NativeAd nativeUnifiedAd;

    /**
     * Cancels the pending invalidation so it does not run after the host is gone, and releases the
     * current ad.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Registered on the ad's video controller; its only callback defers to the base class.
     */
    class VideoLifecycle extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Asset views are registered with the NativeAdView and filled with text first. setNativeAd
     * runs last, so the container knows every asset view when the ad is attached.
     */
    private void populateNativeUnifiedAdView() {
        com.google.android.gms.ads.nativead.NativeAd nativeAd = nativeUnifiedAd;
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoLifecycle());
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);
        ad_headline.setText(nativeAd.getHeadline());
        ad_body.setText(nativeAd.getBody());
        ad_call_to_action.setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();
        // The icon asset may be absent; in that case the icon view is set to GONE instead of
        // keeping an empty slot.
        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_icon.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ad_icon.setVisibility(View.GONE);
        }
        native_unified_ad_wrap.setNativeAd(nativeAd);
        // adLoaded becomes true before the host hears onInterstitialLoaded, so a host that checks
        // isNativeAdLoaded inside that callback sees true.
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    /**
     * Returning true marks every touch event as handled.
     */
    class TouchBlocker implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }

    /**
     * Attached to continue_view only when the 3-second wait in ShowInterstitial ends.
     */
    class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            CloseInterstititial();
        }
    }

    /**
     * Reached from the continue button and from the loader's onAdClosed. The view is hidden, then
     * the listener sees onInterstitialClosed. adLoaded is left as it was.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    /**
     * Does not check adLoaded, so a host should check isNativeAdLoaded first. Stopping the timer
     * keeps adLoaded true while the overlay is up. On the main thread, runOnUiThread runs each
     * block at once, still after onInterstitalShown; off the main thread, the blocks are posted
     * and run later.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        adMobNativeFullScreenInterface.onInterstitalShown();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad_progress.setVisibility(View.VISIBLE);
                next_icon.setVisibility(View.INVISIBLE);
                // An empty listener replaces any CloseClickListener from an earlier showing, so
                // taps on continue do nothing while the spinner shows.
                continue_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
        // Enable the continue button after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: shown at t = 0, the spinner stays until t = 3000 ms; then the next icon
                // appears and continue closes the overlay. The new Handler() above needs a Looper
                // on the thread that calls ShowInterstitial.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_progress.setVisibility(View.GONE);
                        next_icon.setVisibility(View.VISIBLE);
                        continue_view.setOnClickListener(new CloseClickListener());
                    }
                });
            }
        }, 3000);
    }

    /**
     * Does nothing before the first ad arrives. Otherwise the stored ad is destroyed, and the
     * field keeps pointing at it until the next ad replaces it.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Handles events the same way as the AdListener built in LoadNativeAd: a load failure goes to
     * onInterstitialFailedToLoad, closing to CloseInterstititial, and opening to OnNativeOpened.
     */
    class InterstitialAdListener extends AdListener {

        InterstitialAdListener() {
            Log.e("interstitialTest123", "889 ");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("interstitialTest123", "onAdLoaded 777ff: ");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123", "onAdFailedToLoad 135ff: " + error);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            CloseInterstititial();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            adMobNativeFullScreenInterface.OnNativeOpened();
        }
    }

    /**
     * Only clears adLoaded; the bound ad and the views stay as they are.
     */
    class InvalidationRunnable implements Runnable {

        @Override
        public void run() {
            adLoaded = false;
        }
    }

}
