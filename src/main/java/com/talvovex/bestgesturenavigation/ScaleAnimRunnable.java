/*
 * After a 150 ms delay, scales the tutorial body back to full size over 450 ms with an overshoot,
 * then starts RevealButtonRunnable. parent.parent.parent walks back to the TutorialBounceRunnable
 * that holds the Tutorial.
 */
package com.talvovex.bestgesturenavigation;

class ScaleAnimRunnable implements java.lang.Runnable {
    final SlideInRunnable parent;

    ScaleAnimRunnable(SlideInRunnable slideInRunnable) {
        this.parent = slideInRunnable;
    }

    @Override
    public void run() {
        this.parent.parent.parent.tutorial.bodyView.animate()
                .setStartDelay(150).scaleX(1.0f)
                .scaleY(1.0f).setDuration(450)
                .setInterpolator(new android.view.animation.OvershootInterpolator())
                .withEndAction(new com.talvovex.bestgesturenavigation.RevealButtonRunnable(this));
    }
}
