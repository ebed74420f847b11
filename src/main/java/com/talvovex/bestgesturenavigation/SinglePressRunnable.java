/*
 * Performs the single-press action from singlePressPref. While the keyguard is locked it uses the
 * Lock preference key and requests unlock first for lock-screen actions. Unlike the long-press
 * tasks, it neither vibrates nor starts volume repeat.
 */
package com.talvovex.bestgesturenavigation;

class SinglePressRunnable implements Runnable {
    final GesturePlusActions actions;

    SinglePressRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        String singlepressprefname = "prefActSinglePress" + this.actions.pressSuffix;
        if (this.actions.isKeyguardLocked()) {
            singlepressprefname = "prefActSinglePressLock" + this.actions.pressSuffix;
        }
        this.actions.pressCount = 0;
        // On the lock screen, lock-screen actions also get requestUnlock first.
        if (this.actions.isKeyguardLocked() && this.actions.isLockScreenAction(this.actions.singlePressPref)) {
            this.actions.requestUnlock(this.actions.singlePressPref);
        }
        this.actions.scheduleAction(this.actions.singlePressPref, singlepressprefname);
    }
}
