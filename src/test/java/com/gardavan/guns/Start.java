/*
 * Builds a device with a flash camera and an optional connection, creates the app's providers,
 * launches the game, and after ten seconds of looper time performs the -Dcalls steps in order,
 * each followed by a zero-length run. Every run advances time in 10 ms slices and calls report
 * after each slice. report compares what shows now with the map open, so only changes are printed.
 * It also drains the started Intents, keeping the last permission screen so that "allow" and
 * "deny" can answer it. perform dispatches each step by its name and falls back to reflection on
 * UnityPlayerActivity.
 */
package com.gardavan.guns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The start, no test: the game's part. Robolectric plays Android: it launches App and
 * UnityPlayerActivity, runs the main looper through the ads' delays, then performs the steps of
 * -Dcalls, separated by ';': a public method of the activity ("ShowVideo:1", "HaveWW:x",
 * "ShowExitPanel"), "back", "click:&lt;view id name&gt;", "wait:&lt;seconds&gt;", and what Android and
 * the user do: "home", "return", "offline", "online", "alarms", "notification", "allow", "deny".
 * It prints what the game receives (the UnityPlayer stand-in prints each UnitySendMessage), each
 * dialog or overlay that opens with its texts, each Intent started, the torch and each vibration;
 * -Doffline=true launches with no connection; -Dshot=FILE.png saves the window on top.
 * <pre>mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dcalls='back;HaveWW:x'</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Keys are compared by identity, so two equal dialogs or views stay separate. Each value
     * records whether the thing showed at the last report, and a missing key counts as not shown.
     */
    private final Map<Object, Boolean> open = new IdentityHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * The last permission-request Intent that report saw started; "allow" and "deny" hand their
     * result back against it.
     */
    private Intent permissionScreen;
    /**
     * The vibrator's state at the last report, so a vibration is printed once when it starts
     * rather than on every slice.
     */
    private boolean vibrating;

    @Test
    public void start() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // the device has a camera with a flash
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Without this key, the camera's characteristics would not report a flash.
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", camera);
        cameras.setTorchMode("0", false);
        // A null handler delivers the callback on the calling thread's looper, here the main one,
        // so each torch change prints during the looper runs.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                System.out.println("torch " + (enabled ? "on" : "off"));
            }
        }, null);
        // Boolean.getBoolean is true only when the property is "true", ignoring case; if it is
        // absent or has any other value, the device starts online.
        AppTestBase.connection(!Boolean.getBoolean("offline"));
        // Android creates the manifest's providers before the first activity
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        activity = controller.get();
        // Ten seconds let the timed ad steps run before the first step, such as the AppLovin setup
        // at 3 s.
        run(Duration.ofSeconds(10));

        String calls = System.getProperty("calls", "");
        // Empty steps, from an empty property or a trailing ';', are skipped.
        for (String step : calls.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            perform(step);
            // A zero-length run still runs what is due and reports once, so each step's effects
            // print before the next step.
            run(Duration.ZERO);
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) {
            View top = topWindow();
            // The bitmap takes the size of the top window's decor view.
            Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // PNG is lossless, so Android ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the window on top: " + shot);
        }
    }

    private void perform(String step) throws Exception {
        String name = step, arg = null;
        // Only the first colon splits, so the argument may contain colons: "HaveWW:a:b" calls
        // HaveWW with "a:b".
        int colon = step.indexOf(':');
        if (colon >= 0) {
            name = step.substring(0, colon);
            arg = step.substring(colon + 1);
        }
        if (name.equals("back")) {
            // Back goes to the dialog on top if there is one; otherwise the activity gets a key
            // press as a down event followed by an up event.
            Dialog dialog = AppTestBase.topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (name.equals("wait")) {
            // Seconds become milliseconds, so "wait:0.25" runs 250 ms in 25 slices. A "wait" step
            // with no argument makes parseDouble throw.
            run(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
        } else if (name.equals("home")) {
            // The broadcast is delivered by the zero-length run before the pause and stop, the
            // same order HomeKeyTest uses. "return" is a separate step, so other steps can happen
            // while the game is in the background.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            run(Duration.ZERO);
            controller.pause().stop();
        } else if (name.equals("return")) {
            controller.restart().resume();
        } else if (name.equals("offline") || name.equals("online")) {
            AppTestBase.connection(name.equals("online"));
        } else if (name.equals("alarms")) {
            // Locale.US keeps the day names the same on any host.
            SimpleDateFormat format = new SimpleDateFormat("EEE yyyy-MM-dd HH:mm", Locale.US);
            for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                System.out.println("alarm fires: " + format.format(new Date(alarm.triggerAtTime)));
                alarm.operation.send();
            }
            run(Duration.ZERO);
            // Every notification still posted is printed, including ones printed by an earlier
            // "alarms" step.
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("notification posted: " + shadowOf(notification).getContentTitle()
                        + " | " + shadowOf(notification).getContentText());
            }
        } else if (name.equals("notification")) {
            List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            // The most recently posted notification is tapped; with none posted, get(-1) throws.
            posted.get(posted.size() - 1).contentIntent.send();
        } else if (name.equals("allow") || name.equals("deny")) {
            // the permission screen's result, as Android hands it to the activity
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Granting before the result arrives makes later permission checks agree with the
            // answer. The results hold one entry for each requested permission, all granted or all
            // denied.
            if (name.equals("allow")) shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, name.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            shadowOf(activity).receiveResult(permissionScreen, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        } else if (name.equals("click")) {
            // getIdentifier gives 0 for an unknown name, which leads to the "no shown view"
            // message instead of a search.
            int id = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
            View view = id == 0 ? null : shown(topWindow(), id);
            if (view == null) {
                System.out.println("no shown view " + arg + " in the window on top");
            } else {
                view.performClick();
            }
        } else {
            // With no argument, the public no-argument method is called; otherwise the method
            // taking one String is called, so "ShowVideo:1" calls ShowVideo("1"). Any other
            // signature throws NoSuchMethodException and ends the run.
            Method method = arg == null
                    ? UnityPlayerActivity.class.getMethod(name)
                    : UnityPlayerActivity.class.getMethod(name, String.class);
            Object result = arg == null ? method.invoke(activity) : method.invoke(activity, arg);
            // The return value is printed only for methods that return something.
            if (method.getReturnType() != void.class) {
                System.out.println(name + " returned " + result);
            }
        }
    }

    /** Runs the main looper for that long, in 10 ms steps, printing what opened, closed and started. */
    private void run(Duration duration) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long ms = 0; ms < duration.toMillis(); ms += 10) {
            // The last slice is shortened to what remains: 25 ms runs as 10, 10 and 5. A zero
            // duration skips the loop.
            looper.idleFor(Duration.ofMillis(Math.min(10, duration.toMillis() - ms)));
            report();
        }
        // The final idle runs what is due at the end time and gives one more report.
        looper.idle();
        report();
    }

    private void report() {
        // The shown-dialogs list also keeps dialogs that have been dismissed, so isShowing decides
        // whether each one counts as open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            report(dialog, "dialog", dialog.isShowing(), dialog.getWindow().getDecorView());
        }
        // Overlays are the siblings of for_unity under its parent; the game's own container is
        // skipped.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.for_unity).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == R.id.for_unity) continue;
            // A visible overlay with no text counts as closed, so empty layers are never reported.
            boolean shows = child.getVisibility() == View.VISIBLE && !texts(child).isEmpty();
            report(child, "overlay " + activity.getResources().getResourceEntryName(child.getId()), shows, child);
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // A chooser's inner Intent and a shared stream are printed with the Intent that
            // carries them.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("intent started: " + intent.toUri(0) + (inner == null ? "" : " of " + inner.toUri(0))
                    + (stream == null ? "" : " stream " + stream));
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) permissionScreen = intent;
        }
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // Printing only when vibration starts keeps a long vibration from printing on every slice.
        if (shadowOf(vibrator).isVibrating() && !vibrating) {
            System.out.println("vibration: " + shadowOf(vibrator).getMilliseconds() + " ms");
        }
        vibrating = shadowOf(vibrator).isVibrating();
    }

    private void report(Object thing, String what, boolean shows, View view) {
        // put returns the previous value. A missing key counts as not shown, so a thing first seen
        // showing prints "opened", while one first seen hidden prints nothing.
        Boolean was = open.put(thing, shows);
        if (shows && !Boolean.TRUE.equals(was)) {
            System.out.println(what + " opened: " + String.join(" | ", texts(view)));
        } else if (!shows && Boolean.TRUE.equals(was)) {
            System.out.println(what + " closed");
        }
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden view adds no text, and neither does anything under it. Texts are collected
        // depth-first in child order, and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The shown view with that id under view, or null. */
    private static View shown(View view, int id) {
        // isShown also needs every ancestor to be visible, and the first match found depth-first
        // is returned.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = AppTestBase.topDialog();
        // The window on top is the decor view of the top showing dialog, or the activity's decor
        // view when no dialog shows.
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }
}
