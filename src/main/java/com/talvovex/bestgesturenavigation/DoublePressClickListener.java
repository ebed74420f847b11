/*
 * Opens SettingsActions so the user can pick the double-press action. The TITLE extra carries
 * "prefActDoublePress" plus keySuffix; suffix "_2", for example, gives prefActDoublePress_2.
 * Request code 77 sends the result back to the settings screen's onActivityResult, and returning
 * true marks the click handled.
 */
package com.talvovex.bestgesturenavigation;

class DoublePressClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsButtonControlDynamic settings;
    final String keySuffix;

    DoublePressClickListener(SettingsButtonControlDynamic settings, String keySuffix) {
        this.settings = settings;
        this.keySuffix = keySuffix;
    }

    @Override
    public boolean onPreferenceClick(android.preference.Preference preference) {
        android.content.Intent intent = new android.content.Intent(this.settings.context, com.talvovex.bestgesturenavigation.SettingsActions.class);
        intent.putExtra("android.intent.extra.TITLE", "prefActDoublePress" + this.keySuffix);
        this.settings.startActivityForResult(intent, 77);
        return true;
    }
}
