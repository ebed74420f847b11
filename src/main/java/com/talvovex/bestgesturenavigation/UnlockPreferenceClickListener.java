/*
 * Unlocks features on click unless the flag stored under unlockedKey already reads true; a missing
 * value counts as locked. With write-storage permission it unlocks and then extracts the tool;
 * without it, it requests the permission under unlockRequestCode.
 */
package com.talvovex.bestgesturenavigation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.preference.Preference;

class UnlockPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsButtonUnlock settings;

    UnlockPreferenceClickListener(SettingsButtonUnlock settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!settings.prefs.getBoolean(settings.unlockedKey, false)) {
            if (settings.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                settings.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        this.settings.unlockRequestCode);
            else {
                settings.unlockFeatures();
                settings.extractUnlockTool();
            }
        }
        // Returns true even when nothing was done because the features were already unlocked.
        return true;
    }
}
