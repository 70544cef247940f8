package com.gardavan.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import landarix.ads.AdMobNativeExitDialog;
import landarix.ads.AdMobNativeOnResume2;

/**
 * The rules under rewarded video, exit panel, back key, banner and on-resume ad: failed loads and
 * retries, fallbacks, nothing loaded yet, an ad's hour.
 */
public class AdManagerRulesTest extends AppTestBase {

    @Test
    public void aUnitWhoseReloadFailsIsSkippedForTheNext() {
        launch(7.5);
        connection(false); // AppLovin's rewarded and unit 1's reload fail
        run(2);
        activity.ShowVideo("1");
        run(0);
        assertTrue(shows(R.id.native_interstitial_rewarded));
        AdManagerJobsTest.back(activity); // closes it, as the back key does any native overlay
        assertFalse(shows(R.id.native_interstitial_rewarded));
        assertFalse(game().contains(AdManagerJobsTest.BACK + " down)"));
        // the up half reaches the game, as onKeyUp hands on every key
        run(1);
        activity.ShowVideo("2");
        run(0);
        assertFalse(shows(R.id.native_interstitial_rewarded));
        assertTrue(shows(R.id.native_interstitial_rewarded2));
    }

    @Test
    public void appLovinRetriesAFailedRewardedLoad() {
        launch(7.5);
        connection(false); // AppLovin's rewarded request at 8 s fails at 9 s
        run(2);
        network(true); // only a retry can load it now
        run(3);
        activity.ShowVideo("1");
        Dialog ad = topDialog();
        assertNotNull(ad);
        assertTrue(AdManagerJobsTest.text(ad).contains("Rewarded video ad"));
    }

    @Test
    public void callsBeforeAppLovinsAdsExistGoToAdManager() {
        launch(2); // AppLovin's manager is created at 3 s, its rewarded ad at 8 s
        View banner = ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildAt(0);
        activity.HideBanner("x");
        run(0);
        assertFalse(banner.isShown());
        run(3);
        activity.HaveWW("x");
        assertTrue(game().contains("GameModeSelection.IzAS_statusRewardVideo(ima)"));
    }

    @Test
    public void launchedOfflineNoVideoAndTheNoAdExitDialog() {
        connection(false);
        launch(10);
        activity.HaveWW("x");
        activity.ShowVideo("1");
        run(0);
        assertNull(topDialog());
        assertFalse(shows(R.id.native_interstitial_rewarded) || shows(R.id.native_interstitial_rewarded2)
                || shows(R.id.native_interstitial_rewarded3));
        assertEquals(0, game().stream().filter(s -> s.startsWith("GameModeSelection.")).count());
        assertFalse(game().contains("pause()"));

        activity.ShowExitPanel();
        assertFalse(shows(R.id.native_exit_dialog));
        Dialog exit = topDialog();
        assertNull(exit.findViewById(R.id.top_lin)); // not the banner exit dialog
        press(exit, R.id.button3);
        assertFalse(exit.isShowing());

        activity.ShowExitPanel();
        press(topDialog(), R.id.button2);
        assertNull(topDialog());
        assertTrue(started().get(0).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        activity.ShowExitPanel();
        press(topDialog(), R.id.button1);
        assertNull(topDialog());
        assertTrue(App.onResumeFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNativeExitAdHearsOfAFailedLoad() {
        launch(0);
        connection(false);
        List<String> heard = new ArrayList<>();
        AdMobNativeExitDialog exitAd = new AdMobNativeExitDialog(activity);
        exitAd.setAdMobNativeFullScreenInterface(recorder(AdMobNativeExitDialog.AdMobNativeFullScreenInterface.class, heard));
        exitAd.LoadNativeAd(activity, "unit");
        run(1);
        assertEquals(List.of("onInterstitialFailedToLoad"), heard);
    }

    @Test
    public void aNativeOverlayReportsOneLoadAndAReloadedAdKeepsItsOwnHour() {
        launch(0);
        List<String> heard = new ArrayList<>();
        AdMobNativeOnResume2 ad = new AdMobNativeOnResume2(activity);
        ad.setAdMobNativeFullScreenInterface(recorder(AdMobNativeOnResume2.AdMobNativeFullScreenInterface.class, heard));
        ad.LoadNativeAd(activity, "unit");
        run(1);
        assertEquals(List.of("onInterstitialLoaded"), heard);
        run(30 * 60);
        ad.LoadNativeAd(activity, "unit");
        run(30 * 60); // the first ad's hour is over, not the second's
        assertTrue(ad.isNativeAdLoaded());
    }

    /** A listener of that interface that records the name of each call it gets. */
    private static <T> T recorder(Class<T> listener, List<String> heard) {
        return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        run(0);
    }
}
