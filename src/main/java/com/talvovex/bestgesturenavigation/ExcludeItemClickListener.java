/*
 * Toggles one row of the exclude-apps list. Unchecking a row is always allowed. Checking a row
 * while the list is locked and more than one item is already checked shows the pro dialog instead.
 * With one row checked a second can be added, but with two checked a third is refused.
 */
package com.talvovex.bestgesturenavigation;

class ExcludeItemClickListener implements android.view.View.OnClickListener {
    final com.talvovex.bestgesturenavigation.ExcludeAppsList.AppListAdapter holder;
    final android.view.View checkbox;
    final int position;

    ExcludeItemClickListener(com.talvovex.bestgesturenavigation.ExcludeAppsList.AppListAdapter excludeAppsAdapter, android.view.View view, int position) {
        this.holder = excludeAppsAdapter;
        this.checkbox = view;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        // The branch is chosen by the checkbox view's own state, while setItemChecked updates the
        // ListView's checked set at the stored position.
        if (Boolean.valueOf(((android.widget.Checkable) this.checkbox).isChecked()).booleanValue()) {
            this.holder.list.getListView().setItemChecked(this.position, !((android.widget.Checkable) this.checkbox).isChecked());
        } else if (!this.holder.list.isUnlocked() && this.holder.list.getListView().getCheckedItemCount() > 1) {
            this.holder.list.showProDialog();
        } else {
            this.holder.list.getListView().setItemChecked(this.position, !((android.widget.Checkable) this.checkbox).isChecked());
        }
        // Any click marks the checks changed, so the next pause saves them, even when the limit
        // blocks the change.
        this.holder.list.saved = false;
    }
}
