package com.talvovex.bestgesturenavigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;
import com.talvovex.bestgesturenavigation.customclass.CustomCheckBoxPreference;

import java.util.Arrays;
import java.util.List;

/**
 * The actions the service can carry out. A pick is stored under the key named in EXTRA_TITLE;
 * app, shortcut, Tasker and do-not-disturb picks ask for their details first.
 */
@SuppressWarnings("deprecation")
public class SettingsActions extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * The press key being edited, e.g. prefActSinglePressMid; it is also the prefix of its detail
     * keys, such as the one ending in TaskerTask.
     */
    String key;

    /** Actions that need the full version (the ".pro" package). */
    List<String> iconDisabledKeys = Arrays.asList("prefActionScreenRoot");
    /** Actions that need the pro state. */
    List<String> actionPreferenceKeys = Arrays.asList("prefActionOneHand", "prefActionZello");

    /** What the service does for a key nothing was stored under. */
    static String defaultAction(String key) {
        // Only the exact plain single-press key defaults to Back; lock keys and suffixed keys such
        // as prefActSinglePressMid_custom_x default to Disable.
        return key.equals("prefActSinglePressMid") ? "prefActionBack" : "prefActionDisable";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        key = getIntent().getStringExtra("android.intent.extra.TITLE");
        // EXTRA_TITLE is required, because defaultAction calls equals on the key.
        String current = prefs.getString(key, defaultAction(key));

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        String[] keys = getResources().getStringArray(R.array.pickers_action_keys);
        // The two arrays pair up by index, so titles needs at least as many entries as keys.
        String[] titles = getResources().getStringArray(R.array.pickers_action_titles);
        for (int i = 0; i < keys.length; i++) {
            CustomCheckBoxPreference pref = new CustomCheckBoxPreference(this);
            // Not persistent, so ticking a box stores nothing under the action's own key; the pick
            // is stored under the press key in onPreferenceClick.
            pref.setPersistent(false);
            pref.setKey(keys[i]);
            pref.setTitle(titles[i]);
            // At most one box starts checked; a stored value missing from the array checks none.
            pref.setChecked(keys[i].equals(current));
            pref.setOnPreferenceClickListener(this);
            screen.addPreference(pref);
            // An action is disabled if it needs the full version and that is absent, or if it
            // needs pro and pro is locked.
            pref.setEnabled(!(iconDisabledKeys.contains(keys[i]) && !BixbyUtils.isFullVersion(context))
                    && !(actionPreferenceKeys.contains(keys[i]) && !isProUnlocked()));
        }

        ListView listView = getListView();
        listView.setOnTouchListener(new TouchTapDetector(this, listView, ViewConfiguration.get(this).getScaledTouchSlop()));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String action = preference.getKey();
        // Saved before any detail picker opens, so backing out of that picker keeps the new action
        // with its earlier details.
        editor.putString(key, action);
        editor.commit();
        // RESULT_OK is set for every pick, including those whose detail dialog is later dismissed.
        setResult(RESULT_OK);
        if (action.equals("prefActionApp")) {
            startActivity(new Intent(context, AppsListSelection.class).putExtra("android.intent.extra.TITLE", key));
        } else if (action.equals("prefActionShortcut")) {
            startActivity(new Intent(context, MyAppsList.class).putExtra("android.intent.extra.TITLE", key));
        } else if (action.equals("prefActionTask")) {
            // Prefilled with the stored task name; only OK saves a changed name.
            final EditText taskName = new EditText(context);
            taskName.setText(prefs.getString(key + "TaskerTask", ""));
            new AlertDialog.Builder(context).setTitle(R.string.pickers_tasker_title).setView(taskName)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editor.putString(key + "TaskerTask", taskName.getText().toString());
                            editor.commit();
                        }
                    })
                    .setOnDismissListener(new FinishOnDismiss()).show();
            // Returns before finish; the dismiss listener closes the screen after OK or cancel
            // alike.
            return true;
        } else if (action.equals("prefActionDND")) {
            new AlertDialog.Builder(context).setTitle(R.string.pickers_dnd_title)
                    .setItems(R.array.pickers_dnd_modes, new DndModeClickListener(this))
                    .setOnDismissListener(new FinishOnDismiss()).show();
            return true;
        }
        // App and shortcut picks also finish here, so the started picker returns to the screen
        // that opened this one.
        finish();
        return true;
    }

    class FinishOnDismiss implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    }

    public boolean isProUnlocked() {
        // The pro state is the boolean under "100", false until something sets it.
        return prefs.getBoolean("100", false);
    }
}
