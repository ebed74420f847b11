package com.talvovex.bestgesturenavigation;

/**
 * Re-enables the tutorial's action button.
 *
 * @see ActionButtonClickListener
 */
class TutorialEnableRunnable implements Runnable {

    final ActionButtonClickListener parent;

    TutorialEnableRunnable(ActionButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Same effect as SettingsCardEnableRunnable.
        parent.tutorial.actionButton.setEnabled(true);
    }
}
