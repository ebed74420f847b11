/*
 * Posted task that calls setProEnabled(true) on SettingsHome.
 */
package com.talvovex.bestgesturenavigation;

class PurchaseRefreshRunnable implements Runnable {
    final SettingsHome settingsHome;

    PurchaseRefreshRunnable(SettingsHome settingsHome) {
        this.settingsHome = settingsHome;
    }

    @Override
    public void run() {
        final SettingsHome settingsHome = this.settingsHome;
        settingsHome.setProEnabled(true);
    }
}
