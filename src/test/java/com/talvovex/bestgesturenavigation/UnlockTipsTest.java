package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The unlock steps, the purchase screen and the tips screen, opened and tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTipsTest {

    private Application app;

    @Before
    public void setUp() {
        // BillingClient keeps its purchases and connections in static lists that outlive a test,
        // so without this reset a purchase recorded in one test would turn pro on in the next.
        BillingClient.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen is fully shown before any tap.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs main-looper tasks that are already due, such as the billing setup callback the stub
        // posts, so the screen is connected before the test acts.
        idle(0);
        return activity;
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due in that time; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a preference row through the list, as a finger would. */
    private static void tap(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicking through the list reaches the row's click handling by the same path a
                // touch does. A key that has no row, for example a preference the screen removed,
                // fails with the AssertionError below.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** The last activity started so far (drains the started list). */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so this empties the list. It
        // gives null when nothing was started since the last call, and later calls see only newer
        // starts.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private static File unlockFile(String name) {
        // The scripts live under BixbyUtils.filesDirPath in external storage, the folder the
        // command entry names for the user to run.
        return new File(new File(Environment.getExternalStorageDirectory(), BixbyUtils.filesDirPath), name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void setGlobal(String name, int value) {
        // The unlock screen reads these global settings. The test writes them through the app's
        // own content resolver.
        Settings.Global.putInt(app.getContentResolver(), name, value);
    }

    // ---- SettingsButtonUnlock ----

    @Test
    public void unlockEntryWritesTheAdbScriptsAndRecordsTheUnlockButNotPro() throws Exception {
        // Granted up front, so the tap writes the files instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsButtonUnlock unlock = open(SettingsButtonUnlock.class);
        assertFalse(unlock.isFeatureUnlocked());

        tap(unlock, "prefUnlock");

        assertTrue(unlock.isFeatureUnlocked());
        assertEquals(BixbyUtils.fullRemapScript, read(unlockFile(BixbyUtils.certFileOne)));
        assertEquals(BixbyUtils.stopRemapScript, read(unlockFile(BixbyUtils.certFileTwo)));
        // "100" is the preference the purchase tests treat as pro. Unlocking must never set it.
        assertFalse(prefs().getBoolean("100", false));
        // The scripts grant this app its permissions and start its home screen.
        assertEquals("com.talvovex.buttongesturenavigation", app.getPackageName());
        assertTrue(BixbyUtils.fullRemapScript.contains("pm grant " + app.getPackageName() + " android.permission.WRITE_SECURE_SETTINGS"));
        // Takes the text after the first "am start -n " up to the end of that line, a flattened
        // "package/class" name. getActivityInfo throws if the manifest does not declare that
        // component.
        String component = BixbyUtils.fullRemapScript.split("am start -n ")[1].split("\n")[0];
        ActivityInfo home = app.getPackageManager().getActivityInfo(ComponentName.unflattenFromString(component), 0);
        assertEquals(SettingsHome.class.getName(), home.targetActivity);
        // The command entry names the file the user runs.
        assertTrue(unlock.findPreference("prefUnlockCommand").getSummary().toString()
                .endsWith(unlockFile(BixbyUtils.certFileOne).getPath()));
    }

    @Test
    public void withoutStoragePermissionTheEntriesAskFirstAndOnlyAGrantGoesOn() throws Exception {
        SettingsButtonUnlock unlock = open(SettingsButtonUnlock.class);
        ShadowActivity shadow = shadowOf(unlock);

        tap(unlock, "prefUnlock");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Each entry asks under its own request code, and the result handler uses that code to
        // pick what to do.
        assertEquals(unlock.unlockRequestCode, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(unlock.isFeatureUnlocked());

        // Denied: nothing is written or recorded.
        unlock.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(unlock.isFeatureUnlocked());
        assertFalse(unlockFile(BixbyUtils.certFileOne).exists());

        // The storage entry asks under its own code; a grant writes the files and says so.
        tap(unlock, "prefStorage");
        request = shadow.getLastRequestedPermission();
        assertEquals(unlock.storageRequestCode, request.requestCode);
        unlock.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(unlockFile(BixbyUtils.certFileOne).exists());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(unlock.isFeatureUnlocked());

        // A granted unlock request records the unlock.
        unlock.onRequestPermissionsResult(unlock.unlockRequestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(unlock.isFeatureUnlocked());
        assertFalse(prefs().getBoolean("100", false));
    }

    @Test
    public void developerSettingsStepWithAdbOffOpensThemAndComesBackOnceAdbIsOn() {
        setGlobal(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        setGlobal(Settings.Global.ADB_ENABLED, 0);
        SettingsButtonUnlock unlock = open(SettingsButtonUnlock.class);

        tap(unlock, "prefDevSettings");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dismiss and the settings launch that the click posted run.
        idle(0);
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult started = shadowOf(unlock).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started.intent.getAction());
        // Developer settings use request code 201 and About phone uses 200; these tests fix both
        // codes.
        assertEquals(201, started.requestCode);
        // Empties the started list so the later lastStarted sees only the screen starting itself
        // again.
        lastStarted(unlock);

        // Developer options are already on: the screen waits for USB debugging, not for them.
        idle(1000);
        assertFalse(unlock.isFinishing());

        setGlobal(Settings.Global.ADB_ENABLED, 1);
        // The screen must notice the change within 500 ms, so its check has to repeat at least
        // that often.
        idle(500);
        assertTrue(unlock.isFinishing());
        assertEquals(SettingsButtonUnlock.class.getName(), lastStarted(unlock).getComponent().getClassName());
    }

    @Test
    public void stepsAlreadyDoneShowNoDialog() {
        setGlobal(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        setGlobal(Settings.Global.ADB_ENABLED, 1);
        SettingsButtonUnlock unlock = open(SettingsButtonUnlock.class);

        tap(unlock, "prefDevSettings");
        tap(unlock, "prefDeviceInfo");

        // No dialog and no launch at all: each step that is already done only marks its summary.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(unlock).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.unlock_step_done), unlock.findPreference("prefDevSettings").getSummary());
    }

    @Test
    public void deviceInfoStepOpensAboutPhoneAndComesBackOnceDeveloperOptionsAreOn() {
        setGlobal(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        SettingsButtonUnlock unlock = open(SettingsButtonUnlock.class);

        tap(unlock, "prefDeviceInfo");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult started = shadowOf(unlock).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, started.intent.getAction());
        assertEquals(200, started.requestCode);
        lastStarted(unlock);

        idle(1000);
        assertFalse(unlock.isFinishing());
        setGlobal(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        idle(500);
        assertTrue(unlock.isFinishing());
        assertEquals(SettingsButtonUnlock.class.getName(), lastStarted(unlock).getComponent().getClassName());
    }

    @Test
    public void returningFromDeviceInfoStopsTheWait() {
        setGlobal(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        ActivityController<SettingsButtonUnlock> controller =
                Robolectric.buildActivity(SettingsButtonUnlock.class).setup();
        SettingsButtonUnlock unlock = controller.get();
        idle(0);
        tap(unlock, "prefDeviceInfo");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult started = shadowOf(unlock).getNextStartedActivityForResult();

        // Delivers the cancelled result as if the user came back from About phone.
        shadowOf(unlock).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // After more than a minute of idle time with developer options still off, nothing left
        // running by the earlier wait may finish the screen.
        idle(61000);
        assertFalse(unlock.isFinishing());
    }

    // ---- SettingsOptions ----

    @Test
    public void proDialogOpensThePurchaseScreenAndAnUnpaidFlowLeavesProOff() {
        SettingsTips tips = open(SettingsTips.class);
        BixbyUtils.showMessageDialog(tips, tips, "Pro", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.button3).performClick();
        Intent intent = lastStarted(tips);
        assertEquals(SettingsOptions.class.getName(), intent.getComponent().getClassName());
        // The default here is true, so this passes only when the extra is present and false.
        assertFalse(intent.getBooleanExtra("isDiscount", true));

        SettingsOptions options = open(SettingsOptions.class, intent);
        options.findViewById(R.id.options_buy).performClick();
        // The stub ends the flow unpaid at once; the idle time lets any posted work, such as the
        // toast, run.
        idle(100);

        assertEquals(app.getString(R.string.options_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("100", false));
        assertFalse(options.isFinishing());

        options.findViewById(R.id.options_close).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void aReportedPurchaseRecordsProAndTheTipsScreenDropsItsPurchaseEntry() {
        SettingsTips unpaidTips = open(SettingsTips.class);
        assertNotNull(unpaidTips.findPreference("prefPurchase"));

        SettingsOptions options = open(SettingsOptions.class);
        // recordPurchase calls the listener of every connected client right away, so the
        // preference and finishing can be checked on the next line.
        BillingClient.recordPurchase("pro_version");
        assertTrue(prefs().getBoolean("100", false));
        assertTrue(options.isFinishing());

        SettingsTips paidTips = open(SettingsTips.class);
        assertNull(paidTips.findPreference("prefPurchase"));
    }

    @Test
    public void aClosedPurchaseScreenNoLongerListens() {
        ActivityController<SettingsOptions> controller = Robolectric.buildActivity(SettingsOptions.class).setup();
        idle(0);
        // Destroying the screen must end its billing connection. Otherwise the stub still counts
        // the client as connected, and the purchase below would set pro.
        controller.pause().stop().destroy();

        BillingClient.recordPurchase("pro_version");
        assertFalse(prefs().getBoolean("100", false));
    }

    // ---- SettingsTips ----

    @Test
    public void tipsPurchaseEntryOpensThePurchaseScreen() {
        SettingsTips tips = open(SettingsTips.class);
        assertTrue(tips.findPreference("prefPurchase").getSummary().toString().startsWith(app.getString(R.string.go_pro)));
        tap(tips, "prefPurchase");
        Intent intent = lastStarted(tips);
        assertEquals(SettingsOptions.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isDiscount", true));
    }

    @Test
    public void shareImagesShareThroughTheWebWhenTheAppsAreMissing() {
        SettingsTips tips = open(SettingsTips.class);
        // No Facebook app is installed here, so the share goes to the web sharer with this app's
        // store id.
        tips.findViewById(R.id.facebook).performClick();
        String shared = lastStarted(tips).getDataString();
        assertTrue(shared.startsWith("https://www.facebook.com/sharer/"));
        assertTrue(shared.endsWith("id=" + app.getPackageName()));
        tips.findViewById(R.id.twitter).performClick();
        assertTrue(lastStarted(tips).getDataString().startsWith("https://twitter.com/intent/tweet"));
        // Without WhatsApp its button is hidden.
        assertEquals(View.GONE, tips.findViewById(R.id.divider2).getVisibility());
    }

    @Test
    public void whatsappSharesTheStoreLinkThroughTheApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Main";
        // Both the package and a launcher entry for it are needed before the screen opens, because
        // the WhatsApp button's visibility is decided as the screen is created.
        shadowOf(app.getPackageManager()).installPackage(newPackage("com.whatsapp"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        SettingsTips tips = open(SettingsTips.class);

        assertEquals(View.VISIBLE, tips.findViewById(R.id.divider2).getVisibility());
        tips.findViewById(R.id.whatsapp).performClick();
        Intent share = lastStarted(tips);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    private static PackageInfo newPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void powerEntryAsksForTheBatteryExemptionOnlyWhileRestricted() {
        SettingsTips tips = open(SettingsTips.class);
        tap(tips, "prefPower");
        ShadowActivity.IntentForResult started = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.intent.getAction());
        // The exemption request must name this app as a package: URI.
        assertEquals(Uri.parse("package:" + app.getPackageName()), started.intent.getData());

        // Once the app is exempt, the same tap shows a toast instead of asking again.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        tap(tips, "prefPower");
        assertNull(shadowOf(tips).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.tips_battery_unrestricted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doNotDisturbEntryOpensTheAccessSettingsOnlyWithoutAccess() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationPolicyAccessGranted(false);
        SettingsTips tips = open(SettingsTips.class);
        tap(tips, "prefAva");
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, lastStarted(tips).getAction());

        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        tap(tips, "prefAva");
        assertNull(lastStarted(tips));
        assertEquals(app.getString(R.string.tips_dnd_granted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensTheTutorialAndCloseClosesTheScreen() {
        SettingsTips tips = open(SettingsTips.class);
        RoboMenu menu = new RoboMenu(tips);
        // The menu is built by hand on a RoboMenu; item 0 is taken to be help.
        tips.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertEquals(Tutorial.class.getName(), lastStarted(tips).getComponent().getClassName());

        tap(tips, "prefClose");
        assertTrue(tips.isFinishing());
    }

    @Test
    public void logReportMailsTheLogAndDeletesItOnlyOnceSent() throws Exception {
        SettingsTips tips = open(SettingsTips.class);
        tap(tips, "prefSendLogs");
        assertNull(shadowOf(tips).getNextStartedActivityForResult());
        assertEquals("No log files found!", ShadowToast.getTextOfLatestToast());

        // The log report reads log.txt from the gesturePlus folder in public external storage.
        File log = new File(Environment.getExternalStoragePublicDirectory("/gesturePlus/"), "log.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "first line\nsecond line".getBytes(StandardCharsets.UTF_8));
        tap(tips, "prefSendLogs");
        ShadowActivity.IntentForResult chooser = shadowOf(tips).getNextStartedActivityForResult();
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The log follows a blank line, and every line ends in a newline, even the last one, which
        // has none in the file.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nfirst line\nsecond line\n"));
        // A cancelled mail keeps the log for the next report; a sent one deletes it.
        shadowOf(tips).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(log.exists());
        tap(tips, "prefSendLogs");
        chooser = shadowOf(tips).getNextStartedActivityForResult();
        shadowOf(tips).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(log.exists());
    }

    @Test
    public void existingEntriesStillOpenTheirTargets() {
        SettingsTips tips = open(SettingsTips.class);
        tap(tips, "prefSeeBix");
        assertEquals(SettingsButtonUnlock.class.getName(), lastStarted(tips).getComponent().getClassName());
        tap(tips, "prefSupport");
        assertEquals("fb://group/1234567890", lastStarted(tips).getDataString());
        tap(tips, "prefSupportNews");
        assertEquals("fb://page/1234567890", lastStarted(tips).getDataString());
        tap(tips, "prefSupportTranslate");
        assertEquals(Intent.ACTION_CHOOSER, lastStarted(tips).getAction());
        tap(tips, "prefTest");
        assertEquals(app.getString(R.string.tips_summary_test), lastStarted(tips).getStringExtra(Intent.EXTRA_TEXT));
    }
}
