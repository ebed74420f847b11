package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

/**
 * Preference click handler that opens the SettingsAppList screen.
 */
class AppPickerClickListener implements Preference.OnPreferenceClickListener {
    final SettingsGeneral settingsGeneral;

    AppPickerClickListener(SettingsGeneral settingsGeneral) {
        this.settingsGeneral = settingsGeneral;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        final Intent endit = new Intent(this.settingsGeneral.context, SettingsAppList.class);
        this.settingsGeneral.startActivity(endit);
        // Returning true marks the click as handled.
        return true;
    }
}
