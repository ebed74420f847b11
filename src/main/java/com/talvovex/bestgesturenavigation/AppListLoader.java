/*
 * Walks the resolved activities and appends each one's label, package name and icon to the
 * selection's three parallel lists, so one index names the same app in all three. It then makes
 * items a copy of packageNames.
 */
package com.talvovex.bestgesturenavigation;

import android.content.pm.ResolveInfo;

import java.util.List;

class AppListLoader implements Runnable {
    final AppsListSelection selection;
    final List list;

    AppListLoader(AppsListSelection selection, List list) {
        this.selection = selection;
        this.list = list;
    }

    @Override
    public void run() {
        for (ResolveInfo resolveInfo : (List<ResolveInfo>) this.list) {
            this.selection.labels.add(resolveInfo.loadLabel(this.selection.packageManager).toString());
            this.selection.packageNames.add(resolveInfo.activityInfo.packageName);
            this.selection.icons.add(resolveInfo.loadIcon(this.selection.packageManager));
        }
        this.selection.items.clear();
        this.selection.items.addAll(this.selection.packageNames);
    }
}
