/*
 * Checks for recent usage on every tick and relaunches the tutorial the first time usage is found.
 * It then cancels so the relaunch happens once. At timeout the tutorial relaunches regardless.
 */
package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class UsageCheckTimer extends CountDownTimer {
    final Tutorial tutorial;

    UsageCheckTimer(Tutorial tutorial, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tutorial = tutorial;
    }

    @Override
    public void onFinish() {
        tutorial.relaunch();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.hasRecentUsage(tutorial.context)) {
            tutorial.relaunch();
            cancel();
        }
    }
}
