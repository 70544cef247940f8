/*
 * Calls the activity's public game methods one at a time and checks what each reaches: the Intents
 * started, log lines, the vibrator, the torch, permission requests and the messages the game
 * receives. Each test launches through AppTestBase first and reads results through its helpers.
 * Grants are changed through the shadow application, and the last test changes SDK_INT for the
 * whole JVM, writing it back in a finally block.
 */
package com.gardavan.guns;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.regex.Pattern;

public class GameCallsTest extends AppTestBase {

    /**
     * Rate's fallback passes only if it builds this same URI, because the browser entry below is
     * registered for an Intent with exactly this data.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.gardavan.guns";

    /** The one Intent started since the last call. */
    private static Intent startedOne() {
        // started() drains the whole queue, so an extra Intent left by an earlier call fails the
        // size check here instead of being read by the next call.
        List<Intent> started = started();
        assertEquals(1, started.size());
        return started.get(0);
    }

    @Test
    public void shareRateMoreAndShareMoreStartTheirIntents() {
        launch(0);
        activity.Share("");
        // Share wraps its send Intent in a chooser; the Intent the test inspects sits in the
        // chooser's EXTRA_INTENT.
        Intent chooser = startedOne();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        activity.Rate("");
        assertEquals("market://details?id=com.gardavan.guns", startedOne().getDataString());
        activity.More("");
        // Only the prefix is checked, so any developer id after "id=" passes.
        assertTrue(startedOne().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        activity.ShareMore("shot");
        Intent image = startedOne();
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertEquals("image/jpeg", image.getType());
        String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        String stream = image.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString();
        // The stream must be a file URI under the public Pictures directory, then a further
        // Pictures folder, one folder of word characters and the argument plus ".jpg". For "shot"
        // that is ".../Pictures/Pictures/<word>/shot.jpg". Pattern.quote keeps dots in the path
        // literal, and the URI is the failure message.
        assertTrue(stream, stream.matches("file:///" + Pattern.quote(pictures) + "/Pictures/\\w+/shot\\.jpg"));
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppIsThere() {
        launch(0);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        shadowOf(activity.getApplication()).checkActivities(true); // unresolvable intents throw
        activity.Rate("");
        assertEquals(STORE_PAGE, startedOne().getDataString());
    }

    @Test
    public void callFlurrySplitsNameAndValue() {
        launch(0);
        // Everything before "***" is expected under the log tag part1 and everything after it
        // under part2.
        activity.callFlurry("weapon***pistol");
        assertEquals("weapon", ShadowLog.getLogsForTag("part1").get(0).msg);
        assertEquals("pistol", ShadowLog.getLogsForTag("part2").get(0).msg);
        // Nothing is asserted here; the call only has to return without throwing.
        activity.callFlurry_single("shop");
    }

    @Test
    public void vibrateVibrates30msAfter100ms() {
        launch(0);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activity.Vibrate("30");
        // 90 ms in, the vibrator must still be idle; 10 ms more reaches 100 ms, where the 30 ms
        // vibration from the argument "30" must have started.
        run(0.09);
        assertFalse(shadowOf(vibrator).isVibrating());
        run(0.01);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void cameraPermissionAnswerReachesTheGame() {
        launch(0);
        activity.RequestCameraPremission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Both answers go back under the same request code. The checks use contains, so they prove
        // each message arrived but not their order.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertTrue(game().contains("_podaci_DD.GivePremissionToCameraFromAS(true)"));
        assertTrue(game().contains("_podaci_DD.GivePremissionToCameraFromAS(false)"));
    }

    @Test
    public void flashNeedsTheCameraPermissionThenBlinksTheTorch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The camera starts with its torch off, so any later torch change is caused by Flash.
        cameras.setTorchMode("0", false); // the torch starts off
        launch(0);
        assertFalse(activity.HasCameraaPremission());
        activity.Flash("");
        // Without the camera permission, Flash must leave the torch off even after 50 ms.
        run(0.05);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.HasCameraaPremission());
        activity.Flash(""); // torch on at 50 ms, off at 100 ms
        run(0.05);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        run(0.05);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void readWritePermissionIsAskedForAndThenHeld() {
        launch(0);
        assertFalse(activity.HasReadWritePremission());
        activity.RequestReadWritePremission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.HasReadWritePremission());
    }

    @Test
    public void android6AsksForPermissionsAtRunTime() {
        launch(0);
        // With SDK_INT at 23 and nothing granted in this test, both checks are expected to report
        // no permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertFalse(activity.HasReadWritePremission());
            assertFalse(activity.HasCameraaPremission());
        } finally {
            // The finally block writes 35 back even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
