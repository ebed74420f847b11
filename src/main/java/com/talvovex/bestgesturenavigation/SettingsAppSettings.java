/*
 * Shows the per-app settings screen from R.xml.app_settings, titled with the label of the package
 * passed in the EXTRA_TITLE extra. Beyond what the preference framework does, it keeps
 * ListPreference summaries current. onResume walks the whole screen and starts listening for
 * changes until onPause, and each changed key then updates only its own preference. A list value
 * of h_11 is shown as an app label, looked up from the package stored under the same key with _pkg
 * appended.
 */
package com.talvovex.bestgesturenavigation;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public class SettingsAppSettings extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    Handler handler = new Handler();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public static final String packageName = SettingsAppSettings.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
    NotificationManager mNM;
    String ownPackageName = SettingsAppSettings.class.getPackage().getName();
    boolean flag = false;
    String targetPackage = "";

    private Context context;

    /**
     * Descends only into a PreferenceCategory; every other preference, including a nested screen,
     * goes to updateSummary as it is.
     */
    private void updateSummaries(Preference p) {
        if (p instanceof PreferenceCategory) {
            PreferenceCategory cat = (PreferenceCategory) p;
            for (int i = 0; i < cat.getPreferenceCount(); i++) {
                updateSummaries(cat.getPreference(i));
            }
        } else {
            updateSummary(p);
        }
    }

    private void updateSummary(Preference p) {

        // Preferences that are not a ListPreference, and a null from findPreference, are left
        // unchanged.
        if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            // An unset value reads as 1. For example, if prefX holds h_11 and prefX_pkg holds
            // com.a, the summary becomes com.a's label, or an empty string if that package is not
            // installed. Any other value shows the chosen entry's text.
            String value = prefs.getString(p.getKey(), "1");
            if (value.equals("h_11")) {
                String name = prefs.getString(p.getKey() + "_pkg", "");
                p.setSummary(getAppLabel(name));
            } else {
                p.setSummary(listPref.getEntry());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //======== Main onCreate ============
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addPreferencesFromResource(R.xml.app_settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Falls back to an empty string when the extra is absent; a package the PackageManager
            // cannot find is logged and leaves the default title.
            targetPackage = extras.getString(Intent.EXTRA_TITLE, "");
            PackageManager pm = getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(targetPackage, 0);
                String name = ai.loadLabel(pm).toString();
                setTitle(name);

            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Applies the same pre-Lollipop action bar styling as SettingsAppSelect.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainMaterial)));
            getActionBar().setIcon(android.R.color.transparent);

        }
        getActionBar().setDisplayHomeAsUpEnabled(true);


        Preference p = getPreferenceManager().findPreference("prefRemapVol");
        // Listeners are attached only when the preference XML contains these keys.
        if (p != null) {
            p.setOnPreferenceClickListener(new AppSettingsNoOpClickListener(this));
        }

        Preference r = getPreferenceManager().findPreference("prefReset");
        if (r != null) {
            r.setOnPreferenceClickListener(new AppSettingsResetNoOpClickListener(this));
        }


    }

    //======== Handle menu events ============
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stop listening for preference changes
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

    }


    //Resume Activity
    @Override
    public void onResume() {
        super.onResume();

        // Listen for preference changes
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // Summaries are rebuilt on each resume because changes made while the screen was paused
        // were not heard.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updateSummaries(getPreferenceScreen().getPreference(i));
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // findPreference returns null for keys not on this screen, such as a _pkg key, and
        // updateSummary then does nothing.
        updateSummary(findPreference(key));
    }


    public String getAppLabel(String p) {
        PackageManager packageManager = getPackageManager();
        String title;
        try {
            // Returns an empty string after logging the exception when the package is not
            // installed.
            title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(p, 0)).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            title = "";
        }
        return title;
    }
    }
