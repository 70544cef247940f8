/*
 * Runs a rate-the-app funnel: a first dialog asks for an opinion, "yes" leads to a second dialog
 * that can open the Play in-app review, and "no" from either dialog leads to a feedback dialog
 * that composes an email. State kept in the STATE_DATA SharedPreferences survives restarts: an
 * askForReview flag, a session counter and a flow value of 0 or 1 that is chosen at random once,
 * in the constructor. canShowReview and canShowReviewOnBack gate display, and showedInThisSession
 * allows one run per instance. Each button press is logged to Flurry with the flow and the
 * caller's position, and a dimming overlay is shown with the funnel and hidden when it ends.
 */
package review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gardavan.guns.R;
import com.flurry.android.FlurryAgent;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class RateManager {

    public static final String STATE_DATA = "RATE_MANAGER_DATA";

    /**
     * Set when the main dialog opens and never reset, so each RateManager instance shows the
     * funnel at most once.
     */
    private boolean showedInThisSession = false;
    private String currentLanguage = "en";

    private Dialog reviewMainDialog;

    private Dialog reviewSecondDialog;

    private Dialog feedbackDialog;

    private ReviewManager reviewManager;

    private Activity mActivity;


    /**
     * Overlay view from the activity layout, made visible in showReviewDialog and hidden on the
     * feedback dismiss, second-dialog "yes" and "later" paths.
     */
    private LinearLayout black;

    public RateManager(Activity activity) {
        mActivity = activity;

        black = activity.findViewById(R.id.black_rate);

        // getFlow returns -1 only when no flow is stored, so the value is drawn only on first
        // construction; nextInt(100) % 2 maps, for example, 37 to 1 and 42 to 0.
        if (getFlow() == -1) {
            setFlow(new Random().nextInt(100) % 2);
        }

        initKeyBoardListener();
    }


    public void showReviewDialog(String position) {
        showReviewMainDialog(position);
        // The overlay change is posted with runOnUiThread so it runs on the UI thread even when
        // this method is called from another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                black.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean canShowReviewOnBack() {
        // Unlike canShowReview, the back-press path ignores the session count and checks only this
        // instance's flag and the stored preference.
        return !showedInThisSession && getAskForReview();
    }

    public boolean canShowReview() {
        int sessionCount = getSessionCount();

        // For example, with askForReview still true, a sessionCount of 3 gives true and 6 gives
        // false; the count only advances when the host calls setSessionCount.
        return !showedInThisSession && getAskForReview() &&
                (sessionCount == 2 || sessionCount == 3 || sessionCount == 4 || sessionCount == 5 || sessionCount == 15);
    }

    public void showInAppReview() {

        // requestReviewFlow is asynchronous: on success the listener launches the review flow, and
        // on failure it only logs, so the log after the listener is written before either outcome.
        ReviewManager manager = ReviewManagerFactory.create(mActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.e("reviewTest123", "showInAppReview: 1");
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                // The flow has finished. The API does not indicate whether the user
                // reviewed or not, or even whether the review dialog was shown. Thus, no
                // matter the result, we continue our app flow.
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.e("reviewTest123", "showInAppReview: 2");
                    }
                });
            } else {
                Log.e("reviewTest123", "showInAppReview: 3");
            }
        });
        Log.e("reviewTest123", "showInAppReview: 4");
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi / 160; for example, at 480 dpi, 10 dp becomes 30 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public void showReviewMainDialog(final String position) {
        // Marked before the dialog is built, so both canShow checks return false for the rest of
        // this instance even if the user leaves without choosing.
        showedInThisSession = true;

        // custom dialog
        reviewMainDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        reviewMainDialog.setContentView(R.layout.review_main_dialog);
        reviewMainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the user must press a button, and every exit goes through a listener
        // that logs the choice and picks the next step.
        reviewMainDialog.setCancelable(false);
        reviewMainDialog.setCanceledOnTouchOutside(false);
        Window windowReviewMain = reviewMainDialog.getWindow();
        windowReviewMain.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowReviewMain.setGravity(Gravity.CENTER);

        // if button is clicked, close the custom dialog
        reviewMainDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // The overlay stays visible across this hand-off, because only the later dialogs'
                // listeners hide it.
                reviewMainDialog.dismiss();
                showFeedbackDialog(position);
                addFlurryEvent("" + getFlow(), "first_dialog_no", position);
            }
        });

        // if button is clicked, close the custom dialog
        reviewMainDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewMainDialog.dismiss();
                showReviewSecondDialog(position);
                addFlurryEvent("" + getFlow(), "first_dialog_yes", position);
            }
        });

        reviewMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("dismissTest123", "onDismiss: ");
            }
        });

        reviewMainDialog.show();
    }

    public void showFeedbackDialog(final String position) {
        // custom dialog
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.feedback_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Kept in a field so the click listeners can dismiss it; a later call replaces the
        // reference.
        feedbackDialog = dialog;
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        EditText message = dialog.findViewById(R.id.feedback_text);


        // Clearing child focus keeps the text field from starting focused; any exception here, for
        // example from a missing parent, is ignored.
        try {
            ViewParent parent = message.getParent();
            parent.clearChildFocus(message);
        } catch (Exception e) {

        }

        message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("dialogKeyboardTest", "onFocusChange: true");
                } else {
                    Log.e("dialogKeyboardTest", "onFocusChange: false");

                }
            }
        });
        dialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing and leaves the dialog open. A real send clears
                // askForReview, so canShowReview returns false in later sessions.
                if (!message.getText().toString().equals("")) {
                    feedbackDialog.dismiss();
                    setAskForReview(false);
                    sendEmail(message.getText().toString());
                    addFlurryEvent("" + getFlow(), "feedback_send", position);
                }
            }
        });
        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without sending also stops future prompts; the overlay is hidden here
                // and again by the dismiss listener.
                setAskForReview(false);
                feedbackDialog.dismiss();
                addFlurryEvent("" + getFlow(), "feedback_dialog_close", position);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        black.setVisibility(View.GONE);
                    }
                });
            }
        });

        // The dismiss listener hides the overlay for both the send and the close paths, since both
        // dismiss this dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("dismissTest123", "onDismiss: ");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        black.setVisibility(View.GONE);
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Compares the visible window height between layout passes to detect the soft keyboard: a drop
     * of more than 150 px is logged as SHOW and a rise of more than 150 px as HIDE; for example,
     * 1800 to 1100 logs SHOW. It only logs and changes no state outside the listener.
     */
    private void initKeyBoardListener() {
        // Smallest height change taken as the keyboard
        // An estimate: the keyboard height varies with screen density
        try {
            View contentView = mActivity.getWindow().getDecorView();

            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private int                    lastVisibleDecorViewHeight;
                private final Rect windowVisibleDisplayFrame = new Rect();
                private final int                    EstimatedKeyboardHeight = 150;

                @Override
                public void onGlobalLayout() {
                    try {
                        // Visible height of the main window's view
                        contentView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                        final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                        // Whether the keyboard was shown or hidden
                        if (lastVisibleDecorViewHeight != 0) {
                            if (lastVisibleDecorViewHeight > visibleDecorViewHeight + EstimatedKeyboardHeight) {
                                Log.e("keyboardTest", "SHOW");
                            } else if (lastVisibleDecorViewHeight + EstimatedKeyboardHeight < visibleDecorViewHeight) {
                                Log.e("keyboardTest", "HIDE");

                            }
                        }
                        // Keep the current height
                        lastVisibleDecorViewHeight = visibleDecorViewHeight;
                    } catch (Exception | Error e) {
                    }
                }
            });
        } catch (Exception | Error e) {

        }
    }

    public void showReviewSecondDialog(final String position) {
        // custom dialog
        reviewSecondDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        reviewSecondDialog.setContentView(R.layout.review_second_dialog);
        reviewSecondDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reviewSecondDialog.setCancelable(false);
        reviewSecondDialog.setCanceledOnTouchOutside(false);
        Window windowSecondReview = reviewSecondDialog.getWindow();
        windowSecondReview.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowSecondReview.setGravity(Gravity.CENTER);

        // if button is clicked, close the custom dialog
        reviewSecondDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewSecondDialog.dismiss();
                showFeedbackDialog(position);
                addFlurryEvent("" + getFlow(), "second_dialog_no", position);
            }
        });

        // if button is clicked, close the custom dialog
        reviewSecondDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // askForReview is cleared before the in-app review starts, so the prompt does not
                // return whatever that flow's outcome is.
                setAskForReview(false);
                reviewSecondDialog.dismiss();
                showInAppReview();
                addFlurryEvent("" + getFlow(), "second_dialog_yes", position);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        black.setVisibility(View.GONE);
                    }
                });
            }
        });
        reviewSecondDialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Later" leaves askForReview true, so the prompt can come back in a later session
                // that canShowReview allows, though not again from this instance.
                reviewSecondDialog.dismiss();
                addFlurryEvent("" + getFlow(), "second_dialog_later", position);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        black.setVisibility(View.GONE);
                    }
                });
            }
        });

        reviewSecondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("dismissTest123", "onDismiss: ");
            }
        });

        reviewSecondDialog.show();
    }

    public void setAskForReview(boolean askForReview) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value.
        SharedPreferences.Editor settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE).edit();
        settings.putBoolean("askForReview", askForReview);
        settings.apply();
    }

    public boolean getAskForReview() {
        SharedPreferences settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        // Defaults to true, so prompting stays enabled until a feedback or "yes" choice clears it.
        return settings != null ? settings.getBoolean("askForReview", true) : true;
    }

    public void setSessionCount() {
        SharedPreferences.Editor settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE).edit();
        // Read, increment and write; the first call on a fresh install stores 1.
        settings.putInt("sessionCount", getSessionCount() + 1);
        settings.apply();
    }

    public int getSessionCount() {
        SharedPreferences settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        return settings != null ? settings.getInt("sessionCount", 0) : 0;
    }

    public void setFlow(int flow) {
        SharedPreferences.Editor settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE).edit();
        settings.putInt("flow", flow);
        settings.apply();
    }

    public int getFlow() {
        SharedPreferences settings = mActivity.getSharedPreferences(STATE_DATA, Context.MODE_PRIVATE);
        // -1 means no flow has been assigned yet, which the constructor checks.
        return settings != null ? settings.getInt("flow", -1) : -1;
    }

    protected void sendEmail(String message) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        // The feedback text is URL-encoded into the mailto body with the package name appended,
        // and the URI is opened through a chooser so the user picks the mail app.
        Uri data = Uri.parse("mailto:?subject=" + "Feedback" + "&body=" + Uri.encode(message) + "\n\n" +
                mActivity.getPackageName() + "&to=" + "feedback@mail.example");
        emailIntent.setData(data);
        mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    //    Flurry Event
    private void addFlurryEvent(String flow, String eventName, String position) {
        Map<String, String> articleParams = new HashMap<String, String>();
        // The flow number is the map key, so flow 1 with "first_dialog_no" gives {"1":
        // "first_dialog_no", "position": position}.
        articleParams.put(flow, eventName);
        articleParams.put("position", position);
        // The event is logged on AsyncTask's shared background executor, which keeps the Flurry
        // call off the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.logEvent("rate_report", articleParams);
            }
        });
    }

    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String result;
        // On API 17 and later, a separate context is built from a copied configuration, leaving
        // the app's resources untouched; older versions briefly change the shared configuration's
        // locale and restore it after reading the string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // API 17+
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(requestedLocale);
            result = context.createConfigurationContext(configuration).getText(resourceId).toString();
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale savedLocale = configuration.locale;
            configuration.locale = requestedLocale;
            resources.updateConfiguration(configuration, null);

            // retrieve resources from desired locale
            result = resources.getString(resourceId);

            // restore original locale
            configuration.locale = savedLocale;
            resources.updateConfiguration(configuration, null);
        }
        return result;
    }
}
