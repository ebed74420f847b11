/*
 * Fills MyAppsList from a list of ResolveInfo. For each entry it appends the label, package name
 * and icon to three parallel lists in the order of infos. It then replaces the adapter's contents
 * with the same entries in the same order.
 */
package com.talvovex.bestgesturenavigation;

import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

class AppsLoader implements Runnable {
    final MyAppsList appList;
    final List infos;

    AppsLoader(MyAppsList appList, List infos) {
        this.appList = appList;
        this.infos = infos;
    }

    @Override
    public void run() {
        Iterator i = infos.iterator();
        while (i.hasNext()) {
            ResolveInfo e = (ResolveInfo) i.next();
            appList.labels.add(e.loadLabel(appList.packageManager).toString());
            appList.packageNames.add(e.activityInfo.packageName);
            appList.icons.add(e.loadIcon(appList.packageManager));
        }
        appList.adapter.clear();
        appList.adapter.addAll(infos);
    }
}
