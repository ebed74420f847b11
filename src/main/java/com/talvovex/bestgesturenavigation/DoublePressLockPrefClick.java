package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens {@link SettingsActions} to pick the locked double-press action
 * {@code (EXTRA_TITLE=prefActDoublePressLock<suffix>)}.
 */
class DoublePressLockPrefClick implements Preference.OnPreferenceClickListener {

    /** Outer {@link SettingsButtonControlDynamic} instance. */
    final SettingsButtonControlDynamic settingsControl;

    /** Key suffix used in the extras value. */
    final String keySuffix;

    /**
     * Creates the listener for a specific preference.
     *
     * @param settingsControl parent control-dynamic screen.
     * @param keySuffix       key suffix used in the intent extra.
     */
    DoublePressLockPrefClick(SettingsButtonControlDynamic settingsControl, String keySuffix) {
        this.settingsControl = settingsControl;
        this.keySuffix = keySuffix;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        Intent i = new Intent(settingsControl.context, SettingsActions.class);
        // Same key scheme as the single-press picker, with the "prefActDoublePressLock" prefix.
        i.putExtra("android.intent.extra.TITLE", "prefActDoublePressLock" + keySuffix);
        // Shares request code 77 with the other pickers.
        settingsControl.startActivityForResult(i, 77);
        return true;
    }
}
