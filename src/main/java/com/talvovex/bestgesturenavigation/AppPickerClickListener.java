/*
 * Preference click handler that opens the SettingsAppList screen from SettingsGeneral.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

class AppPickerClickListener implements Preference.OnPreferenceClickListener {
    final SettingsGeneral settingsGeneral;

    AppPickerClickListener(SettingsGeneral settingsGeneral) {
        this.settingsGeneral = settingsGeneral;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(this.settingsGeneral.context, SettingsAppList.class);
        this.settingsGeneral.startActivity(intent);
        // Returning true marks the click as handled, so the preference's default click handling is
        // skipped.
        return true;
    }
}
