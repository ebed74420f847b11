package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.talvovex.bestgesturenavigation.activitytest.AppFlash;
import com.talvovex.bestgesturenavigation.activitytest.AppNew;
import com.talvovex.bestgesturenavigation.activitytest.AppSecure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The screenshot helper and the small activities the service opens: torch, notification, finish. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the torch callback saw, such as "0 on". */
    private final List<String> torch = new ArrayList<>();

    /** A back camera "0" and a front camera "1", both with a flash unit. */
    private void cameras() {
        CameraManager manager = app.getSystemService(CameraManager.class);
        int[] facing = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        // The camera id is the loop index as text, so "0" is the back camera and "1" the front
        // one. The torch assertions rely on "0".
        for (int i = 0; i < 2; i++) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing[i]);
            shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            shadowOf(manager).addCamera("" + i, c);
        }
        manager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Every change is appended in order, so the tests compare the whole on/off
                // sequence rather than the last state.
                torch.add(cameraId + (enabled ? " on" : " off"));
            }
        }, null);
    }

    private static AppFlash openFlash(Intent intent) {
        // setup runs create, start and resume, so the torch is already lit when this returns.
        return Robolectric.buildActivity(AppFlash.class, intent).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until {@code millis} after {@code start} (setup itself moves the clock). */
    private static void idleTo(long start, long millis) {
        // idleFor takes a duration, not a time, and setup has already moved the clock. For
        // example, start 100, millis 299999 and uptime 350 after setup idles for 299749 ms, ending
        // exactly at start plus millis.
        idle(start + millis - SystemClock.uptimeMillis());
    }

    @Test
    public void flashLightsTheBackTorchUntilItsButton() {
        cameras();
        AppFlash flash = openFlash(null);
        assertEquals(Arrays.asList("0 on"), torch);

        flash.findViewById(R.id.off_btn).performClick();
        assertEquals(Arrays.asList("0 on", "0 off"), torch);
        assertTrue(flash.isFinishing());
    }

    @Test
    public void flashGoesOffOnBackAndAfterFiveMinutes() {
        cameras();
        AppFlash flash = openFlash(null);
        flash.onBackPressed();
        assertEquals(Arrays.asList("0 on", "0 off"), torch);
        assertTrue(flash.isFinishing());

        torch.clear();
        long start = SystemClock.uptimeMillis();
        flash = openFlash(null);
        // 300000 ms is five minutes. One millisecond short must leave the torch on, and the
        // following idle(1) crosses the deadline.
        idleTo(start, 300000 - 1);
        assertEquals(Arrays.asList("0 on"), torch);
        assertFalse(flash.isFinishing());
        idle(1);
        assertEquals(Arrays.asList("0 on", "0 off"), torch);
        assertTrue(flash.isFinishing());
    }

    /** As on a phone, a camera serves one client: opening it while it is held throws. */
    @Implements(Camera.class)
    public static class OneClientCamera extends ShadowCamera {
        /**
         * Static because open is static. The test clears it before use so a holder left over from
         * earlier cannot make the first open throw.
         */
        static boolean held;
        @Implementation
        protected static Camera open(int cameraId) {
            if (held) throw new RuntimeException("Fail to connect to camera service");
            held = true;
            return ShadowCamera.open(cameraId);
        }
        @Implementation
        protected void release() {
            super.release();
            held = false;
        }
    }

    @Test
    @Config(shadows = OneClientCamera.class)
    public void flashStrongUsesTheLegacyFlashForFiveMinutes() {
        cameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The shadow keeps one Parameters object for camera 0: the activity's opens share it.
        OneClientCamera.held = false;
        Camera camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        // Released at once, or the activity's own open would hit the one-client rule and throw.
        camera.release();
        // The modes go on the shared Parameters object, so the activity sees TORCH as supported
        // when it opens camera 0.
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);

        long start = SystemClock.uptimeMillis();
        AppFlash flash = openFlash(new Intent(app, AppFlash.class).putExtra("flashStrong", true));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
        idleTo(start, 300000 - 1);
        // Strong mode drives the legacy Camera, so the camera2 torch callback records nothing.
        assertEquals(Collections.emptyList(), torch);
        assertFalse(flash.isFinishing());

        idle(1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertTrue(flash.isFinishing());

        // A second toggle while the flash is lit turns it off and lets the camera go.
        flash = openFlash(new Intent(app, AppFlash.class).putExtra("flashStrong", true));
        flash.toggleFlash();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        // The camera must be released, or a later open under the one-client rule would throw.
        assertFalse(OneClientCamera.held);
        assertTrue(flash.isFinishing());
    }

    @Test
    public void secureAsksToDismissTheKeyguardAndFinishesAfterHalfASecond() {
        // Robolectric's keyguard answers an unlocked request through the (here null) callback.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        long start = SystemClock.uptimeMillis();
        AppSecure secure = Robolectric.buildActivity(AppSecure.class).setup().get();
        // 499 and then 1 more bracket the 500 ms finish delay from both sides.
        idleTo(start, 499);
        assertFalse(secure.isFinishing());
        idle(1);
        assertTrue(secure.isFinishing());
    }

    @Test
    public void newFinishesAtOnce() {
        // Only create is run; the activity is already finishing before start or resume.
        Activity activity = Robolectric.buildActivity(AppNew.class).create().get();
        assertTrue(activity.isFinishing());
    }

    /** A media store that has no rows and takes none. */
    public static class EmptyMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void windowHelperNotifiesTheSavedFileAndFinishes() throws Exception {
        // Robolectric's own media store refuses "_data" as Android 10 does; the helper runs below 9.
        Robolectric.setupContentProvider(EmptyMediaStore.class, MediaStore.AUTHORITY);
        WindowHelper helper = Robolectric.buildActivity(WindowHelper.class).setup().get();
        // The helper asks for a result with request code 100 as soon as it is set up.
        assertEquals(100, shadowOf(helper).getNextStartedActivityForResult().requestCode);
        // The handler is set asynchronously. This waits up to 200 × 10 ms = 2 s; if it is still
        // null, the looper calls below throw.
        for (int i = 0; i < 200 && helper.handler == null; i++) {
            Thread.sleep(10);
        }
        // A frame saved where onActivityResult and the image listener put it.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots");
        // mkdirs returns false when the directory already exists, so isDirectory is checked first.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        helper.screenshotDir = dir.getAbsolutePath() + "/";
        helper.fileName = "Screenshot_20260101-120000.png";
        try (FileOutputStream out = new FileOutputStream(helper.screenshotDir + helper.fileName)) {
            // A 4×4 image is enough to put a real file on disk. PNG is lossless, so the quality 95
            // has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 95, out);
        }
        // Every end of a capture (frame saved, rotation, projection stop) goes through scheduleFinish.
        helper.new ScreenRotationListener(helper).onOrientationChanged(90);
        // The notification work runs on the helper's own looper, not the main one, so that looper
        // has to be idled here.
        shadowOf(helper.handler.getLooper()).idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(1111);
        assertEquals(app.getString(R.string.Notification_ScreenShot_Saved), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.Notification_ScreenShot_Detail), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent view = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The view intent points at a content Uri under the app's file provider authority, not at
        // a file path.
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/DCIM/Screenshots/Screenshot_20260101-120000.png"));

        assertFalse(helper.isFinishing());
        // The finish is delayed. It is absent right after the notification and present only after
        // 1500 ms on the main clock plus another pass of the helper's looper.
        idle(1500);
        shadowOf(helper.handler.getLooper()).idle();
        assertTrue(helper.isFinishing());
    }
}
