/*
 * Self-hosting exit dialog that shows one AdMob unified native ad inside a RelativeLayout with
 * cancel, exit and "more" buttons. LoadNativeAd starts an asynchronous request, and the result
 * arrives either in UnifiedAdLoadedListener or in NativeAdListener.onAdFailedToLoad. On success,
 * populateNativeUnifiedAdView binds the ad to the inflated views, sets adLoaded and schedules
 * InvalidationRunnable, which clears adLoaded after 59 minutes. ShowInterstitial and
 * CloseInterstititial only toggle visibility and the showed flag, and closing also pushes true
 * into isClosed. The listener interface must be set before any load, show or close, and isClosed
 * must be assigned before closing, because both are dereferenced without null checks.
 */
package com.gardavan.guns.exitdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import com.gardavan.guns.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeExitDialog extends RelativeLayout {

    /**
     * True from ShowInterstitial until CloseInterstititial, and read directly by the helper's
     * isShowed.
     */
    boolean showed = false;
    UnifiedNativeAdView native_unified_ad_wrap;
    AdLoader adLoader;
    AdLoader.Builder builder;
    /**
     * Set true only in populateNativeUnifiedAdView and set false by InvalidationRunnable, so it
     * reports whether a usable ad is bound, not whether the dialog is visible.
     */
    boolean adLoaded = false;
    View ad_content_wrap, dialog_x;
    private View main_view_wrapper;
    TextView ad_headline, ad_body, ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    private String nativeAdID;
    /**
     * new Handler() binds to the Looper of the thread that constructs this view, so the
     * invalidation runnable runs on that thread.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    // 59 minutes, after which a loaded ad is treated as stale
    long timeForAdmobInvalidation = 60 * 59 * 1000;

    private UnifiedNativeAd nativeUnifiedAd;
    private Activity activity;
    /**
     * Assigned from outside by the helper's setCloseListener, and CloseInterstititial writes true
     * into it.
     */
    public MutableLiveData<Boolean> isClosed;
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
     * With the 60 × 59 × 1000 delay, the runnable fires 3,540,000 ms after an ad is bound, and
     * from then isNativeAdLoaded returns false until another ad is populated.
     */
    private void StartInvalidationHandler() {
        StopInvalidationHandler();
        handlerForAdmobInvalidation.postDelayed(runnableForAdmobInvalidation, timeForAdmobInvalidation);
    }

    private void StopInvalidationHandler() {

    }

    public static long interstitialBlockTime = 2000;

    /**
     * Must be called before LoadNativeAd, ShowInterstitial or CloseInterstititial, because
     * callbacks and those methods call the listener without checking for null.
     */
    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Releases any previously held ad first, then does nothing more if activity is null. Otherwise
     * it stores the activity for the exit and "more" buttons and requests one ad whose videos
     * start muted. Completion is reported later through UnifiedAdLoadedListener or
     * NativeAdListener, not by this method.
     */
    public void LoadNativeAd(Activity activity, String nativeAdID) {

        // nativeUnifiedAd keeps pointing at the destroyed ad until a new one arrives, so adLoaded,
        // not that field, is what tells whether an ad is ready.
        destroyAds();
        if (activity != null) {
            this.activity = activity;
            this.nativeAdID = nativeAdID;

            builder = new AdLoader.Builder(activity, nativeAdID);
            builder.forUnifiedNativeAd(new UnifiedAdLoadedListener());
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            adLoader = builder.withAdListener(new NativeAdListener()).build();

            AdRequest.Builder admobBuilder = new AdRequest.Builder();
            // The request is tagged as neither child-directed nor designed for families.
            admobBuilder.tagForChildDirectedTreatment(false);
            admobBuilder.setIsDesignedForFamilies(false);
            adLoader.loadAd(admobBuilder.build());
            StopInvalidationHandler();
        }
    }

    /**
     * Inflates the layout into this view itself (this is passed as root), which is why later
     * lookups can use this.findViewById directly. Calling setSelected(true) on the text views is
     * what lets a TextView with marquee ellipsizing scroll.
     */
    private void init() {
        View view = View.inflate(context, R.layout.admob_native_exit_dialog, this);
        main_view_wrapper = view.findViewById(R.id.main_view_wrapper);
        // The touch listener consumes every touch on the wrapper, so taps don't fall through to
        // the screen beneath the dialog.
        main_view_wrapper.setOnTouchListener(new TouchBlockListener());
        native_unified_ad_wrap = view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = view.findViewById(R.id.ad_headline);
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

        // Starts hidden, and only ShowInterstitial makes it visible.
        setVisibility(GONE);


        Button cancel = findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseInterstititial();
            }
        });
        // activity is only set by LoadNativeAd with a non-null argument, so before that the exit
        // button does nothing.
        Button exit = findViewById(R.id.exit_btn);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        Button more = findViewById(R.id.more_btn);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: URI needs an app that can handle it. If startActivity throws, the
                // same developer page is opened through the web store search URL instead, and the
                // dialog closes either way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDeveloper"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleDeveloper"));
                    activity.startActivity(intent);
                }

                CloseInterstititial();
            }
        });


        // These colours are set in code after inflation, so they override whatever the layout
        // declares.
        ConstraintLayout constraintLayout = findViewById(R.id.native_exit_background);
        constraintLayout.setBackgroundColor(Color.parseColor("#0E1B11"));
        CardView cardView = findViewById(R.id.native_exit_card_background);
        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        TextView exitTitle = findViewById(R.id.exit_title);
        exitTitle.setTextColor(Color.parseColor("#0E1B11"));

        cancel.setTextColor(Color.parseColor("#ffffff"));
        exit.setTextColor(Color.parseColor("#ffffff"));
        more.setTextColor(Color.parseColor("#ffffff"));


        Log.e("interstitialTest123", "onInterstitialClosed: ");


    }

    /**
     * The owner calls this when the host is torn down, so that the bound native ad is released.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView and fills it before setNativeAd, so
     * the SDK attaches the ad to views that already hold its content. The icon view is hidden when
     * the ad has no icon. adLoaded is set before the listener is notified, so a listener that
     * queries isNativeAdLoaded already sees true.
     */
    private void populateNativeUnifiedAdView() {
        nativeUnifiedAd.getVideoController().setVideoLifecycleCallbacks(new VideoEndListener());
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
            ad_icon.setVisibility(VISIBLE);
        } else {
            ad_icon.setVisibility(GONE);
        }

        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);

        adLoaded = true;

        adMobNativeFullScreenInterface.onInterstitialLoaded();
        StartInvalidationHandler();
    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    /**
     * Hides the dialog and its tap label, clears showed, notifies the listener via
     * onInterstitalShown and pushes true to isClosed. adLoaded is left unchanged, so the same ad
     * can be shown again until the invalidation runnable fires.
     */
    public void CloseInterstititial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(GONE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(GONE);
        showed = false;
        isClosed.setValue(true);
    }

    /**
     * Does not check adLoaded; the caller is expected to check isNativeAdLoaded first, as the
     * helper does.
     */
    public void ShowInterstitial() {
        StopInvalidationHandler();
        dialog_x.setVisibility(VISIBLE);
        adMobNativeFullScreenInterface.onInterstitalShown();
        setVisibility(VISIBLE);
        showed = true;
    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are shown.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void destroyAds() {
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    /**
     * Returning true marks every touch as handled.
     */
    class TouchBlockListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * A load failure only notifies the listener with the error code logged; adLoaded keeps its
     * previous value.
     */
    class NativeAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int i) {
            Log.e("!!!!", "onAdFailedToLoad: " + i);

            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
        }

        /**
         * When the SDK reports the ad closed, the dialog hides itself through the same path as the
         * cancel button.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            CloseInterstititial();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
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

    class VideoEndListener extends VideoController.VideoLifecycleCallbacks {

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    class DismissClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {

            CloseInterstititial();
        }
    }

    /**
     * Scheduled by StartInvalidationHandler, it makes a bound ad count as unavailable so the
     * helper will request a new one instead of showing it.
     */
    class InvalidationRunnable implements Runnable {

        @Override
        public void run() {
            adLoaded = false;
        }
    }

    /**
     * This is the success path of a load: it stores the ad and then binds it, which in turn marks
     * it loaded and notifies the listener.
     */
    class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            nativeUnifiedAd = unifiedNativeAd;
            populateNativeUnifiedAdView();

        }
    }

    /**
     * onInterstitialFailedToLoad fires on a load error, onInterstitialLoaded fires after binding,
     * onInterstitalShown fires on both show and close, and OnNativeOpened fires when the ad opens.
     */
    public interface AdMobNativeFullScreenInterface {
        void onInterstitialFailedToLoad();

        void onInterstitialLoaded();

        void onInterstitialClosed();

        void onInterstitalShown();

        void OnNativeOpened();
    }

}
