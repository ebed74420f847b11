package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Starts the purchase of the options screen's product.
 */
class OptionsBuyClickListener implements View.OnClickListener {
    final SettingsOptions settingsOptions;

    OptionsBuyClickListener(SettingsOptions settingsOptions) {
        this.settingsOptions = settingsOptions;
    }

    @Override
    public void onClick(View v) {
        // "inapp" buys the sku as a one-time product, not a subscription.
        settingsOptions.billingHelper.launchPurchaseFlow(settingsOptions.sku, "inapp");
    }
}
