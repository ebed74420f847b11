/*
 * Third tutorial animation step. After a 300 ms wait it fades the body in and slides it to
 * translationX 0 over 650 ms with an overshoot. It queues ScaleAnimRunnable for when that
 * finishes.
 */
package com.talvovex.bestgesturenavigation;

class SlideInRunnable implements java.lang.Runnable {
    final BounceRunnable parent;

    SlideInRunnable(BounceRunnable bounceRunnable) {
        this.parent = bounceRunnable;
    }

    @Override
    public void run() {
        this.parent.parent.tutorial.bodyView.animate()
                .setStartDelay(300).alpha(1.0f)
                .translationX(0.0f).setDuration(650)
                .setInterpolator(new android.view.animation.OvershootInterpolator())
                .withEndAction(new com.talvovex.bestgesturenavigation.ScaleAnimRunnable(this));
    }
}
