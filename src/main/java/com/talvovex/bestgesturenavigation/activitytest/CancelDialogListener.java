/*
 * Dialog button handler that cancels its dialog, running any cancel listener before dismissal.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
