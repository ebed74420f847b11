package com.talvovex.bestgesturenavigation;

/**
 * Fires the configured double-long-press action once its delay has passed.
 */
class DoubleLongPressRunnable implements Runnable {
    final GesturePlusActions actions;

    DoubleLongPressRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        // The key is the action name plus pressSuffix. The Lock variant applies while the keyguard
        // is locked.
        String doublelongpressprefname = "prefActDoubleLongPress" + this.actions.pressSuffix;
        if (this.actions.isKeyguardLocked()) {
            doublelongpressprefname = "prefActDoubleLongPressLock" + this.actions.pressSuffix;
        }
        final GesturePlusActions gesturePlusActions = this.actions;
        // Resets the press count so the next press starts a new sequence.
        gesturePlusActions.pressCount = 0;
        // On the lock screen, lock-screen actions also get requestUnlock before the regular
        // scheduleAction.
        if (gesturePlusActions.isKeyguardLocked() && this.actions.isLockScreenAction(this.actions.doubleLongPressPref)) {
            final GesturePlusActions gesturePlusActions2 = this.actions;
            gesturePlusActions2.requestUnlock(gesturePlusActions2.doubleLongPressPref);
        }
        final GesturePlusActions gesturePlusActions3 = this.actions;
        gesturePlusActions3.scheduleAction(gesturePlusActions3.doubleLongPressPref, doublelongpressprefname);
        this.actions.peekDoublePending = true;
        // Volume actions post their matching repeat task 200 ms later, replacing any pending copy.
        if (this.actions.doubleLongPressPref.equals("prefActionVolDown")) {
            final GesturePlusActions gesturePlusActions4 = this.actions;
            gesturePlusActions4.handler.removeCallbacks(gesturePlusActions4.doubleClickTask);
            final GesturePlusActions gesturePlusActions5 = this.actions;
            gesturePlusActions5.handler.postDelayed(gesturePlusActions5.doubleClickTask, 200L);
        } else if (this.actions.doubleLongPressPref.equals("prefActionVolUp")) {
            final GesturePlusActions gesturePlusActions6 = this.actions;
            gesturePlusActions6.handler.removeCallbacks(gesturePlusActions6.clickTask);
            final GesturePlusActions gesturePlusActions7 = this.actions;
            gesturePlusActions7.handler.postDelayed(gesturePlusActions7.clickTask, 200L);
        }
        // 25 ms haptic tick; prefVibrateLong defaults to on.
        if (this.actions.vibrator != null && this.actions.prefs.getBoolean("prefVibrateLong", true)) {
            this.actions.vibrator.vibrate(25L);
        }
    }
}
