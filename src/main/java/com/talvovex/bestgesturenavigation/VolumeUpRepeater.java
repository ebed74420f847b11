package com.talvovex.bestgesturenavigation;

/**
 * Repeating volume-up step used while a volume action is held.
 */
class VolumeUpRepeater implements Runnable {
    final GesturePlusActions actions;

    VolumeUpRepeater(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        this.actions.adjustVolume(1, false);
        final GesturePlusActions gesturePlusActions = this.actions;
        // Removing clickTask before reposting it keeps at most one copy queued, so holding repeats
        // one step every 50 ms.
        gesturePlusActions.handler.removeCallbacks(gesturePlusActions.clickTask);
        final GesturePlusActions gesturePlusActions2 = this.actions;
        gesturePlusActions2.handler.postDelayed(gesturePlusActions2.clickTask, 50L);
    }
}
