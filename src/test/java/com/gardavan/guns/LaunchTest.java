/*
 * Checks what launching UnityPlayerActivity leads to: the language message to the game, a
 * full-screen window, the session counter, the registered receivers, the delayed AppLovin setup,
 * two weekly reminder alarms, and how often the app-open ad opens. The last test checks that
 * pause, resume, focus, configuration, key and touch events reach the game in order. Times passed
 * to launch and run add up from the moment of launch, so each check happens at a known point on
 * the main looper's clock.
 */
package com.gardavan.guns;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import landarix.ads.applovinmax.AppLovinAdManager;

public class LaunchTest extends AppTestBase {

    /** True when the dialog shows a view with these words. */
    static boolean reads(Dialog dialog, String words) {
        ArrayList<View> found = new ArrayList<>();
        // A null dialog gives false, so callers can pass topDialog() directly when nothing may be
        // open.
        if (dialog != null) dialog.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void launchOpensTheGameFullScreenCountsTheSessionAndSetsTuesdayAndFridayReminders() {
        // Stopping at 2.9 s, just before the 3 s AppLovin setup, lets the test see connectionFlag
        // without observers and then, 0.1 s later, with them.
        launch(2.9);
        assertTrue(game().contains("_LNG.SetLanguage(local_en)"));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertTrue(((ViewGroup) activity.findViewById(R.id.for_unity)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(1, activity.getSharedPreferences("RATE_MANAGER_DATA", 0).getInt("sessionCount", 0));
        // Exactly two connectivity receivers and one close-system-dialogs receiver are expected,
        // so a second registration at launch fails here.
        assertEquals(2, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).size());
        assertFalse(AppLovinAdManager.connectionFlag.hasObservers()); // AppLovin's ads are created at 3 s
        run(0.1);
        assertTrue(AppLovinAdManager.connectionFlag.hasObservers());

        // Another 3 s brings the clock to 6 s before the alarms are read.
        run(3);
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(NotifReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // The repeat interval is one week: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
            assertEquals(7 * 24 * 3600 * 1000L, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        // Sorting puts Calendar.TUESDAY (3) before Calendar.FRIDAY (6), so the check holds
        // whatever order the alarms were set in and needs exactly these two.
        days.sort(null);
        assertEquals(Arrays.asList(Calendar.TUESDAY, Calendar.FRIDAY), days);
    }

    @Test
    public void launchAdOpensOnceARun() {
        launch(1);
        Dialog ad = topDialog();
        assertTrue(reads(ad, "App open ad"));
        ad.onBackPressed();
        run(0);
        // fetchAd is called after the first ad closed, and 10 s of looper time gives a load room
        // to finish and show if it were going to.
        App.appOpenManager.fetchAd(); // a later load must not open a second launch ad
        run(10);
        assertFalse(reads(topDialog(), "App open ad"));
    }

    @Test
    public void launchAdOpensOverTheGameWhenAnEarlierScreenIsDestroyedAfterItStarted() {
        // A plain activity is set up and paused first, then stopped and destroyed after the game
        // has started; the ad must still open over the game at 1 s.
        ActivityController<Activity> earlier = Robolectric.buildActivity(Activity.class).setup().pause();
        launch(0);
        earlier.stop().destroy();
        run(1);
        assertTrue(reads(topDialog(), "App open ad"));
    }

    @Test
    public void aDestroyedGameLeavesNoResumeAdManagerOnTheProcessLifecycle() {
        launch(0);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The relaunch adds its own observer, so an equal count means the destroyed activity's
        // observer was removed.
        int observers = process.getObserverCount();
        controller.pause().stop().destroy();
        launch(0);
        assertEquals(observers, process.getObserverCount());
    }

    @Test
    public void launchAdNeverOpensWhenNoAdsWasBought() {
        // commit writes synchronously, so the flag is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsPreferences", 0).edit().putBoolean("NoAdsAS", true).commit();
        launch(2);
        assertFalse(reads(topDialog(), "App open ad"));
    }

    @Test
    public void pauseResumeFocusConfigurationKeysAndTouchesReachTheGame() {
        launch(0);
        // Clearing drops the start messages, so the expected list holds only what the calls below
        // send.
        UnityPlayer.log.clear();
        controller.pause().resume();
        activity.onWindowFocusChanged(false);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        String key = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_A); // "29" where the host has no key names
        // The 2 in "configurationChanged(2)" is Configuration.ORIENTATION_LANDSCAPE.
        assertEquals(Arrays.asList("pause()", "resume()", "windowFocusChanged(false)", "configurationChanged(2)",
                "injectEvent(" + key + " down)", "injectEvent(" + key + " up)", "injectEvent(ACTION_DOWN)"), game());
    }
}
