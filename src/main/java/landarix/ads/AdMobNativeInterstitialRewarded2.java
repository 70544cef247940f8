/*
 * Shows a Google Mobile Ads native ad as a full-screen overlay layout that the host adds to its
 * views and drives through a listener. The host sets the AdMobNativeFullScreenInterface and calls
 * LoadNativeAd with an Activity and ad unit ID. When the SDK delivers an ad,
 * populateNativeUnifiedAdView fills the inflated views, sets adLoaded and reports
 * onInterstitialLoaded. A Handler timer then clears adLoaded after 59 minutes unless
 * ShowInterstitial, CloseInterstititial, onDestroy or a new load cancels it. ShowInterstitial
 * makes the overlay visible, and the tap-to-continue view or an SDK close event hides it again
 * through CloseInterstititial.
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

public class AdMobNativeInterstitialRewarded2 extends RelativeLayout {

    public static long interstitialBlockTime=2000;


    /**
     * Dereferenced without a null check in the ad callbacks, ShowInterstitial and
     * CloseInterstititial, so it must be set before LoadNativeAd.
     */
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    Context context;
    AdLoader.Builder builder;
    AdLoader adLoader;
    private String nativeAdID;
    /**
     * Kept from the last LoadNativeAd call with a non-null Activity and used to post view changes
     * to the UI thread; it stays null until then.
     */
    private Activity activity;

    /**
     * True from the moment an ad is bound to the views until the expiry timer fires or another
     * LoadNativeAd starts; isNativeAdLoaded returns it.
     */
    boolean adLoaded=false;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 59 * 60000 ms = 3,540,000 ms, so a bound ad counts as expired 59 minutes after binding.
     */
    long timeForAdmobInvalidation = 59 * 60000;


    private View main_view_wrapper;



    private NativeAdView native_unified_ad_wrap;
    View ad_content_wrap;
    TextView ad_headline;
    TextView ad_body;
    TextView ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;

    View dialog_x;

    /**
     * OnNativeOpened comes from the SDK's onAdOpened; onInterstitialClosed comes from
     * CloseInterstititial whether the user tapped or the SDK reported a close.
     */
    public interface AdMobNativeFullScreenInterface{
        void onInterstitialLoaded();
        void onInterstitalShown();
        void onInterstitialFailedToLoad();
        void onInterstitialClosed();
        void OnNativeOpened();
    }
    private NativeAd nativeUnifiedAd;


    public AdMobNativeInterstitialRewarded2(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public AdMobNativeInterstitialRewarded2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeInterstitialRewarded2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    /**
     * Removes any pending expiry first so at most one countdown is queued, then restarts the full
     * 59-minute delay.
     */
    private  void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {
        handlerForAdmobInvalidation.removeCallbacks(runnableForAdmobInvalidation);
    }



    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Releases the previous ad and clears adLoaded before requesting a new one; with a null
     * activity it stops after that, issuing no request and sending no callback.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {
        destroyAds();
        adLoaded=false;
        Log.e("interstitialTest123", "567 ");
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;


            builder = new AdLoader.Builder(activity, nativeAdID);

            // The host learns the ad is ready from this delivery path, not from onAdLoaded below,
            // which only logs.
            builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        Log.e("interstitialTest123", "native ad loaded 135"+" fff: ");
                        nativeUnifiedAd=ad;
                        populateNativeUnifiedAdView();
                    }
                });
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());



            Log.e("interstitialTest123", "778 ");
            adLoader = builder.withAdListener(
                    new AdListener() {


                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // An SDK close event runs the same hiding path as the tap-to-continue
                            // view.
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
                            Log.e("interstitialTest123", "onAdLoaded 777"+" ff: ");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // adLoaded stays false from the top of this method, so
                            // isNativeAdLoaded reports false after a failure.
                            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                            Log.e("interstitialTest123", "onAdFailedToLoad 135" + " ff: "+loadAdError);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    })
                    .build();

