package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.android.billingclient.api.Purchase;
import com.talvovex.bestgesturenavigation.billing.BillingHelper;

import java.util.List;

/**
 * Launcher screen: the enable switch and the buttons to the other screens. Opens the tutorial
 * while it has not been finished, otherwise shows the changelog once per version.
 */
public class SettingsHome extends Activity implements BillingHelper.BillingCallback {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    final Handler handler = new Handler();
    BillingHelper billingHelper;

    // Set by HomeClickListener once the promo link was opened.
    String promoTitleKey = "promoAodOpened";

    /**
     * Runs up to 60 s and ticks every 200 ms while the user is in accessibility settings.
     */
    CountDownTimer hintTimer = new HintCountdownTimer(this, 60000, 200);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_home);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        bindClickListeners();
        onSetupDone();

        // Purchases are queried once the billing connection is set up (onSetupFinished).
        billingHelper = new BillingHelper(this, this);

        // tut_4 is only set by the tutorial's action button; the tutorial also marks the current
        // changelog as seen.
        if (!prefs.getBoolean("tut_4", false)) {
            // The home screen stays underneath the tutorial, so its onResume refreshes the switch
            // when the tutorial closes.
            startActivity(new Intent(context, Tutorial.class));
        } else {
            new ChangelogDialog(this).showChangelog(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tutorial may have changed prefButtonEnabled meanwhile.
        onSetupDone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper was created in onCreate against this activity; its connection is closed
        // together with the screen.
        billingHelper.disconnect();
    }

    public void bindClickListeners() {
        final HomeClickListener clickListener = new HomeClickListener(this);
        findViewById(R.id.home_share_btn).setOnClickListener(clickListener);
        findViewById(R.id.home_pro_btn).setOnClickListener(clickListener);
        findViewById(R.id.home_gesture_btn).setOnClickListener(clickListener);
        findViewById(R.id.home_promo_btn).setOnClickListener(clickListener);
        findViewById(R.id.home_button_settings).setOnClickListener(clickListener);
        findViewById(R.id.home_more_settings).setOnClickListener(clickListener);
        findViewById(R.id.home_review_btn).setOnClickListener(clickListener);
        ((CompoundButton) findViewById(R.id.home_button_enabled_switch))
                .setOnCheckedChangeListener(new ButtonCheckListener(this));
    }

    /**
     * Shows the stored state on the switch. Its listener is held off meanwhile, so showing the
     * state writes nothing and opens no settings.
     */
    public void onSetupDone() {
        final CompoundButton enabledSwitch = findViewById(R.id.home_button_enabled_switch);
        // Without this, setChecked would call the switch listener and store the value back or open
        // settings.
        enabledSwitch.setOnCheckedChangeListener(null);
        enabledSwitch.setChecked(prefs.getBoolean("prefButtonEnabled", false));
        // A fresh listener replaces the one bound in bindClickListeners; both wrap this activity
        // in the same way.
        enabledSwitch.setOnCheckedChangeListener(new ButtonCheckListener(this));
    }

    /**
     * Finishing and starting a new copy rebuilds every view; FLAG_ACTIVITY_NO_ANIMATION keeps the
     * swap from showing as a transition.
     */
    public void restartActivity() {
        Intent intent = new Intent(context, SettingsHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    /**
     * Records the pro state under "100", the key the other screens read.
     */
    public void setProEnabled(boolean enabled) {
        editor.putBoolean("100", enabled);
        // apply() writes to disk later, but prefs already return the new value, so screens read
        // right after still see it.
        editor.apply();
        onSetupDone();
    }

    @Override
    public void onSetupFinished() {
        billingHelper.queryPurchases();
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        // An empty list means nothing was bought.
        if (!purchases.isEmpty()) {
            // Any purchase counts, since the list's contents are not looked at. The handler was
            // made on the main thread, so the refresh runs there whichever thread reports the
            // purchases.
            handler.post(new PurchaseRefreshRunnable(this));
        }
    }

    @Override
    public void onError() {
    }
}
