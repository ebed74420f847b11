/*
 * Watches raw touches on the button-control preference list so that taps on disabled entries can
 * still be noticed. A down event records the start point and arms a tap, while a move past touch
 * slop or a cancel disarms it. An up with the tap still armed looks up the preference under the
 * finger. If that preference is a disabled mid-select entry and pro is not unlocked, a message
 * dialog titled with it is shown. Every return is false, so the list still handles scrolling and
 * normal clicks itself.
 */
package com.talvovex.bestgesturenavigation;

import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class ButtonControlTouchListener implements android.view.View.OnTouchListener {
    final SettingsButtonControlDynamic dynamic;
    final ListView listView;
    float startX;
    float startY;
    final int touchSlop;
    /**
     * Set on each down and cleared by a slop-exceeding move or a cancel. It starts true, so an up
     * that arrives with no recorded down is still treated as a tap measured from (0, 0).
     */
    boolean tapPending;

    ButtonControlTouchListener(SettingsButtonControlDynamic dynamic, ListView listView, int touchSlop) {
        this.dynamic = dynamic;
        this.listView = listView;
        this.touchSlop = touchSlop;
        this.tapPending = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Starts a new tap candidate at this point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.tapPending = true;
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.tapPending) {
            // A tap on one of these disabled entries shows a message instead
            Preference preference;
            int position = this.listView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
            preference = (Preference) this.listView.getAdapter().getItem(position);
            // The dialog needs all three conditions: a preference is present, it is disabled, and
            // pro is locked. Enabled entries are left to the list's normal click handling.
            if (preference != null && !preference.isEnabled() && !this.dynamic.isProUnlocked()) {
                // Only the six mid-select keys, each joined with customSuffix, get the dialog. For
                // example, suffix "_x" makes the first key compared prefDoublePressSelectMid_x.
                // Any other disabled key returns false at once.
                if (!preference.getKey().equals("prefDoublePressSelectMid" + this.dynamic.customSuffix) && !preference.getKey().equals("prefLongPressSelectMid" + this.dynamic.customSuffix) && !preference.getKey().equals("prefDoublePressSelectLockMid" + this.dynamic.customSuffix) && !preference.getKey().equals("prefLongPressSelectLockMid" + this.dynamic.customSuffix) && !preference.getKey().equals("prefDoubleLongPressSelectMid" + this.dynamic.customSuffix) && !preference.getKey().equals("prefDoubleLongPressSelectLockMid" + this.dynamic.customSuffix)) {
                    return false;
                }

                BixbyUtils.showMessageDialog(this.dynamic, this.dynamic.context, preference.getTitle().toString(), false);
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            boolean movedPastSlop;
            // Moving past touch slop on either axis turns the gesture into a
            // scroll, not a tap.
            if (Math.abs(motionEvent.getY() - this.startY) > ((float) this.touchSlop) || Math.abs(motionEvent.getX() - this.startX) > ((float) this.touchSlop))
                movedPastSlop = true;
            else
                movedPastSlop = false;

            if (movedPastSlop) {
                this.tapPending = false;
            }
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never counts as a tap.
            this.tapPending = false;
        }
        return false;
    }
}
