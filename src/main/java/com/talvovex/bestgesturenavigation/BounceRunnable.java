/*
 * Second step of the tutorial icon animation chain. After a 300 ms delay it moves the icon back to
 * translationY 0 while growing it to 110% with an overshoot over 350 ms. It then starts
 * SlideInRunnable.
 */
package com.talvovex.bestgesturenavigation;

import android.view.animation.OvershootInterpolator;

class BounceRunnable implements Runnable {
    final TutorialBounceRunnable parent;

    BounceRunnable(TutorialBounceRunnable tutorialBounceRunnable) {
        this.parent = tutorialBounceRunnable;
    }

    @Override
    public void run() {
        this.parent.tutorial.iconView.animate()
                .setStartDelay(300).translationY(0.0f)
                .translationY(0.0f).scaleX(1.1f)
                .scaleY(1.1f).setDuration(350)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new SlideInRunnable(this));
    }
}
