/*
 * Launches SettingsActions to choose the long-press action. It sends "prefActLongPress" plus
 * keySuffix in the TITLE extra and uses request code 77, the same code the single- and
 * double-press listeners use. It returns true so the click counts as handled.
 */
package com.talvovex.bestgesturenavigation;

class LongPressClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsButtonControlDynamic settings;
    final String keySuffix;

    LongPressClickListener(SettingsButtonControlDynamic settings, String keySuffix) {
        this.settings = settings;
        this.keySuffix = keySuffix;
    }

    @Override
    public boolean onPreferenceClick(android.preference.Preference preference) {
        android.content.Intent intent = new android.content.Intent(this.settings.context, com.talvovex.bestgesturenavigation.SettingsActions.class);
        intent.putExtra("android.intent.extra.TITLE", "prefActLongPress" + this.keySuffix);
        this.settings.startActivityForResult(intent, 77);
        return true;
    }
}
