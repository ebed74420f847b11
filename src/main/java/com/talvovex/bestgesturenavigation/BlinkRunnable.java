/*
 * Asks the tutorial to fade its icon in each time it runs.
 */
package com.talvovex.bestgesturenavigation;

class BlinkRunnable implements Runnable {
    final Tutorial tutorial;

    BlinkRunnable(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void run() {
        tutorial.fadeInIcon();
    }
}
