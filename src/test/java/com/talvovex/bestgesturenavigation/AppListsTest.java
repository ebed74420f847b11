package com.talvovex.bestgesturenavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app-list screens through Robolectric, with packages installed on the shadow package
 * manager and state kept in the default shared preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private SharedPreferences prefs;
    private PackageManager pm;

    @Before
    public void setUp() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        pm = app.getPackageManager();
    }

    /** Installs a package; with launcher true it also answers the launcher query. */
    private ApplicationInfo install(String pkg, String label, boolean launcher) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(pi);
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
        if (launcher) {
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            // Each launcher app adds one more answer to the same ACTION_MAIN/CATEGORY_LAUNCHER
            // query.
            shadowOf(pm).addResolveInfoForIntent(main, resolveInfo(pi.applicationInfo, label));
        }
        return pi.applicationInfo;
    }

    private static ResolveInfo resolveInfo(ApplicationInfo ai, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ai.packageName;
        // The activity name only has to differ between packages; no such class is ever started.
        ri.activityInfo.name = ai.packageName + ".Main";
        ri.activityInfo.applicationInfo = ai;
        ri.nonLocalizedLabel = label;
        return ri;
    }

    /**
     * The home app gets no launcher entry, so it can only be found through the CATEGORY_HOME
     * query.
     */
    private void setHomeApp(String pkg) {
        ApplicationInfo ai = install(pkg, "Home", false);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        shadowOf(pm).addResolveInfoForIntent(home, resolveInfo(ai, "Home"));
    }

    /**
     * Runs the main-looper tasks due within one second, such as posted list loads and posted pref
     * writes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The menus tested here are driven through their item with id 0.
     */
    private static void click(RoboMenu menu, int id) {
        ((RoboMenuItem) menu.findItem(id)).click();
    }

    // ---------- SettingsGeneral ----------

    @Test
    public void generalStoresIntsForTheServiceAndOpensTheAppList() {
        // setup() runs create, start and resume, so the screen is fully built before the prefs are
        // read.
        SettingsGeneral general = Robolectric.buildActivity(SettingsGeneral.class).setup().get();
        // The service reads these with getInt / getBoolean; its defaults are shown and stored.
        assertEquals(50, prefs.getInt("seekSensi", -1));
        assertEquals(350, prefs.getInt("seekDoublePressTime", -1));
        assertEquals(750, prefs.getInt("seekLongPressTime", -1));
        assertTrue(prefs.getBoolean("prefVibrateLong", false));
        assertFalse(prefs.getBoolean("prefDisableBack", true));
        assertFalse(prefs.getBoolean("prefPeekActions", true));

        ListView list = general.getListView();
        // Position 0 is the prefAppList entry, whose click listener opens the list.
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(general).getNextStartedActivity();
        assertEquals(SettingsAppList.class.getName(), started.getComponent().getClassName());
    }

    // ---------- SettingsAppList ----------

    private SettingsAppList openAppList() {
        SettingsAppList list = Robolectric.buildActivity(SettingsAppList.class).setup().get();
        idle();
        return list;
    }

    private static View row(SettingsAppList list, int position, int id) {
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void appListShowsStoredAppsStoresSwitchesAndOpensButtonSettings() {
        install("com.example.alpha", "Alpha", true);
        install("com.example.beta", "Beta", true);
        prefs.edit().putString("prefCustomApps", "com.example.alpha|com.example.beta").commit();
        SettingsAppList list = openAppList();

        // Rows keep the stored order, which puts Beta at position 1.
        assertEquals(2, list.adapter.getItemCount());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.emptyList).getVisibility());
        assertEquals("Beta", ((android.widget.TextView) row(list, 1, R.id.appName)).getText().toString());

        row(list, 0, R.id.spenSwitch).performClick();
        row(list, 0, R.id.volumeSwitch).performClick();
        assertTrue(prefs.getBoolean("spen_custom_com.example.alpha", false));
        assertTrue(prefs.getBoolean("volume_custom_com.example.alpha", false));
        // Only the switches that were tapped write keys, so the app switch has none yet.
        assertFalse(prefs.contains("app_custom_com.example.alpha"));

        // App switch off: the tap only says so.
        row(list, 0, R.id.appRow).performClick();
        ShadowActivity shadow = shadowOf(list);
        assertNull(shadow.getNextStartedActivity());
        assertEquals(list.getString(R.string.need_activate), ShadowToast.getTextOfLatestToast());

        // Once the app switch is on, the same row tap opens the per-app button settings instead of
        // the toast.
        row(list, 0, R.id.appSwitch).performClick();
        assertTrue(prefs.getBoolean("app_custom_com.example.alpha", false));
        row(list, 0, R.id.appRow).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SettingsButtonControlDynamic.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.alpha", started.getStringExtra(Intent.EXTRA_TITLE));

        // Two apps listed and no pro: adding another asks for pro instead of opening the chooser.
        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        click(menu, 0);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Alpha's row recycled for Beta shows Beta's state and writes to neither app.
        RecyclerView.ViewHolder alphaRow = list.recyclerView.findViewHolderForAdapterPosition(0);
        // Rebinding sets the switches for Beta. Alpha's old listener must not fire during the
        // bind, or it would write either app's keys.
        list.adapter.bindViewHolder(alphaRow, 1);
        assertFalse(((android.widget.Checkable) alphaRow.itemView.findViewById(R.id.spenSwitch)).isChecked());
        assertTrue(prefs.getBoolean("spen_custom_com.example.alpha", false));
        assertTrue(prefs.getBoolean("app_custom_com.example.alpha", false));
        assertFalse(prefs.contains("spen_custom_com.example.beta"));
    }

    @Test
    public void appListAddsThroughTheChooserAndShowsTheHintWhenEmpty() {
        install("com.example.alpha", "Alpha", true);
        SettingsAppList list = openAppList();
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyList).getVisibility());

        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        click(menu, 0);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(45, pick.requestCode);
        assertEquals(SettingsAppSelect.class.getName(), pick.intent.getComponent().getClassName());

        // The chooser stores the app and closes; the list reloads on the result.
        com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.addCustomApp(list, "com.example.alpha");
        // The list reloads even on RESULT_CANCELED, so the reload does not depend on the result
        // code.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, list.adapter.getItemCount());
    }

    @Test
    public void removingARowDropsItsCustomKeysAndRewritesTheStoredList() {
        install("com.example.alpha", "Alpha", true);
        install("com.example.beta", "Beta", true);
        // "none" matches no installed package. prefVibrateLong checks that removing a row deletes
        // only that app's "_custom_" keys.
        prefs.edit().putString("prefCustomApps", "none|com.example.alpha|com.example.beta")
                .putBoolean("spen_custom_com.example.alpha", true)
                .putString("prefActSinglePressMid_custom_com.example.alpha", "prefActionHome")
                .putBoolean("app_custom_com.example.beta", true)
                .putBoolean("prefVibrateLong", false)
                .commit();
        SettingsAppList list = openAppList();
        assertEquals(2, list.adapter.getItemCount());

        row(list, 0, R.id.removeWidget).performClick();
        idle();
        assertFalse(prefs.contains("spen_custom_com.example.alpha"));
        assertFalse(prefs.contains("prefActSinglePressMid_custom_com.example.alpha"));
        // Beta's keys and the global setting survive Alpha's removal.
        assertTrue(prefs.getBoolean("app_custom_com.example.beta", false));
        assertFalse(prefs.getBoolean("prefVibrateLong", true));
        // Unresolvable entries ("none") are dropped with the save.
        assertEquals("com.example.beta", prefs.getString("prefCustomApps", null));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.emptyList).getVisibility());

        row(list, 0, R.id.removeWidget).performClick();
        // The last removal stores an empty string; the key is not deleted.
        assertEquals("", prefs.getString("prefCustomApps", null));
        assertFalse(prefs.contains("app_custom_com.example.beta"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyList).getVisibility());
    }

    // ---------- SettingsAppSelect ----------

    private static List<String> packages(android.widget.ArrayAdapter<com.talvovex.bestgesturenavigation.activitytest.AppInfo> adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i).packageName);
        return out;
    }

    @Test
    public void appSelectPinsLauncherAndSystemUiLeavesOutChosenAndAddsOnTap() {
        // Zulu is installed before Alpha, so the alphabetical check below does not just follow
        // install order.
        install("com.example.zulu", "Zulu", true);
        install("com.example.alpha", "Alpha", true);
        install("com.example.beta", "Beta", true);
        install("com.android.systemui", "System UI", false);
        setHomeApp("com.example.home");
        prefs.edit().putString("prefCustomApps", "com.example.beta").commit();

        SettingsAppSelect select = Robolectric.buildActivity(SettingsAppSelect.class).setup().get();
        List<String> shown = packages(select.adapter);
        // System UI and the home app are pinned above the launcher apps, even though neither has a
        // launcher entry.
        assertEquals("com.android.systemui", shown.get(0));
        assertEquals("com.example.home", shown.get(1));
        assertFalse(shown.contains("com.example.beta"));
        assertTrue(shown.indexOf("com.example.alpha") < shown.indexOf("com.example.zulu"));

        int alpha = shown.indexOf("com.example.alpha");
        select.adapter.getView(alpha, null, select.getListView()).performClick();
        // The tapped app is appended after the stored entry, with a pipe between them, and the
        // chooser closes itself.
        assertEquals("com.example.beta|com.example.alpha", prefs.getString("prefCustomApps", null));
        assertTrue(select.isFinishing());
    }

    // ---------- SettingsAppSettings ----------

    @Test
    public void appSettingsTitlesThePackageAndListSummariesFollowValues() {
        install("com.example.alpha", "Alpha", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsAppSettings.class)
                .putExtra(Intent.EXTRA_TITLE, "com.example.alpha");
        SettingsAppSettings settings = Robolectric.buildActivity(SettingsAppSettings.class, intent).setup().get();
        // The title is the app's label, not the package name passed in.
        assertEquals("Alpha", settings.getTitle().toString());

        ListPreference dnd = (ListPreference) settings.findPreference("prefDndMode");
        // The summary shows the current value's label from the start, not only after a change.
        assertEquals("Priority only", dnd.getSummary().toString());
        dnd.setValue("1");
        assertEquals("Total silence", dnd.getSummary().toString());
        // "h_11" shows the label of the app stored under key + "_pkg".
        prefs.edit().putString("prefDndMode_pkg", "com.example.alpha").commit();
        dnd.setValue("h_11");
        assertEquals("Alpha", dnd.getSummary().toString());

        assertTrue(settings.findPreference("prefRemapVol").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("prefRemapVol")));
        assertTrue(settings.findPreference("prefReset").getOnPreferenceClickListener()
                .onPreferenceClick(settings.findPreference("prefReset")));
        // Both clicks are handled in place and start no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    // ---------- ExcludeAppsList ----------

    private ActivityController<ExcludeAppsList> openExclude() {
        install("com.example.zulu", "Zulu", true);
        install("com.example.alpha", "Alpha", true);
        install("com.android.phone", "Phone", false);
        install("com.android.systemui", "System UI", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcludeAppsList.class)
                .putExtra(Intent.EXTRA_TITLE, "prefExcluded");
        ActivityController<ExcludeAppsList> controller =
                Robolectric.buildActivity(ExcludeAppsList.class, intent).setup();
        idle();
        return controller;
    }

    private static View rowOf(ExcludeAppsList list, String pkg) {
        ListView lv = list.getListView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (pkg.equals(lv.getChildAt(i).getTag())) return lv.getChildAt(i);
        }
        throw new AssertionError("no row for " + pkg);
    }

    @Test
    public void excludeListRestoresTogglesAndStoresChecksOnPause() {
        prefs.edit().putString("prefExcluded", "com.example.zulu").commit();
        ActivityController<ExcludeAppsList> controller = openExclude();
        ExcludeAppsList list = controller.get();
        // The pinned system packages come first, ahead of the alphabetical launcher apps.
        assertEquals("com.android.systemui", list.getListAdapter().getItem(0));
        assertEquals("com.android.phone", list.getListAdapter().getItem(1));
        assertTrue(list.packageNames.indexOf("com.example.alpha") < list.packageNames.indexOf("com.example.zulu"));
        assertTrue(((android.widget.Checkable) rowOf(list, "com.example.zulu")).isChecked());

        // Zulu is already checked from the stored list, so Alpha is the second check, which is
        // still allowed without pro.
        rowOf(list, "com.example.alpha").performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without pro a third check is refused with the pro dialog.
        rowOf(list, "com.android.systemui").performClick();
        idle();
        assertFalse(((android.widget.Checkable) rowOf(list, "com.android.systemui")).isChecked());
        assertEquals(list.getString(R.string.dialog_pro_warn_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Unchecking Zulu frees a slot, so the later tap can check System UI.
        rowOf(list, "com.example.zulu").performClick();
        idle();
        assertFalse(((android.widget.Checkable) rowOf(list, "com.example.zulu")).isChecked());
        assertTrue(((android.widget.Checkable) rowOf(list, "com.example.alpha")).isChecked());
        rowOf(list, "com.android.systemui").performClick();
        idle();

        // Pausing stores the checks and finishes the activity.
        controller.pause();
        // Pipe-separated, in list order.
        assertEquals("com.android.systemui|com.example.alpha", prefs.getString("prefExcluded", null));
        assertTrue(list.isFinishing());
    }

    @Test
    public void excludeListMenuNeedsProThenChecksAllThenUnchecksAll() {
        ActivityController<ExcludeAppsList> controller = openExclude();
        ExcludeAppsList list = controller.get();
        ListView lv = list.getListView();
        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        // Without pro, the check-all item checks nothing and shows the pro dialog.
        click(menu, 0);
        assertEquals(0, lv.getCheckedItemCount());
        assertEquals(list.getString(R.string.dialog_pro_warn_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Pro comes only from a purchase, reported to the home screen.
        BillingClient.reset();
        // reset clears purchases recorded by earlier tests, and recordPurchase makes the next
        // query report one.
        BillingClient.recordPurchase("pro");
        // SettingsHome stores the pro state from the posted refresh, which idle() runs.
        Robolectric.buildActivity(SettingsHome.class).setup();
        idle();
        controller = openExclude();
        list = controller.get();
        lv = list.getListView();
        assertEquals(0, lv.getCheckedItemCount());
        menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        click(menu, 0);
        // Each tap of the item toggles between all checked and none checked.
        assertEquals(lv.getCount(), lv.getCheckedItemCount());
        click(menu, 0);
        assertEquals(0, lv.getCheckedItemCount());
        click(menu, 0);
        assertEquals(lv.getCount(), lv.getCheckedItemCount());
        click(menu, 0);

        controller.pause();
        // Leaving with nothing checked stores an empty string rather than removing the key.
        assertEquals("", prefs.getString("prefExcluded", null));

        // Opened again and left without a change: the key is not rewritten.
        prefs.edit().remove("prefExcluded").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcludeAppsList.class)
                .putExtra(Intent.EXTRA_TITLE, "prefExcluded");
        Robolectric.buildActivity(ExcludeAppsList.class, intent).setup().pause();
        assertFalse(prefs.contains("prefExcluded"));
    }
}
