package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

/**
 * Click handler that consumes the click and does nothing else.
 */
class AppSettingsNoOpClickListener2 implements Preference.OnPreferenceClickListener {
    final SettingsAppSettings settings;

    AppSettingsNoOpClickListener2(SettingsAppSettings settingsAppSettings) {
        this.settings = settingsAppSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
