/*
 * Wraps a BillingClient for one activity. The constructor builds the client with this object as
 * purchase listener and connects at once; onSetupFinished fires only if setup succeeds. Queries
 * and purchase flows go through runWhenConnected, which runs the task now when connected or
 * otherwise starts a connection with the task as its setup callback. Query results clear the
 * cached list and reuse onPurchasesUpdated, so onPurchasesLoaded always receives the helper's
 * whole cached list.
 */
package com.talvovex.bestgesturenavigation.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {
    static int keyDigit = 6;
    static String publicKeyPart1 = "YOUR_LICENSE_KEY_PART_1";
    static String publicKeyPart2 = "YOUR_LICENSE_KEY_PART_2";
    static String publicKeyPart3 = String.valueOf(keyDigit);
    static String publicKeyPart4 = "YOUR_LICENSE_KEY_PART_4";
    private static final String publicKey = publicKeyPart1 + publicKeyPart2 + publicKeyPart3 + publicKeyPart4;
    final Activity activity;
    BillingClient billingClient;
    /**
     * Set and cleared by BillingStateListener; it decides whether runWhenConnected runs a task
     * directly.
     */
    boolean connected;
    final BillingCallback listener;
    /**
     * Grows with each purchase update; only a successful query result clears it.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Stays -1 until the first setup callback stores its code, whether setup succeeded or not.
     */
    int responseCode = -1;

    public BillingHelper(Activity activity, BillingCallback billingCallback) {
        this.activity = activity;
        listener = billingCallback;

        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        builder.setListener(this);
        billingClient = builder.build();

        startConnection(new BillingReadyRunnable(this));
    }

    public void queryPurchases() {
        runWhenConnected(new QueryPurchasesRunnable(this));
    }

    // Lets the query runnable hand its result to the private handler
    static void deliverQueryResult(BillingHelper helper, Purchase.PurchasesResult result) {
        helper.handleQueryResult(result);
    }

    public void disconnect() {
        if (billingClient != null && billingClient.b()) {
            billingClient.a();
            billingClient = null;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * When not connected, the task becomes the callback of a new connection and runs only if setup
     * returns 0. On any other code the task is dropped, and only responseCode records the outcome.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Purchases are appended to the cached list, so listeners also receive earlier entries
        // unless a query has cleared them. Any other code, or OK with a null list, ends in
        // onError.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases)
                addPurchase(purchase);
            listener.onPurchasesLoaded(this.purchases);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            listener.onError();
        } else {
            listener.onError();
        }
    }

    public void launchPurchaseFlow(String productId, String productType) {
        launchPurchaseFlowWithOptions(productId, null, productType);
    }

    public void launchPurchaseFlowWithOptions(String productId, ArrayList<String> skuList, String productType) {
        runWhenConnected(new PurchaseFlowRunnable(this, productId, productType, skuList));
    }

    private void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    private void handleQueryResult(Purchase.PurchasesResult result) {
        // Only a result whose b() is 0 replaces the cache. Otherwise the old list stays and no
        // callback fires. Passing 0 reuses the OK path, since BillingResponse.OK is 0.
        if (billingClient != null && result.b() == 0) {
            purchases.clear();
            onPurchasesUpdated(0, result.a());
        }
    }

    public boolean isSubscriptionSupported() {
        int responseCode = billingClient.a("subscriptions");
        return responseCode == BillingClient.BillingResponse.OK;
    }

    public void startConnection(Runnable setupCallback) {
        // Each call registers a new state listener that carries its own callback.
        billingClient.startConnection(new BillingStateListener(this, setupCallback));
    }

    public interface BillingCallback {
        void onSetupFinished();

        void onPurchasesLoaded(List<Purchase> purchases);

        void onError();
    }
}
