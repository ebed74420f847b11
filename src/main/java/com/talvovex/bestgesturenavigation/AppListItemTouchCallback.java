/*
 * An ItemTouchHelper callback that keeps the app list's rows fixed: no drag or swipe ever starts,
 * so the move and swipe handlers do nothing.
 */
package com.talvovex.bestgesturenavigation;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class AppListItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    final SettingsAppList appList;

    /**
     * The directions given here reach SimpleCallback, but getMovementFlags below overrides them.
     */
    AppListItemTouchCallback(SettingsAppList appList, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.appList = appList;
    }

    // No movement flags: items can neither be dragged nor swiped
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
        // Returning false reports that no move took place.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
