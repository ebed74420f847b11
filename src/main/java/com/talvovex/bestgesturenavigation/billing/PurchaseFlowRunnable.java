/*
 * Builds billing flow parameters from the product id, the product type and the old SKU list, then
 * launches the purchase screen on the helper's activity. If the client has been released, it calls
 * onError instead, when a listener exists. The outcome of the purchase arrives later through the
 * helper's onPurchasesUpdated.
 */
package com.talvovex.bestgesturenavigation.billing;

import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;

class PurchaseFlowRunnable implements Runnable {
    final BillingHelper helper;

    final String productId;
    final String productType;
    final ArrayList skuList;

    PurchaseFlowRunnable(BillingHelper helper,
                         String productId, String productType, ArrayList skuList) {
        this.helper = helper;
        this.productId = productId;
        this.productType = productType;
        this.skuList = skuList;
    }

    @Override
    public void run() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.a(productId);
        builder.b(productType);
        // skuList is null when the flow was started through launchPurchaseFlow.
        builder.setOldSkus(skuList);
        BillingFlowParams params = builder.build();
        if (helper.billingClient != null)
            helper.billingClient.launchBillingFlow(helper.activity, params);
        else if (helper.listener != null)
            helper.listener.onError();
    }
}
