/*
 * Deferred call to WindowHelper.finishCapture, for posting to a handler or thread.
 */
package com.talvovex.bestgesturenavigation;

class WindowHelperTask implements Runnable {
    final WindowHelper windowHelper;

    WindowHelperTask(WindowHelper windowHelper) {
        this.windowHelper = windowHelper;
    }

    @Override
    public void run() {
        this.windowHelper.finishCapture();
    }
}
