/*
 * Activity that lists launcher apps as checkable rows. It stores the checked items as one
 * pipe-separated string in default shared preferences, keyed by the TITLE extra of the starting
 * intent. onCreate builds the adapter and calls loadApps, which queries launcher activities, sorts
 * them by display name and hands them to LoadExcludeAppsRunnable on the UI thread. The adapter
 * draws each row from the parallel labels, icons and packageNames lists. The saved flag tracks
 * unsaved changes: restoreChecked sets it, checkAll and uncheckAll clear it, and saveChecked
 * writes only while it is false. Leaving the screen saves the selection and closes it.
 */
package com.talvovex.bestgesturenavigation;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExcludeAppsList extends ListActivity implements MenuItem.OnMenuItemClickListener {
    /**
     * Taken at class load from the runtime package of this class.
     */
    public static final String PACKAGE_NAME = ExcludeAppsList.class.getPackage().getName();
    /**
     * Example: a package a.b gives a.b.pro.
     */
    public static final String PRO_PACKAGE_NAME = PACKAGE_NAME + ".pro";
    AppListAdapter appAdapter;
    Context context;
    /**
     * Set by the menu toggle to whether no row was checked before the toggle; true selects
     * checkAll.
     */
    Boolean allChecked = true;
    int choiceMode;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    PackageManager packageManager;
    /**
     * Preference key under which the checked items are stored, taken from the TITLE extra.
     */
    String title;
    /**
     * True when the list's check state matches what is stored; saveChecked writes only while it is
     * false.
     */
    boolean saved;
    private ArrayList<ComponentName> components = null;
    /**
     * Parallel lists indexed by adapter position. getView reads all three at a row's position, so
     * each must hold at least as many entries as the adapter has rows.
     */
    ArrayList<String> packageNames = null;
    ArrayList<String> labels = null;
    ArrayList<Drawable> icons = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.pref_gesture_title));
        this.setContentView(R.layout.excluded_apps_list);
        // Shows the up arrow. Its tap arrives in onMenuItemSelected as android.R.id.home, which
        // finishes the activity.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();
        final Intent intent = this.getIntent();
        // Null when the caller omits the extra.
        this.title = intent.getStringExtra("android.intent.extra.TITLE");
        this.choiceMode = 2;
        this.packageManager = this.getPackageManager();
        // Creating the adapter also stores this activity in the context field.
        this.appAdapter = new AppListAdapter(this, R.layout.excluded_apps_list_item);
        // Each add or clear on the adapter refreshes the list immediately.
        this.appAdapter.setNotifyOnChange(true);
        this.setListAdapter(this.appAdapter);
        this.loadApps();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single menu item has id 0, which onMenuItemClick handles as a check toggle.
        menu.add(0, 0, 0, this.getString(R.string.applist_refresh)).setOnMenuItemClickListener(this).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any id other than 0 returns false, so the event is passed on.
        switch (item.getItemId()) {
            case 0: {
                // Toggle: with no checked row it checks every row, otherwise it unchecks every
                // row.
                final int checked = this.getListView().getCheckedItemCount();
                // Example: 3 checked rows give false, so uncheckAll runs; 0 checked rows give
                // true, so checkAll runs.
                this.allChecked = (checked == 0);
                if (this.allChecked) {
                    this.checkAll();
                    return true;
                }
                this.uncheckAll();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The superclass handles the item first. Its result is returned for every item except
        // home, which always returns true after finishing.
        final boolean val = super.onMenuItemSelected(featureId, item);
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return val;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause and then finishing means that leaving the screen, even briefly, stores
        // the selection and closes the activity.
        this.saveChecked();
        this.finish();
    }

    private void checkAll() {
        // Without the "100" flag only the dialog appears and no row changes.
        if (!this.isUnlocked()) {
            this.showProDialog();
        } else {
            // Sets the check on every row the ListView holds, visible or not.
            for (int i = 0; i < this.getListView().getCount(); ++i) {
                this.getListView().setItemChecked(i, true);
            }
            // Marks the selection as changed so the next saveChecked writes it.
            this.saved = false;
        }
    }

    private void uncheckAll() {
        if (!this.isUnlocked()) {
            this.showProDialog();
        } else {
            for (int i = 0; i < this.getListView().getCount(); ++i) {
                this.getListView().setItemChecked(i, false);
            }
            this.saved = false;
        }
    }

    private void loadApps() {
        // Resets the three parallel lists, then queries activities with ACTION_MAIN and
        // CATEGORY_LAUNCHER, passing no extra query flags.
        this.labels = new ArrayList<>();
        this.packageNames = new ArrayList<>();
        this.icons = new ArrayList<>();
        try {
            final Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            final List apps = this.packageManager.queryIntentActivities(mainIntent, 0);
            // DisplayNameComparator orders apps by the label the package manager loads for each.
            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(this.packageManager));
            // runOnUiThread runs the task at once when already on the UI thread, as it is when
            // called from onCreate; otherwise the task is queued.
            this.runOnUiThread(new LoadExcludeAppsRunnable(this, apps));
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), "Android crashed, too many apps installed?", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored string for title and checks each row whose adapter item equals one of its
     * pipe-separated entries. Example: "a.b|c.d" yields a.b and c.d. When nothing is stored, the
     * default gives the single entry none.
     */
    final void restoreChecked() {
        final List<String> packages = new ArrayList<>();
        final String list = this.prefs.getString(this.title, "none");
        // The pipe is escaped because split takes a regular expression; an unescaped | would split
        // between every character.
        for (final String listpackage : list.split("\\|")) {
            packages.add(listpackage);
            Log.i("restore pkg", listpackage);
        }
        for (int count = this.getListAdapter().getCount(), i = 0; i < count; ++i) {
            // Rows are only checked, never unchecked here, so existing checks stay.
            if (packages.contains((String) this.getListAdapter().getItem(i))) {
                this.getListView().setItemChecked(i, true);
            }
        }
        // With saved true, a pause writes nothing unless something later clears saved.
        this.saved = true;
    }

    /**
     * Joins the adapter items of checked rows with | and commits them under title. Example: rows 0
     * and 2 holding a.b and c.d give "a.b|c.d". No checked rows give an empty string.
     */
    private void saveChecked() {
        if (!this.saved) {
            final StringBuilder builder = new StringBuilder("");
            for (int count = this.getListView().getCount(), i = 0; i < count; ++i) {
                if (this.getListView().isItemChecked(i)) {
                    final String packageName = (String) this.getListView().getItemAtPosition(i);
                    // The separator goes before every item but the first, so the string has no
                    // leading or trailing |.
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(packageName);
                }
            }
            this.prefsEditor.putString(this.title, builder.toString());
            // commit writes synchronously, so the value is stored before onPause goes on to finish
            // the activity.
            this.prefsEditor.commit();
            this.saved = true;
        }
    }

    /**
     * Non-cancelable dialog that closes only through its two buttons: one opens the store listing,
     * the other dismisses.
     */
    final void showProDialog() {
        final AlertDialog.Builder db = new AlertDialog.Builder(this);
        db.setCancelable(false);
        db.setTitle(this.getString(R.string.dialog_pro_warn_title));
        db.setMessage(this.getString(R.string.dialog_pro_warn_text));
        db.setPositiveButton(this.getString(R.string.dialog_pro_buttontext), new GetProClickListener());
        db.setNegativeButton(android.R.string.ok, new DismissClickListener());
        final AlertDialog d = db.create();
        d.show();
    }

    public Boolean isUnlocked() {
        // Returns the boolean stored under "100", or false when it is absent.
        if (this.prefs.getBoolean("100", false)) {
            return true;
        }
        return false;
    }

    /**
     * Row adapter whose items come from ArrayAdapter, while each row's icon, label and tag come
     * from the activity's parallel lists at the same position.
     */
    class AppListAdapter extends ArrayAdapter<String> {
        private final LayoutInflater inflater;
        final ExcludeAppsList list = ExcludeAppsList.this;

        public AppListAdapter(Context context, int resource) {
            super(context, resource);
            this.inflater = LayoutInflater.from(context);
            ExcludeAppsList.this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = this.getItem(position);
            // Recycled views are reused and only a missing one is inflated. Every field is then
            // set again, so no data from the earlier row remains.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.excluded_apps_list_item, parent, false);
            }
            final ImageView iv = convertView.findViewById(R.id.drawer_im);
            final TextView tv = convertView.findViewById(R.id.drawer_txt);
            iv.setImageDrawable(ExcludeAppsList.this.icons.get(position));
            tv.setText(ExcludeAppsList.this.labels.get(position).toString());
            convertView.setTag(ExcludeAppsList.this.packageNames.get(position).toString());
            // Listeners are replaced on each bind, so a recycled view acts on its new position,
            // not its old one.
            convertView.setOnClickListener(new ExcludeItemClickListener(this, convertView, position));
            convertView.setOnLongClickListener(new ExcludeItemLongClickListener(this, position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which hasStableIds declares stable; that holds only while the
            // row order does not change.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    final class GetProClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // Tries the store app's market scheme first and falls back to the web page when no
                // activity handles it.
                ExcludeAppsList.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvovex.remap.pro")));
            } catch (ActivityNotFoundException e) {
                ExcludeAppsList.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.talvovex.remap.pro")));
            }
            dialog.dismiss();
        }
    }

    final class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
