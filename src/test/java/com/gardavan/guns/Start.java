package com.gardavan.guns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start, no test: the game's part. Robolectric plays Android: it launches App and
 * UnityPlayerActivity, runs the main looper through the ads' delays, then performs the steps of
 * -Dcalls, separated by ';': a public method of the activity ("ShowVideo:1", "HaveWW:x",
 * "ShowExitPanel"), "back", "click:&lt;view id name&gt;", "wait:&lt;seconds&gt;". It prints what the game
 * receives (the UnityPlayer stand-in prints each UnitySendMessage), each dialog or overlay that
 * opens with its texts, and each Intent started; -Dshot=FILE.png saves the window on top.
 * <pre>mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dcalls='back;HaveWW:x'</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Map<Object, Boolean> open = new IdentityHashMap<>();
    private UnityPlayerActivity activity;

    @Test
    public void start() throws Exception {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // Android creates the manifest's providers before the first activity
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
        run(Duration.ofSeconds(10));

        String calls = System.getProperty("calls", "");
        for (String step : calls.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            perform(step);
            run(Duration.ZERO);
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) {
            View top = topWindow();
            Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the window on top: " + shot);
        }
    }

    private void perform(String step) throws Exception {
        String name = step, arg = null;
        int colon = step.indexOf(':');
        if (colon >= 0) {
            name = step.substring(0, colon);
            arg = step.substring(colon + 1);
        }
        if (name.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (name.equals("wait")) {
            run(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
        } else if (name.equals("click")) {
            int id = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
            View view = id == 0 ? null : topWindow().findViewById(id);
            if (view == null) {
                System.out.println("no view " + arg + " in the window on top");
            } else {
                view.performClick();
            }
        } else {
            Method method = arg == null
                    ? UnityPlayerActivity.class.getMethod(name)
                    : UnityPlayerActivity.class.getMethod(name, String.class);
            Object result = arg == null ? method.invoke(activity) : method.invoke(activity, arg);
            if (method.getReturnType() != void.class) {
                System.out.println(name + " returned " + result);
            }
        }
    }

    /** Runs the main looper for that long, then prints what opened, closed and started. */
    private void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            report(dialog, "dialog", dialog.isShowing(), dialog.getWindow().getDecorView());
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.for_unity).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getId() == R.id.for_unity) continue;
            boolean shows = child.getVisibility() == View.VISIBLE && !texts(child).isEmpty();
            report(child, "overlay " + activity.getResources().getResourceEntryName(child.getId()), shows, child);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent started: " + intent.toUri(0) + (inner == null ? "" : " of " + inner.toUri(0)));
        }
    }

    private void report(Object thing, String what, boolean shows, View view) {
        Boolean was = open.put(thing, shows);
        if (shows && !Boolean.TRUE.equals(was)) {
            System.out.println(what + " opened: " + String.join(" | ", texts(view)));
        } else if (!shows && Boolean.TRUE.equals(was)) {
            System.out.println(what + " closed");
        }
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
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

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }
}
