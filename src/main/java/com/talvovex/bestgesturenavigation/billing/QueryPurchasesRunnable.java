/*
 * Queries purchases of type "inapp", then passes the result to the helper's private handler
 * through the static bridge.
 */
package com.talvovex.bestgesturenavigation.billing;

import com.android.billingclient.api.Purchase;

class QueryPurchasesRunnable implements Runnable {
    final BillingHelper helper;

    QueryPurchasesRunnable(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        Purchase.PurchasesResult result = helper.billingClient.b("inapp");
        // When subscriptions are supported and the "subs" query's b() is 0, its a() list is
        // appended to the in-app result's a() list, so one combined result is delivered.
        if (helper.isSubscriptionSupported()) {
            Purchase.PurchasesResult subscriptionsResult = helper.billingClient.b("subs");
            if (subscriptionsResult.b() == 0)
                result.a().addAll(subscriptionsResult.a());
        } else
            result.b();
        BillingHelper.deliverQueryResult(helper, result);
    }
}
