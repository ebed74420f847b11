package com.talvovex.bestgesturenavigation;

/** Performs the screenshot global action when posted. */
class GesturePlusScreenshotRunnable implements Runnable {

    final GesturePlusActions actions;

    GesturePlusScreenshotRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        // Global action 9 is the screenshot action.
        actions.performGlobalAction(9);
    }
}
