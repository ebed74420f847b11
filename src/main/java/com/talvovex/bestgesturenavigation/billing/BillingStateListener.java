/*
 * Listens to one startConnection call. A setup code of 0 marks the helper connected and runs the
 * pending callback, if there is one. Every code, success or not, is then saved as the helper's
 * responseCode, and a disconnect clears connected.
 */
package com.talvovex.bestgesturenavigation.billing;

import com.android.billingclient.api.BillingClientStateListener;

class BillingStateListener implements BillingClientStateListener {

    final BillingHelper helper;
    final Runnable setupCallback;

    BillingStateListener(BillingHelper helper,Runnable setupCallback) {
        this.helper = helper;
        this.setupCallback = setupCallback;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == 0) {
            helper.connected = true;
            if (setupCallback != null)
                setupCallback.run();
        }
        // Stored after the callback has run, so during the callback the helper still holds the
        // previous code.
        helper.responseCode = responseCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        helper.connected = false;
    }
}
