/*
 * Writes the switch's new state under app_custom_ followed by the row's package name, through the
 * adapter's shared editor.
 */
package com.talvovex.bestgesturenavigation;

import android.widget.CompoundButton;

class AppCustomCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAppList.AppListAdapter.AppViewHolder viewHolder;
    final com.talvovex.bestgesturenavigation.activitytest.AppInfo item;

    AppCustomCheckedListener(SettingsAppList.AppListAdapter.AppViewHolder viewHolder, com.talvovex.bestgesturenavigation.activitytest.AppInfo appInfo) {
        this.viewHolder = viewHolder;
        this.item = appInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Example: package com.example.mail maps to app_custom_com.example.mail, and toggling that
        // app again overwrites the same key.
        this.viewHolder.adapter.settings.editor.putBoolean("app_custom_" + this.item.packageName, isChecked);
        // apply returns at once and writes to disk in the background.
        this.viewHolder.adapter.settings.editor.apply();
    }
}
