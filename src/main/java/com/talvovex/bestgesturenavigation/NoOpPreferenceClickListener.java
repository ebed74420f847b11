/*
 * Preference click listener that only returns true. This marks every click as handled, so the
 * preference does no default click handling.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;

class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsButtonUnlock settings;

    NoOpPreferenceClickListener(SettingsButtonUnlock settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
