/*
 * Re-enables the tutorial's action button, reached through a chain of parent references that
 * starts at the held RevealButtonRunnable.
 */
package com.talvovex.bestgesturenavigation;

class EnableButtonRunnable implements Runnable {
    final RevealButtonRunnable parent;

    EnableButtonRunnable(RevealButtonRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.parent.parent.parent.tutorial.actionButton.setEnabled(true);
    }
}
