/*
 * Shows the bundled "changelog" asset as an HTML dialog once per version code. showChangelog reads
 * the installed version and checks a per-version flag in the default shared preferences. It then
 * converts the asset's line breaks to <br> tags and builds a non-cancelable dialog. The dialog's
 * OK button goes through EulaAcceptListener, which writes that flag so later calls for the same
 * version return early.
 */
package com.talvovex.bestgesturenavigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ChangelogDialog {
    private Context context;
    private String eulaPrefix = "eula_";

    public ChangelogDialog(Context context) {
        this.context = context;
    }

    private PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // Only versionCode and versionName are read here.
            packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String toHtmlLineBreaks(String str) {
        // Matches both "\n" and "\r\n", so "a\r\nb" becomes "a<br>b" with no stray "\r" left
        // behind. A null input yields an empty string.
        return str != null ? str.replaceAll("(?:\n|\r\n)", "<br>") : "";
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it with the platform default
     * charset. Any IOException returns the empty string, which leaves the dialog message blank.
     */
    public String readAssetText(String fileName) {
        String text = "";
        try {
            InputStream open = this.context.getAssets().open(fileName);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            text = new String(buffer);
        } catch (IOException unused) {
        }
        return text;
    }

    public void showChangelog(boolean force) {
        PackageInfo appPackageInfo = getAppPackageInfo();
        // The flag key carries the version code; versionCode 42, for example, gives "log_42", so
        // every new build shows its changelog once.
        String seenKey = "log_" + appPackageInfo.versionCode;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        defaultSharedPreferences.getBoolean("eula", false);
        // Shown once per version code unless forced
        if (defaultSharedPreferences.getBoolean(seenKey, false) && !force) {
            return;
        }
        String message = toHtmlLineBreaks(readAssetText("changelog"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Because the dialog is not cancelable, back or an outside tap cannot close it; only the
        // OK button closes it, and that button records the flag.
        builder.setCancelable(false);
        StringBuilder sb = new StringBuilder();
        sb.append(this.context.getString(R.string.changelog_title));
        sb.append(" v");
        sb.append(appPackageInfo.versionName);
        sb.append(" (");
        sb.append(appPackageInfo.versionCode);
        sb.append(")");
        builder.setTitle(sb.toString());
        // Flag 0 is legacy HTML mode, which renders the <br> tags and any markup or links in the
        // asset.
        builder.setMessage(Html.fromHtml(message, 0));
        builder.setPositiveButton(android.R.string.ok, new EulaAcceptListener(this, defaultSharedPreferences, seenKey));
        AlertDialog create = builder.create();
        create.getWindow().setWindowAnimations(R.style.myDialogAnimation);
        create.getWindow().getDecorView().setBackgroundResource(R.drawable.bighelpicon);
        // The message TextView is looked up after show() and then given LinkMovementMethod, so
        // links in the changelog respond to taps.
        create.show();
        ((TextView) create.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
