/*
 * Polls during the hint countdown. On the first tick that finds the gesture service active, it
 * restarts SettingsHome and cancels itself; if time runs out, the screen restarts anyway.
 */
package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class HintCountdownTimer extends CountDownTimer {
    final SettingsHome settingsHome;

    HintCountdownTimer(SettingsHome settingsHome, long time, long interval) {
        super(time, interval);
        this.settingsHome = settingsHome;
    }

    @Override
    public void onFinish() {
        this.settingsHome.restartActivity();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.isGestureServiceActive(this.settingsHome.context)) {
            this.settingsHome.restartActivity();
            // Cancelling stops later ticks and onFinish, so the restart happens only once.
            this.cancel();
        }
    }
}
