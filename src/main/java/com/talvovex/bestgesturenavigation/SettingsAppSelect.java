/*
 * Shows the device's launcher activities as a picker, sorted by display name. Each row has an
 * icon, a label and a click listener built for that row's AppInfo. onCreate sets up an empty
 * ArrayAdapter, then loadApps queries the PackageManager, reads into hiddenPackages the same
 * stored package list that SettingsAppList shows, and passes the sorted results to
 * LoadAppsRunnable on the UI thread. The adapter's constructor sets the context field that
 * loadApps passes on, so the adapter has to be built first. The screen finishes whenever it is
 * paused.
 */
package com.talvovex.bestgesturenavigation;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.activitytest.AppInfo;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsAppSelect extends ListActivity {
    String title;
    PackageManager packageManager;
    AppSelectAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    List<String> hiddenPackages;

    private final static int sdkVersion = android.os.Build.VERSION.SDK_INT;
    Context context;
    /**
     * The package of this class; proPackageName appends .pro to it.
     */
    public final static String packageName = SettingsAppSelect.class.getPackage().getName();
    public final static String proPackageName = packageName + ".pro";
    private ArrayList<ComponentName> mComponentNames = null;
    /**
     * Starts as null and is replaced by an empty list at the start of each loadApps.
     */
    ArrayList<AppInfo> items = null;
    Boolean enabled = true;
    String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.select_an_application));
        setContentView(R.layout.app_select);


        // Only before Lollipop does the action bar get the mainMaterial color and a transparent
        // icon.
        if (getActionBar() != null && sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainMaterial)));
            getActionBar().setIcon(android.R.color.transparent);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        // Retrieve the EXTRA_TITLE from the Intent.
        Intent intent = getIntent();
        // Kept in title; it is null when the caller sent no EXTRA_TITLE.
        title = intent.getStringExtra(Intent.EXTRA_TITLE);

        packageManager = getPackageManager();
        //Initialize ArrayAdapter.
        adapter = new AppSelectAdapter(this, R.layout.app_default_itemview);
        adapter.setNotifyOnChange(true);
        setListAdapter(adapter);
        loadApps();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The superclass handles the item first, and its result is returned for any item other
        // than home.
        boolean retValue = super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return retValue;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the picker, even briefly, discards it.
        finish();
    }

    private void loadApps() {
        items = new ArrayList<>();
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities matching ACTION_MAIN with CATEGORY_LAUNCHER are listed, so apps
            // without a launcher entry never appear.
            List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0);
            Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(packageManager));
            hiddenPackages = BixbyUtils.loadCustomApps(context);
            // Called from onCreate on the UI thread, runOnUiThread runs the runnable at once
            // instead of posting it.
            runOnUiThread(new LoadAppsRunnable(this, pkgAppsList));
        } catch (Exception e) {
            // Any failure in the query, the sort or the stored-list read shows this toast and
            // leaves items empty.
            Toast.makeText(getApplicationContext(), "Android crashed, too many apps installed?", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    class AppSelectAdapter extends ArrayAdapter<AppInfo> {

        private final LayoutInflater inflater;
        final SettingsAppSelect select = SettingsAppSelect.this;

        public AppSelectAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
            // This is where the outer context field gets its value.
            SettingsAppSelect.this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppInfo mInfo = getItem(position);
            View itemView;
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.app_item, parent, false);
            } else {
                itemView = convertView;
            }

            ImageView imgIcon = itemView.findViewById(R.id.appIcon);
            TextView txtName = itemView.findViewById(R.id.appName);
            // The icon and label are set on every call, even for reused views, which overwrites
            // what the view showed for its previous row.
            imgIcon.setImageDrawable(mInfo.icon);
            txtName.setText(mInfo.label);
            // A new listener on each call ties the row to the AppInfo at this position, replacing
            // the one left from the view's earlier use.
            itemView.setOnClickListener(new AppSelectClickListener(this, mInfo));
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
