/*
 * Starts SettingsOptions with isDiscount false, then dismisses the stored dialog. The order is
 * start first, dismiss second, so a throwing startActivity leaves the dialog open.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvovex.bestgesturenavigation.SettingsOptions;

final class OpenSettingsClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    OpenSettingsClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SettingsOptions.class);
        intent.putExtra("isDiscount", false);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
