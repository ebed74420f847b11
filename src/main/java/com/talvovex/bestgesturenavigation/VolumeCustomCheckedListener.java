/*
 * Writes the switch's new state under volume_custom_ followed by the row's package name, through
 * the adapter's shared editor.
 */
package com.talvovex.bestgesturenavigation;

import android.widget.CompoundButton;

class VolumeCustomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAppList.AppListAdapter.AppViewHolder viewHolder;
    final com.talvovex.bestgesturenavigation.activitytest.AppInfo item;

    VolumeCustomCheckedListener(SettingsAppList.AppListAdapter.AppViewHolder viewHolder, com.talvovex.bestgesturenavigation.activitytest.AppInfo appInfo) {
        this.viewHolder = viewHolder;
        this.item = appInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.viewHolder.adapter.settings.editor.putBoolean("volume_custom_" + this.item.packageName, isChecked);
        // apply returns at once and writes to disk in the background; any edits already pending on
        // the shared editor go out with it.
        this.viewHolder.adapter.settings.editor.apply();
    }
}
