package com.talvovex.bestgesturenavigation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Hides the skip view, slides the layout out to the left with {@code alpha=0}, and
 * then triggers {@link TutorialFadeRunnable} on animation end.
 *
 * @see Tutorial
 */
class TutorialExitRunnable implements Runnable {

    final ActionButtonClickListener parent;

    TutorialExitRunnable(ActionButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.tutorial.skipView.setVisibility(View.INVISIBLE);
        // The layout slides out by offsetPx over 350 ms; the next stage waits for this to end.
        parent.tutorial.relativeLayout
                .animate()
                .translationX(-parent.tutorial.offsetPx)
                .alpha(0.0f).setDuration(350L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new TutorialFadeRunnable(this));
    }
}
