package com.talvovex.bestgesturenavigation;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Asks to exempt the app from battery optimisation, so the system does not stop the service;
 * if it already is exempt, only says so.
 */
class PowerRemapClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    PowerRemapClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Rechecked on every click, so once the exemption is granted, the same entry only shows
        // the toast.
        if (!tips.isBatteryUnrestricted()) {
            tips.requestBatteryOptimizationExemption(10);
        } else {
            Toast.makeText(tips.context, R.string.tips_battery_unrestricted, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
