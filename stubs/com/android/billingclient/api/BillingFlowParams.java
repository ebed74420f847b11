/*
 * Stand-in for the billing library's BillingFlowParams (see BillingClient): what a purchase flow asks for.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    String sku;
    String skuType;
    ArrayList<String> oldSkus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        /** setSku */
        public Builder a(String sku) {
            params.sku = sku;
            return this;
        }

        /** setType */
        public Builder b(String skuType) {
            params.skuType = skuType;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            params.oldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
