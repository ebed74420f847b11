package com.talvovex.bestgesturenavigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

/**
 * Pickers for what single, double, long and double-long presses of the strip do, on and off the
 * lock screen. With a package in EXTRA_TITLE the keys get the suffix "_custom_" + package.
 */
@SuppressWarnings("deprecation")
public class SettingsButtonControlDynamic extends PreferenceActivity {

    Context context;
    SharedPreferences prefs;
    /**
     * Empty for the global pickers; for a single app it holds "_custom_" plus the package, so both
     * sets of keys coexist in the same preferences.
     */
    String customSuffix = "";

    /** Picker preference keys, without the custom suffix; the first two are free, the rest pro. */
    static final String[] selectKeys = {"prefSinglePressSelectMid", "prefSinglePressSelectLockMid",
            "prefDoublePressSelectMid", "prefDoublePressSelectLockMid",
            "prefLongPressSelectMid", "prefLongPressSelectLockMid",
            "prefDoubleLongPressSelectMid", "prefDoubleLongPressSelectLockMid"};

    /** The keys the service reads the chosen action from, in the order of selectKeys. */
    static final String[] actionKeys = {"prefActSinglePress", "prefActSinglePressLock",
            "prefActDoublePress", "prefActDoublePressLock",
            "prefActLongPress", "prefActLongPressLock",
            "prefActDoubleLongPress", "prefActDoubleLongPressLock"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String pkg = getIntent().getStringExtra("android.intent.extra.TITLE");
        // E.g. package com.example.app gives the service key
        // prefActSinglePressMid_custom_com.example.app.
        if (pkg != null) customSuffix = "_custom_" + pkg;
        addPreferencesFromResource(R.xml.pickers_button_control);

        String suffix = "Mid" + customSuffix;
        // Order must match selectKeys, because listener i is attached to selectKeys[i].
        Preference.OnPreferenceClickListener[] listeners = {
                new SinglePressClickListener(this, suffix), new SinglePressLockPrefClick(this, suffix),
                new DoublePressClickListener(this, suffix), new DoublePressLockPrefClick(this, suffix),
                new LongPressClickListener(this, suffix), new LongPressLockPrefClick(this, suffix),
                new DoubleLongPressPrefClick(this, suffix), new DoubleLongPressLockPrefClick(this, suffix)};
        for (int i = 0; i < selectKeys.length; i++) {
            Preference pref = findPreference(selectKeys[i]);
            // The XML knows only the unsuffixed keys, so the key is renamed after lookup; later
            // lookups must use the suffixed key.
            pref.setKey(selectKeys[i] + customSuffix);
            pref.setOnPreferenceClickListener(listeners[i]);
            // Indices 0 and 1, single press with and without lock, are always enabled; the rest
            // follow the pro state.
            pref.setEnabled(i < 2 || isProUnlocked());
        }
        updateSummaries();

        ListView listView = getListView();
        listView.setOnTouchListener(new ButtonControlTouchListener(this, listView, ViewConfiguration.get(this).getScaledTouchSlop()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 77 refreshes the summaries; other request codes leave them unchanged.
        if (requestCode == 77) updateSummaries();
    }

    /** Each picker shows the title of the action stored under its service key. */
    void updateSummaries() {
        List<String> keys = Arrays.asList(getResources().getStringArray(R.array.pickers_action_keys));
        String[] titles = getResources().getStringArray(R.array.pickers_action_titles);
        for (int i = 0; i < selectKeys.length; i++) {
            // Uses the same default as the action list, so an unset plain single press shows Back
            // and anything else unset shows Disable.
            String action = prefs.getString(actionKeys[i] + "Mid" + customSuffix,
                    SettingsActions.defaultAction(actionKeys[i] + "Mid" + customSuffix));
            int index = keys.indexOf(action);
            // A stored action missing from the keys array shows as its raw key instead of a title.
            findPreference(selectKeys[i] + customSuffix).setSummary(index < 0 ? action : titles[index]);
        }
    }

    public boolean isProUnlocked() {
        return prefs.getBoolean("100", false);
    }
}
