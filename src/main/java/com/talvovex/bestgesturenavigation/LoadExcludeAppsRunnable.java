/*
 * Fills the exclude list's three parallel lists of labels, package names and icons from the
 * resolved apps. It then puts Phone and System UI at the front, refills the adapter with the
 * package names, and finally calls restoreChecked. Every insert touches all three lists at the
 * same index, so index i in each list describes the same app.
 */
package com.talvovex.bestgesturenavigation;

import android.content.pm.ResolveInfo;

import java.util.List;

class LoadExcludeAppsRunnable implements java.lang.Runnable {
    final com.talvovex.bestgesturenavigation.ExcludeAppsList host;
    final java.util.List resolvedApps;

    LoadExcludeAppsRunnable(com.talvovex.bestgesturenavigation.ExcludeAppsList excludeAppsList, java.util.List list) {
        host = excludeAppsList;
        resolvedApps = list;
    }

    @Override
    public void run() {
        for (ResolveInfo next : (List<ResolveInfo>) this.resolvedApps) {
            this.host.labels.add(next.loadLabel(this.host.packageManager).toString());
            this.host.packageNames.add(next.activityInfo.packageName);
            this.host.icons.add(next.loadIcon(this.host.packageManager));
        }
        // Phone and System UI are pinned to the top of the list
        try {
            // Only the label is used.
            String phoneLabel = this.host.packageManager.getApplicationLabel(this.host.packageManager.getApplicationInfo("com.android.phone", android.content.pm.PackageManager.GET_META_DATA)).toString();
            // The icon is fetched after the label and before any insert. If either lookup throws,
            // no list gets a phone entry, which keeps the three lists aligned.
            android.graphics.drawable.Drawable phoneIcon = this.host.packageManager.getApplicationIcon("com.android.phone");
            this.host.icons.add(0, phoneIcon);
            this.host.labels.add(0, phoneLabel);
            this.host.packageNames.add(0, "com.android.phone");
        } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        try {
            android.graphics.drawable.Drawable systemUiIcon = this.host.packageManager.getApplicationIcon("com.android.systemui");
            this.host.icons.add(0, systemUiIcon);
            // System UI is inserted with the fixed label "Android". It is inserted after Phone, so
            // it ends up at position 0 and Phone at position 1.
            this.host.labels.add(0, "Android");
            this.host.packageNames.add(0, "com.android.systemui");
        } catch (android.content.pm.PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        this.host.appAdapter.clear();
        this.host.appAdapter.addAll(this.host.packageNames);
        // restoreChecked is called last, after the adapter already holds the final order.
        this.host.restoreChecked();
    }
}
