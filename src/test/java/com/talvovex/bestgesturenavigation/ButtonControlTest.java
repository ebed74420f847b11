package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The press pickers, the action list and the app / shortcut choosers, as the service reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ButtonControlTest {

    /**
     * Purchases recorded by one test would otherwise carry over into the next, and the tests
     * without pro expect the locked entries to stay disabled.
     */
    @After
    public void forgetPurchases() {
        BillingClient.reset();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a preference row the way the list does. */
    private static void clickPref(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // This goes through the list's item click, as a real click would. It works by
                // adapter position, so the row does not need to be on screen.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no preference " + key);
    }

    /** A finger tap on the row of a preference, through the list's touch listener. */
    private static void tapRow(PreferenceActivity activity, String key) {
        // Idle first so the list has laid out its rows. getChildCount counts only the rows on
        // screen, so each child index is offset by the first visible position.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                View row = list.getChildAt(i);
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
                // The UP comes 50 ms after the DOWN, well under the long-press timeout, so the
                // list sees a tap.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
                return;
            }
        }
        fail("no row " + key);
    }

    /** Clicks the row of a chooser list that shows the given label. */
    private static void clickApp(android.app.ListActivity chooser, String label) {
        ListAdapter adapter = chooser.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView builds a fresh row, so rows that are off screen are
            // checked too.
            View row = adapter.getView(i, null, chooser.getListView());
            if (label.equals(((TextView) row.findViewById(R.id.pickers_app_label)).getText().toString())) {
                // The click goes to the row view itself, so the chooser must react to that row's
                // click.
                row.performClick();
                return;
            }
        }
        fail("no app " + label);
    }

    /**
     * Both the application and the activity get the label, so the choosers, which read the package
     * manager, list the entry under it.
     */
    private static void installActivity(String pkg, String label, String cls, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, cls);
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        pm.addIntentFilterForActivity(component, filter);
    }

    private GesturePlusActions connectedService() {
        // With tut_4 unset the strip stays GONE and would ignore the press.
        prefs().edit().putBoolean("tut_4", true).commit();
        GesturePlusActions service = Robolectric.setupService(GesturePlusActions.class);
        service.onServiceConnected();
        // The strip is attached about 1 s after connecting. 2 s leaves a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return service;
    }

    /** A short tap on the strip. */
    private static void pressStrip(GesturePlusActions service) {
        long t = SystemClock.uptimeMillis();
        service.overlayView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.overlayView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waiting 1 s lets the double-press window run out, so the tap fires as a single press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * This empties the queue of started activities. Calling it just before a press drops what
     * connecting started, so only the press's intents remain.
     */
    private static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            started.add(i);
        return started;
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialogMsgTitle)).getText().toString();
    }

    @Test
    public void pickedActionIsWhatTheStripDoes() {
        SettingsButtonControlDynamic screen = open(SettingsButtonControlDynamic.class, null);
        assertEquals("Back", screen.findPreference("prefSinglePressSelectMid").getSummary());
        clickPref(screen, "prefSinglePressSelectMid");
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(77, sent.requestCode);
        // EXTRA_TITLE carries the preference key that the action list writes to, not a display
        // title.
        assertEquals("prefActSinglePressMid", sent.intent.getStringExtra(Intent.EXTRA_TITLE));

        SettingsActions actions = open(SettingsActions.class, sent.intent);
        assertTrue(((CheckBoxPreference) actions.findPreference("prefActionBack")).isChecked());
        clickPref(actions, "prefActionNotif");
        assertEquals(Activity.RESULT_OK, shadowOf(actions).getResultCode());
        assertTrue(actions.isFinishing());
        // Robolectric does not deliver the result by itself. Without this call the summary would
        // still read "Back".
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("Notifications", screen.findPreference("prefSinglePressSelectMid").getSummary());

        GesturePlusActions service = connectedService();
        pressStrip(service);
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS));
    }

    @Test
    public void chosenAppOpensOnPressAndAlsoServesTheLockedPress() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities with a launcher filter are offered by the app chooser.
        installActivity("com.example.notes", "Notes", "com.example.notes.Main", launcher);

        SettingsActions actions = open(SettingsActions.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "prefActSinglePressMid"));
        clickPref(actions, "prefActionApp");
        Intent toApps = shadowOf(actions).getNextStartedActivity();
        assertEquals(AppsListSelection.class.getName(), toApps.getComponent().getClassName());
        AppsListSelection chooser = open(AppsListSelection.class, toApps);
        clickApp(chooser, "Notes");
        assertTrue(chooser.isFinishing());
        // The action key is stored under the picked key, and the package under the same key plus
        // "ActionApp_pkg".
        assertEquals("prefActionApp", prefs().getString("prefActSinglePressMid", ""));
        // Not in lock mode, the same app is written for the locked single press as well.
        assertEquals("com.example.notes", prefs().getString("prefActSinglePressLockMidActionApp_pkg", ""));

        GesturePlusActions service = connectedService();
        startedActivities();
        pressStrip(service);
        boolean opened = false;
        // A launch intent can name the package or only a component, so both are checked.
        for (Intent i : startedActivities()) opened |= "com.example.notes".equals(i.getPackage())
                || (i.getComponent() != null && "com.example.notes".equals(i.getComponent().getPackageName()));
        assertTrue(opened);
    }

    @Test
    public void shortcutChosenForLockedPressRunsOnTheLockScreen() {
        installActivity("com.example.maps", "Maps", "com.example.maps.MakeShortcut",
                new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        SettingsButtonControlDynamic screen = open(SettingsButtonControlDynamic.class, null);
        clickPref(screen, "prefSinglePressSelectLockMid");
        Intent toActions = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("prefActSinglePressLockMid", toActions.getStringExtra(Intent.EXTRA_TITLE));
        SettingsActions actions = open(SettingsActions.class, toActions);
        clickPref(actions, "prefActionShortcut");
        MyAppsList chooser = open(MyAppsList.class, shadowOf(actions).getNextStartedActivity());
        clickApp(chooser, "Maps");
        ShadowActivity.IntentForResult create = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(1, create.requestCode);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        assertEquals("com.example.maps.MakeShortcut", create.intent.getComponent().getClassName());
        Intent made = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home"));
        // This delivers the shortcut intent as the maps activity would return it.
        shadowOf(chooser).receiveResult(create.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, made));
        assertTrue(chooser.isFinishing());

        GesturePlusActions service = connectedService();
        // With the keyguard locked the service reads the Lock key, not the plain single press.
        shadowOf(service.keyguardManager).setKeyguardLocked(true);
        startedActivities();
        pressStrip(service);
        boolean ran = false;
        // The intent is compared by its data Uri, not by identity.
        for (Intent i : startedActivities()) ran |= made.getData().equals(i.getData());
        assertTrue(ran);
    }

    @Test
    public void perAppPickIsDoneWhileThatAppIsInFront() {
        // A package name as EXTRA_TITLE opens that app's profile, whose keys end in "_custom_"
        // plus the package.
        SettingsButtonControlDynamic screen = open(SettingsButtonControlDynamic.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "com.example.notes"));
        assertNotNull(screen.findPreference("prefDoubleLongPressSelectLockMid_custom_com.example.notes"));
        // A profile starts with nothing set, as the service reads it.
        assertEquals("No action", screen.findPreference("prefSinglePressSelectMid_custom_com.example.notes").getSummary());
        clickPref(screen, "prefSinglePressSelectMid_custom_com.example.notes");
        Intent toActions = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("prefActSinglePressMid_custom_com.example.notes", toActions.getStringExtra(Intent.EXTRA_TITLE));
        SettingsActions actions = open(SettingsActions.class, toActions);
        assertTrue(((CheckBoxPreference) actions.findPreference("prefActionDisable")).isChecked());
        clickPref(actions, "prefActionQuick");
        // A pick inside a profile leaves the global key unset.
        assertFalse(prefs().contains("prefActSinglePressMid"));

        // The profile is used only while app_custom_ plus its package is true.
        prefs().edit().putBoolean("app_custom_com.example.notes", true).commit();
        GesturePlusActions service = connectedService();
        UsageStatsManager usage = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.notes", System.currentTimeMillis() - 1000,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // WINDOWS_CHANGED makes the service look up the app in front from the usage event just
        // added.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
        pressStrip(service);
        List<Integer> done = shadowOf(service).getGlobalActionsPerformed();
        assertTrue(done.contains(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS));
        // The global default, back, must not fire while the profile applies.
        assertFalse(done.contains(AccessibilityService.GLOBAL_ACTION_BACK));
    }

    @Test
    public void aRecordedPurchaseUnlocksTheProPickers() {
        BillingClient.recordPurchase("pro_upgrade");
        prefs().edit().putBoolean("tut_4", true).commit();
        // SettingsHome is opened and the looper idled before the pickers, so the recorded purchase
        // is read first.
        Robolectric.buildActivity(SettingsHome.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsButtonControlDynamic screen = open(SettingsButtonControlDynamic.class, null);
        assertTrue(screen.findPreference("prefDoubleLongPressSelectLockMid").isEnabled());
        clickPref(screen, "prefDoubleLongPressSelectLockMid");
        Intent toActions = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("prefActDoubleLongPressLockMid", toActions.getStringExtra(Intent.EXTRA_TITLE));
        SettingsActions actions = open(SettingsActions.class, toActions);
        assertTrue(actions.findPreference("prefActionZello").isEnabled());
        // The full version is the ".pro" package, which a purchase does not install.
        assertFalse(actions.findPreference("prefActionScreenRoot").isEnabled());
        clickPref(actions, "prefActionZello");
        assertEquals("prefActionZello", prefs().getString("prefActDoubleLongPressLockMid", ""));
    }

    @Test
    public void withoutProTheLockedEntriesAreDisabledAndExplainThemselves() {
        SettingsButtonControlDynamic screen = open(SettingsButtonControlDynamic.class, null);
        assertTrue(screen.findPreference("prefSinglePressSelectLockMid").isEnabled());
        for (String key : new String[]{"prefDoublePressSelectMid", "prefLongPressSelectLockMid", "prefDoubleLongPressSelectMid"})
            assertFalse(key, screen.findPreference(key).isEnabled());
        clickPref(screen, "prefDoublePressSelectMid");
        // A disabled entry starts no activity on click.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        // A click on a disabled row starts nothing, but a touch on that row reaches the list's
        // listener, which shows a dialog titled with the entry's name.
        tapRow(screen, "prefDoublePressSelectMid");
        assertEquals("Double press", dialogTitle());

        SettingsActions actions = open(SettingsActions.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "prefActSinglePressMid"));
        assertTrue(actions.findPreference("prefActionApp").isEnabled());
        assertFalse(actions.findPreference("prefActionZello").isEnabled());
        tapRow(actions, "prefActionZello");
        assertEquals("Zello push-to-talk", dialogTitle());
        // Without the ".pro" package the full-version entry is locked too.
        assertFalse(actions.findPreference("prefActionScreenRoot").isEnabled());
        tapRow(actions, "prefActionScreenRoot");
        assertEquals("Screenshot (root)", dialogTitle());
    }

    @Test
    public void taskerAndDndPicksAskForTheirDetails() {
        SettingsActions tasker = open(SettingsActions.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "prefActLongPressMid"));
        clickPref(tasker, "prefActionTask");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Lights off");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("prefActionTask", prefs().getString("prefActLongPressMid", ""));
        // The task name is stored under the target key plus "TaskerTask".
        assertEquals("Lights off", prefs().getString("prefActLongPressMidTaskerTask", ""));
        assertTrue(tasker.isFinishing());

        SettingsActions dnd = open(SettingsActions.class,
                new Intent().putExtra(Intent.EXTRA_TITLE, "prefActDoublePressMid"));
        clickPref(dnd, "prefActionDND");
        // Item 1 is stored as the string "2", so the stored mode is not the item index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("prefActionDND", prefs().getString("prefActDoublePressMid", ""));
        assertEquals("2", prefs().getString("prefDndMode", ""));
        ShadowActivity.IntentForResult access = shadowOf(dnd).getNextStartedActivityForResult();
        // After the mode is picked the screen asks for policy access with request code 22, then
        // finishes.
        assertEquals(22, access.requestCode);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, access.intent.getAction());
        assertTrue(dnd.isFinishing());
    }
}
