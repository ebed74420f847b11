package com.talvovex.bestgesturenavigation;

import android.widget.Toast;

/**
 * Long press shows the row's package name in a toast.
 */
class ExcludeItemLongClickListener implements android.view.View.OnLongClickListener {
    final ExcludeAppsList.AppListAdapter holder;
    final int position;

    ExcludeItemLongClickListener(ExcludeAppsList.AppListAdapter excludeAppsAdapter, int i) {
        this.holder = excludeAppsAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        // Position must still index packageNames; a stale position after a reload would throw.
        Toast.makeText(this.holder.list.context, ((String) this.holder.list.packageNames.get(this.position)).toString(), 0).show();
        return true;
    }
}
