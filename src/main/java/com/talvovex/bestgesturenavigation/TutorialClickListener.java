/*
 * On a click, if BixbyUtils.hasRecentUsage reports false, it opens the usage access settings and
 * starts usageTimer. When it reports true, the click does nothing.
 */
package com.talvovex.bestgesturenavigation;

class TutorialClickListener implements android.view.View.OnClickListener {
    final com.talvovex.bestgesturenavigation.Tutorial tutorial;

    TutorialClickListener(com.talvovex.bestgesturenavigation.Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(android.view.View view) {
        if (!com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.hasRecentUsage(this.tutorial.context)) {
            this.tutorial.openUsageAccessSettings();
            this.tutorial.usageTimer.start();
        }
    }
}
