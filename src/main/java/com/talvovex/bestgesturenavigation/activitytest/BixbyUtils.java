/*
 * Static helpers for a settings screen that remaps a hardware button. They fall into four groups:
 * queries against PackageManager, Settings.Global, ActivityManager and UsageStatsManager about
 * permissions, ADB and the packages held in bixbyAgentPackage and spagePackage; a custom app list
 * kept in the default SharedPreferences under customAppsPrefKey as one "|"-joined string; builders
 * for styled AlertDialogs that inflate a layout and hand the dialog to listener classes; and shell
 * scripts assembled once in a static initializer. The class keeps no per-call state beyond its
 * static fields and those preference keys.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvovex.bestgesturenavigation.GesturePlusActions;
import com.talvovex.bestgesturenavigation.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BixbyUtils {
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Taken from this class's own Java package, so the value is
     * "com.talvovex.bestgesturenavigation.activitytest", and proPackageName below becomes that
     * string plus ".pro".
     */
    public static final String packageName = BixbyUtils.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
    /**
     * Intent action and extra key that travel as a pair: the action names the broadcast and
     * keycodeExtraKey names the extra that carries the key code.
     */
    public static String keycodeIntentAction = "com.talvovex.buttongesturenavigation.INPUT_KEYCODE";
    public static String keycodeExtraKey = "extra_keycode";
    private static String dataDirPath = "/Android/data/com.android.sys/";
    public static String filesDirPath = "/Android/data/com.android.sys/files/";
    private static String cacheDirPath = "/Android/data/com.android.sys/cache/";
    public static String certFileOne = "8731g469c4331_c7v386.crt";
    public static String certFileTwo = "8814g2884434g_u86k55.crt";
    public static String singlePressAction = "com.talvovex.buttongesturenavigation.singlepress";
    public static float gestureThreshold = 10f;
    public static float gestureScale = 1f;
    /**
     * Preference key whose value is the custom app list; addCustomApp, saveCustomApps and
     * loadCustomApps all read or write this single key.
     */
    public static String customAppsPrefKey = "prefCustomApps";

    private static String hardwareKeysProperty;

    // Reads qemu.hw.mainkeys through the hidden SystemProperties API
    static {
        // Below KITKAT the block does nothing, so hardwareKeysProperty keeps its default null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final Method getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                // SystemProperties is a hidden class, so the method is looked up by name and made
                // accessible before it is invoked with a null receiver as a static call.
                getMethod.setAccessible(true);

                hardwareKeysProperty = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignore) {
                // Any failure, whether a missing class, a missing method or an access error,
                // leaves the property null instead of failing class initialization.
                hardwareKeysProperty = null;
            }
        }
    }

    public static String apageKillPackage = "com.samsung.android.app.apage.kill";
    public static String spagePackage = "com.samsung.android.app.spage";
    public static String bixbyHomePackage = "com.samsung.android.bixby.home";
    public static String bixbyServicePackage = "com.samsung.android.bixby.service";
    public static String bixbyAgentPackage = "com.samsung.android.bixby.agent";
    public static String bixbyReceiverPackage = "com.samsung.android.bixby.receiver";
    public static String bixbyDisablerPackage = "com.samsung.android.bixby.disabler";
    public static String demoPackage = "com.talvovex.bestgesturenavigation.demo";

    /**
     * With showAdbMsg true the body shows only the pro_options_hint string; with false it puts the
     * pro_only_option string first, then a blank line, then the hint.
     */
    public static void showMessageDialog(final Activity a, final Context c, String message, boolean showAdbMsg) {
        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        LayoutInflater inflater = a.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_message, null);

        TextView m = dialogLayout.findViewById(R.id.dialogMsgTitle);
        m.setText(message);

        m = dialogLayout.findViewById(R.id.dialogMsg);
        if (showAdbMsg) {
            m.setText(c.getString(R.string.pro_options_hint));
        } else {
            m.setText(c.getString(R.string.pro_only_option) + "\n\n" +
                    c.getString(R.string.pro_options_hint));
        }

        Button ok = dialogLayout.findViewById(R.id.button3);
        // The listener gets both the context and the dialog, so the click handler can act and
        // dismiss the same dialog it belongs to.
        ok.setOnClickListener(new OpenSettingsClickListener(c, dialog));

        dialog.setView(dialogLayout);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Looks up the framework's "navigation_bar_height" dimension by name; getIdentifier returns 0
     * when no such resource exists, and the method then returns 0.
     */
    public static int getNavigationBarHeight(Context c) {
        Resources r = c.getResources();
        int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = 0;
        if (id > 0) {
            result = r.getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * checkCallingOrSelfPermission also counts this app's own grants, so the check passes for
     * permissions given to the app through pm grant.
     */
    public static boolean hasCallingPermission(Context c, String permission) {
        return c.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when READ_LOGS and WRITE_SECURE_SETTINGS are both granted, the two permissions
     * that the scripts below grant with pm grant and that stopRemapScript revokes.
     */
    public static boolean hasRequiredPermissions(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        boolean bixby2Installed = prefs.getBoolean("bixby2Installed", false);

        return hasCallingPermission(c, android.Manifest.permission.READ_LOGS) &&
                hasCallingPermission(c, android.Manifest.permission.WRITE_SECURE_SETTINGS);
    }

    /**
     * A missing ADB_ENABLED setting reads as the default 0, which counts as disabled.
     */
    public static boolean isAdbEnabled(Context c) {
        return Settings.Global.getInt(c.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isDevelopmentSettingsEnabled(Context c) {
        return Settings.Global.getInt(c.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Gives the same answer as isBixbyAgentInstalled, to which it delegates.
     */
    public static boolean isBixbyAgentAvailable(Context c) {
        return BixbyUtils.isBixbyAgentInstalled(c);
    }

    /**
     * Queries the last hour through INTERVAL_DAILY buckets; a null manager, a null list or an
     * empty list all give false, and any returned entry gives true.
     */
    @SuppressLint("NewApi")
    public static boolean hasRecentUsage(Context c) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -1);
        Calendar end = Calendar.getInstance();

        UsageStatsManager usageStatsManager = (UsageStatsManager)c.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    start.getTimeInMillis(), end.getTimeInMillis());
            if (stats != null && stats.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The full version is the separate ".pro" package; it counts only while that package is
     * installed.
     */
    public static boolean isFullVersion(Context c) {
        try {
            // Uses GesturePlusActions.proPackageName, not this class's proPackageName;
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            c.getPackageManager().getPackageInfo(GesturePlusActions.proPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasWriteSecureSettings(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        return hasCallingPermission(c, "android.permission.WRITE_SECURE_SETTINGS");
    }

    /**
     * Matches running services by the fully qualified class name of GesturePlusActions;
     * isGestureServiceActive below runs the same loop.
     */
    public static boolean isGestureServiceRunning(Context c) {
        ActivityManager manager = (ActivityManager)c.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GesturePlusActions.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the stored prefBixbyIsDisabled flag, defaulting to false, not the package's live
     * enabled state.
     */
    public static boolean isBixbyDisabled(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getBoolean("prefBixbyIsDisabled", false);
    }

    public static boolean isSpageEnabled(Context c) {
        boolean disabled = false;
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package;
            // that case is swallowed so the getApplicationInfo lookup below decides.
            int state = c.getPackageManager().getApplicationEnabledSetting(BixbyUtils.spagePackage);
            disabled = (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED |
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER |
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
            if (disabled) {
                // disabled is true here, so this always returns false.
                return !disabled;
            }
        } catch (IllegalArgumentException ignore) {
        }

        // Reached for the enabled and default states, and when the state lookup threw; the result
        // is true exactly when getApplicationInfo finds the package.
        ApplicationInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getApplicationInfo(BixbyUtils.spagePackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pInfo != null;
    }

    /**
     * Any enabled state, including the disabled ones, counts as installed, because the lookup
     * returned without throwing.
     */
    public static boolean isBixbyAgentInstalled(Context c) {
        try {
            c.getPackageManager().getApplicationEnabledSetting(BixbyUtils.bixbyAgentPackage);
            return true;
        } catch (IllegalArgumentException ignore) {
        }

        // Second check that runs only after the state lookup threw IllegalArgumentException.
        ApplicationInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getApplicationInfo(BixbyUtils.bixbyAgentPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pInfo != null;
    }

    /**
     * A missing package sets ver to -1, so the comparison yields false; an installed package
     * passes only at versionCode 200000000 or higher.
     */
    public static boolean isBixbyAgentVersionSupported(Context c) {
        PackageManager m = c.getPackageManager();

        int ver;
        try {
            PackageInfo p = m.getPackageInfo(BixbyUtils.bixbyAgentPackage, 0);
            ver = p.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ver = -1;
        }

        return ver >= 200000000;
    }

    /**
     * True when the agent package is disabled or missing while both remap permissions are already
     * held.
     */
    public static boolean shouldShowPermissionHint(Context c) {
        return !BixbyUtils.isBixbyAgentEnabled(c) && hasRequiredPermissions(c);
    }

    public static boolean isNavigationBarSmall(Context c) {
        int navBarHeight = getNavigationBarHeight(c);

        // 25dp converted to pixels at the current density, for example 25 * 2.75 = 68 px after
        // truncation, so a 63 px bar counts as small. A bar height of 0 from a missing resource
        // also counts as small.
        int thresholdPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, c.getResources().getDisplayMetrics());

        return (float)navBarHeight < thresholdPx;
    }

    public static boolean isGestureServiceActive(Context c) {
        ActivityManager manager = (ActivityManager)c.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GesturePlusActions.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same structure as isSpageEnabled: the three disabled states return false at once, an unknown
     * package falls through, and the getApplicationInfo lookup decides the rest.
     */
    public static boolean isBixbyAgentEnabled(Context c) {
        boolean disabled = false;
        try {
            int state = c.getPackageManager().getApplicationEnabledSetting(BixbyUtils.bixbyAgentPackage);
            // The non-short-circuit | evaluates all three comparisons, which gives the same result
            // as || here because each side is a plain boolean.
            disabled = (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED |
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER |
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
            if (disabled) {
                return !disabled;
            }
        } catch (IllegalArgumentException ignore) {
        }

        // if check fails, try another way
        ApplicationInfo pInfo = null;
        try {
            pInfo = c.getPackageManager().getApplicationInfo(BixbyUtils.bixbyAgentPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pInfo != null;
    }

    /**
     * The action string is demoPackage itself, so receivers have to filter on that exact
     * package-name string as an action.
     */
    public static void sendDemoBroadcast(Context c) {
        Intent i = new Intent();
        i.setAction(BixbyUtils.demoPackage);
        // FLAG_INCLUDE_STOPPED_PACKAGES also delivers the broadcast to apps in the stopped state,
        // which receive no implicit broadcasts without it.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        c.sendBroadcast(i);
    }

    /**
     * Starts one explicit activity as a new task, which is needed when the context is not an
     * Activity; if the component is missing or the start fails, the exception is printed and
     * nothing else happens.
     */
    public static void openGoogleSearch(Context c) {
        final Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClassName("com.google.android.googlequicksearchbox",
                "com.google.android.googlequicksearchbox.SearchActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            c.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike hasCallingPermission, this uses checkSelfPermission, which exists only from API 23.
     */
    public static boolean hasSelfPermission(Context c, String permission) {
        return c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the title is set, so the dialogMsg view keeps whatever text the dialog_remap layout
     * gives it.
     */
    public static void showRemapDialog(final Activity a, final Context c, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        LayoutInflater inflater = a.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_remap, null);

        TextView m = dialogLayout.findViewById(R.id.dialogMsgTitle);
        m.setText(message);

        m = dialogLayout.findViewById(R.id.dialogMsg);

        Button ok = dialogLayout.findViewById(R.id.button3);
        ok.setOnClickListener(new OpenUnlockSettingsClickListener(c, dialog));

        dialog.setView(dialogLayout);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Mirrors showMessageDialog: disableBixby true shows only the hint, false shows message, a
     * blank line, then the hint; the button is wired to OpenOptionsClickListener.
     */
    public static void showConfirmDialog(final Activity a, final Context c, String title, String message, boolean disableBixby) {
        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        LayoutInflater inflater = a.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_message, null);

        TextView m = dialogLayout.findViewById(R.id.dialogMsgTitle);
        m.setText(title);

        m = dialogLayout.findViewById(R.id.dialogMsg);

        if (disableBixby) {
            m.setText(c.getString(R.string.pro_options_hint));
        } else {
            m.setText(message + "\n\n" +
                    c.getString(R.string.pro_options_hint));
        }

        Button ok = dialogLayout.findViewById(R.id.button3);
        ok.setOnClickListener(new OpenOptionsClickListener(c, dialog));

        dialog.setView(dialogLayout);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Filled once by the static block below and not set anywhere else in this class.
     */
    public static String fullRemapScript;
    public static String easyRemapScript;
    public static String allDoneScript;
    public static String stopRemapScript;
    public static String rootLogaScript;

    static {
        // Stops any running loga process first, then deletes the old copy from /data/local/tmp,
        // copies a fresh one from the app's files directory, and runs it only if it became
        // executable after chmod 0755, else exits 1. After that it disables the agent package,
        // grants both permissions, and force-stops and relaunches SettingsHome so the app starts
        // in a new process.
        BixbyUtils.rootLogaScript = "package=com.talvovex.buttongesturenavigation\n" +
                "loga=/data/local/tmp/loga\n" +
                "path=/data/data/com.talvovex.buttongesturenavigation/files/loga\n" +
                "\n" +
                "if [[ `pgrep -c loga` > 0 ]]; then\n" +
                "\tkillall loga\n" +
                "fi\n" +
                "\n" +
                "if [ -f $loga ]; then\n" +
                "\trm -rf $loga\n" +
                "fi\n" +
                "\n" +
                "cp $path $loga\n" +
                "\n" +
                "if [ -f $loga ]; then\n" +
                "\tchmod 0755 $loga\n" +
                "fi\n" +
                "\n" +
                "if [ -x $loga ]; then\n" +
                "\t$loga\n" +
                "else\n" +
                "\texit 1\n" +
                "fi\n" +
                "\n" +
                "pm disable-user " + BixbyUtils.bixbyAgentPackage + "\n" +
                "\n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.READ_LOGS \n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.WRITE_SECURE_SETTINGS \n" +
                "\n" +
                "am force-stop com.talvovex.buttongesturenavigation\n" +
                "am start -n com.talvovex.buttongesturenavigation/com.talvovex.buttongesturenavigation.SettingsHome\n" +
                "\n" +
                "echo \"All done!\"\n" +
                "\n" +
                "exit 0";

        // Same cleanup of any loga process and file, but nothing is copied or run; it disables the
        // agent, grants both permissions, clears the log buffer with logcat -c and relaunches the
        // app.
        BixbyUtils.fullRemapScript = "package=com.talvovex.buttongesturenavigation\n" +
                "loga=/data/local/tmp/loga\n" +
                "\n" +
                "if [[ `pgrep -c loga` > 0 ]]; then\n" +
                "\tkillall loga\n" +
                "fi\n" +
                "\n" +
                "if [ -f $loga ]; then\n" +
                "\trm -rf $loga\n" +
                "fi\n" +
                "\n" +
                "pm disable-user " + BixbyUtils.bixbyAgentPackage + "\n" +
                "\n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.READ_LOGS \n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.WRITE_SECURE_SETTINGS \n" +
                "\n" +
                "logcat -c\n" +
                "\n" +
                "am force-stop com.talvovex.buttongesturenavigation\n" +
                "am start -n com.talvovex.buttongesturenavigation/com.talvovex.buttongesturenavigation.SettingsHome\n" +
                "\n" +
                "echo \"Full remapping enabled!\"\n" +
                "\n" +
                "exit 0";

        // Only the final steps of fullRemapScript, with no loga cleanup: disable the agent, grant,
        // clear logcat and relaunch.
        BixbyUtils.allDoneScript = "pm disable-user " + BixbyUtils.bixbyAgentPackage + "\n" +
                "\n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.READ_LOGS \n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.WRITE_SECURE_SETTINGS \n" +
                "\n" +
                "logcat -c\n" +
                "\n" +
                "am force-stop com.talvovex.buttongesturenavigation\n" +
                "am start -n com.talvovex.buttongesturenavigation/com.talvovex.buttongesturenavigation.SettingsHome\n" +
                "\n" +
                "echo \"All done!\"\n" +
                "\n" +
                "exit 0";

        // Differs from allDoneScript by running pm enable on the agent package instead of
        // disabling it, while still granting both permissions.
        BixbyUtils.easyRemapScript = "pm enable " + BixbyUtils.bixbyAgentPackage + "\n" +
                "\n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.READ_LOGS \n" +
                "pm grant com.talvovex.buttongesturenavigation android.permission.WRITE_SECURE_SETTINGS \n" +
                "\n" +
                "logcat -c\n" +
                "\n" +
                "am force-stop com.talvovex.buttongesturenavigation\n" +
                "am start -n com.talvovex.buttongesturenavigation/com.talvovex.buttongesturenavigation.SettingsHome\n" +
                "\n" +
                "echo \"Easy remapping enabled!\"\n" +
                "\n" +
                "exit 0";

        // Reverses the setup: it re-enables the agent and revokes both permissions, so
        // hasRequiredPermissions reports false after the relaunch.
        BixbyUtils.stopRemapScript = "pm enable " + BixbyUtils.bixbyAgentPackage + "\n" +
                " \n" +
                "pm revoke com.talvovex.buttongesturenavigation android.permission.READ_LOGS \n" +
                "pm revoke com.talvovex.buttongesturenavigation android.permission.WRITE_SECURE_SETTINGS \n" +
                "\n" +
                "am force-stop com.talvovex.buttongesturenavigation\n" +
                "am start -n com.talvovex.buttongesturenavigation/com.talvovex.buttongesturenavigation.SettingsHome\n" +
                "\n" +
                "echo \"Remapping stopped!\"\n" +
                "\n" +
                "exit 0";
    }

    /**
     * Reads the current list, appends pkgName only if it is not already there, then rewrites the
     * whole joined string; for example, stored "a|b" plus "c" becomes "a|b|c", and adding "b"
     * again leaves "a|b".
     */
    public static void addCustomApp(Context c, String pkgName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();

        List<String> customApps = loadCustomApps(c);
        if (!customApps.contains(pkgName)) customApps.add(pkgName);

        // The separator goes in before every entry except the first, so no "|" appears at either
        // end of the string.
        StringBuilder newPack = new StringBuilder("");
        for (String pkg : customApps) {
            if (newPack.length() > 0) newPack.append("|");
            newPack.append(pkg);
        }
        editor.putString(customAppsPrefKey, newPack.toString());
        // commit writes synchronously and its boolean result is not checked.
        editor.commit();
    }

    /**
     * Replaces the stored value with the packageName of each entry in the order given; an empty
     * list stores "".
     */
    public static void saveCustomApps(Context c, List<AppInfo> customApps) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();

        StringBuilder newPack = new StringBuilder("");
        for (AppInfo app : customApps) {
            if (newPack.length() > 0) newPack.append("|");
            newPack.append(app.packageName);
        }
        editor.putString(customAppsPrefKey, newPack.toString());
        editor.commit();
    }

    /**
     * Splits on a literal "|", which has to be escaped because split takes a regex. An absent key
     * gives the one-element list ["none"], and a stored "" gives [""].
     */
    public static List<String> loadCustomApps(Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();

        List<String> customApps = new ArrayList<>();

        String defValue = "none";
        String packageNames = prefs.getString(customAppsPrefKey, defValue);
        String[] packages = packageNames.split("\\|");
        for (String pkg : packages) customApps.add(pkg);

        return customApps;
    }

    // True when the visible frame reaches to within 25dp of the screen's longer edge
    public static boolean isKeyboardHidden(Activity activity) {
        Rect r = new Rect();
        View rootView = activity.getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        // getRealSize reports the full display including system bars, so the gap to r.bottom
        // covers everything below the visible frame.
        Display display = ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        Point displayPoint = new Point();
        display.getRealSize(displayPoint);
        // The screen height in the current orientation. For example, if size is 2400 and r.bottom
        // is 2340, the gap of 60 is less than 75 (25dp at density 3.0), so the result is true.
        int size = displayPoint.y;
        int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
        return size - r.bottom < thresholdPx;
    }

    /**
     * The stored prefRatingVal restores the bar's position, and both listeners get the shared
     * editor so rating changes and the rate button write to the same preferences.
     */
    public static void showRatingDialog(final Activity a, Context c, boolean isUpdate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        final SharedPreferences.Editor editor = prefs.edit();

        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        LayoutInflater inflater = a.getLayoutInflater();

        final View dialogLayout = inflater.inflate(R.layout.dialog_rating, null);
        TextView m = dialogLayout.findViewById(R.id.dialogMsgTitle);

        m = dialogLayout.findViewById(R.id.dialogMsg);
        // When isUpdate is true the message view keeps the layout's own text.
        if (!isUpdate) m.setText(c.getString(R.string.rating_first_time));

        Button ok = dialogLayout.findViewById(R.id.button3);
        ok.setOnClickListener(new RateAppClickListener(prefs, c, editor, dialog));

        final LinearLayout layout = dialogLayout.findViewById(R.id.RatingLayout);

        final Button tips = dialogLayout.findViewById(R.id.buttonTips);
        tips.setVisibility(View.GONE);
        tips.setOnClickListener(new OpenTipsClickListener(c, dialog));

        float ratingVal = prefs.getFloat("prefRatingVal", 0);

        RatingBar ratingBar = dialogLayout.findViewById(R.id.ratingBar);
        ratingBar.setRating(ratingVal);
        // The tips button shows only for a saved rating above 0 and at most 3: 2.5 shows it, 4
        // hides it, and 0 is treated as never rated.
        if (ratingVal <= 3 && ratingVal != 0) {
            tips.setVisibility(View.VISIBLE);
        }

        // The listener receives the tips button and the rating layout, so it can update them as
        // the rating changes after the dialog opens.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(editor, layout, tips));

        dialog.setView(dialogLayout);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * A plain system-styled alert with a single OK button handled by CancelDialogListener, with
     * only the animation and background changed.
     */
    public static void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(android.R.string.ok, new CancelDialogListener());

        AlertDialog alertDialog = builder.create();
        // Back dismisses the alert, but a touch outside it does not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        alertDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alert_background);

        alertDialog.show();
    }
}
