/*
 * Preference click listener that does nothing but return true, which marks every click as handled
 * so no default click behaviour follows.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

class AppSettingsNoOpClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAppSettings settings;

    AppSettingsNoOpClickListener(SettingsAppSettings settingsAppSettings) {
        this.settings = settingsAppSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
