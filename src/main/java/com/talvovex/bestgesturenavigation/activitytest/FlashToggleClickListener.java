/*
 * Click handler for AppFlash's off button; each click calls turnFlashOff, which releases the
 * camera, turns off the torch and finishes.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.view.View;

class FlashToggleClickListener implements View.OnClickListener {

    final AppFlash flash;

    FlashToggleClickListener(AppFlash act) {
        flash = act;
    }

    @Override
    public void onClick(View v) {
        flash.turnFlashOff();
    }
}
