package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class UnlockCountDownTimer extends CountDownTimer {
    final SettingsButtonUnlock settings;

    UnlockCountDownTimer(SettingsButtonUnlock settings,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
    }

    @Override
    public void onFinish() {
        settings.restartActivity();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.isDevelopmentSettingsEnabled(settings.context)) {
            settings.restartActivity();
            cancel();
        }
    }
}
