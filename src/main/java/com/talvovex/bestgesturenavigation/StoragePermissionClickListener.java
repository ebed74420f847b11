/*
 * Gates the import action on the write-storage permission. Without it, the permission is requested
 * under the screen's storageRequestCode and nothing else happens on this click. With it, an alert
 * built from the import strings is shown and the unlock tool is extracted. Both cases return true,
 * so the click counts as handled.
 */
package com.talvovex.bestgesturenavigation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class StoragePermissionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsButtonUnlock settings;

    StoragePermissionClickListener(SettingsButtonUnlock settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (settings.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            settings.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.settings.storageRequestCode);
        else {
            // The alert is shown before extraction begins.
            BixbyUtils.showAlert(settings.context, settings.getResources().getString(R.string.gn_setting_import_button), settings.getResources().getString(R.string.gn_setting_import_summary));
            settings.extractUnlockTool();
        }
        return true;
    }
}
