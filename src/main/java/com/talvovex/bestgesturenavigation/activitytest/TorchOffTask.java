/*
 * Runnable that AppFlash.setTorch(true) posts five minutes ahead; running it calls
 * setTorch(false).
 */
package com.talvovex.bestgesturenavigation.activitytest;

class TorchOffTask implements Runnable {

    final AppFlash flash;

    TorchOffTask(AppFlash act) {
        flash = act;
    }

    @Override
    public void run() {
        flash.setTorch(false);
    }
}
