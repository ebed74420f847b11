/*
 * Stand-in for the Google Play billing library (BillingClient), which Maven Central does not serve.
 * It is not a billing service: it connects at once, holds no purchases and ends every purchase flow
 * unpaid. Only a test's own call to recordPurchase(sku) records a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> recorded = new ArrayList<>();
    private static final List<BillingClient> live = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: records a purchase of sku and reports it to every connected client. */
    public static void recordPurchase(String sku) {
        Purchase purchase = new Purchase(sku);
        recorded.add(purchase);
        for (BillingClient client : new ArrayList<>(live)) {
            List<Purchase> update = new ArrayList<>();
            update.add(purchase);
            client.listener.onPurchasesUpdated(BillingResponse.OK, update);
        }
    }

    /** For tests only: forgets every recorded purchase and connection. */
    public static void reset() {
        recorded.clear();
        live.clear();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        if (!live.contains(this)) live.add(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** endConnection */
    public void a() {
        ready = false;
        live.remove(this);
    }

    /** isReady */
    public boolean b() {
        return ready;
    }

    /** isFeatureSupported: no subscriptions here. */
    public int a(String feature) {
        return BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /** queryPurchases: what a test recorded, nothing else. */
    public Purchase.PurchasesResult b(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(recorded));
    }

    /** No store to pay in: the flow ends unpaid. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = ready ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        listener.onPurchasesUpdated(code, null);
        return code;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub builds a client with no listener set. The Play billing library's build()
         * throws in that case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }
}
