package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Shares the app's store link through Facebook.
 */
class SettingsTipsFacebookListener implements View.OnClickListener {
    final SettingsTips tips;

    SettingsTipsFacebookListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        // The second argument selects the share target in shareToApp; Twitter passes 1 and
        // WhatsApp 3.
        tips.shareToApp("com.facebook.katana", 0);
    }
}
