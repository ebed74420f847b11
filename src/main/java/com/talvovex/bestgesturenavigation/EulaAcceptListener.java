/*
 * OK handler for the changelog dialog. It stores true under the given key, such as "log_42", and
 * then cancels the dialog. commit() writes synchronously, so the flag is saved before the dialog
 * closes and the next showChangelog call for that version returns early.
 */
package com.talvovex.bestgesturenavigation;

import android.content.DialogInterface;

class EulaAcceptListener implements android.content.DialogInterface.OnClickListener {
    final com.talvovex.bestgesturenavigation.ChangelogDialog owner;
    final android.content.SharedPreferences prefs;
    final String key;

    EulaAcceptListener(com.talvovex.bestgesturenavigation.ChangelogDialog changelogDialog, android.content.SharedPreferences sharedPreferences, String key) {
        this.owner = changelogDialog;
        this.prefs = sharedPreferences;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        android.content.SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(this.key, true);
        edit.commit();
        dialogInterface.cancel();
    }
}
