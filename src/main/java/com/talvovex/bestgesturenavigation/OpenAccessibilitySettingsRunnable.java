/*
 * Opens accessibility settings for the tutorial with request code 1500 and tries a
 * Samsung-specific intent action first. resolveActivity returns null when no activity on the
 * device handles that action, and in that case the standard ACCESSIBILITY_SETTINGS action is used
 * instead.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;

class OpenAccessibilitySettingsRunnable implements Runnable {
    final TutorialStartListener host;

    OpenAccessibilitySettingsRunnable(TutorialStartListener tutorialStartListener) {
        this.host = tutorialStartListener;
    }

    @Override
    public void run() {
        // Prefer the Samsung screen, fall back to the standard accessibility settings
        Intent intent = new Intent("com.samsung.accessibility.installed_service");
        if (intent.resolveActivity(this.host.tutorial.getPackageManager()) == null) {
            intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        }
        this.host.tutorial.startActivityForResult(intent, 1500);
    }
}
