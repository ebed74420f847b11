package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Opens the Do Not Disturb access settings that the Do Not Disturb actions need; if access is
 * already granted, only says so.
 */
class DndAccessClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    DndAccessClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Checked on every click, so after access is granted in settings, the same entry only
        // shows the toast.
        if (!tips.notificationManager.isNotificationPolicyAccessGranted()) {
            tips.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        } else {
            Toast.makeText(tips.context, R.string.tips_dnd_granted, Toast.LENGTH_SHORT).show();
        }
        // The click counts as handled on both paths.
        return true;
    }
}
