/*
 * Wraps openAppSecure on the GesturePlusActions host as a Runnable, so a handler can post the call
 * and run it later.
 */
package com.talvovex.bestgesturenavigation;

/** Runs {@link GesturePlusActions#openAppSecure()} when posted. */
class GesturePlusOpenAppRunnable implements Runnable {

    final GesturePlusActions host;

    GesturePlusOpenAppRunnable(GesturePlusActions host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.openAppSecure();
    }
}
