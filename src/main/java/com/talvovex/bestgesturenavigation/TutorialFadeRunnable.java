/*
 * Middle step of the tutorial transition, started by TutorialExitRunnable: it fades in the hint
 * text and then hands off to TutorialAnimationRunnable. It reaches the Tutorial through two parent
 * hops.
 */
package com.talvovex.bestgesturenavigation;

import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Fades in the hint text, then triggers {@link TutorialAnimationRunnable} to begin the card
 * stagger.
 *
 * @see Tutorial
 */
class TutorialFadeRunnable implements Runnable {

    final TutorialExitRunnable parent;

    TutorialFadeRunnable(TutorialExitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f,
                parent.parent.tutorial.getResources().getDisplayMetrics());
        // The end action holds the card animation back until the fade has finished, about 430 ms
        // (150 delay + 280 duration) after run().
        parent.parent.tutorial.hintText.animate()
                .setStartDelay(150L).alpha(1.0f).setDuration(280L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new TutorialAnimationRunnable(this));
    }
}
