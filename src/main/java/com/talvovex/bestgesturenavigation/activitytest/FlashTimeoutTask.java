/*
 * Runnable that AppFlash.toggleFlash posts five minutes ahead; running it calls turnFlashOff.
 */
package com.talvovex.bestgesturenavigation.activitytest;

class FlashTimeoutTask implements Runnable {

    final AppFlash flash;

    FlashTimeoutTask(AppFlash act) {
        flash = act;
    }

    @Override
    public void run() {
        flash.turnFlashOff();
    }
}
