/*
 * Walks the rate flow. Answering yes twice leads to the in-app review, while answering no leads to
 * a feedback form that starts a mail; either ending stops later runs from asking again. The exit
 * panel offers rating only on certain session counts and once per run. Every test runs with no
 * connection, and each click reads the dialog on top afterwards, so a null result means every
 * dialog has closed.
 */
package com.gardavan.guns;

import static com.gardavan.guns.LaunchTest.reads;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class RateTest extends AppTestBase {

    @Before
    public void noAds() {
        connection(false); // no ad dialogs over the rate dialogs
    }

    /**
     * After the click, the dialog on top may be the same one, a new one, or null when none is
     * left.
     */
    private Dialog click(int id) {
        topDialog().findViewById(id).performClick();
        return topDialog();
    }

    /** A new run of the app asks for a review on back. */
    private boolean asksAgainNextRun() {
        // The relaunch happens in the same test, so the shared preferences written by the earlier
        // answer are still there to be read.
        launch(0);
        activity.RateOnBack();
        return topDialog() != null;
    }

    @Test
    public void yesThenYesOpensTheInAppReviewAndNeverAsksAgain() {
        launch(0);
        activity.RateOnBack();
        // The first dialog has a yes button. Yes leads to a dialog with a later button, and yes
        // again closes every dialog.
        assertNotNull(topDialog().findViewById(R.id.btn_yes));
        assertNotNull(click(R.id.btn_yes).findViewById(R.id.btn_later));
        assertNull(click(R.id.btn_yes));
        // One second of looper time lets the review dialog open.
        run(1);
        assertTrue(reads(topDialog(), "In-app review"));
        topDialog().onBackPressed();
        assertFalse(asksAgainNextRun());
    }

    @Test
    public void yesThenLaterCloses() {
        launch(0);
        activity.RateOnBack();
        click(R.id.btn_yes);
        assertNull(click(R.id.btn_later));
        assertFalse(shows(R.id.black_rate));
    }

    @Test
    public void feedbackNeedsAMessageThenSendsAMailAndNeverAsksAgain() {
        launch(0);
        activity.RateOnBack();
        Dialog feedback = click(R.id.btn_no);
        // The same dialog object must still be on top, which shows that an empty message does not
        // send.
        assertSame(feedback, click(R.id.btn_send)); // empty: stays open
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Great game");
        assertNull(click(R.id.btn_send));
        List<Intent> started = started();
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_CHOOSER, started.get(0).getAction());
        Intent mail = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertFalse(asksAgainNextRun());
    }

    @Test
    public void feedbackCloseCloses() {
        launch(0);
        activity.RateOnBack();
        click(R.id.btn_no);
        assertNull(click(R.id.close_dialog));
        assertFalse(shows(R.id.black_rate));
    }

    /** Launches session n and tells whether the exit panel offers the rate dialog. */
    private boolean exitPanelRates(int session) {
        // The launch adds one to the stored count. For session 2, the value 1 is stored and launch
        // raises it to 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("RATE_MANAGER_DATA", 0).edit()
                .putInt("sessionCount", session - 1).commit(); // launch counts one
        launch(0);
        activity.ShowExitPanel();
        // The rate dialog is recognised by its yes button, since the exit dialog has none.
        boolean rate = topDialog() != null && topDialog().findViewById(R.id.btn_yes) != null;
        // Dismissing clears the way for the next call's launch, whose topDialog() would otherwise
        // still see this dialog.
        if (topDialog() != null) topDialog().dismiss();
        return rate;
    }

    @Test
    public void exitPanelRatesOnSessions2To5And15Only() {
        // Each pair of checks tests one edge of a range: 1/2 and 5/6 for sessions 2 to 5, and
        // 15/16 for session 15.
        assertFalse(exitPanelRates(1));
        assertTrue(exitPanelRates(2));
        assertTrue(exitPanelRates(5));
        assertFalse(exitPanelRates(6));
        assertTrue(exitPanelRates(15));
        assertFalse(exitPanelRates(16));
    }

    @Test
    public void exitPanelRatesOnceARun() {
        // The second ShowExitPanel call comes in the same run, so the exit dialog is expected
        // instead of the rate dialog.
        assertTrue(exitPanelRates(3));
        activity.ShowExitPanel();
        assertNull(topDialog().findViewById(R.id.btn_yes)); // the exit dialog instead
    }
}
