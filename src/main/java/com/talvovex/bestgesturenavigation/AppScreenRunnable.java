/*
 * Running it calls performAction on the AppScreen given at construction, so that call can be
 * queued as a Runnable.
 */
package com.talvovex.bestgesturenavigation;

class AppScreenRunnable implements Runnable {
    final AppScreen screen;

    AppScreenRunnable(AppScreen appScreen) {
        this.screen = appScreen;
    }

    @Override
    public void run() {
        screen.performAction();
    }
}
