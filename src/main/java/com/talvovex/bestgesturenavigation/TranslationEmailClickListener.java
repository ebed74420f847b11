/*
 * Builds an email draft with a fixed recipient, subject and body and sends it through a mail-app
 * chooser.
 */
package com.talvovex.bestgesturenavigation;

import android.content.Intent;
import android.preference.Preference;

class TranslationEmailClickListener implements Preference.OnPreferenceClickListener {
    final SettingsTips tips;

    TranslationEmailClickListener(SettingsTips tips) {
        this.tips = tips;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"team@translation.example"});
        intent.putExtra("android.intent.extra.TEXT", "Which language would you like to translate?\n\nSpanish\nSouthkorean\nSwedish\n\nOther languages are closed currently.");
        intent.putExtra("android.intent.extra.SUBJECT", "gesturePlus translation team");
        // message/rfc822 limits the offered apps to ones that handle email.
        intent.setType("message/rfc822");
        // createChooser shows the picker every time, even when a default app is set.
        tips.startActivity(Intent.createChooser(intent, "Please select your email app:"));
        return true;
    }
}
