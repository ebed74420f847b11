package com.talvovex.bestgesturenavigation;

/**
 * Re-enables the tutorial's action button.
 *
 * @see ActionButtonClickListener
 */
class TutorialEnableRunnableB implements Runnable {

    final ActionButtonClickListener parent;

    TutorialEnableRunnableB(ActionButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Same effect as TutorialEnableRunnable.
        parent.tutorial.actionButton.setEnabled(true);
    }
}
