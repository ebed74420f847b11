package com.talvovex.bestgesturenavigation;

import android.view.View;
import android.widget.Toast;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * Start button click: if the gesture service is not running yet, starts the overlay timer,
 * shows the setup steps as a toast and schedules the follow-up step after 750 ms.
 *
 * @see Tutorial
 */
class TutorialStartListener implements View.OnClickListener {

    /** Hosting {@link Tutorial}. */
    final Tutorial tutorial;

    /**
     * Constructs the listener bound to the supplied {@link Tutorial}.
     *
     * @param tutorial outer host instance.
     */
    TutorialStartListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the gesture service already runs, so repeated taps after setup do
        // not restart the timer or queue another settings launch.
        if (!BixbyUtils.isGestureServiceRunning(tutorial.context)) {
            tutorial.overlayTimer.start();
            Toast.makeText(tutorial.context,
                    tutorial.getString(R.string.tutorial_step_enable_service)
                            + "\n\n" + tutorial.getString(R.string.tutorial_step_open_service),
                    Toast.LENGTH_LONG).show();
            // The 750 ms delay lets the long toast appear before the follow-up step takes the
            // foreground.
            tutorial.handler.postDelayed(
                    new OpenAccessibilitySettingsRunnable(this), 750L);
        }
    }
}
