package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void setServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, GesturePlusActions.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info)
                        : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    /** A navigation bar shown: the screen reaches well below the app's visible frame. */
    private static void setNavigationBarShown(boolean shown) {
        Display display = ShadowDisplay.getDefaultDisplay();
        ShadowDisplay shadow = shadowOf(display);
        // A real height 200 px above the window height reads as a visible navigation bar; adding 0
        // makes the two heights equal.
        shadow.setRealHeight(display.getHeight() + (shown ? 200 : 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int iconRes(Tutorial tutorial, int id) {
        // Compares the resource id each drawable was created from, not the images themselves.
        return shadowOf(((ImageView) tutorial.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertRelaunched(Tutorial tutorial) {
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Tutorial.class.getName(), next.getComponent().getClassName());
        // REORDER_TO_FRONT brings the existing tutorial back instead of stacking a new copy.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void statusIconsFollowTheChecks() {
        setServiceRunning(false);
        setNavigationBarShown(true);
        ActivityController<Tutorial> controller = Robolectric.buildActivity(Tutorial.class).setup();
        Tutorial tutorial = controller.get();
        assertEquals(R.drawable.ic_cross, iconRes(tutorial, R.id.icon1));
        assertEquals(R.drawable.ic_cross, iconRes(tutorial, R.id.icon2));
        assertEquals(R.drawable.ic_cross, iconRes(tutorial, R.id.icon3));
        // The tutorial marks this version's changelog as seen.
        assertTrue(prefs.getBoolean("log_1", false));

        long now = System.currentTimeMillis();
        // A usage entry ending one second ago, within the last minute, lets the usage-access check
        // pass.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("a.b")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
        setServiceRunning(true);
        setNavigationBarShown(false);
        // Pausing and resuming re-runs all three checks, so every icon turns from cross to done
        // without recreating the activity.
        controller.pause().resume();
        assertEquals(R.drawable.ic_done, iconRes(tutorial, R.id.icon1));
        assertEquals(R.drawable.ic_done, iconRes(tutorial, R.id.icon2));
        assertEquals(R.drawable.ic_done, iconRes(tutorial, R.id.icon3));
    }

    @Test
    public void introEndsWithActionButtonEnabled() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertFalse(tutorial.actionButton.isEnabled());
        assertEquals(tutorial.getString(R.string.start_gesture_plus), tutorial.actionButton.getText().toString());
        // The intro runs with the button disabled; 10 s is enough for it to finish.
        idle(10000);
        assertTrue(tutorial.actionButton.isEnabled());
        assertEquals(android.view.View.VISIBLE, tutorial.skipView.getVisibility());
    }

    @Test
    public void actionButtonShowsCardsThenFinishesOnlyWhenChecksPass() {
        setServiceRunning(false);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        idle(10000);
        tutorial.actionButton.performClick();
        assertFalse(tutorial.isStartState);
        assertEquals(tutorial.getString(R.string.button_repeat_text), tutorial.actionButton.getText().toString());
        idle(3000);
        // After 3 s the second card has slid fully into place.
        assertEquals(0f, tutorial.cardStep2.getTranslationX(), 0.01f);
        assertTrue(tutorial.actionButton.isEnabled());

        // Service off: the card shakes, the button comes back, nothing is set.
        tutorial.actionButton.performClick();
        // The button stays disabled while the card shakes and comes back within 1 s.
        assertFalse(tutorial.actionButton.isEnabled());
        idle(1000);
        assertTrue(tutorial.actionButton.isEnabled());
        assertFalse(tutorial.isFinishing());
        assertFalse(prefs.contains("tut_4"));

        setServiceRunning(true);
        tutorial.actionButton.performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(prefs.getBoolean("tut_4", false));
        assertTrue(prefs.getBoolean("prefButtonEnabled", false));
        // Passing all checks stores three flags together at the moment of finishing.
        assertTrue(prefs.getBoolean("prefCompatTest", false));
    }

    @Test
    public void navigationBarShownKeepsTutorialOpen() {
        setServiceRunning(true);
        setNavigationBarShown(true);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        idle(10000);
        tutorial.actionButton.performClick();
        idle(3000);
        tutorial.actionButton.performClick();
        // A shown navigation bar fails a check, so the tutorial stays open and "tut_4" is not
        // stored.
        assertFalse(tutorial.isFinishing());
        assertFalse(prefs.contains("tut_4"));
    }

    @Test
    public void usageCardOpensUsageAccessAndTimerRelaunches() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep1.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        // Request code 1400 is the usage-access request. Its timer relaunches the tutorial once 61
        // s have passed.
        assertEquals(1400, forResult.requestCode);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, forResult.intent.getAction());
        idle(61000);
        assertRelaunched(tutorial);
    }

    @Test
    public void resultFromUsageAccessCancelsItsTimer() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep1.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        shadowOf(tutorial).clearNextStartedActivities();
        // Delivering the result for that request cancels its timer, so nothing is relaunched 61 s
        // later.
        shadowOf(tutorial).receiveResult(forResult.intent, android.app.Activity.RESULT_OK, null);
        idle(61000);
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    @Test
    public void serviceCardOpensAccessibilityAndRelaunchesWhenServiceRuns() {
        setServiceRunning(false);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep2.performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A toast comes first, and accessibility settings open 750 ms later.
        idle(750);
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        assertEquals(1500, forResult.requestCode);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", forResult.intent.getAction());
        shadowOf(tutorial).clearNextStartedActivities();
        idle(1000);
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        setServiceRunning(true);
        // The poll relaunches the tutorial within 400 ms of seeing the service running.
        idle(400);
        assertRelaunched(tutorial);
    }

    @Test
    public void serviceCardDoesNothingWhileServiceRuns() {
        setServiceRunning(true);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep2.performClick();
        idle(61000);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(tutorial).getNextStartedActivityForResult());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    @Test
    public void assistantCardStartsAssistantApp() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep3.performClick();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        // The assistant card starts an outside app by package name.
        assertEquals("com.samsung.android.bixby.agent", next.getComponent().getPackageName());
    }

    @Test
    public void settingsCardOpensSettingsWithPermissionVideoAndRelaunches() {
        setNavigationBarShown(true);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep5.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        assertEquals(1234, forResult.requestCode);
        assertEquals("android.settings.SETTINGS", forResult.intent.getAction());
        // 450 ms after settings open, the permission video screen opens on top of them.
        idle(450);
        Intent video = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(PermissionApp.class.getName(), video.getComponent().getClassName());
        shadowOf(tutorial).clearNextStartedActivities();

        PermissionApp permissionApp = Robolectric.buildActivity(PermissionApp.class, video).setup().get();
        assertEquals(tutorial.getString(R.string.permission_check_title),
                ((TextView) permissionApp.findViewById(R.id.permission_title)).getText().toString());
        VideoView videoView = permissionApp.findViewById(R.id.permission_video);
        assertEquals("android.resource://" + app.getPackageName() + "/" + 0x7f0f0000,
                shadowOf(videoView).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        // Once prepared, the video is set to loop.
        assertTrue(player.isLooping());

        // The poll timer relaunches once the navigation bar is hidden.
        idle(1000);
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        setNavigationBarShown(false);
        idle(400);
        assertRelaunched(tutorial);
    }

    @Test
    public void settingsCardDoesNothingWhenBarHidden() {
        setNavigationBarShown(false);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.cardStep5.performClick();
        idle(1000);
        assertNull(shadowOf(tutorial).getNextStartedActivityForResult());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    @Test
    public void skipTextShowsEula() throws Exception {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.skipView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        InputStream in = app.getAssets().open("eula");
        // The dialog must show the asset text exactly, decoded as UTF-8.
        String eula = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        assertEquals(eula, shadowOf(dialog).getMessage().toString());
    }
}
