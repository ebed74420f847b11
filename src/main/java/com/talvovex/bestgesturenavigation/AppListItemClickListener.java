package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Removes the clicked row from the adapter.
 */
class AppListItemClickListener implements View.OnClickListener {
    final SettingsAppList.AppListAdapter.AppViewHolder viewHolder;

    AppListItemClickListener(SettingsAppList.AppListAdapter.AppViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition() gives the holder's current position, so the removed row is the one
        // shown at click time.
        this.viewHolder.adapter.removeItem(this.viewHolder.getAdapterPosition());
    }
}
