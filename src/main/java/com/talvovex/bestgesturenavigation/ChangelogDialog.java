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

/**
 * Shows the bundled changelog asset once per version code, with an OK button that marks it seen.
 */
public class ChangelogDialog {
    private Context context;
    private String eulaPrefix = "eula_";

    public ChangelogDialog(Context context2) {
        this.context = context2;
    }

    private PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // Flag 1 requests activity info; only versionCode and versionName are read here.
            packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the lookup fails; callers dereference it without checking.
        return packageInfo;
    }

    /**
     * Turns both \n and \r\n endings into <br> so the text keeps its lines once parsed as HTML;
     * null yields "".
     */
    public static String toHtmlLineBreaks(String str) {
        return str != null ? str.replaceAll("(?:\n|\r\n)", "<br>") : "";
    }

    public String readAssetText(String str) {
        String str2 = "";
        try {
            InputStream open = this.context.getAssets().open(str);
            // Sizes the buffer from available(), which for an asset is taken as the full length;
            // bytes decode with the default charset.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            str2 = new String(bArr);
        } catch (IOException unused) {
        }
        return str2;
    }

    public void showChangelog(boolean z) {
        PackageInfo appPackageInfo = getAppPackageInfo();
        // Key like "log_42" for version code 42; each new version shows the log again.
        String str = "log_" + appPackageInfo.versionCode;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        defaultSharedPreferences.getBoolean("eula", false);
        // Shown once per version code unless forced
        if (defaultSharedPreferences.getBoolean(str, false) && !z) {
            return;
        }
        String str2 = toHtmlLineBreaks(readAssetText("changelog"));
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this.context);
        // Not cancelable, so only the positive button, which stores the flag, closes it.
        builder2.setCancelable(false);
        StringBuilder sb = new StringBuilder();
        sb.append(this.context.getString(R.string.changelog_title));
        sb.append(" v");
        sb.append(appPackageInfo.versionName);
        sb.append(" (");
        sb.append(appPackageInfo.versionCode);
        sb.append(")");
        builder2.setTitle(sb.toString());
        builder2.setMessage(Html.fromHtml(str2, 0));
        // EulaAcceptListener marks this version's key as seen.
        builder2.setPositiveButton(android.R.string.ok, new EulaAcceptListener(this, defaultSharedPreferences, str));
        AlertDialog create = builder2.create();
        create.getWindow().setWindowAnimations(R.style.myDialogAnimation);
        create.getWindow().getDecorView().setBackgroundResource(R.drawable.bighelpicon);
        // Links in the message are only made clickable after show(), once the message view exists.
        create.show();
        ((TextView) create.findViewById(16908299)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
