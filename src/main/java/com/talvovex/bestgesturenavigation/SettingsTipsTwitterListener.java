package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Shares the app's store link through Twitter.
 */
class SettingsTipsTwitterListener implements View.OnClickListener {
    final SettingsTips tips;

    SettingsTipsTwitterListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        // Same call as the Facebook listener, with the Twitter package and target 1.
        tips.shareToApp("com.twitter.android", 1);
    }
}
