/*
 * Saves the mode row picked in a dialog under the prefDndMode preference. If notification policy
 * access is missing, it then opens the system screen for granting it and shows a toast about it.
 * The dialog is closed in every case.
 */
package com.talvovex.bestgesturenavigation;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

class DndModeClickListener implements DialogInterface.OnClickListener {
    final SettingsActions settings;

    DndModeClickListener(SettingsActions actions) {
        settings = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Rows 0, 1 and 2 store the strings "1", "2" and "3", and any other index leaves the
        // stored value as it was. commit writes synchronously, so the value is saved before the
        // access check below runs.
        if (which == 0) {
            settings.editor.putString("prefDndMode", "1");
            settings.editor.commit();
        } else if (which == 1) {
            settings.editor.putString("prefDndMode", "2");
            settings.editor.commit();
        } else if (which == 2) {
            settings.editor.putString("prefDndMode", "3");
            settings.editor.commit();
        }
        NotificationManager notificationManager =
                (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The mode is saved even when access is missing. The access screen is started for a result
        // on the SettingsActions activity with request code 22, and the toast tells the user what
        // to grant.
        if (!notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            settings.startActivityForResult(intent, 22);
            Toast.makeText(settings.context, settings.getString(R.string.grant_dndaccess), Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
