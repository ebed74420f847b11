/*
 * Reacts to switch changes on SettingsHome. For the enable switch, it stores the state under
 * prefButtonEnabled. If the switch is turned on while the gesture service is off, it also shows a
 * hint, opens accessibility settings after one second and starts the hint timer. Every switch
 * change then rebinds the screen's click listeners and runs onSetupDone.
 */
package com.talvovex.bestgesturenavigation;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsHome settingsHome;

    ButtonCheckListener(SettingsHome settingsHome) {
        this.settingsHome = settingsHome;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.home_button_enabled_switch) {
            this.settingsHome.editor.putBoolean("prefButtonEnabled", isChecked);
            this.settingsHome.editor.apply();
            // Only turning the switch on while the service is off triggers the prompt. Turning it
            // off never does.
            if (!BixbyUtils.isGestureServiceActive(this.settingsHome.context) && isChecked) {
                Toast.makeText(this.settingsHome.context, this.settingsHome.getString(R.string.pref_gesture_title) + "\n\n" + this.settingsHome.getString(R.string.intro_accessibility_2), Toast.LENGTH_LONG).show();
                this.settingsHome.handler.postDelayed(new AccessibilitySettingsLauncher(this), 1000L);
                this.settingsHome.hintTimer.start();
            }
        }
        this.settingsHome.bindClickListeners();
        this.settingsHome.onSetupDone();
    }
}
