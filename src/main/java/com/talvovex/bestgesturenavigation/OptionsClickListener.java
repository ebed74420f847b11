/*
 * Click handler that closes SettingsOptions by finishing the activity.
 */
package com.talvovex.bestgesturenavigation;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final SettingsOptions settingsOptions;

    OptionsClickListener(SettingsOptions settingsOptions) {
        this.settingsOptions = settingsOptions;
    }

    @Override
    public void onClick(View v) {
        this.settingsOptions.finish();
    }
}
