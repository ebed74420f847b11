package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

/**
 * The "Close" entry: closes the tips screen.
 */
class SettingsTipsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    SettingsTipsPreferenceClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        tips.finish();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
