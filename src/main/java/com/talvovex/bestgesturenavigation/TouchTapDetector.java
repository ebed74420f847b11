/*
 * Watches touches on a preference list to tell taps from drags. On a tap over a disabled entry, it
 * shows one of two dialogs from BixbyUtils. ACTION_DOWN records the start point; moving past
 * touchSlop on either axis, or ACTION_CANCEL, clears the tap flag; ACTION_UP acts only if the flag
 * is still set. Returning false lets the list handle every event as usual.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class TouchTapDetector implements View.OnTouchListener {

    final SettingsActions settings;
    float downX;
    float downY;
    final ListView listView;
    /**
     * Reset to true on each ACTION_DOWN, so one gesture's drag never affects the next.
     */
    boolean isTap;
    final int touchSlop;

    TouchTapDetector(SettingsActions actions, ListView view, int touchSlop) {
        settings = actions;
        listView = view;
        this.touchSlop = touchSlop;
        isTap = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTap = true;
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isTap) {
                int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
                Preference pref = (Preference) listView.getAdapter().getItem(position);
                // The remap dialog needs a disabled entry whose key is in iconDisabledKeys, with
                // BixbyUtils.isFullVersion false. The message dialog is tried only when that test
                // fails, and needs a disabled entry whose key is in actionPreferenceKeys, with
                // isProUnlocked false. Enabled entries never open a dialog.
                if (pref != null && !pref.isEnabled() && !BixbyUtils.isFullVersion(settings.context) && settings.iconDisabledKeys.contains(pref.getKey())) {
                    BixbyUtils.showRemapDialog(settings, settings.context, pref.getTitle().toString());
                } else if (pref != null && !pref.isEnabled() && !settings.isProUnlocked() && settings.actionPreferenceKeys.contains(pref.getKey())) {
                    BixbyUtils.showMessageDialog(settings, settings.context, pref.getTitle().toString(), false);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: with touchSlop 8, a finger moving from (100,100) to (100,109) has gone 9 px
            // on y, more than 8. The release then no longer counts as a tap.
            if (Math.abs(event.getY() - downY) > touchSlop ||
                    Math.abs(event.getX() - downX) > touchSlop) {
                isTap = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTap = false;
        }
        return false;
    }
}
