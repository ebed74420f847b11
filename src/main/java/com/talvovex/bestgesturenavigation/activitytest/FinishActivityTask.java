/*
 * Runnable that finishes the given AppSecure, which posts it 500 ms after onCreate.
 */
package com.talvovex.bestgesturenavigation.activitytest;

class FinishActivityTask implements Runnable {

    final AppSecure secure;

    FinishActivityTask(AppSecure act) {
        secure = act;
    }

    @Override
    public void run() {
        secure.finish();
    }
}
