/*
 * Opens the WindowHelper activity from the host's appContext when run, and routes the start
 * through startIntentSafely.
 */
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
        // NEW_TASK lets a non-activity context start it. CLEAR_TASK clears any existing task,
        // NO_HISTORY keeps it off the back stack once left, and NO_ANIMATION suppresses the
        // transition.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        actions.startIntentSafely(i);
    }
}
