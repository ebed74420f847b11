package com.talvovex.bestgesturenavigation;

import android.view.animation.OvershootInterpolator;

/**
 * Slides in the three step cards one after another with an overshoot and re-enables the action
 * button after the last one.
 *
 * @see Tutorial
 */
class TutorialAnimationRunnable implements Runnable {

    final TutorialFadeRunnable parent;

    TutorialAnimationRunnable(TutorialFadeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The start delays 0, 300 and 600 ms stagger the three cards. Each run lasts 650 ms, so
        // the last one ends at 1250 ms.
        parent.parent.parent.tutorial.cardStep2.animate()
                .setStartDelay(0L).translationX(0.0f).alpha(1.0f).setDuration(650L)
                .setInterpolator(new OvershootInterpolator(0.8f));
        parent.parent.parent.tutorial.cardStep5.animate()
                .setStartDelay(300L).translationX(0.0f).alpha(1.0f).setDuration(650L)
                .setInterpolator(new OvershootInterpolator(0.8f));
        // Only the last card's end action re-enables the button, so the button stays off until
        // every card has arrived.
        parent.parent.parent.tutorial.cardStep4.animate()
                .setStartDelay(600L).translationX(0.0f).alpha(1.0f).setDuration(650L)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .withEndAction(new EnableButtonAfterCardsRunnable(this));
    }
}
