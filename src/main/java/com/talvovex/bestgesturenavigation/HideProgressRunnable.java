package com.talvovex.bestgesturenavigation;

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
        // 8 is View.GONE, so the bar stops taking up layout space.
        appList.findViewById(R.id.progressBar1).setVisibility(8);
    }
}
