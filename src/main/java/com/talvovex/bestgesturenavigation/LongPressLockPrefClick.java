package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens {@link SettingsActions} to pick the locked long-press action
 * {@code (EXTRA_TITLE=prefActLongPressLock<suffix>)}.
 */
class LongPressLockPrefClick implements Preference.OnPreferenceClickListener {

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
    LongPressLockPrefClick(SettingsButtonControlDynamic settingsControl, String keySuffix) {
        this.settingsControl = settingsControl;
        this.keySuffix = keySuffix;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        Intent i = new Intent(settingsControl.context, SettingsActions.class);
        // Key is "prefActLongPressLock" plus the suffix, under the shared request code 77.
        i.putExtra("android.intent.extra.TITLE", "prefActLongPressLock" + keySuffix);
        settingsControl.startActivityForResult(i, 77);
        return true;
    }
}
