package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.talvovex.bestgesturenavigation.billing.BillingHelper;

import java.util.List;

/**
 * The purchase screen, opened from the pro dialogs. A purchase reported by the billing library
 * records the pro state "100", as SettingsHome.setProEnabled does; nothing else sets it.
 */
public class SettingsOptions extends Activity implements BillingHelper.BillingCallback {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    BillingHelper billingHelper;
    boolean isDiscount;
    String sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_options);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // An absent extra reads as false, so the full-price sku is the default.
        isDiscount = getIntent().getBooleanExtra("isDiscount", false);
        sku = isDiscount ? "pro_version_discount" : "pro_version";

        billingHelper = new BillingHelper(this, this);
        findViewById(R.id.options_buy).setOnClickListener(new OptionsBuyClickListener(this));
        findViewById(R.id.options_close).setOnClickListener(new OptionsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingHelper.disconnect();
    }

    @Override
    public void onSetupFinished() {
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        // Any purchase in the list counts as pro; which sku was bought is not checked.
        if (!purchases.isEmpty()) {
            editor.putBoolean("100", true);
            editor.apply();
            // Closes only after a purchase; with an empty list the screen stays open.
            finish();
        }
    }

    @Override
    public void onError() {
        // A failure leaves the screen open, so the user can try the purchase again.
        Toast.makeText(this, R.string.options_purchase_failed, Toast.LENGTH_LONG).show();
    }
}
