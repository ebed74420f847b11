/*
 * Handles the app-select menu item by either showing the premium confirmation dialog or opening
 * SettingsAppSelect for a result.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.view.MenuItem;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class AppMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final SettingsAppList appList;

    AppMenuClickListener(SettingsAppList appList) {
        this.appList = appList;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The dialog appears only when apps holds more than one entry and getFlag is false. A null
        // list, or one with zero or one entry, opens the selector.
        if (appList.apps != null && appList.apps.size() > 1 && !appList.getFlag()) {
            BixbyUtils.showConfirmDialog(appList, appList.context, appList.getString(R.string.action_appselect), appList.getString(R.string.premium_alert), false);
        } else {
            Intent intent = new Intent(appList, SettingsAppSelect.class);
            intent.putExtra("android.intent.extra.TITLE", "AppSetting");
            appList.startActivityForResult(intent, 45);
        }
        return true;
    }
}
