package com.talvovex.bestgesturenavigation;

import android.app.AlertDialog;
import android.preference.Preference;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * If ADB debugging is not yet enabled, pops an explanatory {@link AlertDialog} whose button
 * leads to Developer Options. Otherwise the click does nothing.
 *
 * @see DevSettingsDialogClick
 */
class DevSettingsPrefClick implements Preference.OnPreferenceClickListener {

    /** Hosting {@link SettingsButtonUnlock}. */
    final SettingsButtonUnlock settingsUnlock;

    /**
     * Constructs the listener bound to the supplied {@link SettingsButtonUnlock}.
     *
     * @param settingsUnlock outer host instance.
     */
    DevSettingsPrefClick(SettingsButtonUnlock settingsUnlock) {
        this.settingsUnlock = settingsUnlock;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        // When ADB is already enabled, nothing is shown but the click is still consumed.
        if (!BixbyUtils.isAdbEnabled(settingsUnlock.context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsUnlock.context);
            builder.setTitle(R.string.ent_unlock_dev_settings_error_title);
            builder.setMessage(R.string.ent_unlock_dev_settings_error_desc);
            builder.setPositiveButton(R.string.ok, new DevSettingsDialogClick(this));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.getWindow().setWindowAnimations(R.style.NoAnimation);
            dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background_alert);
            dialog.show();
        }
        // Always true, so the preference's default handling never runs.
        return true;
    }
}
