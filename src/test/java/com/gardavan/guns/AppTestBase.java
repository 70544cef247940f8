package com.gardavan.guns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import landarix.ads.AdManager;
import landarix.ads.AppOpenManager;
import landarix.ads.AppOpenManagerResume;
import landarix.ads.applovinmax.AppLovinAdManager;

/**
 * Starts the app as Android would, in a state as fresh as a new process: the statics that a test
 * before may have set are put back, and the manifest's providers are created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void freshProcess() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        App.isHomeClicked = false;
        App.onCreatedShowed = false;
        App.onResumeFlag = false;
        App.isAppLovinExitOpened = false;
        App.isOnResumeOpened = false;
        setStatic(AdManager.class, "singleton", null);
        setStatic(AppLovinAdManager.class, "singleton", null);
        setStatic(AppOpenManager.class, "isShowingAd", false);
        setStatic(AppOpenManagerResume.class, "isShowingAd", false);
        AppLovinAdManager.connectionFlag = new MutableLiveData<>();
        UnityPlayer.log.clear();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Launches the game's activity and runs the main looper for that many seconds. */
    protected UnityPlayerActivity launch(double seconds) {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        run(seconds);
        return activity;
    }

    /** Runs the main looper for that many seconds (0: what is due now). */
    protected static void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game received: UnitySendMessage calls and the activity's calls, in order. */
    protected static List<String> game() {
        return new ArrayList<>(UnityPlayer.log);
    }

    /** Android reports a connection or none, and tells the registered receivers. */
    protected static void connection(boolean connected) {
        network(connected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The network comes or goes, and Android tells no one yet. */
    protected static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The dialog on top, or null. */
    protected static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    protected boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The Intents started since the last call. */
    protected static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }
}
