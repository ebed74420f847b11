package com.talvovex.bestgesturenavigation;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Launches {@code com.samsung.android.bixby.agent} via {@code ACTION_MAIN} with component
 * {@code com.samsung.android.bixby.assistanthome.AssistantHomeLauncherActivity}.
 * Any exception is surfaced as a long Toast pointing the user at the power-button long-press.
 *
 * @see Tutorial
 */
class BixbyLaunchClickListener implements View.OnClickListener {

    /** Hosting {@link Tutorial}. */
    final Tutorial tutorial;

    /**
     * Constructs the listener bound to the supplied {@link Tutorial}.
     *
     * @param tutorial outer host instance.
     */
    BixbyLaunchClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        // This uses an explicit component, so the launch fails when that package or activity is
        // absent.
        Intent bixby = new Intent("android.intent.action.MAIN").setComponent(
                new ComponentName("com.samsung.android.bixby.agent",
                        "com.samsung.android.bixby.assistanthome.AssistantHomeLauncherActivity"));
        try {
            // Any failure, such as a missing activity or a refused start, falls through to the
            // toast below.
            tutorial.startActivity(bixby);
        } catch (Exception e) {
            Toast.makeText(tutorial.context,
                    "Please long press the Power button / power button to start Bixbi",
                    Toast.LENGTH_LONG).show();
        }
    }
}
