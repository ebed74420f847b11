package com.talvovex.bestgesturenavigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button that opens the system About phone page using
 * {@code ACTION_DEVICE_INFO_SETTINGS} and starts the permission poll timer.
 * If the intent cannot be started, the exception is swallowed and the dialog is simply closed.
 *
 * @see DeviceInfoPrefClick
 */
class DeviceInfoDialogClick implements DialogInterface.OnClickListener {

    /** Hosting {@link DeviceInfoPrefClick}. */
    final DeviceInfoPrefClick parent;

    /**
     * Constructs the dialog click listener bound to the supplied {@link DeviceInfoPrefClick}.
     *
     * @param parent outer host instance.
     */
    DeviceInfoDialogClick(DeviceInfoPrefClick parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The result comes back under request code 200. The timer starts only if the launch
            // did not throw.
            parent.settingsUnlock.startActivityForResult(
                    new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS), 200);
            parent.settingsUnlock.permissionTimer.start();
        } catch (Exception ignored) {
        }
        // The dialog closes whether or not the launch worked.
        dialog.cancel();
    }

}
