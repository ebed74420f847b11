/*
 * Builds the app list offered for selection. Each ResolveInfo in the given list becomes an
 * AppInfo, and only those whose package is not in hiddenPackages are appended to items. The
 * default home app and then System UI are each inserted at index 0, so System UI ends up first and
 * the home app second. Finally the adapter is refilled from items.
 */
package com.talvovex.bestgesturenavigation;

import android.content.pm.ResolveInfo;

import com.talvovex.bestgesturenavigation.activitytest.AppInfo;

import java.util.List;

class LoadAppsRunnable implements java.lang.Runnable {
    final com.talvovex.bestgesturenavigation.SettingsAppSelect activity;
    final java.util.List resolvedApps;

    LoadAppsRunnable(com.talvovex.bestgesturenavigation.SettingsAppSelect settingsAppSelect, java.util.List list) {
        activity = settingsAppSelect;
        resolvedApps = list;
    }

    @Override
    public void run() {
        for (ResolveInfo next : (List<ResolveInfo>) this.resolvedApps) {
            AppInfo appInfo = new AppInfo(next.activityInfo.packageName, next.loadLabel(this.activity.packageManager).toString(), next.loadIcon(this.activity.packageManager));
            // The label and icon are loaded for every entry, hidden or not; only visible packages
            // are added.
            if (!this.activity.hiddenPackages.contains(next.activityInfo.packageName)) {
                this.activity.items.add(appInfo);
            }
        }
        android.content.Intent intent = new android.content.Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");

        // Resolve the default launcher, falling back when only the chooser is found
        android.content.pm.ResolveInfo resolveActivity = this.activity.getPackageManager().resolveActivity(intent, 0);
        // Used when nothing resolves or when the system chooser in package "android" answers,
        // which is what resolveActivity returns when no default home app is set.
        String packageName = "com.android.launcher";

        if (resolveActivity != null) {
            if (resolveActivity.activityInfo != null) {
                if (!resolveActivity.activityInfo.packageName.equals("android")) {
                    packageName = resolveActivity.activityInfo.packageName;
                }
            }
        }

        try {
            android.content.pm.ApplicationInfo applicationInfo = this.activity.packageManager.getApplicationInfo(packageName, 0);
            AppInfo launcherInfo = new AppInfo(packageName, applicationInfo.loadLabel(this.activity.packageManager).toString(), applicationInfo.loadIcon(this.activity.packageManager));
            // Inserting at index 0 puts the home app ahead of the scanned apps. A
            // NameNotFoundException skips only this entry.
            this.activity.items.add(0, launcherInfo);
        } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        try {
            android.content.pm.ApplicationInfo systemUiApp = this.activity.packageManager.getApplicationInfo("com.android.systemui", 0);
            AppInfo systemUiInfo = new AppInfo("com.android.systemui", systemUiApp.loadLabel(this.activity.packageManager).toString(), systemUiApp.loadIcon(this.activity.packageManager));
            this.activity.items.add(0, systemUiInfo);
        } catch (android.content.pm.PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        // clear followed by addAll replaces the adapter's contents with the whole items list, in
        // the order built above.
        this.activity.adapter.clear();
        this.activity.adapter.addAll(this.activity.items);
    }
}
