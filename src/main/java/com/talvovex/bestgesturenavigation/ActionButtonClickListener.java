/*
 * Handles the tutorial's action button in one of three ways. When the gesture service is running
 * and the keyboard check passes, it saves completion flags and closes the tutorial. On the first
 * press from the start state, it fades the skip view and hands off to an exit runnable. Otherwise
 * it shakes the card of each requirement that is not yet met. Every branch disables the button
 * first and ends by refreshing its label.
 */
package com.talvovex.bestgesturenavigation;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class ActionButtonClickListener implements View.OnClickListener {
    final Tutorial tutorial;

    ActionButtonClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View view) {
        if (BixbyUtils.isGestureServiceRunning(tutorial.context)  && BixbyUtils.isKeyboardHidden(tutorial)) {
            // Disabling before the commit keeps further taps from re-entering this branch while
            // the activity finishes.
            tutorial.actionButton.setEnabled(false);
            if (BixbyUtils.isGestureServiceRunning(tutorial.context)) {
                tutorial.editor.putBoolean("prefButtonEnabled", true);
            }

            tutorial.editor.putBoolean("tut_4", true);
            tutorial.editor.putBoolean("prefCompatTest", true);
            // commit() writes synchronously, so the flags are stored before finish() runs.
            tutorial.editor.commit();
            tutorial.finish();
        } else if (tutorial.isStartState) {
            tutorial.actionButton.setEnabled(false);
            // With the flag cleared, the next press skips this branch and lands in either the
            // finish branch or the requirement checks.
            tutorial.isStartState = false;
            final float logo_scale = 75;
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    logo_scale, tutorial.getResources().getDisplayMetrics());
            // The fade lasts 250 ms, and the exit runnable runs only once it ends.
            tutorial.skipView.animate().setStartDelay(0).alpha(0)
                    .setDuration(250).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new TutorialExitRunnable(this));
        } else {
            tutorial.actionButton.setEnabled(false);
            final int BLINK_DISTANCE = 2;
            // Converts 2 dp to pixels, so a display density of 3.0 gives 6 px.
            // CycleInterpolator(2) swings the card out and back twice within 300 ms.
            final int BLINK_DISTANCE_DP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    BLINK_DISTANCE, tutorial.getResources().getDisplayMetrics());
            // The two checks are independent. When both requirements are unmet, both cards shake,
            // each with its own end runnable.
            if (!BixbyUtils.isGestureServiceRunning(tutorial.context))
                tutorial.cardStep2.animate().setStartDelay(0).translationX(-BLINK_DISTANCE_DP)
                        .setInterpolator(new CycleInterpolator(2))
                        .setDuration(300).withEndAction(new TutorialEnableRunnable(this));
             if (!BixbyUtils.isKeyboardHidden(tutorial))
                tutorial.cardStep5.animate().setStartDelay(0).translationX(-BLINK_DISTANCE_DP)
                        .setInterpolator(new CycleInterpolator(2))
                        .setDuration(300).withEndAction(new SettingsCardEnableRunnable(this));
        }
        // Runs in every branch, including just after finish() has been requested.
        tutorial.updateActionButtonText();
    }
}
