/*
 * Serves as the setup callback of the constructor's first connection and tells the billing
 * callback that setup has finished.
 */
package com.talvovex.bestgesturenavigation.billing;

class BillingReadyRunnable implements Runnable {
    final BillingHelper helper;

    BillingReadyRunnable(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.listener.onSetupFinished();
    }
}
