package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.view.View;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * Opens the system settings, starts the poll timer and shows the permission tutorial
 * (see {@link PermissionLaunchRunnable}) 450 ms later.
 *
 * @see Tutorial
 */
class TutorialSettingsClickListener implements View.OnClickListener {

    final Tutorial tutorial;

    TutorialSettingsClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        // The whole sequence only runs when the check is false; otherwise the click is ignored.
        if (!BixbyUtils.isKeyboardHidden(tutorial)) {
            Intent intent = new Intent("android.settings.SETTINGS");
            // The result comes back under request code 1234.
            tutorial.startActivityForResult(intent, 1234);
            // The poll timer starts right after launch, so the later check covers the time spent
            // in settings.
            tutorial.pollTimer.start();
            tutorial.handler.postDelayed(new PermissionLaunchRunnable(this), 450L);
        }
    }
}
