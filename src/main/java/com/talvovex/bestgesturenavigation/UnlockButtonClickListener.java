/*
 * A click on the preference starts SettingsButtonUnlock with an explicit intent built from the
 * tips screen's context, and returning true marks the click handled.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

class UnlockButtonClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    UnlockButtonClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(tips.context, SettingsButtonUnlock.class);
        tips.startActivity(intent);
        return true;
    }
}
