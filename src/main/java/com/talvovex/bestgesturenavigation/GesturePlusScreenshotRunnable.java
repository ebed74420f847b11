/*
 * Issues GLOBAL_ACTION_TAKE_SCREENSHOT once per run through the accessibility host, as a Runnable
 * that a handler can post and run later.
 */
package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;

/** Performs the screenshot global action when posted. */
class GesturePlusScreenshotRunnable implements Runnable {

    final GesturePlusActions actions;

    GesturePlusScreenshotRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }
}
