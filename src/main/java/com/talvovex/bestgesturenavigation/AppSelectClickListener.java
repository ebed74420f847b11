/*
 * Stores the tapped app's package name through BixbyUtils.addCustomApp, then finishes the
 * selection activity, so one tap both records the choice and closes the screen.
 */
package com.talvovex.bestgesturenavigation;

import android.view.View;

import com.talvovex.bestgesturenavigation.activitytest.AppInfo;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class AppSelectClickListener implements View.OnClickListener {
    final SettingsAppSelect.AppSelectAdapter adapter;
    final AppInfo app;

    AppSelectClickListener(SettingsAppSelect.AppSelectAdapter appSelectAdapter, AppInfo appInfo) {
        this.adapter = appSelectAdapter;
        this.app = appInfo;
    }

    @Override
    public void onClick(View view) {
        BixbyUtils.addCustomApp(this.adapter.select.context, this.app.packageName);
        this.adapter.select.finish();
    }
}
