/*
 * Clicking the preference calls sendLogReport on the tips screen and returns true so the click
 * counts as handled.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

class TipsResetClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    TipsResetClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        tips.sendLogReport();
        return true;
    }
}
