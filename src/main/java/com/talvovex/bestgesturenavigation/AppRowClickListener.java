/*
 * Handles a tap on one row of the settings app list. When the row's switch is on, it opens
 * SettingsButtonControlDynamic with the row's package name in the TITLE extra. When the switch is
 * off, it shows a short "need activate" toast and shakes the switch to point at it.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.activitytest.AppInfo;

class AppRowClickListener implements View.OnClickListener {
    final SettingsAppList.AppListAdapter.AppViewHolder row;
    final AppInfo app;

    AppRowClickListener(SettingsAppList.AppListAdapter.AppViewHolder appViewHolder, AppInfo appInfo) {
        this.row = appViewHolder;
        this.app = appInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.row.appSwitch.isChecked()) {
            Intent intent = new Intent(this.row.adapter.list, SettingsButtonControlDynamic.class);
            intent.putExtra("android.intent.extra.TITLE", this.app.packageName);
            this.row.adapter.list.startActivity(intent);
            return;
        }
        Toast.makeText(this.row.adapter.context, this.row.adapter.list.getString(R.string.need_activate), Toast.LENGTH_SHORT).show();
        // Shake the switch to point at it
        final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, this.row.adapter.list.getResources().getDisplayMetrics());
        // The 2 dp offset is converted to pixels first. CycleInterpolator(2) makes xBy swing the
        // switch back and forth twice over 300 ms, and it ends back where it started.
        this.row.appSwitch.animate().setStartDelay(0).xBy((float) (-px)).setInterpolator(new CycleInterpolator(2.0f)).setDuration(300);
    }
}
