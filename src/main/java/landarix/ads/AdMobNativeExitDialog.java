/*
 * Hosts a native ad inside a full-screen exit prompt that stays hidden until it is shown.
 * LoadNativeAd builds an AdLoader. When the SDK delivers an ad, NativeAdLoadedListener stores it
 * and populateNativeUnifiedAdView binds its headline, body, call to action, icon and media to the
 * inflated views, sets adLoaded and starts a 59-minute timer that clears adLoaded again.
 * ShowInterstitial and CloseInterstititial switch visibility and the showed flag, and both stop
 * that timer. The cancel, exit, more, close and tap-to-continue controls all end in
 * CloseInterstititial, and events go out through AdMobNativeFullScreenInterface, which is called
 * without a null check and so must be set before loading.
 */
package landarix.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.gardavan.guns.App;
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

public class AdMobNativeExitDialog extends RelativeLayout {

    private View main_view_wrapper;
    /**
     * The ad currently bound to the views. Each new delivery replaces it, and destroyAds releases
     * it before the next load and in onDestroy.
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
     * True from the moment a delivered ad is bound until the invalidation timer fires or a new
     * LoadNativeAd starts. isNativeAdLoaded reports this flag as is.
     */
    boolean adLoaded = false;
    /**
     * Set by ShowInterstitial and cleared by CloseInterstititial. The helper reads this field
     * directly to tell whether the prompt is up.
     */
    boolean showed = false;

    /**
     * A Handler made without a Looper argument uses the looper of the constructing thread, so this
     * view must be built on a looper thread such as the UI thread during inflation.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    /**
     * A single shared instance, so removeCallbacks in StopInvalidationHandler cancels exactly the
     * run that StartInvalidationHandler posted.
     */
    Runnable runnableForAdmobInvalidation = new AdInvalidationRunnable();
    /**
     * 3,540,000 ms is 59 minutes. After that a loaded ad that has not been shown no longer counts
     * as ready.
     */
    long timeForAdmobInvalidation = 3540000;


    AdLoader.Builder builder;
    Context context;

    public AdMobNativeExitDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeExitDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdMobNativeExitDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }



    /**
     * Cancels any pending run first. Repeated loads therefore restart the 59-minute window rather
     * than queue several clears.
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
     * Destroys the previous ad and clears adLoaded before the request, so isNativeAdLoaded is
     * false while the request is in flight. With a null activity no request is made and the view
     * is left with no ready ad.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {
        destroyAds();
        adLoaded = false;
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;
            builder = new AdLoader.Builder(activity, nativeAdID);
            builder.forNativeAd(new NativeAdLoadedListener());
            // Video creatives start muted.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            adLoader = builder.withAdListener(new ExitAdListener()).build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // Cancels the timer belonging to the previous ad. The timer for the new ad starts only
            // when this request delivers one.
            StopInvalidationHandler();
        }
    }

    private void init() {
        // Inflates the layout into this view itself, so the ids below are looked up inside it. The
        // results are used without null checks, so the layout must contain every id.
        View view = View.inflate(context, R.layout.admob_native_exit_dialog, this);

        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // Consuming every touch on the wrapper keeps taps from reaching the screen underneath
        // while the prompt is visible.
        main_view_wrapper.setOnTouchListener(new TouchBlocker());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
        // Selecting the text views lets a marquee ellipsize set in the layout scroll without
        // focus.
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
        // Starts hidden. Only ShowInterstitial makes it visible.
        setVisibility(GONE);
        Button cancel = findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseInterstititial();
            }
        });

        Button exit = findViewById(R.id.exit_btn);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until LoadNativeAd has stored a non-null activity, this button does nothing.
                if (activity != null) {
                  CloseInterstititial();
                    // Sets App.onResumeFlag, then moves the whole task to the background instead
                    // of finishing the activity.
                    App.onResumeFlag = true;
                    activity.moveTaskToBack(true);
                }
            }
        });

        Button more = findViewById(R.id.more_btn);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app can handle the link, ActivityNotFoundException is caught and ignored
                // so that the prompt still closes below.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                } catch (ActivityNotFoundException anfe) {

                }
                CloseInterstititial();
            }
        });

        RelativeLayout close_container = findViewById(R.id.close_ad);
        close_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              CloseInterstititial();
            }
        });
    }

    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Each child view is registered with the NativeAdView before setNativeAd, so the SDK knows
     * which view shows which asset and can track clicks on it.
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
        // An ad without an icon hides the icon view, so no empty slot remains.
        if (icon != null) {
            ad_icon.setImageDrawable(icon.getDrawable());
            ad_icon.setVisibility(View.VISIBLE);
        } else {
            ad_icon.setVisibility(View.GONE);
        }
        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);
        // The ad counts as ready only after binding. The listener is then told and the 59-minute
        // expiry starts.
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
     * Stops the expiry timer without clearing adLoaded, so an ad that has been shown still reports
     * as loaded afterwards.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(GONE);
        showed = false;
    }

    /**
     * Does not check isNativeAdLoaded itself. The helper checks it before calling. Stopping the
     * timer keeps the shown ad from expiring.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(VISIBLE);
        showed = true;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    class TouchBlocker implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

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
     * Runs when the SDK delivers an ad. The field is stored first because
     * populateNativeUnifiedAdView reads it.
     */
    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            nativeUnifiedAd = ad;
            populateNativeUnifiedAdView();
        }
    }

    /**
     * On failure only the listener is told. adLoaded keeps the false value set by LoadNativeAd, so
     * isNativeAdLoaded keeps returning false.
     */
    class ExitAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Log.e("!!!!", "onAdFailedToLoad: "+error );
            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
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
        }
    }


    /**
     * Releases the SDK resources of the bound ad. The reference itself is kept until the next
     * delivered ad replaces it.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }


    /**
     * Only clears the flag. The views still show the old ad, but isNativeAdLoaded now returns
     * false, so the helper requests a new ad instead of showing it.
     */
    class AdInvalidationRunnable implements Runnable{

        @Override
        public void run() {
            adLoaded = false;
        }
    }

}
