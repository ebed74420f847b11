/*
 * Stand-in for the billing library's Purchase (see BillingClient): a purchased sku, recorded only by
 * a test's call to BillingClient.recordPurchase.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    /**
     * Only a sku; library Purchase parses JSON.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        /** getPurchasesList */
        public List<Purchase> a() {
            return purchases;
        }

        /** getResponseCode */
        public int b() {
            return responseCode;
        }
    }
}
