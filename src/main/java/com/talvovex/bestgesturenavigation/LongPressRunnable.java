/*
 * Performs the action held in longPressPref. It chooses the lock-screen or normal preference key,
 * resets the press count, requests unlock for lock-screen actions while locked, and schedules the
 * action. For volume actions it starts the repeating volume task.
 */
package com.talvovex.bestgesturenavigation;

class LongPressRunnable implements Runnable {
    final GesturePlusActions actions;

    LongPressRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        // Example: a suffix X gives prefActLongPressX, or prefActLongPressLockX while the keyguard
        // is locked.
        String longpressprefname = "prefActLongPress" + this.actions.pressSuffix;
        if (this.actions.isKeyguardLocked()) {
            longpressprefname = "prefActLongPressLock" + this.actions.pressSuffix;
        }
        this.actions.pressCount = 0;
        // On the lock screen, lock-screen actions also get requestUnlock before the regular
        // scheduleAction.
        if (this.actions.isKeyguardLocked() && this.actions.isLockScreenAction(this.actions.longPressPref)) {
            this.actions.requestUnlock(this.actions.longPressPref);
        }
        this.actions.scheduleAction(this.actions.longPressPref, longpressprefname);
        // Set only after scheduleAction, marking that the long-press action has been issued.
        this.actions.peekSinglePending = true;
        // The repeat task first runs 200 ms after this, then every 50 ms. Removing it first avoids
        // a second queued copy if this runs again.
        if (this.actions.longPressPref.equals("prefActionVolDown")) {
            this.actions.handler.removeCallbacks(this.actions.volumeDownRepeatTask);
            this.actions.handler.postDelayed(this.actions.volumeDownRepeatTask, 200L);
        } else if (this.actions.longPressPref.equals("prefActionVolUp")) {
            this.actions.handler.removeCallbacks(this.actions.volumeUpRepeatTask);
            this.actions.handler.postDelayed(this.actions.volumeUpRepeatTask, 200L);
        }
        // A 25 ms buzz unless prefVibrateLong is false; a missing preference counts as on.
        if (this.actions.vibrator != null && this.actions.prefs.getBoolean("prefVibrateLong", true)) {
            this.actions.vibrator.vibrate(25L);
        }
    }
}
