package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Shares the app's store link through Whatsapp.
 */
class SettingsTipsWhatsappListener implements View.OnClickListener {
    final SettingsTips tips;

    SettingsTipsWhatsappListener(SettingsTips tips) {
        this.tips = tips;
    }

    /**
     * Each share button gets its own listener; only the package and the number differ.
     */
    @Override
    public void onClick(View v) {
        // WhatsApp has no web share page: the value matches none of shareToApp's fallbacks.
        tips.shareToApp("com.whatsapp", 3);
    }
}
