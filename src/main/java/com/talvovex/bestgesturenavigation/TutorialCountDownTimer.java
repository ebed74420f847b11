/*
 * Relaunches the tutorial when the countdown ends, or earlier at the first tick where the keyboard
 * is hidden or the navigation bar is small.
 */
package com.talvovex.bestgesturenavigation;

import android.os.CountDownTimer;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class TutorialCountDownTimer extends CountDownTimer {
    final Tutorial tutorial;

    TutorialCountDownTimer(Tutorial tutorial, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tutorial = tutorial;
    }

    @Override
    public void onFinish() {
        tutorial.relaunch();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BixbyUtils.isKeyboardHidden(tutorial) || BixbyUtils.isNavigationBarSmall(tutorial)) {
            tutorial.relaunch();
            // Cancelling stops onFinish from calling relaunch a second time.
            cancel();
        }
    }
}
