package com.talvovex.bestgesturenavigation;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * General settings: the per-app list entry and the strip settings the service reads
 * (prefDisableBack, prefPeekActions, prefVibrateLong and the int values seekSensi,
 * seekDoublePressTime, seekLongPressTime).
 */
@SuppressWarnings("deprecation")
public class SettingsGeneral extends PreferenceActivity {
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addPreferencesFromResource(R.xml.settings_general);

        // findPreference returns null when no preference has this key, so "prefAppList" must stay
        // in settings_general or the next line throws.
        Preference appList = getPreferenceManager().findPreference("prefAppList");
        appList.setOnPreferenceClickListener(new AppPickerClickListener(this));
    }
}
