package com.gardavan.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The on-resume ad through InnerRecevier: coming back after the home key shows one on-resume ad. */
public class HomeKeyTest extends AppTestBase {

    @Test
    public void onlyTheHomeKeyShowsOneResumeAdOnReturn() {
        launch(1);
        topDialog().onBackPressed(); // the launch app-open ad
        leaveAndReturn("recentapps");
        assertNull(topDialog());
        assertFalse(shows(R.id.native_on_resume));

        leaveAndReturn("homekey");
        Dialog ad = topDialog();
        assertTrue(shadowOf(ad.getWindow().getDecorView()).innerText().contains("App open ad"));
        assertFalse(shows(R.id.native_on_resume));
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the launch ad and this one

        ad.onBackPressed();
        controller.pause().stop().restart().resume(); // no home key this time
        run(0);
        assertNull(topDialog());
    }

    /** Android's broadcast for closing system dialogs, then the app in the background and back. */
    private void leaveAndReturn(String reason) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        run(0);
        controller.pause().stop().restart().resume();
        run(0);
    }
}
