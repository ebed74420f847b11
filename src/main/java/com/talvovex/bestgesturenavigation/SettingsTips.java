/*
 * Hosts the tips and support screen. It loads preferences from settings_tips and hooks each known
 * key and the social buttons to small listener classes that hold this activity and call back into
 * it. It keeps list summaries in step with stored values: every entry is refreshed on resume, and
 * single keys are refreshed through the change listener, which is registered only between onResume
 * and onPause. It also offers helpers for its listeners: translating text, sharing to an app or a
 * web page, requesting a battery exemption, and mailing a log file that is deleted only once the
 * mail chooser returns RESULT_OK.
 */
package com.talvovex.bestgesturenavigation;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.customclass.CustomCategory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SettingsTips extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    Handler handler = new Handler();
    private final static int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Package name of this class, which proPackage extends with the suffix .pro.
     */
    public final static String basePackage = SettingsTips.class.getPackage().getName();
    public final static String proPackage = basePackage +".pro";
    /**
     * Set to this in onCreate, so it is null before that.
     */
    Context context;
    SharedPreferences prefs;
    /**
     * Created once in onCreate from the default preferences, and shared by everything that writes
     * them; each write still needs commit or apply.
     */
    SharedPreferences.Editor editor;
    NotificationManager notificationManager;
    String appPackage = SettingsTips.class.getPackage().getName();
    /**
     * Read from the fromTut intent extra in onCreate, and false when the extra is absent.
     */
    boolean fromTutorial = false;

    String promoTag = "alphaPromo15";

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits summary updates to the time the
        // screen is in the foreground.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        //Add a summary for all ListPreferences
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            // updateSummaries recurses into categories, so lists nested inside them also get
            // summaries.
            updateSummaries(getPreferenceScreen().getPreference(i));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        // Preferences must be inflated before the findPreference calls below, otherwise each
        // lookup returns null and its listener is silently skipped.
        addPreferencesFromResource(R.xml.settings_tips);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        fromTutorial = getIntent().getBooleanExtra("fromTut", false);

        // info_activity supplies the facebook, twitter, whatsapp and divider2 views that
        // setupClickHandlers looks up by id.
        setContentView(R.layout.info_activity);

        // Before Lollipop the action bar is tinted with the primary colour, and its icon is hidden
        // by setting a transparent colour as the drawable.
        if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));
            getActionBar().setIcon(android.R.color.transparent);
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Each preference is looked up by key and wired only if present, so the XML can leave out
        // any of these entries without a crash.
        Preference closePref = getPreferenceManager().findPreference("prefClose");
        if (closePref != null) {
            closePref.setOnPreferenceClickListener(new SettingsTipsPreferenceClickListener(this));
        }

        Preference powerPref = getPreferenceManager().findPreference("prefPower");
        if (powerPref != null) {
            powerPref.setOnPreferenceClickListener(new PowerRemapClickListener(this));
        }

        Preference testPref = getPreferenceManager().findPreference("prefTest");
        if (testPref != null) {
            testPref.setOnPreferenceClickListener(new TestPrefClickListener(this));
        }

        Preference supportPref = getPreferenceManager().findPreference("prefSupport");
        if (supportPref != null) {
            supportPref.setOnPreferenceClickListener(new FacebookGroupClickListener(this));
        }

        Preference supportNewsPref = getPreferenceManager().findPreference("prefSupportNews");
        if (supportNewsPref != null) {
            supportNewsPref.setOnPreferenceClickListener(new FacebookLinkClickListener(this));
        }

        Preference translatePref = getPreferenceManager().findPreference("prefSupportTranslate");
        if (translatePref != null) {
            translatePref.setOnPreferenceClickListener(new TranslationEmailClickListener(this));
        }


        Preference seeBixPref = getPreferenceManager().findPreference("prefSeeBix");
        if (seeBixPref != null) {
            // The summary joins two string resources with a space, and clicks go to
            // UnlockButtonClickListener.
            seeBixPref.setSummary(getString(R.string.enable_bixby_launcher) + " " + getString(R.string.pref_watermark));
            seeBixPref.setOnPreferenceClickListener(new UnlockButtonClickListener(this));
        }

        Preference sendLogsPref = getPreferenceManager().findPreference("prefSendLogs");
        if (sendLogsPref != null) {
            sendLogsPref.setOnPreferenceClickListener(new TipsResetClickListener(this));
        }


        // Users for whom isProUnlocked is true lose the purchase entry from the faq category, and
        // only if both exist. Everyone else gets a three-part summary on that entry and a purchase
        // listener.
        if (isProUnlocked()) {
            CustomCategory section = (CustomCategory) findPreference("faq");
            if (section != null) {
                if (findPreference("prefPurchase") != null) {
                    section.removePreference(findPreference("prefPurchase"));
                }
            }
        } else {
            Preference unlockPref = (Preference) getPreferenceManager().findPreference("prefPurchase");
            if (unlockPref != null) {
                unlockPref.setSummary(getString(R.string.go_pro) + " " + getString(R.string.go_pro2) + " " + getString(R.string.go_pro3));
                unlockPref.setOnPreferenceClickListener(new PurchaseClickListener(this));
            }
        }


        Preference avaPref = getPreferenceManager().findPreference("prefAva");
        if (avaPref != null) {
            avaPref.setOnPreferenceClickListener(new DndAccessClickListener(this));
        }



        setupClickHandlers();

    }

    /**
     * Runs at the end of onCreate, after setContentView, because it looks up views from
     * info_activity. The facebook and twitter images always get listeners. When the messaging
     * package checked below is not installed, divider2 is hidden and the whatsapp image gets no
     * listener.
     */
    public void setupClickHandlers() {

        //facebook button
        ImageView facebook = findViewById(R.id.facebook);
        facebook.setOnClickListener(new SettingsTipsFacebookListener(this));


        //twitter button
        ImageView twitter = findViewById(R.id.twitter);
        twitter.setOnClickListener(new SettingsTipsTwitterListener(this));

        //whatsapp button
        ImageView whatsapp = findViewById(R.id.whatsapp);
        if (!isPackageInstalled("com.whatsapp")) {
            findViewById(R.id.divider2).setVisibility(View.GONE);
        } else {
            whatsapp.setOnClickListener(new SettingsTipsWhatsappListener(this));
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false. Flags 0 asks for no extra data.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is kept in a field, and returning true makes it show, with a single Help item
        // whose clicks go to SettingsTipsMenuListener.
        this.menu = menu;
        // Help menu item
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Help").setIcon(android.R.drawable.ic_menu_help)
                .setOnMenuItemClickListener(new SettingsTipsMenuListener(this)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    private Menu menu;



    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // Only the action-bar up arrow is handled here, by closing this screen; every other item
        // goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 11 is the log report's mail.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // The path must match the one sendLogReport reads: log.txt under the public
            // gesturePlus directory.
            new File(Environment.getExternalStoragePublicDirectory("/gesturePlus/"), "log.txt").delete();
        }
    }

    // Called after an individual preference is changed
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference gives null for keys not on this screen, and updatePreferenceSummary then
        // does nothing, since null is not a ListPreference.
        Preference pref = findPreference(key);
        updatePreferenceSummary(pref);
    }

    /**
     * Walks categories depth first, so a list inside nested categories still gets its summary.
     * Entries that are neither a category nor a list are left unchanged.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory pCat = (PreferenceCategory) preference;
            for (int i = 0; i < pCat.getPreferenceCount(); i++) {
                updateSummaries(pCat.getPreference(i));
            }
        } else {
            updatePreferenceSummary(preference);
        }
    }


    private void updatePreferenceSummary(Preference pref) {

        if (pref instanceof ListPreference) {
            ListPreference lstPref = (ListPreference) pref;
            // A missing value reads as "1". When the stored value is h_11, the summary is the app
            // label of the package stored under the same key plus _pkg; for key prefX that is
            // prefX_pkg. Otherwise the summary is the list entry matching the stored value.
            String valueAction = prefs.getString(pref.getKey(), "1");
            if (valueAction.equals("h_11")) {
                pref.setSummary(getAppLabel(prefs.getString(pref.getKey() + "_pkg", "")));

            } else {
                pref.setSummary(lstPref.getEntry());
            }

        }
    }

    /**
     * Reads the boolean preference under key "100", and false when it is unset.
     */
    public Boolean isProUnlocked() {
        boolean isUnlocked = prefs.getBoolean("100", false);
        return isUnlocked;
    }

    //To get App Name
    public String getAppLabel(String pkg) {
        // Returns the empty string when no application with that package name is installed, after
        // printing the stack trace.
        String label;
        PackageManager packageManager = getPackageManager();
        try {
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            label = "";
        }
        return label;

    }


    /**
     * True when the system already exempts this app's package from battery optimizations.
     */
    public boolean isBatteryUnrestricted() {
        final String packageName = getPackageName();
        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(packageName)) return true;
        return false;
    }


    /**
     * Opens the system prompt for this package with the caller's request code. Any failure to
     * start it is swallowed, so no result comes back in that case.
     */
    void requestBatteryOptimizationExemption(final int requestCode) {
        try {
            startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())), requestCode);
        } catch (final Exception e) {
        }
    }

    /**
     * Sends the text to the translate app by explicit component. The from extra is always "en",
     * and the to extra is the device's language code, such as "de" on a German device. If that app
     * is not installed, the start throws ActivityNotFoundException and a short toast appears
     * instead.
     */
    final void openGoogleTranslate(String sendText, String translateFrom, String translateTo) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            sendIntent.putExtra("from", "en");
            sendIntent.putExtra("to", Locale.getDefault().getLanguage());
            sendIntent.setComponent(new ComponentName("com.google.android.apps.translate", "com.google.android.apps.translate.TranslateActivity"));

            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplication(), "Sorry, No Google Translation Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads log.txt line by line into one string, adds blank lines, and offers it by mail with the
     * API level and the version of a fixed agent package. A missing or unreadable file leaves logs
     * empty, which leads to the no-log toast instead of a mail.
     */
    public void sendLogReport() {
        String logs = "";
        File logFile = new File(Environment.getExternalStoragePublicDirectory("/gesturePlus/"), "log.txt");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            String line;
            while ((line = reader.readLine()) != null) {
                logs += (line) + "\n";
            }
            reader.close();
            logs += "\n\n\n";
        } catch (IOException e) {
        }

        String bixbyVer = "";
        try {
            PackageInfo bixbyInfo = getPackageManager().getPackageInfo("com.samsung.android.bixby.agent", 0);
            // bixbyVer stays empty when that package is not installed.
            bixbyVer = bixbyInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!logs.equals("")) {
            // The log file is deleted in onActivityResult once the mail is reported sent, so a
            // cancelled or failed mail keeps the log.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String body = "Android API " + Build.VERSION.SDK_INT + ", Bixbi " + bixbyVer + "\n\n" + logs + "\n";
                String[] recipients = {"support@app.example"};
                sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                final String appTitle = "gesturePlus";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, appTitle + " - Log report");
                // The message/rfc822 type limits the chooser to apps that handle mail.
                sendIntent.setType("message/rfc822");
                // Request code 11 must match the check in onActivityResult, which deletes the log
                // when the result is RESULT_OK.
                startActivityForResult(Intent.createChooser(sendIntent, appTitle + " "+"Log \n"+ "Please mail log report:"), 11);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(getApplication(), "No log files found!", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Shares through pkg if it has a launch intent; otherwise, or if that start fails, opens a web
     * share page. fallbackSite 0 is Facebook, 1 Twitter, 2 Google+; any other value does nothing.
     */
    public void shareToApp(String pkg, int fallbackSite) {
        // A launch intent exists only when pkg is installed with a launcher entry. setPackage then
        // routes the share text to that app alone.
        if (getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "gesturePlus - Power button Remapper");
            shareBody = "http://play.google.com/store/apps/details?id=com.talvovex.buttongesturenavigation";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setPackage(pkg);
            try {
                startActivity(sharingIntent);
                // Returning after a successful start stops the web fallback below from also
                // opening.
                return;
            } catch (Exception e) {
            }
        }


        if (fallbackSite == 0) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://play.google.com/store/apps/details?id=com.talvovex.buttongesturenavigation")));
        } else if (fallbackSite == 1) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/intent/tweet?url=http://play.google.com/store/apps/details?id=com.talvovex.buttongesturenavigation")));
        } else if (fallbackSite == 2) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://plus.google.com/share?url=http://play.google.com/store/apps/details?id=com.talvovex.buttongesturenavigation")));
        }
    }

}
