package com.talvovex.bestgesturenavigation;

/**
 * Repeating volume-down step used while a volume action is held.
 */
class VolumeDownRepeater implements Runnable {
    final GesturePlusActions actions;

    VolumeDownRepeater(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        this.actions.adjustVolume(0, false);
        final GesturePlusActions gesturePlusActions = this.actions;
        // Removing doubleClickTask before reposting it keeps only one copy pending, giving one
        // step every 50 ms.
        gesturePlusActions.handler.removeCallbacks(gesturePlusActions.doubleClickTask);
        final GesturePlusActions gesturePlusActions2 = this.actions;
        gesturePlusActions2.handler.postDelayed(gesturePlusActions2.doubleClickTask, 50L);
    }
}
