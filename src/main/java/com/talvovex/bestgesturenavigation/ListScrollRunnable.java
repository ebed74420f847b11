package com.talvovex.bestgesturenavigation;

/**
 * Smoothly scrolls the settings list to its last entry.
 *
 * @see SettingsButtonUnlock
 */
class ListScrollRunnable implements Runnable {

    final SettingsButtonUnlock settingsUnlock;

    ListScrollRunnable(SettingsButtonUnlock settingsUnlock) {
        this.settingsUnlock = settingsUnlock;
    }

    @Override
    public void run() {
        // On an empty list this scrolls to position -1.
        settingsUnlock.getListView().smoothScrollToPosition(settingsUnlock.getListView().getCount() - 1);
    }
}
