/*
 * Relaunches the tutorial at the first tick where the gesture service is running, or when the
 * countdown ends if it never is.
 */
package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class TutorialSkipTimer extends CountDownTimer {
    final Tutorial tutorial;

    TutorialSkipTimer(Tutorial tutorial, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tutorial = tutorial;
    }

    @Override
    public void onFinish() {
        this.tutorial.relaunch();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.isGestureServiceRunning(this.tutorial.context)) {
            this.tutorial.relaunch();
            // Cancelling after the early relaunch keeps onFinish from relaunching again.
            cancel();
        }
    }
}
