/*
 * Stand-in, not a real SDK: what the ad SDK stand-ins of stubs/ share (AdMob, AppLovin MAX).
 * Loads answer later on the main thread and fail while Android reports no connection;
 * full-screen ads are a plain screen with a close button.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandIn {

    /** How long an ad request takes to answer. */
    public static final long ANSWER_MS = 1000;

    private StandIn() {
    }

    /** Runs the answer of a request later on the main thread, as the real SDKs do. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_MS);
    }

    /** True while Android reports an active connection. */
    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a plain full-screen ad over the activity. onClosed runs once, when the close button
     * or the back key closes it.
     */
    public static Dialog showFullScreen(Activity activity, String words, final Runnable onClosed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(30, 40, 90));
        TextView text = new TextView(activity);
        text.setText(words);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        box.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }

    /** Fills a banner view with a plain "Ad banner" placeholder of that size. */
    public static void fillBanner(FrameLayout banner, int width, int height) {
        TextView placeholder = new TextView(banner.getContext());
        placeholder.setText("Ad banner");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.rgb(255, 249, 196));
        placeholder.setGravity(Gravity.CENTER);
        banner.removeAllViews();
        banner.addView(placeholder, new FrameLayout.LayoutParams(width, height));
    }
}
