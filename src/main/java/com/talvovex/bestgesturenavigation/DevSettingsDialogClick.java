package com.talvovex.bestgesturenavigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button that opens the system Developer Options page using
 * {@code ACTION_APPLICATION_DEVELOPMENT_SETTINGS} and starts the unlock timer. If the intent
 * cannot be started, the exception is ignored and the dialog is simply closed.
 *
 * @see DevSettingsPrefClick
 */
class DevSettingsDialogClick implements DialogInterface.OnClickListener {

    /** Hosting {@link DevSettingsPrefClick}. */
    final DevSettingsPrefClick parent;

    /**
     * Constructs the dialog click listener bound to the supplied {@link DevSettingsPrefClick}.
     *
     * @param parent outer host instance.
     */
    DevSettingsDialogClick(DevSettingsPrefClick parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The result comes back under request code 201. unlockTimer starts only if the launch
            // did not throw.
            parent.settingsUnlock.startActivityForResult(
                    new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), 201);
            parent.settingsUnlock.unlockTimer.start();
        } catch (Exception ignored) {
        }
        // The dialog closes whether or not the launch worked.
        dialog.cancel();
    }
}
