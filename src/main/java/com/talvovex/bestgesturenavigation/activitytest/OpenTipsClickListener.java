/*
 * Click handler that starts SettingsTips with no extras, then dismisses the given dialog.
 * Dismissal follows startActivity, so the dialog stays open if that call throws.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvovex.bestgesturenavigation.SettingsTips;

final class OpenTipsClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    OpenTipsClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SettingsTips.class);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
