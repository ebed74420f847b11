package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens {@link SettingsActions} to pick the locked single-press action
 * {@code (EXTRA_TITLE=prefActSinglePressLock<suffix>)} and returns {@code true}.
 */
class SinglePressLockPrefClick implements Preference.OnPreferenceClickListener {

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
    SinglePressLockPrefClick(SettingsButtonControlDynamic settingsControl, String keySuffix) {
        this.settingsControl = settingsControl;
        this.keySuffix = keySuffix;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        Intent i = new Intent(settingsControl.context, SettingsActions.class);
        // The extra names the preference key the picked action is stored under. For example,
        // suffix "2" gives "prefActSinglePressLock2".
        i.putExtra("android.intent.extra.TITLE", "prefActSinglePressLock" + keySuffix);
        // Request code 77 is shared by all press-action pickers, so the result handler must tell
        // them apart by the title extra.
        settingsControl.startActivityForResult(i, 77);
        // Returning true marks the click as handled.
        return true;
    }
}
