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
        // Removing volumeDownRepeatTask before reposting it keeps only one copy pending, giving one
        // step every 50 ms.
        this.actions.handler.removeCallbacks(this.actions.volumeDownRepeatTask);
        this.actions.handler.postDelayed(this.actions.volumeDownRepeatTask, 50L);
    }
}
