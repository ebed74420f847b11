/*
 * Opens an accessibility settings screen from SettingsHome with request code 101.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;

class AccessibilitySettingsLauncher implements Runnable {
    final ButtonCheckListener checkListener;

    AccessibilitySettingsLauncher(ButtonCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void run() {
        final Intent intent = new Intent("com.samsung.accessibility.installed_service");
        // If no installed activity resolves the device-specific action, the standard accessibility
        // settings action is used instead, so the launch does not fail on devices without that
        // screen.
        final Intent launchIntent = intent.resolveActivity(this.checkListener.settingsHome.getPackageManager()) == null ? new Intent("android.settings.ACCESSIBILITY_SETTINGS") : intent;
        this.checkListener.settingsHome.startActivityForResult(launchIntent, 101);
    }
}
