/*
 * Sets the tutorial's actionButton back to enabled, reaching it through the
 * ActionButtonClickListener host, as a Runnable that can be posted and run later.
 */
package com.talvovex.bestgesturenavigation;

/**
 * Re-enables the tutorial's action button.
 *
 * @see ActionButtonClickListener
 */
class SettingsCardEnableRunnable implements Runnable {

    final ActionButtonClickListener parent;

    SettingsCardEnableRunnable(ActionButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.tutorial.actionButton.setEnabled(true);
    }
}
