package com.talvovex.bestgesturenavigation;

import static android.accessibilityservice.AccessibilityService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GesturePlusActionsTest {
    static final String WRITE_SECURE = "android.permission.WRITE_SECURE_SETTINGS";
    Application app;
    SharedPreferences prefs;
    GesturePlusActions service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both flags are set so the strip is shown and working unless a test turns one off.
        prefs.edit().putBoolean("tut_4", true).putBoolean("prefButtonEnabled", true).commit();
    }

    // The system creates the service, connects it, and the strip comes 1 s later.
    void connect() {
        service = Robolectric.setupService(GesturePlusActions.class);
        service.onServiceConnected();
        // 1100 ms passes the 1 s delay before the strip is attached.
        idle(1100);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 20, y, 0);
        service.overlayView.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap() {
        touch(MotionEvent.ACTION_DOWN, 40);
        idle(60);
        touch(MotionEvent.ACTION_UP, 40);
    }

    // A press held for ms, then what follows its release.
    void hold(long ms) {
        touch(MotionEvent.ACTION_DOWN, 40);
        idle(ms);
        touch(MotionEvent.ACTION_UP, 40);
        // The 500 ms after release lets anything waiting on the double-press window finish.
        idle(500);
    }

    List<Integer> performed() {
        return shadowOf(service).getGlobalActionsPerformed();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    void setLocked(boolean locked) {
        shadowOf(service.keyguardManager).setKeyguardLocked(locked);
    }

    int switches = 0;

    void foreground(String pkg) {
        // Each event sits in the past and 1 ms after the previous one, so the latest call is
        // always the newest event.
        long at = System.currentTimeMillis() - 10000 + switches++;
        shadowOf(service.usageStatsManager).addEvent(pkg, at, UsageEvents.Event.MOVE_TO_FOREGROUND);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
    }

    @Test
    public void stripComesAfterConnectAndFollowsTutorialSensitivityAndEnable() {
        prefs.edit().putBoolean("tut_4", false).commit();
        service = Robolectric.setupService(GesturePlusActions.class);
        service.onServiceConnected();
        // At 900 ms the strip is not yet attached. By 1100 ms it is.
        idle(900);
        assertFalse(service.overlayView.isAttachedToWindow());
        idle(200);
        assertTrue(service.overlayView.isAttachedToWindow());
        assertEquals(View.GONE, service.overlayView.getVisibility());

        prefs.edit().putBoolean("tut_4", true).commit();
        // Preference changes apply while the service is running, without a reconnect.
        assertEquals(View.VISIBLE, service.overlayView.getVisibility());
        float dp30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, app.getResources().getDisplayMetrics());
        int nav = BixbyUtils.getNavigationBarHeight(service);
        // At the default sensitivity the height is half of 30 dp plus the nav bar, e.g. 15 px +
        // nav at density 1. At seekSensi 100 it is 30 px + nav. The width is two thirds of the
        // screen, e.g. 720 of 1080.
        assertEquals((int) (dp30 * 0.5f) + nav, service.overlayView.getLayoutParams().height);
        assertEquals(service.screenWidth * 2 / 3, service.overlayView.getLayoutParams().width);

        prefs.edit().putInt("seekSensi", 100).commit();
        assertEquals((int) dp30 + nav, service.overlayView.getLayoutParams().height);
        // The strip shows fully right after a change and fades to alpha 0 within 2.1 s.
        assertEquals(1f, service.overlayView.getAlpha(), 0f);
        idle(2100);
        assertEquals(0f, service.overlayView.getAlpha(), 0f);

        // Switched off, the strip stays hidden through screen off/on, an unlock and a reconnect.
        prefs.edit().putBoolean("prefButtonEnabled", false).commit();
        assertEquals(View.GONE, service.overlayView.getVisibility());
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT})
            app.sendBroadcast(new Intent(action));
        idle(100);
        assertEquals(View.GONE, service.overlayView.getVisibility());
        service.onServiceConnected();
        idle(1100);
        assertEquals(View.GONE, service.overlayView.getVisibility());
        prefs.edit().putBoolean("prefButtonEnabled", true).commit();
        assertEquals(View.VISIBLE, service.overlayView.getVisibility());
    }

    @Test
    public void singleTapDoesBackByDefault() {
        connect();
        tap();
        idle(50);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_BACK), performed());
    }

    @Test
    public void twoQuickTapsDoTheDoublePressActionWithinTheStoredWindow() {
        prefs.edit().putString("prefActDoublePressMid", "prefActionNotif").commit();
        connect();
        tap();
        // A 100 ms gap falls inside the stored window, so the two taps make one double press.
        idle(100);
        tap();
        idle(500);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_NOTIFICATIONS), performed());

        // A shorter double-press window makes the same two taps two single presses.
        prefs.edit().putInt("seekDoublePressTime", 100).commit();
        tap();
        // A 150 ms gap is longer than the 100 ms window, so the taps count as two single presses
        // and give back, back.
        idle(150);
        tap();
        idle(500);
        assertEquals(Arrays.asList(GLOBAL_ACTION_NOTIFICATIONS, GLOBAL_ACTION_BACK, GLOBAL_ACTION_BACK), performed());
    }

    @Test
    public void holdingDoesTheLongPressWithItsVibrationAndAnUpwardDragCancelsIt() {
        prefs.edit().putString("prefActLongPressMid", "prefActionQuick").commit();
        connect();
        hold(800);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_QUICK_SETTINGS), performed());
        assertEquals(25, shadowOf(service.vibrator).getMilliseconds());

        touch(MotionEvent.ACTION_DOWN, 200);
        idle(100);
        // The finger moves 100 px up while held. Past the long-press time, no second quick
        // settings comes.
        touch(MotionEvent.ACTION_MOVE, 100);
        idle(900);
        touch(MotionEvent.ACTION_UP, 100);
        idle(500);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_QUICK_SETTINGS), performed());

        // With "Vibrate on long press" off, the action comes without the vibration.
        prefs.edit().putBoolean("prefVibrateLong", false).commit();
        // The vibrator record is cleared so 0 reflects only the next hold.
        ShadowVibrator.reset();
        hold(800);
        assertEquals(2, performed().size());
        assertEquals(0, shadowOf(service.vibrator).getMilliseconds());
    }

    // The phone's volume: each adjustVolume is one step, noted with its time.
    @Implements(AudioManager.class)
    public static class VolumeSteps extends ShadowAudioManager {
        static final List<Long> up = new ArrayList<>(), down = new ArrayList<>();
        @Implementation
        protected void adjustVolume(int direction, int flags) {
            (direction == AudioManager.ADJUST_RAISE ? up : down).add(SystemClock.uptimeMillis());
        }
    }

    @Test
    @Config(shadows = VolumeSteps.class)
    public void aHeldVolumeActionStepsEvery50msUntilRelease() {
        VolumeSteps.up.clear();
        VolumeSteps.down.clear();
        prefs.edit().putString("prefActLongPressMid", "prefActionVolUp")
                .putString("prefActDoubleLongPressMid", "prefActionVolDown").commit();
        connect();
        hold(1500);
        // One step at 750 ms, then one every 50 ms from 950 ms until the release.
        assertEquals(13, VolumeSteps.up.size());
        assertEquals(50, VolumeSteps.up.get(12) - VolumeSteps.up.get(11));
        assertTrue(VolumeSteps.down.isEmpty());

        // A tap, then a hold, is a double long press, so the volume steps down and the up count
        // stays 13.
        tap();
        idle(100);
        hold(1500);
        assertEquals(13, VolumeSteps.down.size());
        assertEquals(13, VolumeSteps.up.size());
    }

    @Test
    public void aSecondPressHeldDoesTheDoubleLongPressAction() {
        prefs.edit().putString("prefActLongPressMid", "prefActionQuick")
                .putString("prefActDoubleLongPressMid", "prefActionPower").commit();
        connect();
        tap();
        idle(100);
        // A hold straight after a tap gives the double long press, not the long press.
        hold(800);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_POWER_DIALOG), performed());
    }

    @Test
    public void aHeldPeekActionIsUndoneOnRelease() {
        prefs.edit().putBoolean("prefPeekActions", true)
                .putString("prefActLongPressMid", "prefActionNotif").commit();
        connect();
        hold(1800);
        // Back on release closes the panel that the held action opened.
        assertEquals(Arrays.asList(GLOBAL_ACTION_NOTIFICATIONS, GLOBAL_ACTION_BACK), performed());
    }

    @Test
    public void anAppInFrontWithItsProfileOnUsesItsKeysAndHomeSwipesOverTheLauncher() {
        prefs.edit().putBoolean("app_custom_com.example.app", true)
                .putString("prefActSinglePressMid_custom_com.example.app", "prefActionQuick").commit();
        connect();
        // Before any app is reported in front, the global key gives back.
        tap();
        idle(100);
        foreground("com.example.app");
        tap();
        idle(100);
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_QUICK_SETTINGS), performed());

        // Home from an app goes through goHome; with the launcher in front it swipes up.
        prefs.edit().putString("prefActSinglePressMid", "prefActionHome").commit();
        foreground("com.example.other");
        tap();
        idle(100);
        // From another app, home starts a HOME intent and dispatches no gesture.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(shadowOf(service).getGesturesDispatched().isEmpty());
        foreground(service.homePackage);
        // With the launcher in front, home is one swipe gesture and starts no activity.
        tap();
        idle(100);
        assertEquals(1, shadowOf(service).getGesturesDispatched().size());
        assertNull(nextStarted());
    }

    @Test
    public void eachActionKeyReachesItsGlobalActionOrIntent() {
        connect();
        String[] keys = {"prefActionBack", "prefActionLast", "prefActionNotif", "prefActionQuick",
                "prefActionPower", "prefActionLockScreen", "prefActionScreen"};
        for (String key : keys) {
            prefs.edit().putString("prefActSinglePressMid", key).commit();
            tap();
            // 600 ms lets each tap fire as a single press before the key changes.
            idle(600);
        }
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_NOTIFICATIONS,
                GLOBAL_ACTION_QUICK_SETTINGS, GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_LOCK_SCREEN,
                GLOBAL_ACTION_TAKE_SCREENSHOT), performed());

        prefs.edit().putString("prefActSinglePressMid", "prefActionShortcut")
                .putString("prefActSinglePressMidActionShortcut_uri", new Intent("com.example.SHORTCUT").toUri(0))
                .commit();
        tap();
        idle(100);
        assertEquals("com.example.SHORTCUT", nextStarted().getAction());
        prefs.edit().putString("prefActSinglePressMid", "prefActionDialer").commit();
        tap();
        idle(100);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
    }

    @Test
    public void onTheLockScreenTheLockKeysApplyAndAnAppAsksForUnlock() {
        ComponentName main = new ComponentName("com.example.app", "com.example.app.Main");
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        spm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, launcher);
        prefs.edit().putString("prefActSinglePressMid", "prefActionNotif")
                .putString("prefActSinglePressLockMid", "prefActionApp")
                .putString("prefActSinglePressLockMidActionApp_pkg", "com.example.app").commit();
        connect();
        setLocked(true);
        tap();
        idle(100);
        assertEquals(main, nextStarted().getComponent());
        // The press starts only the app at first. The HOME intent comes 500 ms later.
        assertNull(nextStarted());
        idle(500);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        // No global action runs, so the unlocked notifications key is ignored.
        assertTrue(performed().isEmpty());

        // Keys without a lock value are off on the lock screen: the default back does not come.
        prefs.edit().remove("prefActSinglePressLockMid").commit();
        tap();
        idle(600);
        assertTrue(performed().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void aWebSearchOnTheLockScreenWaitsForTheUnlock() {
        prefs.edit().putString("prefActSinglePressLockMid", "prefActionWebSearch").commit();
        connect();
        setLocked(true);
        tap();
        idle(600);
        // While locked, nothing is started for the web search.
        assertNull(nextStarted());

        setLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_HOME), performed());
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted().getAction());
        // A second unlock starts nothing, so the pending search runs only once.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertNull(nextStarted());
    }

    @Test
    public void rotationAndDoNotDisturbHintWhenTheirAccessIsMissing() {
        prefs.edit().putString("prefActSinglePressMid", "prefActionRotate").commit();
        shadowOf(app).denyPermissions(WRITE_SECURE);
        connect();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        tap();
        idle(600);
        // Without WRITE_SECURE_SETTINGS there is a toast and the rotation setting stays 1. Once
        // granted, the tap switches it to 0.
        assertEquals("Please grant permission over PC", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        shadowOf(app).grantPermissions(WRITE_SECURE);
        tap();
        idle(600);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        prefs.edit().putString("prefActSinglePressMid", "prefActionDND").commit();
        NotificationManager nm = service.notificationManager;
        shadowOf(nm).setNotificationPolicyAccessGranted(false);
        tap();
        idle(600);
        // Without policy access, the press opens the access settings and toasts instead of
        // changing the filter.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStarted().getAction());
        assertEquals(app.getString(R.string.dnd_permission_flash), ShadowToast.getTextOfLatestToast());
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        tap();
        idle(600);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        assertNull(nextStarted());
    }

    /**
     * Answers every query with one row. The ext_access column gives extAccess and every other
     * column gives "true". It is static so tests can flip it.
     */
    public static class TaskerPrefs extends ContentProvider {
        static String extAccess = "false";
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{projection[0].equals("ext_access") ? extAccess : "true"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theTaskerTaskGoesOutOnlyWhenTaskerLetsIt() {
        prefs.edit().putString("prefActSinglePressMid", "prefActionTask")
                .putString("prefActSinglePressMidTaskerTask", "Torch on").commit();
        connect();
        tap();
        idle(600);
        // The status moves from NotInstalled to NoPermission, NotEnabled and NoReceiver as each
        // requirement is added.
        assertEquals(TaskerHelper.TaskerStatus.NotInstalled, TaskerHelper.checkStatus(service));
        assertNull(nextStarted());

        PackageInfo tasker = new PackageInfo();
        tasker.packageName = "net.dinglisch.android.taskerm";
        tasker.applicationInfo = new ApplicationInfo();
        tasker.applicationInfo.packageName = tasker.packageName;
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        spm.installPackage(tasker);
        assertEquals(TaskerHelper.TaskerStatus.NoPermission, TaskerHelper.checkStatus(service));
        shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
        assertEquals(TaskerHelper.TaskerStatus.NotEnabled, TaskerHelper.checkStatus(service));
        TaskerPrefs.extAccess = "false";
        Robolectric.setupContentProvider(TaskerPrefs.class, "net.dinglisch.android.tasker");
        tap();
        idle(600);
        Intent access = nextStarted();
        assertEquals("net.dinglisch.android.tasker.ACTION_OPEN_PREFS", access.getAction());
        assertEquals(3, access.getIntExtra("tno", 0));
        assertEquals(app.getString(R.string.tut_tasker_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("external access is off"));

        TaskerPrefs.extAccess = "true";
        assertEquals(TaskerHelper.TaskerStatus.NoReceiver, TaskerHelper.checkStatus(service));
        ComponentName receiver = new ComponentName(tasker.packageName, "net.dinglisch.android.tasker.TaskReceiver");
        spm.addReceiverIfNotPresent(receiver);
        spm.addIntentFilterForReceiver(receiver, new IntentFilter("net.dinglisch.android.tasker.ACTION_TASK"));
        tap();
        idle(600);
        // Once every check passes, the task goes out as a broadcast and no activity starts.
        assertNull(nextStarted());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one the tap sent.
        Intent task = sent.get(sent.size() - 1);
        assertEquals("net.dinglisch.android.tasker.ACTION_TASK", task.getAction());
        assertEquals("Torch on", task.getStringExtra("task_name"));
    }
}
