/*
 * Runs the game's activity under Robolectric through AppTestBase and drives AdManager the way the
 * game and Android do. launch and run advance simulated time in seconds, connection and network
 * switch the fake network, and game() is the log of what the activity sent to the game. Each test
 * checks what is on screen, through overlay ids and the top dialog's text, and checks the newest
 * log entries through tail. The order of clock steps matters because the AppLovin requests and the
 * reloads are timed against it.
 */
package com.gardavan.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Rewarded video, exit panel, back key, the game's native ad, banner and on-resume ad through
 * AdManager, as the game and Android call the activity.
 */
public class AdManagerJobsTest extends AppTestBase {

    /**
     * The log entry the game gets when a rewarded ad pays out, whether from AppLovin or from a
     * native unit.
     */
    static final String REWARD = "GameModeSelection.IzAS_OdgledaoVideo(test)";
    // the stand-in logs KeyEvent.keyCodeToString, which depends on the host's native runtime
    static final String BACK = "injectEvent(" + KeyEvent.keyCodeToString(KeyEvent.KEYCODE_BACK);

    @Test
    public void rewardedNativeShowsWhenAppLovinHasNoVideoAndRewardsOnClose() {
        // The native units have loaded by 7.5 s, so going offline leaves them as the only rewarded
        // source.
        launch(7.5);
        connection(false); // AppLovin's rewarded request at 8 s fails
        run(2);
        activity.HaveWW("x");
        assertTrue(game().contains("GameModeSelection.IzAS_statusRewardVideo(ima)"));
        activity.ShowVideo("1");
        // run(0) lets posted main-thread work finish before the overlay is checked.
        run(0);
        assertTrue(shows(R.id.native_interstitial_rewarded));
        assertEquals(List.of("pause()"), tail(1));
        click(R.id.native_interstitial_rewarded, R.id.tap_to_continue_label);
        assertFalse(shows(R.id.native_interstitial_rewarded));
        // Closing resumes the game before rewarding, in the order rewardedClosed uses.
        assertEquals(List.of("resume()", REWARD), tail(2));
    }

    @Test
    public void appLovinRewardedComesFirstAndRewardsOnClose() {
        launch(10);
        activity.ShowVideo("1");
        Dialog ad = topDialog();
        assertTrue(text(ad).contains("Rewarded video ad"));
        assertFalse(shows(R.id.native_interstitial_rewarded));
        assertFalse(game().contains(REWARD));
        // Closing the AppLovin dialog is enough for the reward to reach the game.
        ad.onBackPressed();
        run(0);
        assertTrue(game().contains(REWARD));
    }

