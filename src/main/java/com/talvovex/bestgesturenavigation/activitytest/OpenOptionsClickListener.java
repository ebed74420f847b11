/*
 * Click handler that starts SettingsOptions with the boolean extra isDiscount set to false, then
 * dismisses the dialog it was built with. Dismissal comes after startActivity, so it is skipped if
 * starting throws.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvovex.bestgesturenavigation.SettingsOptions;

final class OpenOptionsClickListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    OpenOptionsClickListener(Context context, AlertDialog dialog) {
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
