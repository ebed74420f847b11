/*
 * Shows the "eula" asset as plain text in a dialog. The title is the EULA heading, a newline, the
 * version label, and " v" followed by the installed version name. Its OK button uses
 * DismissClickListener. Nothing here checks or stores a shown flag, so each showEula call displays
 * the dialog again.
 */
package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

public class EulaDialog {
    private Activity activity;
    private String eulaPrefix = "eula_";

    public EulaDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null if the package-manager lookup of this app's own package throws
     * NameNotFoundException.
     */
    private PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Loads the whole asset with one read call. If an IOException occurs the text stays empty, and
     * the dialog then shows only its title and button.
     */
    public String readAssetText(String fileName) {
        String text = "";
        try {
            InputStream open = this.activity.getAssets().open(fileName);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            text = new String(buffer);
        } catch (IOException unused) {
        }
        return text;
    }

    public void showEula() {
        PackageInfo appPackageInfo = getAppPackageInfo();
        String str = "log_" + appPackageInfo.versionCode;
        PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("eula", false);

        StringBuilder sb = new StringBuilder();
        sb.append(this.activity.getString(R.string.eula_title));
        // The newline splits the title into two lines, e.g. the heading, then the version label
        // followed by " v2.0".
        sb.append("\n");
        sb.append(this.activity.getString(R.string.eula_version));
        sb.append(" v");
        sb.append(appPackageInfo.versionName);
        String title = sb.toString();
        String eulaText = readAssetText("eula");
        AlertDialog create = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(eulaText).setPositiveButton(android.R.string.ok, new com.talvovex.bestgesturenavigation.DismissClickListener(this)).create();
        create.getWindow().setWindowAnimations(R.style.myDialogAnimation);
        create.getWindow().getDecorView().setBackgroundResource(R.drawable.bighelpicon);
        create.show();
    }
}
