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
        // Removing volumeUpRepeatTask before reposting it keeps at most one copy queued, so holding repeats
        // one step every 50 ms.
        this.actions.handler.removeCallbacks(this.actions.volumeUpRepeatTask);
        this.actions.handler.postDelayed(this.actions.volumeUpRepeatTask, 50L);
    }
}
