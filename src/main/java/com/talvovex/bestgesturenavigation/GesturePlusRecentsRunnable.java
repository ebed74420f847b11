/*
 * Performs GLOBAL_ACTION_RECENTS once on the GesturePlusActions host when run, packaged as a
 * Runnable so a handler can post it for delayed execution.
 */
package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;

/** Performs the recents global action when posted. */
class GesturePlusRecentsRunnable implements Runnable {

    final GesturePlusActions host;

    GesturePlusRecentsRunnable(GesturePlusActions host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
    }
}
