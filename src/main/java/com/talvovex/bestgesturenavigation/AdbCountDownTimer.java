package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * The unlock screen's timer while developer settings are open: like UnlockCountDownTimer, but it
 * waits for USB debugging.
 */
class AdbCountDownTimer extends CountDownTimer {
    final SettingsButtonUnlock settings;

    AdbCountDownTimer(SettingsButtonUnlock settings, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
    }

    @Override
    public void onFinish() {
        settings.restartActivity();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.isAdbEnabled(settings.context)) {
            settings.restartActivity();
            cancel();
        }
    }
}
