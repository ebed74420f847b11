package com.talvovex.bestgesturenavigation;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launcher apps; a tap stores the app for the press key given in EXTRA_TITLE.
 */
public class AppsListSelection extends ListActivity {

    SharedPreferences.Editor editor;
    /** The press key the app is stored for, e.g. prefActSinglePressMid. */
    String prefix;
    PackageManager packageManager;
    /**
     * Labels and icons are read by row position, so they must match the items list the adapter is
     * built on in length and order.
     */
    List<String> packageNames = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    List<Drawable> icons = new ArrayList<>();
    List<String> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_an_application);
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Callers must pass the press key in EXTRA_TITLE, because isLockMode calls contains on it.
        prefix = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        packageManager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // Sorted by display label, so the list reads alphabetically in whatever order the loader
        // adds rows.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        // Called from onCreate on the main thread, so runOnUiThread runs the loader at once,
        // before the adapter is attached.
        runOnUiThread(new AppListLoader(this, apps));
        setListAdapter(new ItemAdapter());
    }

    /** Lock mode when the press key is a lock-screen one. */
    boolean isLockMode() {
        // The match is case-sensitive: prefActSinglePressLockMid is lock mode and
        // prefActSinglePressMid is not.
        return prefix.contains("Lock");
    }

    static class ItemHolder {
        final AppsListSelection selection;
        ImageView icon;
        TextView label;

        ItemHolder(AppsListSelection selection) {
            this.selection = selection;
        }
    }

    class ItemAdapter extends ArrayAdapter<String> {
        ItemAdapter() {
            super(AppsListSelection.this, R.layout.pickers_app_row, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Views are inflated and looked up only for a new row; a recycled row carries its
            // holder in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pickers_app_row, parent, false);
                holder = new ItemHolder(AppsListSelection.this);
                holder.icon = convertView.findViewById(R.id.pickers_app_icon);
                holder.label = convertView.findViewById(R.id.pickers_app_label);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.icon.setImageDrawable(icons.get(position));
            holder.label.setText(labels.get(position));
            // A new listener on every bind, since a recycled row may now show a different
            // position.
            convertView.setOnClickListener(new AppActionClickListener(holder, position));
            return convertView;
        }
    }
}
