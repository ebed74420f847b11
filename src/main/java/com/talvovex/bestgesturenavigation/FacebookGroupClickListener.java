/*
 * Opens a Facebook group when its preference is tapped, first through the fb app scheme. If
 * starting that throws any exception, it opens the same group's web page instead. Returning true
 * marks the click as handled so no default handling follows.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class FacebookGroupClickListener implements Preference.OnPreferenceClickListener {

    final SettingsTips tips;

    FacebookGroupClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            tips.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://group/1234567890")));
        }catch (Exception e){
            tips.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/groups/1234567890/")));
        }
        return true;
    }
}
