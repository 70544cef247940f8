/*
 * Shows a loaded native ad as a full-screen overlay that one tap-to-continue label dismisses.
 * LoadNativeAd requests an ad with muted video and an inline AdListener. When an ad arrives,
 * NativeAdLoadedListener stores it, and populateNativeUnifiedAdView binds its assets, sets
 * adLoaded and starts a 59-minute timer that clears it. ShowInterstitial posts its visibility
 * changes through the activity stored by LoadNativeAd, so it needs a prior load with a non-null
 * activity. CloseInterstititial hides the overlay and reports onInterstitialClosed. The listener
 * is called without null checks and must be set before loading.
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeFullScreenInterstitial extends RelativeLayout {

    private View main_view_wrapper;
    /**
     * The ad currently bound to the views. It is replaced on each delivery and released by
     * destroyAds before the next load and in onDestroy.
     */
    private NativeAd nativeUnifiedAd;
    private NativeAdView native_unified_ad_wrap;
    public static long interstitialBlockTime = 2000;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    View ad_content_wrap;
    MediaView mediaView;
    private Activity activity;
    View dialog_x;
    AdLoader adLoader;
    private String nativeAdID;
    /**
     * True from binding a delivered ad until the timer fires or a new load begins. Showing or
     * closing the overlay leaves it unchanged.
     */
    boolean adLoaded = false;

    /**
     * Uses the looper of the thread that constructs this view, so construction must happen on a
     * looper thread such as the UI thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * Kept as one instance so removeCallbacks can cancel the exact run that was posted.
     */
    Runnable runnableForAdmobInvalidation = new AdInvalidationRunnable();
    /**
     * 3,540,000 ms is 59 minutes. After that a loaded ad that has not been shown no longer counts
     * as ready.
     */
    long timeForAdmobInvalidation = 3540000;


    AdLoader.Builder builder;
    Context context;

    public AdMobNativeFullScreenInterstitial(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }



    /**
     * Removing first makes each bind restart the 59-minute window instead of stacking several
     * clears.
     */
    private void StartInvalidationHandler(){
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler(){
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }


    public interface AdMobNativeFullScreenInterface {
        public void onInterstitialFailedToLoad();
        public void onInterstitialLoaded();
        public void onInterstitialClosed();
        public void OnNativeOpened();
        public void onInterstitalShown();
    }

    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Destroys the old ad and clears adLoaded before the request, so isNativeAdLoaded reads false
     * until the new ad is bound. With a null activity no request is made.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {
        destroyAds();
        adLoaded = false;
        Log.e("interstitialTest123","567 ");
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;
            builder = new AdLoader.Builder(activity, nativeAdID);
            builder.forNativeAd(new NativeAdLoadedListener());
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            Log.e("interstitialTest123","778 ");
            // onAdClosed hides the overlay, onAdOpened forwards OnNativeOpened, and
            // onAdFailedToLoad forwards onInterstitialFailedToLoad while adLoaded stays false.
            // Click and impression events only reach the base class.
            adLoader = builder.withAdListener(new AdListener() {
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

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("interstitialTest123","onAdLoaded 777ff: " );
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+error);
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
            // Cancels the timer of the previous ad. A new one starts only when this request
            // delivers.
            StopInvalidationHandler();
        }
    }

    private void init() {


        View view;

        // Both branches inflate the same layout, so the orientation affects only the log line.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = View.inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");
        } else {
            view = View.inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");
        }



        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Consuming every touch keeps taps from passing through to the screen beneath the overlay.
        main_view_wrapper.setOnTouchListener(new TouchBlocker());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        // Selecting the text views allows a marquee ellipsize from the layout to scroll.
        ad_headline.setSelected(true);
        ad_body = view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = view.findViewById(R.id.ad_icon);
        mediaView = view.findViewById(R.id.media_view);

        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new DismissClickListener());
        // Hidden until ShowInterstitial.
        setVisibility(GONE);

    }

    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Registers each view with the NativeAdView before setNativeAd, so the SDK maps assets to
     * views and tracks clicks on them.
     */
    private void populateNativeUnifiedAdView() {
        nativeUnifiedAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoLifecycleCallback());
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);

        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());
        NativeAd.Image icon = nativeUnifiedAd.getIcon();
        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            // The drawable is set directly, while the visibility change is posted through the
            // stored activity. runOnUiThread runs it at once when already on the UI thread and
            // queues it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_icon.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // An ad without an icon hides the icon view.
            ad_icon.setVisibility(View.GONE);
        }
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        // Ready only once binding is done. The listener is then told and the expiry timer starts.
        adLoaded = true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();

    }

    /**
     * @return ad is ready for show
     */
    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    /**
     * Reports onInterstitialClosed. A listener that calls CloseInterstititial from
     * onInterstitialClosed re-enters this method with no end.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        setVisibility(GONE);
        // The listener is told after the view has been hidden, so isVisible already returns false
        // inside the callback.
        adMobNativeFullScreenInterface.onInterstitialClosed();


    }

    /**
     * Does not check adLoaded. It relies on the activity stored by LoadNativeAd for runOnUiThread,
     * so calling it before any load with a non-null activity throws.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog_x.setVisibility(VISIBLE);
            }
        });
        // Runs on the calling thread right away, possibly before the posted visibility changes
        // have taken effect.
        adMobNativeFullScreenInterface.onInterstitalShown();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Reads the current visibility, so a change still waiting in runOnUiThread is not yet
     * reflected.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Returns true for every event, so nothing under the overlay receives touches.
     */
    class TouchBlocker implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Tapping the label is the overlay's only built-in way to close.
     */
    class DismissClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            CloseInterstititial();
        }
    }

    class VideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Stores the ad before populating, because populateNativeUnifiedAdView reads the field.
     */
    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            Log.e("interstitialTest123","native ad loaded 135 fff: ");
            nativeUnifiedAd = ad;
            populateNativeUnifiedAdView();
        }
    }

    /**
     * Handles close, open and failure events the same way as the inline listener in LoadNativeAd.
     * Its constructor only logs.
     */
    class ExitAdListener extends AdListener {
        ExitAdListener() {
            Log.e("interstitialTest123","889 ");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+error);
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

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("interstitialTest123","onAdLoaded 777ff: " );
        }
    }


    /**
     * Releases the SDK resources of the bound ad while keeping the reference until a new ad
     * replaces it.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }


    /**
     * Clears only the flag. The overlay still holds the old ad, but isNativeAdLoaded now reports
     * it as not ready.
     */
    class AdInvalidationRunnable implements Runnable{

        @Override
        public void run() {
            adLoaded = false;
        }
    }

}
