/*
 * Runnable whose only work is calling updateStatusIcons on the held Tutorial.
 */
package com.talvovex.bestgesturenavigation;

class TutorialStepRunnable implements Runnable {
    final Tutorial tutorial;

    TutorialStepRunnable(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void run() {
        this.tutorial.updateStatusIcons();
    }
}
