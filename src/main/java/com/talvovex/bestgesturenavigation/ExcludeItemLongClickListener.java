/*
 * Long-pressing an exclude-list row shows a short toast with that row's package name, found
 * through the position captured when the listener was created. Returning true consumes the press,
 * so no click follows it.
 */
package com.talvovex.bestgesturenavigation;

import android.widget.Toast;

class ExcludeItemLongClickListener implements android.view.View.OnLongClickListener {
    final ExcludeAppsList.AppListAdapter holder;
    final int position;

    ExcludeItemLongClickListener(ExcludeAppsList.AppListAdapter excludeAppsAdapter, int position) {
        this.holder = excludeAppsAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        Toast.makeText(this.holder.list.context, this.holder.list.packageNames.get(this.position).toString(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
