/*
 * Sets overlayEnabled on the shared actions object to true whenever it runs.
 */
package com.talvovex.bestgesturenavigation;

class EnableFlagRunnable implements Runnable {
    final GesturePlusActions actions;

    EnableFlagRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        actions.overlayEnabled = true;
    }
}
