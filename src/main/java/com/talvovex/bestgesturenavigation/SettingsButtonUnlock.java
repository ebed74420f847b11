package com.talvovex.bestgesturenavigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The steps to unlock the button remapping over ADB: developer options, USB debugging, and the
 * unlock files a user runs from a computer. The timers bring the screen back once a step is done.
 */
@SuppressWarnings("deprecation")
public class SettingsButtonUnlock extends PreferenceActivity {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    // Only this screen reads it; it is not the pro state "100".
    final String unlockedKey = "prefButtonUnlocked";
    final int unlockRequestCode = 202;
    final int storageRequestCode = 203;

    /** Started with developer settings (request 201); waits for USB debugging. */
    CountDownTimer unlockTimer = new UnlockCountDownTimer(this, true, 60000, 200);
    /** Started with About phone (request 200); waits for developer options. */
    CountDownTimer permissionTimer = new UnlockCountDownTimer(this, false, 60000, 200);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        addPreferencesFromResource(R.xml.settings_unlock);

        findPreference("prefDeviceInfo").setOnPreferenceClickListener(new DeviceInfoPrefClick(this));
        findPreference("prefDevSettings").setOnPreferenceClickListener(new DevSettingsPrefClick(this));
        findPreference("prefStorage").setOnPreferenceClickListener(new StoragePermissionClickListener(this));
        findPreference("prefUnlock").setOnPreferenceClickListener(new UnlockPreferenceClickListener(this));
        findPreference("prefUnlockCommand").setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));

        // Summaries are set only here, so a finished step shows as done only once the screen is
        // rebuilt, e.g. by restartActivity.
        if (BixbyUtils.isDevelopmentSettingsEnabled(context))
            findPreference("prefDeviceInfo").setSummary(R.string.unlock_step_done);
        if (BixbyUtils.isAdbEnabled(context))
            findPreference("prefDevSettings").setSummary(R.string.unlock_step_done);
        if (isFeatureUnlocked())
            findPreference("prefUnlock").setSummary(R.string.unlock_step_done);
        // Built from the same folder and file name that extractUnlockTool writes, so the command
        // points at the first script.
        findPreference("prefUnlockCommand").setSummary("adb shell sh " + new File(Environment.getExternalStorageDirectory(),
                BixbyUtils.filesDirPath + BixbyUtils.certFileOne).getPath());

        ListView listView = getListView();
        listView.setOnTouchListener(new UnlockListTouchListener(this, listView, ViewConfiguration.get(this).getScaledTouchSlop()));
        // With USB debugging on, the remaining steps are at the end of the list.
        if (BixbyUtils.isAdbEnabled(context)) listView.post(new ListScrollRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from About phone (200) or developer settings (201) stops the timer waiting on
        // that step.
        if (requestCode == 200) permissionTimer.cancel();
        else if (requestCode == 201) unlockTimer.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, or a denial does nothing; only the first
        // result is checked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // The same as the entries do when the permission is already held.
        if (requestCode == unlockRequestCode) {
            unlockFeatures();
            extractUnlockTool();
        } else if (requestCode == storageRequestCode) {
            BixbyUtils.showAlert(context, getString(R.string.gn_setting_import_button), getString(R.string.gn_setting_import_summary));
            extractUnlockTool();
        }
    }

    public boolean isFeatureUnlocked() {
        // False until unlockFeatures has run.
        return prefs.getBoolean(unlockedKey, false);
    }

    public void unlockFeatures() {
        editor.putBoolean(unlockedKey, true);
        // apply writes to disk in the background, but isFeatureUnlocked sees the new value at
        // once.
        editor.apply();
    }

    /**
     * Writes the scripts a user runs with "adb shell sh" from a computer: the first file turns the
     * remapping on, the second turns it off again. A failed write is ignored.
     */
    public void extractUnlockTool() {
        File dir = new File(Environment.getExternalStorageDirectory(), BixbyUtils.filesDirPath);
        // Creates the folder if it is missing; if it cannot be created, the writes below fail and
        // are ignored.
        dir.mkdirs();
        // This first script is the one named in the prefUnlockCommand summary.
        writeFile(new File(dir, BixbyUtils.certFileOne), BixbyUtils.fullRemapScript);
        writeFile(new File(dir, BixbyUtils.certFileTwo), BixbyUtils.stopRemapScript);
    }

    private void writeFile(File file, String text) {
        try {
            // FileWriter truncates an existing file, so every call rewrites both scripts in full.
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Finishes and restarts without animation, so the screen rebuilds its summaries without a
     * visible transition.
     */
    public void restartActivity() {
        Intent intent = new Intent(context, SettingsButtonUnlock.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }
}
