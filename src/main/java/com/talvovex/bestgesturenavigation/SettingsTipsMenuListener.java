package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.view.MenuItem;

/**
 * The Help menu item: opens the tutorial.
 */
class SettingsTipsMenuListener implements MenuItem.OnMenuItemClickListener {
    final SettingsTips tips;

    SettingsTipsMenuListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        tips.startActivity(new Intent(tips.context, Tutorial.class));
        // Returning true marks the click handled, so the menu does no further processing for it.
        return true;
    }
}
