/*
 * When the prefTest preference is tapped, sends its summary text to openGoogleTranslate in
 * SettingsTips and reports the click as handled.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

class TestPrefClickListener implements Preference.OnPreferenceClickListener {

    final SettingsTips tips;

    TestPrefClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        tips.openGoogleTranslate(tips.findPreference("prefTest").getSummary().toString(), "de", "en");
        return true;
    }
}
