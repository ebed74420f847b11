/*
 * Turns the torch off through the shared actions object each time it runs.
 */
package com.talvovex.bestgesturenavigation;

class GesturePlusRunnable implements Runnable {
    final GesturePlusActions actions;

    GesturePlusRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        actions.setTorch(false);
    }
}
