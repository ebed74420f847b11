/*
 * On each tick, checks whether USB debugging or developer options is on, chosen by waitForAdb, and
 * restarts the settings activity as soon as it is. If time runs out first, the activity restarts
 * anyway.
 */
package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class UnlockCountDownTimer extends CountDownTimer {
    final SettingsButtonUnlock settings;
    // Waits for USB debugging instead of developer options (the developer settings step).
    final boolean waitForAdb;

    UnlockCountDownTimer(SettingsButtonUnlock settings, boolean waitForAdb, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
        this.waitForAdb = waitForAdb;
    }

    @Override
    public void onFinish() {
        settings.restartActivity();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (waitForAdb ? BixbyUtils.isAdbEnabled(settings.context) : BixbyUtils.isDevelopmentSettingsEnabled(settings.context)) {
            settings.restartActivity();
            // Cancelling stops later ticks and skips onFinish, so the activity restarts only once.
            cancel();
        }
    }
}
