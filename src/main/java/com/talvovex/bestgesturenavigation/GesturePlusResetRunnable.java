package com.talvovex.bestgesturenavigation;

/** Clears the pending after-unlock assistant and web-search flags. */
class GesturePlusResetRunnable implements Runnable {

    final GesturePlusActions host;

    GesturePlusResetRunnable(GesturePlusActions host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Both flags are cleared together, so a pending after-unlock launch of either kind
        // expires.
        host.assistantAfterUnlock = false;
        host.webSearchAfterUnlock = false;
    }
}
