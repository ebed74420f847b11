package com.talvovex.bestgesturenavigation;

import android.content.Intent;

/**
 * Launches {@link PermissionApp} with the tutorial video and its title text. Scheduled
 * 450 ms after {@link TutorialSettingsClickListener} opens the system settings.
 *
 * @see Tutorial
 */
class PermissionLaunchRunnable implements Runnable {

    final TutorialSettingsClickListener host;

    PermissionLaunchRunnable(TutorialSettingsClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        Intent intent = new Intent(host.tutorial.context, PermissionApp.class);
        intent.putExtra("videoID", R.raw.permission_video);
        intent.putExtra("titleText", host.tutorial.getString(R.string.permission_check_title));
        // This is posted 450 ms after the settings screen opens, so it lands on top of it.
        host.tutorial.startActivity(intent);
    }
}
