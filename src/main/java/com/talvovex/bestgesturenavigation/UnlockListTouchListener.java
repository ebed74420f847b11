package com.talvovex.bestgesturenavigation;

import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * Touch listener on the settings {@code ListView}.
 *
 * <p>Tracks the start of a touch on the list, then on {@code ACTION_UP} resolves the adapter row
 * under the finger. If the row is one of the disabled press-action preferences and the feature
 * is not yet unlocked, shows a message through
 * {@link BixbyUtils#showMessageDialog(SettingsButtonUnlock, android.content.Context, String, boolean)}.
 * Moving beyond the slop or a cancel ends the tap tracking.
 */
class UnlockListTouchListener implements View.OnTouchListener {

    final SettingsButtonUnlock settingsUnlock;
    final ListView listView;
    final int slop;

    /**
     * Starts true, so an UP that arrives before any DOWN is still hit-tested.
     */
    boolean tracking = true;
    /**
     * getX and getY are relative to the touched view, but pointToPosition works in listView's
     * coordinates, so this listener belongs on listView itself.
     */
    float downX;
    float downY;

    /**
     * Constructs the listener tied to the supplied hosting {@link SettingsButtonUnlock}.
     *
     * @param settingsUnlock outer hosting settings screen.
     * @param listView       settings {@code ListView} to hit-test in {@code ACTION_UP}.
     * @param slop           movement slop in pixels beyond which the touch is no longer a tap.
     */
    UnlockListTouchListener(SettingsButtonUnlock settingsUnlock, ListView listView, int slop) {
        this.settingsUnlock = settingsUnlock;
        this.listView = listView;
        this.slop = slop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared unmasked, so secondary-pointer events match no branch and leave
        // tracking unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down re-arms tracking and records the origin for the slop test.
            tracking = true;
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && tracking) {
            // If the point hits no row, pointToPosition returns INVALID_POSITION (-1), and getItem
            // is still called with it.
            int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
            // The cast assumes every adapter row is a Preference, as it is in a preference
            // screen's list.
            Preference pref = (Preference) listView.getAdapter().getItem(position);
            // The dialog appears only for disabled rows among the listed press keys while the
            // feature is locked. Enabled rows and other keys pass through.
            if (pref != null && !pref.isEnabled() && !settingsUnlock.isFeatureUnlocked()
                    && (pref.getKey().equals("prefDoublePressSelect")
                    || pref.getKey().equals("prefLongPressSelect")
                    || pref.getKey().equals("prefSinglePressLockedNew")
                    || pref.getKey().equals("prefDoublePressSelectLock")
                    || pref.getKey().equals("prefLongPressSelectLock")
                    || pref.getKey().equals("prefDoubleLongPressSelect")
                    || pref.getKey().equals("prefDoubleLongPressSelectLock"))) {
                // The dialog is titled with the tapped row's own title.
                BixbyUtils.showMessageDialog(settingsUnlock, settingsUnlock.context,
                        pref.getTitle().toString(), false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Either axis moving past slop cancels the tap, so a scroll never opens the dialog.
            boolean dropped = Math.abs(event.getY() - downY) > slop
                    || Math.abs(event.getX() - downX) > slop;
            // The test is strictly greater than: with slop 8, a move of 8 px still counts as a tap
            // and 9 px does not. Once dropped, only the next DOWN re-arms tracking.
            if (dropped) {
                tracking = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            tracking = false;
        }
        // Returning false leaves normal list scrolling and clicks in effect.
        return false;
    }
}
