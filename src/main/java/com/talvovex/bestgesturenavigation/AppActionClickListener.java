/*
 * On a row tap, stores that row's package name under the selection's prefix plus ActionApp_pkg.
 * Outside lock mode it also stores it under the prefix with every Press turned into PressLock,
 * then closes the screen.
 */
package com.talvovex.bestgesturenavigation;

import android.view.View;

class AppActionClickListener implements View.OnClickListener {
    final AppsListSelection.ItemHolder holder;
    final int index;

    AppActionClickListener(AppsListSelection.ItemHolder itemHolder, int position) {
        this.holder = itemHolder;
        this.index = position;
    }

    @Override
    public void onClick(View view) {
        this.holder.selection.editor.putString(this.holder.selection.prefix + "ActionApp_pkg", this.holder.selection.packageNames.get(this.index).toString());
        if (!this.holder.selection.isLockMode()) {
            this.holder.selection.editor.putString(this.holder.selection.prefix.replace("Press", "PressLock") + "ActionApp_pkg", this.holder.selection.packageNames.get(this.index).toString());
        }
        // commit writes before finish runs, so the choice is already stored when the screen
        // closes.
        this.holder.selection.editor.commit();
        this.holder.selection.finish();
    }
}
