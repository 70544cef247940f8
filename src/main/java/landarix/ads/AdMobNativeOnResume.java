/*
 * Full-screen overlay that loads one native ad with the Google Mobile Ads AdLoader, binds it into
 * the NativeAdView inflated at construction, and shows or hides itself on request. LoadNativeAd
 * starts the request. NativeAdLoadedListener stores the ad, and populateNativeUnifiedAdView fills
 * the views, marks adLoaded and starts a 59-minute timer whose runnable clears that flag. A caller
 * checks isNativeAdLoaded and then calls ShowInterstitial, which makes the view visible and
 * enables the continue control after 3 seconds; its click runs CloseInterstititial. Every event is
 * reported through AdMobNativeFullScreenInterface, and ShowInterstitial needs the activity saved
 * by an earlier LoadNativeAd.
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
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdMobNativeOnResume extends RelativeLayout {

    /**
     * Set true only once an ad has been bound. LoadNativeAd and InvalidationRunnable clear it, and
     * showing or closing leaves it unchanged.
     */
    boolean adLoaded = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view.
     */
    Handler handlerForAdmobInvalidation = new Handler();
    Runnable runnableForAdmobInvalidation = new InvalidationRunnable();
    /**
     * 59 * 60 * 1000 = 3,540,000 ms, so a bound ad is reported as not loaded 59 minutes after
     * binding unless the timer is cancelled first.
     */
    long timeForAdmobInvalidation = 59 * 60 * 1000;
    public static long interstitialBlockTime = 2000;
    private View main_view_wrapper;
    private NativeAd nativeUnifiedAd;
    private NativeAdView native_unified_ad_wrap;
    private Activity activity;
    private String nativeAdID;
    Context context;
    AdLoader.Builder builder;
    AdLoader adLoader;
    TextView ad_headline, ad_body, ad_call_to_action;
    ImageView ad_icon;
    MediaView mediaView;
    View ad_content_wrap;
    View continue_view;
    /**
     * Receives every load, show, open and close event. The callbacks call it without a null check,
     * so it has to be set before LoadNativeAd.
     */
    AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;
    View ad_progress;
    View next_icon;


    public AdMobNativeOnResume(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdMobNativeOnResume(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public AdMobNativeOnResume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    /**
     * Cancels any pending run before posting, so at most one invalidation is queued and each new
     * ad gets a fresh 59-minute window.
     */
    private void StartInvalidationHandler() {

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
     * Events raised by this view: onInterstitialLoaded after an ad is bound,
     * onInterstitialFailedToLoad on a loader failure, onInterstitalShown from ShowInterstitial
     * before the view turns visible, onInterstitialClosed after it is hidden, and OnNativeOpened
     * when the loader reports the ad opened.
     */
    public interface AdMobNativeFullScreenInterface {
        public void onInterstitalShown();

        public void onInterstitialClosed();

        public void onInterstitialLoaded();

        public void onInterstitialFailedToLoad();

        public void OnNativeOpened();
    }

    /**
     * Destroys the held ad and clears adLoaded before the null check, so a null activity still
     * drops the current ad but requests nothing. Otherwise it stores the activity for later UI
     * posts and asks for one ad whose video starts muted. The result arrives later in
     * NativeAdLoadedListener or in onAdFailedToLoad.
     */
    public void LoadNativeAd(Activity activity, String id) {
        destroyAds();
        adLoaded = false;
        Log.e("interstitialTest123", "567 ");
        if (activity == null) {
            return;
        }
        this.activity = activity;
        nativeAdID = id;
        {
            builder = new AdLoader.Builder(activity, nativeAdID);
            builder.forNativeAd(new NativeAdLoadedListener());
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            Log.e("interstitialTest123", "778 ");
            // onAdLoaded only logs, because binding is done in NativeAdLoadedListener. A close
            // reported by the SDK hides this view the same way the continue button does.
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
            // Cancels any invalidation still pending for the previous ad. adLoaded is already
            // false and is set again only when the new ad is bound.
            StopInvalidationHandler();
        }
    }


    /**
     * Binds the ad before notifying, so isNativeAdLoaded already returns true when
     * onInterstitialLoaded reaches the listener.
     */
    class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            Log.e("interstitialTest123", "native ad loaded 135 fff: ");
            nativeUnifiedAd = nativeAd;
            populateNativeUnifiedAdView();
            adMobNativeFullScreenInterface.onInterstitialLoaded();
        }

    }

    /**
     * Reacts like the anonymous listener in LoadNativeAd: failures and opens are forwarded, a
     * close hides the view, and a load is only logged.
     */
    class FullScreenAdListener extends AdListener {

        FullScreenAdListener() {
            super();
            Log.e("interstitialTest123", "889 ");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
            Log.e("interstitialTest123", "onAdFailedToLoad 135ff: " + loadAdError);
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
            Log.e("interstitialTest123", "onAdLoaded 777ff: ");


        }
    }

    /**
     * Inflates native_on_resume with this view as the attached root, so inflate returns this and
     * lookups on UI_view or on this find the same children; both orientation branches use that
     * same layout. Selecting the text views lets them scroll if the layout gives them marquee
     * ellipsizing. The view starts GONE until ShowInterstitial.
     */
    private void init() {

        View UI_view = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            UI_view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_PORTRAIT");

        } else {
            UI_view = inflate(context, R.layout.native_on_resume, this);
            Log.e("OrientNative", "ORIENTATION_LANDSCAPE");

        }

        main_view_wrapper = UI_view.findViewById(R.id.main_view_wrapper);
        // Returning true consumes every touch that reaches the wrapper, so taps on the overlay
        // background do not fall through to views behind it.
        main_view_wrapper.setOnTouchListener(new BlockTouchListener());

        native_unified_ad_wrap = UI_view.findViewById(R.id.native_unified_ad_wrap);
        ad_headline = UI_view.findViewById(R.id.ad_headline);
        ad_headline.setSelected(true);
        ad_body = UI_view.findViewById(R.id.ad_body);
        ad_body.setSelected(true);
        ad_call_to_action = UI_view.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setSelected(true);
        ad_icon = UI_view.findViewById(R.id.ad_icon);
        mediaView = UI_view.findViewById(R.id.media_view);
        ad_content_wrap = findViewById(R.id.ad_content_wrap);
        continue_view = findViewById(R.id.continue_view);
        ad_progress = findViewById(R.id.on_resume_progress);
        next_icon = findViewById(R.id.next_icon);

        setVisibility(GONE);
    }


    /**
     * Cancels the pending invalidation so the timer no longer touches this view, and releases the
     * held ad.
     */
    public void onDestroy() {
        StopInvalidationHandler();
        destroyAds();
    }

    /**
     * Registers each asset view with the NativeAdView and copies the headline, body and
     * call-to-action text. It attaches the ad last, so the SDK sees views that are already filled.
     * Only after that is adLoaded set and the invalidation timer restarted.
     */
    private void populateNativeUnifiedAdView() {


        MediaContent mediaContent = nativeUnifiedAd.getMediaContent();
        VideoController vc = mediaContent.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoEndCallbacks());
        native_unified_ad_wrap.setHeadlineView(ad_headline);
        native_unified_ad_wrap.setBodyView(ad_body);
        native_unified_ad_wrap.setCallToActionView(ad_call_to_action);
        native_unified_ad_wrap.setIconView(ad_icon);
        native_unified_ad_wrap.setMediaView(mediaView);


        ad_headline.setText(nativeUnifiedAd.getHeadline());
        ad_body.setText(nativeUnifiedAd.getBody());
        ad_call_to_action.setText(nativeUnifiedAd.getCallToAction());
        NativeAd.Image image = nativeUnifiedAd.getIcon();
        // The icon is optional. Hiding the view when it is missing keeps an icon from an earlier
        // ad from showing beside this one.
        if (image != null) {
            ad_icon.setImageDrawable(image.getDrawable());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_icon.setVisibility(VISIBLE);
                }
            });

        } else {
            ad_icon.setVisibility(GONE);
        }

        native_unified_ad_wrap.setNativeAd(nativeUnifiedAd);

        adLoaded = true;
        StartInvalidationHandler();

    }

    public boolean isNativeAdLoaded() {
        return adLoaded;
    }

    class VideoEndCallbacks extends VideoController.VideoLifecycleCallbacks {

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Releases the SDK resources of the held ad only; the field keeps its reference until the next
     * loaded ad replaces it.
     */
    private void destroyAds() {
        if (nativeUnifiedAd != null) nativeUnifiedAd.destroy();
    }


    /**
     * Hides the overlay and notifies the listener. Because the timer is cancelled here, adLoaded
     * keeps its value until the next LoadNativeAd.
     */
    public void CloseInterstititial() {

        StopInvalidationHandler();
        setVisibility(View.GONE);
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    /**
     * Needs activity set by an earlier LoadNativeAd with a non-null activity. Stops the
     * invalidation timer so the ad on screen stays marked loaded, notifies the listener at once,
     * and posts the visibility change to the UI thread.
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

        // Clicks on continue are ignored until the progress delay has passed
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing the progress and replacing the continue listener with a no-op also
                // discards a close listener left over from a previous show.
                ad_progress.setVisibility(View.VISIBLE);
                next_icon.setVisibility(INVISIBLE);
                continue_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        });
        // A fresh Handler on the calling thread's looper. For a show at t = 0, the next icon
        // appears and a click on continue can close the overlay from t = 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad_progress.setVisibility(View.GONE);
                        next_icon.setVisibility(VISIBLE);
                        continue_view.setOnClickListener(new CloseOnClickListener());
                    }
                });
            }
        }, 3000);


    }


    class CloseOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            CloseInterstititial();
        }
    }


    class BlockTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * Only clears the flag; the view, its contents and the ad object stay as they are.
     */
    class InvalidationRunnable implements Runnable {
        @Override
        public void run() {
            adLoaded = false;
        }
    }

    /**
     * Returns false for both INVISIBLE and GONE.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
