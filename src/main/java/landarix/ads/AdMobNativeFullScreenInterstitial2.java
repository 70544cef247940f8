/*
 * Shows an AdMob native ad as a full-screen overlay that stays hidden until asked to appear.
 * LoadNativeAd requests one ad. When it arrives, populateNativeUnifiedAdView binds its headline,
 * body, call-to-action, icon and media into the inflated NativeAdView, marks it loaded, tells the
 * listener and starts a timer that later clears the loaded flag. ShowInterstitial cancels that
 * timer and makes the overlay visible; a tap on the continue label or an ad-closed event hides it
 * again through CloseInterstititial. The callback interface and the activity are used without null
 * checks, so set the interface and call LoadNativeAd with a non-null activity before any show or
 * SDK event.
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

/**
 * All three constructors inflate the same view tree through init, so the overlay can be created in
 * code or declared in a layout.
 */
public class AdMobNativeFullScreenInterstitial2 extends RelativeLayout {

    private View main_view_wrapper;

    /**
     * The SDK tracks the asset views through this container; it receives the ad through
     * setNativeAd only after every asset view is registered on it.
     */
    private NativeAdView native_unified_ad_wrap;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    View ad_content_wrap;
    MediaView mediaView;

    /**
     * Dereferenced without a null check in the load, open, fail and close paths, so set it before
     * calling LoadNativeAd.
     */
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    private NativeAd nativeUnifiedAd;
    private String nativeAdID;
    AdLoader adLoader;
    AdLoader.Builder builder;
    View dialog_x;


    Context context;
    /**
     * Set only by LoadNativeAd; ShowInterstitial and populateNativeUnifiedAdView post work through
     * it.
     */
    private Activity activity;

    /**
     * True from a completed populate until the next LoadNativeAd or until the expiry runnable
     * fires; showing or closing the overlay leaves it unchanged.
     */
    boolean adLoaded=false;

    public static long interstitialBlockTime=2000;


    public AdMobNativeFullScreenInterstitial2(Context context) {
        super(context);
        this.context = context;
        init();
    }



    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view, which is
     * normally the main thread.
     */
    Handler handlerForAdmobInvalidation=new Handler();
    Runnable runnableForAdmobInvalidation=new InvalidationRunnable();
    // A loaded ad that is not shown is treated as stale after 59 minutes
    long timeForAdmobInvalidation=3600*1000-60*1000;


    /**
     * Removing any pending run first keeps at most one expiry scheduled, so an older timer cannot
     * clear a newer ad's flag early.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation,timeForAdmobInvalidation);
    }
    private void StopInvalidationHandler() {
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }

    /**
     * Clears only the flag; the ad object and the bound views keep their content, so callers must
     * check isNativeAdLoaded and reload.
     */
    class InvalidationRunnable implements Runnable {
        @Override
        public void run() {
            adLoaded=false;

        }
    }



    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }


    /**
     * Asynchronous: results arrive through NativeAdLoadedListener and the ad listener below, not
     * as a return value. The old ad is destroyed and the flag cleared before the null-activity
     * check, so even a null call discards the previous ad.
     */
    public void LoadNativeAd(Activity activity,String adUnit) {
        destroyAds();
        adLoaded=false;


        Log.e("interstitialTest123","567 ");

        if(activity==null) {
            return;
        }
        this.activity=activity;
        this.nativeAdID=adUnit;

        builder = new AdLoader.Builder(activity,  nativeAdID);

        builder.forNativeAd(new NativeAdLoadedListener());



        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(nativeAdOptions);

        Log.e("interstitialTest123","778 ");


        // Maps SDK events onto the interface: a close hides the overlay, an open or a load failure
        // is forwarded, and the remaining events only log or call super.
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
                Log.e("interstitialTest123","onAdLoaded 777ff: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+adError);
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
        // Cancels an expiry left from an earlier ad; a fresh one starts only once
        // populateNativeUnifiedAdView runs.
        StopInvalidationHandler();
    }


    private void init() {

        View rootView;
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // With this as root, inflate attaches the layout to this view and returns this, so
            // rootView.findViewById and the plain findViewById calls below search the same tree.
            rootView = inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative","ORIENTATION_PORTRAIT");

        } else {
            rootView = inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative","ORIENTATION_LANDSCAPE");
        }

        main_view_wrapper =  rootView.findViewById(R.id.main_view_wrapper);


        // Set on the outer wrapper so that the whole overlay area absorbs taps while it is shown.
        main_view_wrapper.setOnTouchListener(new TouchBlocker());
        native_unified_ad_wrap =  rootView.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = rootView.findViewById(R.id.ad_headline);

        // The selected state lets text views that use marquee ellipsizing in the layout scroll
        // long text.
        ad_headline.setSelected(true);
        ad_body = rootView.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = rootView.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = rootView.findViewById(R.id.ad_icon);
        mediaView = rootView.findViewById(R.id.media_view);
        ad_content_wrap = findViewById(R.id.ad_content_wrap);

        dialog_x = findViewById(R.id.tap_to_continue_label);

        dialog_x.setOnClickListener(new CloseClickListener());

        // The overlay starts hidden; only ShowInterstitial makes it visible.
        setVisibility(GONE);
    }


    /**
     * Call when the host goes away, so the pending expiry cannot run afterwards and the ad's
     * resources are released.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
        }

    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            Log.e("interstitialTest123","native ad loaded 135 fff: ");
            // Stored first because populateNativeUnifiedAdView reads the ad from this field.
            nativeUnifiedAd = nativeAd;
            populateNativeUnifiedAdView();
        }
    }




    class ContentAdListener extends AdListener {

        ContentAdListener() {
            Log.e("interstitialTest123","889 ");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            adMobNativeFullScreenInterface.OnNativeOpened();
        }


        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e("interstitialTest123","onAdLoaded 777ff: ");
        }


        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123","onAdFailedToLoad 135ff: "+adError);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            CloseInterstititial();
        }

    }




    /**
     * Asset views are registered before setNativeAd so the SDK can tie clicks and impressions to
     * them. After that the flag is set, the listener is told and the expiry starts, in that order.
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

        // The icon is optional. Without one, the view is hidden so no blank slot remains; with
        // one, the drawable is set directly and visibility is switched on the UI thread.
        NativeAd.Image icon = nativeUnifiedAd.getIcon();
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


        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        adLoaded=true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();

        StartInvalidationHandler();

    }

    class VideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();

        }
    }



    // Consumes all touches so they do not reach views underneath
    class TouchBlocker implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }


    /**
     * Stays true after the ad is shown, because ShowInterstitial cancels the expiry.
     */
    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }


    /**
     * Runs on the calling thread, unlike ShowInterstitial, which posts its view changes. It is
     * reached from the label click and from the SDK's ad-closed event.
     */
    public void  CloseInterstititial() {
        StopInvalidationHandler();

        dialog_x.setVisibility(GONE);
        setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }


    class CloseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            CloseInterstititial();
        }
    }

    /**
     * The expiry is cancelled so that a visible ad is not marked stale. If this is called off the
     * UI thread, onInterstitalShown can run before the posted visibility changes take effect.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog_x.setVisibility(VISIBLE);
            }
        });

        adMobNativeFullScreenInterface.onInterstitalShown();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });


    }

    /**
     * INVISIBLE counts as not visible, just like GONE.
     */
    public boolean isVisible(){
        return getVisibility()==VISIBLE;
    }



    public interface AdMobNativeFullScreenInterface {
        void onInterstitalShown();
        void OnNativeOpened();
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad();

        void onInterstitialClosed();
    }
}
