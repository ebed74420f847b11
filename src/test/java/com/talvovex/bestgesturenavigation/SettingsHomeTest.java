package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Recorded purchases live in static BillingClient state. Clearing them keeps a purchase
        // from one test out of the next.
        BillingClient.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void setServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, GesturePlusActions.class);
        // The whole running-service list is replaced, so false leaves no services at all rather
        // than removing one entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info)
                        : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A returning user: tutorial done, this version's changelog seen. */
    private SettingsHome startReturning() {
        // These flags stop the tutorial launch and the changelog dialog. commit rather than apply
        // makes sure they are stored before the activity reads them.
        prefs.edit().putBoolean("tut_4", true).putBoolean("log_1", true).commit();
        SettingsHome home = Robolectric.buildActivity(SettingsHome.class).setup().get();
        // Drops whatever setup started, so startedClass afterwards sees only what a click opened.
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    private static String startedClass(SettingsHome home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null both when nothing was started and when the intent names no component, as
        // with an implicit view intent.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTutorialAndNoChangelog() {
        SettingsHome home = Robolectric.buildActivity(SettingsHome.class).setup().get();
        assertEquals(Tutorial.class.getName(), startedClass(home));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void changelogShowsOncePerVersionAfterTutorial() {
        prefs.edit().putBoolean("tut_4", true).commit();
        SettingsHome home = Robolectric.buildActivity(SettingsHome.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks already due, in case the preference write after the click is posted.
        idle(0);
        assertTrue(prefs.getBoolean("log_1", false));

        // Cleared so the check below sees only dialogs from the second launch.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SettingsHome.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        SettingsHome home = startReturning();
        home.findViewById(R.id.home_share_btn).performClick();
        assertEquals(SettingsTips.class.getName(), startedClass(home));
        home.findViewById(R.id.home_pro_btn).performClick();
        assertEquals(SettingsButtonUnlock.class.getName(), startedClass(home));
        home.findViewById(R.id.home_button_settings).performClick();
        assertEquals(SettingsButtonControlDynamic.class.getName(), startedClass(home));
        home.findViewById(R.id.home_more_settings).performClick();
        assertEquals(SettingsGeneral.class.getName(), startedClass(home));
    }

    @Test
    public void gestureButtonWarnsWithoutProAndShowsHintWithPro() {
        SettingsHome home = startReturning();
        home.findViewById(R.id.home_gesture_btn).performClick();
        assertNull(ShadowToast.getLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.gesture_pro_warning),
                ((android.widget.TextView) dialog.findViewById(R.id.dialogMsgTitle)).getText().toString());

        // The first activity was built without a purchase; a fresh one is started so the pro state
        // is read again.
        BillingClient.recordPurchase("pro");
        idle(0);
        home = startReturning();
        home.findViewById(R.id.home_gesture_btn).performClick();
        assertEquals(home.getString(R.string.sgestures_btnhintinfo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoButtonOpensStoreAndRecordsKey() {
        SettingsHome home = startReturning();
        assertFalse(prefs.getBoolean(home.promoTitleKey, false));
        home.findViewById(R.id.home_promo_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.talvovex.alwaysondisplay", next.getDataString());
        assertTrue(prefs.getBoolean(home.promoTitleKey, false));
    }

    @Test
    public void reviewButtonShowsRatingDialog() {
        SettingsHome home = startReturning();
        home.findViewById(R.id.home_review_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratingBar));
        // A rating above 3 opens this app's store page.
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        // button3 submits the rating chosen on the bar.
        dialog.findViewById(R.id.button3).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchOnWithoutServiceOpensAccessibilityAndRestartsWhenServiceRuns() {
        setServiceRunning(false);
        SettingsHome home = startReturning();
        CompoundButton sw = home.findViewById(R.id.home_button_enabled_switch);
        assertFalse(sw.isChecked());
        sw.setChecked(true);
        assertTrue(prefs.getBoolean("prefButtonEnabled", false));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Accessibility settings are not opened at once, only after a delay following the toast.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        idle(1000);
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, forResult.requestCode);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", forResult.intent.getAction());

        // The hint timer restarts the screen on the first tick that sees the service.
        idle(1000);
        assertFalse(home.isFinishing());
        setServiceRunning(true);
        // 400 ms after the service appears is enough for the hint timer to restart the screen. The
        // earlier 1000 ms without the service was not.
        idle(400);
        assertTrue(home.isFinishing());
        assertEquals(SettingsHome.class.getName(), startedClass(home));
    }

    @Test
    public void hintTimerRestartsWhenTimeIsUp() {
        setServiceRunning(false);
        SettingsHome home = startReturning();
        ((CompoundButton) home.findViewById(R.id.home_button_enabled_switch)).setChecked(true);
        // The time limit lies between 59 s and 61 s after the switch is turned on.
        idle(59000);
        assertFalse(home.isFinishing());
        idle(2000);
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchWithServiceRunningOrOffOpensNothing() {
        setServiceRunning(true);
        SettingsHome home = startReturning();
        CompoundButton sw = home.findViewById(R.id.home_button_enabled_switch);
        sw.setChecked(true);
        assertTrue(prefs.getBoolean("prefButtonEnabled", false));
        setServiceRunning(false);
        // Turning the switch off cancels any pending hint, so nothing fires within the next 61 s.
        sw.setChecked(false);
        assertFalse(prefs.getBoolean("prefButtonEnabled", true));
        idle(61000);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertFalse(home.isFinishing());
    }

    @Test
    public void switchShowsStoredStateWithoutActing() {
        setServiceRunning(false);
        prefs.edit().putBoolean("tut_4", true).putBoolean("log_1", true)
                .putBoolean("prefButtonEnabled", true).commit();
        ActivityController<SettingsHome> controller = Robolectric.buildActivity(SettingsHome.class).setup();
        CompoundButton sw = controller.get().findViewById(R.id.home_button_enabled_switch);
        assertTrue(sw.isChecked());
        // Another screen (the tutorial) changes the state while home is paused.
        controller.pause();
        prefs.edit().putBoolean("prefButtonEnabled", false).commit();
        controller.resume();
        // Showing the stored state must not run the switch's change actions, so no toast or
        // settings screen follows.
        assertFalse(sw.isChecked());
        idle(2000);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void nothingBoughtKeepsProOff() {
        Robolectric.buildActivity(SettingsHome.class).setup();
        idle(1000);
        // Without a recorded purchase the key "100" is never written, not even as false.
        assertFalse(prefs.contains("100"));
    }

    @Test
    public void recordedPurchaseTurnsProOn() {
        BillingClient.recordPurchase("pro");
        Robolectric.buildActivity(SettingsHome.class).setup();
        idle(1000);
        assertTrue(prefs.getBoolean("100", false));
    }

    @Test
    public void purchaseWhileOpenTurnsProOn() {
        Robolectric.buildActivity(SettingsHome.class).setup();
        idle(1000);
        BillingClient.recordPurchase("pro");
        // Runs the purchase update that recordPurchase posts to the main looper.
        idle(0);
        assertTrue(prefs.getBoolean("100", false));
    }
}
