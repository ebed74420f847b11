package com.talvovex.bestgesturenavigation;

import android.app.AlertDialog;
import android.preference.Preference;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * If developer settings are not yet enabled, pops an explanatory {@link AlertDialog} whose
 * button leads to About phone. Otherwise the click does nothing.
 *
 * @see DeviceInfoDialogClick
 */
class DeviceInfoPrefClick implements Preference.OnPreferenceClickListener {

    /** Hosting {@link SettingsButtonUnlock}. */
    final SettingsButtonUnlock settingsUnlock;

    /**
     * Constructs the listener bound to the supplied {@link SettingsButtonUnlock}.
     *
     * @param settingsUnlock outer host instance.
     */
    DeviceInfoPrefClick(SettingsButtonUnlock settingsUnlock) {
        this.settingsUnlock = settingsUnlock;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // When development settings are already on, no dialog is shown but the click is still
        // consumed.
        if (!BixbyUtils.isDevelopmentSettingsEnabled(settingsUnlock.context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsUnlock.context);
            builder.setTitle(R.string.ent_unlock_device_info_error_title);
            builder.setMessage(R.string.ent_unlock_device_info_error_desc);
            builder.setPositiveButton(R.string.ok, new DeviceInfoDialogClick(this));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            // The dialog opens with no window animation and a custom background, matching the
            // other unlock dialog.
            dialog.getWindow().setWindowAnimations(R.style.NoAnimation);
            dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background_alert);
            dialog.show();
        }
        // Always true, so the preference's default handling never runs.
        return true;
    }
}
