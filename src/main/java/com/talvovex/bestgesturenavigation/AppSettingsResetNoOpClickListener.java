/*
 * Consumes each click on its preference by returning true and performs no other action, so the
 * click has no visible effect.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

class AppSettingsResetNoOpClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAppSettings settings;

    AppSettingsResetNoOpClickListener(SettingsAppSettings settingsAppSettings) {
        this.settings = settingsAppSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
