/*
 * Shared click handler for the SettingsHome buttons, dispatching on view id. Most buttons open
 * another settings screen. The gesture button shows a warning dialog or a hint depending on the
 * "100" flag. The promo button opens a store listing and records that it was opened, and the
 * review button shows the rating dialog. Ids not listed are ignored.
 */
package com.talvovex.bestgesturenavigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

class HomeClickListener implements View.OnClickListener {
    final SettingsHome settingsHome;

    HomeClickListener(SettingsHome settingsHome) {
        this.settingsHome = settingsHome;
    }

    @Override
    public void onClick(View onclick) {
        final int id = onclick.getId();
        if (id == R.id.home_share_btn) {
            this.settingsHome.startActivity(new Intent(this.settingsHome.context, SettingsTips.class));
        } else if (id == R.id.home_pro_btn) {
            this.settingsHome.startActivity(new Intent(this.settingsHome.context, SettingsButtonUnlock.class));
        } else if (id == R.id.home_gesture_btn) {
            // Without the "100" flag, a message dialog with the gesture warning appears; with it,
            // only a long toast hint shows.
            if (!this.settingsHome.prefs.getBoolean("100", false)) {
                BixbyUtils.showMessageDialog(this.settingsHome, this.settingsHome.context, this.settingsHome.getString(R.string.gesture_pro_warning), true);
            } else {
                Toast.makeText(this.settingsHome.context, this.settingsHome.getString(R.string.sgestures_btnhintinfo), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.home_promo_btn) {
            try {
                // The market scheme is tried first; if no activity handles it, the web listing
                // opens instead.
                this.settingsHome.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvovex.alwaysondisplay")));
            } catch (ActivityNotFoundException e) {
                this.settingsHome.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.talvovex.alwaysondisplay")));
            }
            // Reached after either launch succeeds. If the web fallback also throws, nothing is
            // recorded.
            this.settingsHome.editor.putBoolean(this.settingsHome.promoTitleKey, true);
            // apply saves in the background, so the click is not held up by the write.
            this.settingsHome.editor.apply();
        } else if (id == R.id.home_button_settings) {
            this.settingsHome.startActivity(new Intent(this.settingsHome.context, SettingsButtonControlDynamic.class));
        } else if (id == R.id.home_more_settings) {
            this.settingsHome.startActivity(new Intent(this.settingsHome.context, SettingsGeneral.class));
        } else if (id == R.id.home_review_btn) {
            BixbyUtils.showRatingDialog(this.settingsHome, this.settingsHome.context, true);
        }
    }
}
