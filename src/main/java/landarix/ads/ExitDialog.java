/*
 * Shows an exit prompt built around whichever ad source has loaded, falling back from one source
 * to the next. The constructor waits 8300 ms, then loads an AdMob native helper and an AdMob
 * banner. The Facebook native and banner loaders record readiness in loadedAds the same way.
 * showExitDialog works as a toggle: when an exit view is up it closes all of them, and otherwise
 * it starts the AdMob chain (showNativeExitDialog, then showAdmobExitBanner).
 * showFbNativeExitDialog and custom_fb_exit form a longer chain that ends in the same place.
 * Dialogs are built lazily and cached in fields, and their dismiss listeners clear showedExit so
 * the next call opens a prompt rather than closing one.
 */
package landarix.ads;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.gardavan.guns.App;
import com.gardavan.guns.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class ExitDialog {

    int firstAd =-1;
    Activity mActivity;
    /**
     * Set by showExitDialog when it starts a prompt and cleared by each dialog's dismiss listener;
     * together with the helper's isShowed() it decides whether the next showExitDialog closes
     * instead of opens.
     */
    private boolean showedExit = false;
    Dialog admobBanerDialog, fbBanerDialog, noAdDialog;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Static, so every ExitDialog shares one AdMob banner; each loadAdmobBanner call replaces it
     * with a fresh view.
     */
    public static AdView Adview2;
    private ConstraintLayout FBN_adView;
    private NativeAdLayout nativeAdLayout;
    AdMobNativeExitDialogHelper adMobNativeExitDialogHelper;
    /**
     * Readiness flags by source: slot 1 is the AdMob banner loaded, slot 2 is Facebook native
     * media downloaded, and slot 3 is the Facebook banner loaded. This class only ever sets them
     * to true after construction.
     */
    boolean[] loadedAds;
    public static NativeAd FB_nativeAd;
    /**
     * Counts misses along the fallback chain; showAdmobExitBanner uses it to hold back a banner
     * dialog for a few calls, then resets it to 0.
     */
    int notShowed = 0;

    public ExitDialog(Activity activity) {
        mActivity = activity;

        // Four slots, all false until a loader's callback flips one.
        loadedAds = new boolean[4];
        for (int i = 0; i < loadedAds.length; i++) {
            loadedAds[i] = false;
        }
        // Registers this device with Audience Network so that Facebook requests are served as test
        // ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // Ads are loaded with a delay after creation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the constructing thread's Looper, so the constructor must
                // run on a thread that has one, normally the main thread. The helper is only
                // created here, so for the first 8300 ms adMobNativeExitDialogHelper is null and
                // the paths that use it throw; showExitDialog catches that.
                loadNativeAdmob();
                loadAdmobBanner();

            }
        },8300);
    }

    /**
     * Reloads both AdMob sources right away, without the startup delay. A new helper and a new
     * static banner replace the old ones, while loadedAds keeps any slot that is already set.
     */
    public void reloadExitDialog(){
        loadNativeAdmob();
        loadAdmobBanner();
    }

    /**
     * True while the Facebook native layout is visible; the cancel and more buttons and
     * showExitDialog's close branch clear it.
     */
    public boolean fbShowed = false;

    /**
     * Returns true if any source has flagged itself ready; right after construction all four slots
     * are false, so it returns false.
     */
    public boolean haveExitAd() {
        if (loadedAds != null) {
            for (int i = 0; i < loadedAds.length; i++) {
                if (loadedAds[i]) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private void loadFbAd(){
    }

    private void loadFbNative() {
        // Replaces the static FB_nativeAd, so every ExitDialog sees the latest request.
        FB_nativeAd = new NativeAd(mActivity, "YOUR_FB_NATIVE_PLACEMENT_ID");

        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FbExitTest123", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FbExitTest123", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FbExitTest123", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FbExitTest123", "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("FbExitTest123", "Native ad finished downloading all assets.");
                // Readiness is marked here, after every asset has downloaded, and not in
                // onAdLoaded; showFbNativeExitDialog therefore waits for the media as well.
                loadedAds[2] = true;
            }
        };

        // Request an ad
        FB_nativeAd.loadAd(
                FB_nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * First step of the Facebook chain: it shows the native layout when its media is ready, and
     * otherwise counts a miss and falls through to custom_fb_exit.
     */
    public void showFbNativeExitDialog() {
            Log.e("showFbNativeExit", "showFbNativeExitDialog: " );

        if (loadedAds[2]) {
            // If slot 2 is set but isAdLoaded() is false, nothing is shown and no fallback runs.
            if (FB_nativeAd.isAdLoaded()) {
                // Views may only be touched on the UI thread, so the work is posted there.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Inflation happens once; later calls only make the existing layout
                            // visible again.
                            if (!isInflated) inflateAd(FB_nativeAd);
                            nativeAdLayout.setVisibility(View.VISIBLE);
                            fbShowed = true;
                        } catch (Exception e) {
                            Log.e("ExitPanelError", "run: " + e);
                        }
                    }
                });
            }
        } else {
            notShowed++;
            custom_fb_exit();
        }
    }

    boolean isInflated = false;

    /**
     * Builds the Facebook native view inside the activity's own fb_native_ad_container, so the
     * activity layout must hold that container and ad_choices_container. Any exception is logged
     * and can leave the view partly built.
     */
    private void inflateAd(NativeAd nativeAd) {
        Log.e("!!!", "inflateAd");
        isInflated = true;
        try {
            // Clears any earlier registration before this ad is bound to new views.
            nativeAd.unregisterView();
            // Add the Ad view into the ad container.
            nativeAdLayout = mActivity.findViewById(R.id.fb_native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // Inflate the Ad view.
            FBN_adView = (ConstraintLayout) inflater.inflate(R.layout.fb_exit_dialog_layout, nativeAdLayout, false);
            nativeAdLayout.addView(FBN_adView);

            // Bind the ad's views
            MediaView nativeAdIcon = FBN_adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = FBN_adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = FBN_adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = FBN_adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = FBN_adView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdBodyText());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = mActivity.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeAd, nativeAdLayout);
            // The container is cleared first so that repeated inflation does not stack AdChoices
            // icons.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            nativeAd.registerViewForInteraction(FBN_adView, nativeAdMedia, nativeAdIcon, clickableViews);

            Button cancelBtn = FBN_adView.findViewById(R.id.cancel_btn);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nativeAdLayout.setVisibility(View.GONE);
                    fbShowed = false;
                }
            });

            Button exitBtn = FBN_adView.findViewById(R.id.exit_btn);

            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finishAffinity closes this task's activities, then System.exit(0) ends the
                    // process.
                    ActivityCompat.finishAffinity(mActivity);
                    System.exit(0);
                    fbShowed = false;
                }
            });

            Button moreBtn = FBN_adView.findViewById(R.id.more_btn);

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the developer page on the Play Store with ACTION_VIEW; if no app can
                    // handle it the exception is swallowed, and the layout is hidden either way.
                    fbShowed = false;

                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    closeFBNative();
                }
            });

        } catch (Exception e) {
            Log.e("ExitPanelError", "inflateAd: " + e);
        }
    }


    /**
     * Second step of the Facebook chain: it shows the Facebook banner dialog when slot 3 is set,
     * and otherwise counts a miss and hands over to the AdMob chain.
     */
    public void custom_fb_exit() {
        if (loadedAds[3]) {
            // Built once and cached; later calls only show it again.
            if (fbBanerDialog == null) {
                fbBanerDialog = new Dialog(mActivity);
                fbBanerDialog.setContentView(R.layout.custom_exit_dialog);
                fbBanerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                fbBanerDialog.setCancelable(true);
                // The back button can close it, but a touch outside cannot.
                fbBanerDialog.setCanceledOnTouchOutside(false);
                LinearLayout linear = fbBanerDialog.findViewById(R.id.top_lin);

                fbBanerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog, detaches the banner from top_lin and finishes the
                        // activity.
                        fbBanerDialog.dismiss();
                        linear.removeAllViews();
                        mActivity.finish();
                    }
                });
                fbBanerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                        }
                        fbBanerDialog.dismiss();
                    }
                });
                fbBanerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fbBanerDialog.dismiss();
                    }

                });


                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this leaves 20 px below the banner.
                param1.setMargins(0, 0, 0, 20);

                try {
                    // addView throws if fbAdView already has a parent; the catch logs it and the
                    // dialog still opens.
                    linear.addView(fbAdView, param1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing showedExit here lets the next showExitDialog open a prompt again.
                fbBanerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showedExit = false;
                    }
                });
            }
            fbBanerDialog.show();
        } else {
            notShowed++;
            showNativeExitDialog();
        }

    }

    private void loadFbBanner() {
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FbExitTest123", "Native ad is loaded and ready to be displayed! banner");
                loadedAds[3] = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        fbAdView = new com.facebook.ads.AdView(mActivity, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

        // Request an ad
        fbAdView.loadAd(
                fbAdView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Entry to the AdMob chain: when the helper's CallInterstitial returns false, it counts a miss
     * and tries the banner dialog.
     */
    public void showNativeExitDialog() {
            Log.e("showExitAd", "NumberOfCalls : " );
        // Throws NullPointerException until the delayed load has created the helper.
        if (!adMobNativeExitDialogHelper.CallInterstitial(mActivity, "not used")) {
            notShowed++;
            showAdmobExitBanner();
        }
    }

    /**
     * Creates a new helper each time and starts its loading. Its callbacks are all empty, so this
     * class acts only on CallInterstitial's return value.
     */
    private void loadNativeAdmob() {
        adMobNativeExitDialogHelper = new AdMobNativeExitDialogHelper(mActivity);
        adMobNativeExitDialogHelper
                .setInterstitialHelperInterface(
                        new AdMobNativeExitDialogHelper.InterstitialHelperInterface() {

                            @Override
                            public void ImageUseInterstitialFinished() {

                            }

                            @Override
                            public void InterstitialClosed() {
                            }

                            @Override
                            public void OnNativeOpened() {
                            }

                        });
        adMobNativeExitDialogHelper.LoadAllInterstititalsOnStart();
    }

    private void loadAdmobBanner() {
        // Each call builds a new AdView and replaces the static one; a banner already placed in a
        // cached dialog stays where it is.
        Adview2 = new AdView(mActivity);
        Adview2.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        Adview2.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

        Adview2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("bannerLoaded123", "onAdLoaded: ");
                // Code to be executed when an ad finishes loading.
                loadedAds[1] = true;


            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        Adview2.loadAd(new AdRequest.Builder().build());
    }

    /**
     * While slot 1 is false and notShowed is at most 5, it only counts and returns; otherwise it
     * resets the count and shows the dialog, whether or not the banner has loaded. If the native
     * step fails every time, each exit press adds 2 (one in showNativeExitDialog, one here): 1→2,
     * 3→4, 5→6. On the fourth press the count reaches 7, which is over 5, so it resets to 0 and
     * the dialog appears.
     */
    public void showAdmobExitBanner() {
        if (!loadedAds[1] && notShowed <= 5) {
            notShowed++;

            return;
        } else notShowed = 0;

        if (admobBanerDialog == null) {
            // Uses a fullscreen translucent theme, and the window is then stretched to match the
            // parent and centred.
            admobBanerDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            admobBanerDialog.setContentView(R.layout.custom_exit_dialog);
            admobBanerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            admobBanerDialog.setCancelable(true);
            admobBanerDialog.setCanceledOnTouchOutside(false);
            final LinearLayout linear = admobBanerDialog.findViewById(R.id.top_lin);
            Window window = admobBanerDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            admobBanerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    admobBanerDialog.dismiss();
                    linear.removeAllViews();
                    // Nulled so that the next call builds a fresh dialog around the current
                    // Adview2.
                    admobBanerDialog = null;
                    App.onResumeFlag = true;
                    // Sets the shared App.onResumeFlag, then sends the whole task to the
                    // background instead of finishing the activity.
                    mActivity.moveTaskToBack(true);
                }
            });
            admobBanerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    admobBanerDialog.dismiss();
                }
            });
            admobBanerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    admobBanerDialog.dismiss();
                }
            });


            // The banner fills top_lin in both directions, with 20 px below it.
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param2.setMargins(0, 0, 0, 20);

            try {
                // removeAllViews only empties this layout. If Adview2 still has a parent from an
                // earlier dialog, addView throws, and the catch logs it so the dialog still opens.
                linear.removeAllViews();
                linear.addView(Adview2, param2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            admobBanerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("dismissTest123", "onDismiss: ");
                    showedExit = false;
                }
            });
        }
        admobBanerDialog.show();
    }

    /**
     * Ad-free exit dialog with the same three buttons: exit finishes the activity, more opens the
     * Play Store developer page, and cancel dismisses. It is built once and cached, and dismissing
     * it clears showedExit.
     */
    public void showNoAdExit() {
        Log.e("crossPromotest", "ShowExitPanel 55555: ");

        if (noAdDialog == null) {
            noAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            noAdDialog.setContentView(R.layout.no_ad_exit_dialog);
            noAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            noAdDialog.setCancelable(true);
            noAdDialog.setCanceledOnTouchOutside(false);
            Window window = noAdDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);

            noAdDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noAdDialog.dismiss();
                    // Sets the shared flag before the activity finishes.
                    App.onResumeFlag = true;
                    mActivity.finish();
                }
            });
            noAdDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    noAdDialog.dismiss();
                }
            });
            noAdDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noAdDialog.dismiss();
                }

            });

            noAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showedExit = false;
                }
            });


        }
        noAdDialog.show();
        Log.e("crossPromotest", "ShowExitPanel final: ");
    }

    /**
     * Toggle entry point: when an exit view is up it closes everything and clears both flags;
     * otherwise it marks showedExit and runs the AdMob chain.
     */
    public void showExitDialog() {
        try {
            // && binds tighter than ||, so the test reads (showedExit and the helper reports
            // showing) or fbShowed; fbShowed alone is enough to close.
            if(showedExit&&adMobNativeExitDialogHelper.isShowed()||fbShowed){
                closeExitDialog();
                showedExit = false;
                fbShowed = false;
                return;
            }

        } catch (NullPointerException e) {
            // A null helper, before the delayed load, lands here, and the method then goes on to
            // try opening the prompt.
            Log.e("CloseExitError", "showExitDialog:"+e );
        }catch (Exception e){
            Log.e("CloseExitError", "showExitDialog2:"+e );
        }
        showedExit = true;
            Log.e("CloseTest1234", "closeExitDialog: 3");
        try{
            // Exceptions from the chain, such as the same null helper, are logged and nothing is
            // shown.
            showNativeExitDialog();
        }catch (Exception e){
            Log.e("FBException", "showExitDialog: "+e );
        }
    }

    /**
     * The null check covers the case where inflateAd has never run.
     */
    public void closeFBNative() {
        if (nativeAdLayout != null) {
            nativeAdLayout.setVisibility(View.GONE);
        }
    }

    public void closeFBBaner() {
        if (fbBanerDialog != null) {
            fbBanerDialog.dismiss();
        }
    }

    /**
     * Requires the helper to exist; before the delayed load this throws NullPointerException.
     */
    public void closeAdmobNative() {
        adMobNativeExitDialogHelper.closeAdmobNative();
    }

    public void closeAdmobBaner() {
        if (admobBanerDialog != null) {
            admobBanerDialog.dismiss();
        }
    }

    /**
     * Closes every exit view regardless of which one is open. The AdMob native close runs second,
     * so if it throws, the Facebook closes after it do not run.
     */
    public void closeExitDialog(){
        Log.e("CloseTest123", "closeExitDialog: ");
        closeAdmobBaner();
        closeAdmobNative();
        closeFBBaner();
        closeFBNative();
    }

}