    @Test
    public void exitPanelShowsTheNativeExitAdAndItsButtonsWork() {
        launch(10);
        topDialog().onBackPressed(); // the launch app-open ad
        activity.ShowExitPanel();
        assertTrue(shows(R.id.native_exit_dialog));
        click(R.id.native_exit_dialog, R.id.cancel_btn);
        assertFalse(shows(R.id.native_exit_dialog));
        // Cancel must not request an on-resume ad.
        assertFalse(App.onResumeFlag);

        activity.ShowExitPanel();
        click(R.id.native_exit_dialog, R.id.more_btn);
        assertFalse(shows(R.id.native_exit_dialog));
        List<Intent> intents = started();
        // More starts exactly one intent, to the developer page on the store.
        assertEquals(1, intents.size());
        assertTrue(intents.get(0).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        activity.ShowExitPanel();
        assertTrue(shows(R.id.native_exit_dialog));
        click(R.id.native_exit_dialog, R.id.exit_btn);
        assertFalse(shows(R.id.native_exit_dialog));
        // Exit requests an on-resume ad and moves the task to the back without finishing the
        // activity.
        assertTrue(App.onResumeFlag);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void bannerExitDialogStillShowsItsBannerAfterTheUserLeftAndCameBack() {
        launch(10);
        topDialog().onBackPressed(); // the launch app-open ad
        run(3540); // the native exit ad no longer counts as ready after 59 minutes
        activity.ShowExitPanel();
        assertTrue(text(topDialog()).contains("Ad banner"));
        // After this press, the lifecycle round trip acts as leaving and returning; the second
        // panel must still carry its banner.
        topDialog().findViewById(R.id.button1).performClick();
        controller.pause().stop().restart().resume();
        run(0);
        topDialog().onBackPressed(); // the on-resume ad
        activity.ShowExitPanel();
        assertTrue(text(topDialog()).contains("Ad banner"));
    }

    @Test
    public void backKeyClosesTheShownNativeAdElseGoesToTheGame() {
        launch(2);
        activity.ShowNativeList("x");
        back(activity);
        assertFalse(shows(R.id.native_fullscreen_interstitial));
        // onKeyDown hands this key on to the game too

        back(activity);
        // The second press finds no overlay, so both halves reach the game as injected events.
        assertEquals(List.of(BACK + " down)", BACK + " up)"), tail(2));
    }

    @Test
    public void gameNativeAdShowsPausesAndHandsBackItsPathOnClose() {
        launch(2);
        assertTrue(activity.IsNativeAdLoaded());
        activity.SetNativeAdsPath("path");
        activity.ShowNativeList("x");
        assertTrue(shows(R.id.native_fullscreen_interstitial));
        assertEquals(List.of("pause()"), tail(1));
        click(R.id.native_fullscreen_interstitial, R.id.tap_to_continue_label);
        assertFalse(shows(R.id.native_fullscreen_interstitial));
        assertEquals(List.of("resume()", "AdManager.GetNativeAdContent(path)"), tail(2));

        // the second unit is still loaded; once it is shown and closed too, none is
        assertTrue(activity.IsNativeAdLoaded());
        activity.ShowNativeList("x");
        click(R.id.native_fullscreen_interstitial2, R.id.tap_to_continue_label);
        assertFalse(activity.IsNativeAdLoaded());
        // A reload clears both flags; one simulated second is enough for both units to load again.
        activity.refresh_Native_AdMob();
        run(1);
        assertTrue(activity.IsNativeAdLoaded());

        // This goes the other way, from the activity to the game's log.
        activity.SetNativeAdsPathInUnity("p");
        assertEquals(List.of("AdManager.SetNativeAdsPath(p)"), tail(1));
    }

    @Test
    public void hideBannerHidesTheAdMobBanner() {
        launch(3);
        View banner = ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildAt(0);
        assertTrue(banner.isShown());
        activity.HideBanner("x");
        // Checking after run(0) means a hide posted to the main thread has already reached the
        // view.
        run(0);
        assertFalse(banner.isShown());
    }

    @Test
    public void onResumeFlagShowsOneResumeAdThenTheNativeOverlayWhenNoneIsReady() {
        launch(10);
        topDialog().onBackPressed(); // the launch app-open ad
        App.onResumeFlag = true; // as the exit buttons set it
        pauseResume();
        assertTrue(text(topDialog()).contains("App open ad"));
        // The launch ad and this one are the two dialogs shown so far.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        topDialog().onBackPressed();
        pauseResume();
        // The flag was used up, so a plain pause and resume shows nothing.
        assertNull(topDialog());

        connection(false); // the resume ads' reloads fail
        App.onResumeFlag = true;
        pauseResume(); // the second resume unit
        topDialog().onBackPressed();
        run(1);
        App.onResumeFlag = true;
        pauseResume();
        assertNull(topDialog());
        // With both app-open managers empty, the native on-resume overlay is shown instead.
        assertTrue(shows(R.id.native_on_resume));
        assertEquals(List.of("pause()"), tail(1));
        click(R.id.native_on_resume, R.id.continue_view); // not before 3 s
        assertTrue(shows(R.id.native_on_resume));
        run(3);
        click(R.id.native_on_resume, R.id.continue_view);
        assertFalse(shows(R.id.native_on_resume));
        assertEquals(List.of("resume()"), tail(1));
    }

    private void pauseResume() {
        // run(0) is needed because AdManager.onResume posts the ad to the main looper.
        controller.pause().resume();
        run(0);
    }

    /** The back key as Android delivers it: down, then up. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0);
    }

    static String text(Dialog dialog) {
        // The decor view's inner text joins the dialog's visible text, so tests match ad labels by
        // substring.
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    void click(int overlay, int button) {
        // The button is looked up inside the given overlay, because overlays share button ids such
        // as tap_to_continue_label.
        activity.findViewById(overlay).findViewById(button).performClick();
        run(0);
    }

    /**
     * Returns the last n entries of the game log; subList throws if the log has fewer than n.
     */
    static List<String> tail(int n) {
        List<String> all = game();
        return all.subList(all.size() - n, all.size());
    }
}
