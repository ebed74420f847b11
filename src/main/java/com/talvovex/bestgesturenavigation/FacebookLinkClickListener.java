/*
 * Opens the page in its app through the custom-scheme URI. If starting that activity throws, as it
 * does when no installed app handles the scheme, it opens the web address instead.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class FacebookLinkClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    FacebookLinkClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            tips.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/1234567890")));
        } catch (Exception e) {
            tips.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExamplePage-1234567890/")));
        }
        return true;
    }
}
