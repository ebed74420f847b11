/*
 * OK-button handler for the EULA dialog that only dismisses the dialog. Unlike EulaAcceptListener,
 * it writes nothing to preferences.
 */
package com.talvovex.bestgesturenavigation;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final com.talvovex.bestgesturenavigation.EulaDialog host;

    DismissClickListener(com.talvovex.bestgesturenavigation.EulaDialog eulaDialog) {
        this.host = eulaDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
