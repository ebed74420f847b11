package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the purchase screen from the tips page.
 */
class PurchaseClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    PurchaseClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(tips.context, SettingsOptions.class);
        // Always false from this entry, so SettingsOptions receives the extra explicitly rather
        // than relying on a default.
        intent.putExtra("isDiscount", false);
        tips.startActivity(intent);
        return true;
    }
}
