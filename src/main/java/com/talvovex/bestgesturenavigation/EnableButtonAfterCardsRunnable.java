package com.talvovex.bestgesturenavigation;

/**
 * Re-enables the action button at the end of the last animation step of
 * {@link TutorialAnimationRunnable}.
 *
 * @see TutorialAnimationRunnable
 */
class EnableButtonAfterCardsRunnable implements Runnable {

    /**
     * The last link of the chain; each parent field steps one runnable back toward the tutorial.
     */
    final TutorialAnimationRunnable parent;

    EnableButtonAfterCardsRunnable(TutorialAnimationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // This walks four parent links back to the tutorial; changing the runnable chain breaks
        // it.
        parent.parent.parent.parent.tutorial.actionButton.setEnabled(true);
    }
}
