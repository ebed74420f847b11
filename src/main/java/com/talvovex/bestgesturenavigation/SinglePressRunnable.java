package com.talvovex.bestgesturenavigation;

/**
 * Fires the configured single-press action once the press sequence ends.
 */
class SinglePressRunnable implements Runnable {
    final GesturePlusActions actions;

    SinglePressRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        // The key is the action name plus pressSuffix. The Lock variant applies while the keyguard
        // is locked.
        String singlepressprefname = "prefActSinglePress" + this.actions.pressSuffix;
        if (this.actions.isKeyguardLocked()) {
            singlepressprefname = "prefActSinglePressLock" + this.actions.pressSuffix;
        }
        final GesturePlusActions gesturePlusActions = this.actions;
        gesturePlusActions.pressCount = 0;
        // On the lock screen, lock-screen actions also get requestUnlock first.
        if (gesturePlusActions.isKeyguardLocked() && this.actions.isLockScreenAction(this.actions.singlePressPref)) {
            final GesturePlusActions gesturePlusActions2 = this.actions;
            gesturePlusActions2.requestUnlock(gesturePlusActions2.singlePressPref);
        }
        final GesturePlusActions gesturePlusActions3 = this.actions;
        gesturePlusActions3.scheduleAction(gesturePlusActions3.singlePressPref, singlepressprefname);
    }
}