// Start loading the ad here.
            adLoader.loadAd(new AdRequest.Builder().build());
            // Cancels an expiry countdown left from the previous ad so it cannot fire while this
            // request is pending; a new one starts only once an ad is bound.
            StopInvalidationHandler();
        }


    }




    /**
     * Runs from each constructor, so every view looked up here must exist in
     * native_fullscreen_interstitial or the following calls on it throw.
     */
    private void init() {
        View inflate;
        // Both branches inflate the same layout; only the log text differs.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            inflate = View.inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");
        }
        else
        {
            inflate = View.inflate(context, R.layout.native_fullscreen_interstitial, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");
        }

        main_view_wrapper = inflate.findViewById(R.id.main_view_wrapper);


        // Returning true consumes every touch on the wrapper, so taps do not pass through the
        // overlay to views underneath.
        main_view_wrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });



        //------------------native ad-------------------------
        native_unified_ad_wrap = inflate.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = inflate.findViewById(R.id.ad_headline);
        // Selected state lets a TextView with marquee ellipsizing scroll its text.
        ad_headline.setSelected(true);
        ad_body = inflate.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = inflate.findViewById(R.id.ad_call_to_action);
       ad_call_to_action.setSelected(true);
        ad_icon = inflate.findViewById(R.id.ad_icon);
        mediaView = inflate.findViewById(R.id.media_view);

        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        //---------------------------------------------------

        dialog_x = findViewById(R.id.tap_to_continue_label);
        dialog_x.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CloseInterstititial();
            }
        });

        setVisibility(GONE);

    }


    /**
     * Call when the host is destroyed: cancels the expiry timer so its runnable does not outlive
     * the view, then releases the current ad.
     */
    public void onDestroy(){
        StopInvalidationHandler();
        destroyAds();
    }
    /**
     * Registers each asset view with the NativeAdView, sets text and icon, and calls setNativeAd
     * last so the SDK sees the finished view; only then is adLoaded set, the host notified and the
     * 59-minute expiry started.
     */
    private void populateNativeUnifiedAdView() {
        nativeUnifiedAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);




        // The headline and mediaContent are guaranteed to be in every NativeAd.
        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());

        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.

        NativeAd.Image icon = nativeUnifiedAd.getIcon();

        // A missing icon hides its view instead of leaving the previous ad's image showing.
        if (icon == null) {
            ad_icon.setVisibility(View.GONE);
        } else {
            ad_icon.setImageDrawable(icon.getDrawable());
            // runOnUiThread runs at once when already on the UI thread and posts otherwise.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ad_icon.setVisibility(View.VISIBLE);
                        }
                    });
        }


        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        adLoaded=true;
        adMobNativeFullScreenInterface.onInterstitialLoaded();

        StartInvalidationHandler();
    }


    class NativeAdListener extends AdListener {

        NativeAdListener() {
            Log.e("interstitialTest123", "889 ");
        }


        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123", "onAdFailedToLoad 135" + " ff: "+loadAdError);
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
            Log.e("interstitialTest123", "onAdLoaded 777"+" ff: ");
        }



    }

    /**
     * Clears only the flag and leaves the overlay and ad in place, so a later isNativeAdLoaded
     * check tells the host to load again.
     */
    class InvalidationRunnable implements Runnable {

        @Override
        public void run() {
            adLoaded=false;

        }
    }

    /**
     * Releases the SDK resources of the current ad; the field keeps its reference until the next
     * delivery replaces it.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }




    public boolean isNativeAdLoaded() {
        return adLoaded;
    }


    /**
     * adLoaded is not changed here.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    /**
     * Needs a prior LoadNativeAd with a non-null Activity. The timer is stopped so the ad on
     * screen is not marked expired.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog_x.setVisibility(VISIBLE);
            }
        });

        // Runs on the calling thread; off the UI thread it can reach the host before the posted
        // visibility changes take effect.
        adMobNativeFullScreenInterface.onInterstitalShown();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
     */
    public boolean isVisible() {
        if(getVisibility()==VISIBLE)
            return true;
        else return false;
    }

}
