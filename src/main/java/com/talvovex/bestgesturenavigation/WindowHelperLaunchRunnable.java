package com.talvovex.bestgesturenavigation;

import android.content.Intent;

/**
 * Starts the {@link WindowHelper} activity through
 * {@link GesturePlusActions#startIntentSafely(Intent)}.
 */
class WindowHelperLaunchRunnable implements Runnable {

    final GesturePlusActions actions;

    WindowHelperLaunchRunnable(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        Intent i = new Intent(actions.appContext, WindowHelper.class);
        // This raw flag mask is passed unchanged; keep it as is when editing.
        i.setFlags(1342275584);
        // The launch goes through startIntentSafely rather than a direct start.
        actions.startIntentSafely(i);
    }
}
