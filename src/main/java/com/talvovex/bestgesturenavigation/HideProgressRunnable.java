package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Hides the list's progress bar once loading is done.
 */
class HideProgressRunnable implements Runnable {
    final SettingsAppList appList;

    HideProgressRunnable(SettingsAppList appList) {
        this.appList = appList;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the bar stops taking up layout space.
        appList.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }
}
