package com.talvovex.bestgesturenavigation;

/** Calls {@link GesturePlusActions#setCameraFlash(boolean)} with {@code true} when posted. */
class GesturePlusEnableRunnable implements Runnable {

    final GesturePlusActions host;

    GesturePlusEnableRunnable(GesturePlusActions host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Posted as a delayed call with true, unlike the dispatcher's false.
        host.setCameraFlash(true);
    }
}
