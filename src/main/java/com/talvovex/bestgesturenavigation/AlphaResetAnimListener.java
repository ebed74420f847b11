package com.talvovex.bestgesturenavigation;

import android.animation.Animator;

/**
 * Resets the overlay alpha to 0 when its animation ends or is cancelled, so the overlay is
 * fully invisible afterwards.
 *
 * @see RevealAnimationRunner
 */
class AlphaResetAnimListener implements Animator.AnimatorListener {

    /** Hosting {@link RevealAnimationRunner}. */
    final RevealAnimationRunner owner;

    /**
     * Constructs a listener bound to the supplied {@link RevealAnimationRunner}.
     *
     * @param owner outer host instance.
     */
    AlphaResetAnimListener(RevealAnimationRunner owner) {
        this.owner = owner;
    }

    /** Resets the overlay alpha to 0 if the animation is cancelled. */
    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel and end both zero the alpha, so an interrupted fade leaves the overlay invisible
        // just like a finished one.
        owner.actions.overlayView.setAlpha(0.0f);
    }

    /** Resets the overlay alpha to 0 when the animation completes. */
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.actions.overlayView.setAlpha(0.0f);
    }

    /**
     * Repeat and start need no handling; only the final state matters.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
