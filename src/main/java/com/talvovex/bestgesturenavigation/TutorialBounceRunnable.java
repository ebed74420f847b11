/*
 * Starts the tutorial animation chain by moving the icon to one sixth of offsetPx over 2050 ms
 * with a bounce. It then runs BounceRunnable, which carries the sequence on.
 */
package com.talvovex.bestgesturenavigation;

class TutorialBounceRunnable implements java.lang.Runnable {
    final Tutorial tutorial;

    TutorialBounceRunnable(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void run() {
        this.tutorial.iconView.animate()
                .translationY(this.tutorial.offsetPx / 6).setDuration(2050)
                .setInterpolator(new android.view.animation.BounceInterpolator())
                .withEndAction(new com.talvovex.bestgesturenavigation.BounceRunnable(this));
    }
}
