/*
 * Click handler for one adapter row: it starts a CREATE_SHORTCUT intent built for the row's app
 * from the list activity, with request code 1.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

class AppClickListener implements View.OnClickListener {
    final MyAppsList.ResolveInfoAdapter adapter;
    final ResolveInfo info;

    AppClickListener(MyAppsList.ResolveInfoAdapter adapter, ResolveInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = MyAppsList.buildIntent(this.info, "android.intent.action.CREATE_SHORTCUT");
        this.adapter.appsList.startActivityForResult(intent, 1);
    }
}
