/*
 * Click handler that starts SettingsButtonUnlock with no extras and then dismisses the dialog
 * passed in. Because dismissal comes second, the dialog stays open if startActivity throws.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvovex.bestgesturenavigation.SettingsButtonUnlock;

final class OpenUnlockSettingsClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    OpenUnlockSettingsClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SettingsButtonUnlock.class);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
