/*
 * Writes the switch's new state under spen_custom_ followed by the row's package name, through the
 * adapter's shared editor, and applies it asynchronously.
 */
package com.talvovex.bestgesturenavigation;

import android.widget.CompoundButton;

class SpenCustomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAppList.AppListAdapter.AppViewHolder viewHolder;
    final com.talvovex.bestgesturenavigation.activitytest.AppInfo item;

    SpenCustomCheckedListener(SettingsAppList.AppListAdapter.AppViewHolder viewHolder, com.talvovex.bestgesturenavigation.activitytest.AppInfo appInfo) {
        this.viewHolder = viewHolder;
        this.item = appInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // There is one key per package, so toggling the same app again overwrites its earlier
        // value.
        this.viewHolder.adapter.settings.editor.putBoolean("spen_custom_" + this.item.packageName, isChecked);
        this.viewHolder.adapter.settings.editor.apply();
    }
}
