package com.talvovex.bestgesturenavigation;

import android.app.ListActivity;
import android.content.ComponentName;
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
import java.util.List;

/**
 * Lists the apps that create shortcuts; the shortcut made by the tapped app is stored as a URI
 * for the press key given in EXTRA_TITLE.
 */
public class MyAppsList extends ListActivity {

    SharedPreferences.Editor editor;
    /** The press key the shortcut is stored for, e.g. prefActSinglePressMid. */
    String prefix;
    PackageManager packageManager;
    /**
     * Read by row position in getView, so there must be one entry per adapter item, in the
     * adapter's order.
     */
    List<String> labels = new ArrayList<>();
    List<String> packageNames = new ArrayList<>();
    List<Drawable> icons = new ArrayList<>();
    ResolveInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_an_application);
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefix = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        packageManager = getPackageManager();
        adapter = new ResolveInfoAdapter();
        // The adapter is attached before the loader runs; runOnUiThread from onCreate runs the
        // loader at once on this thread.
        setListAdapter(adapter);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
        runOnUiThread(new AppsLoader(this, infos));
    }

    /**
     * The explicit component sends the intent only to this entry's activity, so no chooser is
     * involved.
     */
    static Intent buildIntent(ResolveInfo info, String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with an OK result and data is handled; a cancelled pick leaves this list
        // open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcut != null) {
                // Stored as a URI string under the press key plus ActionShortcut_uri, e.g.
                // prefActSinglePressMidActionShortcut_uri; Intent.parseUri reads it back.
                editor.putString(prefix + "ActionShortcut_uri", shortcut.toUri(0));
                // commit writes before finish, so the value is already stored when the previous
                // screen resumes.
                editor.commit();
            }
            // Finishes even when the result carries no shortcut intent.
            finish();
        }
    }

    class ResolveInfoAdapter extends ArrayAdapter<ResolveInfo> {
        final MyAppsList appsList = MyAppsList.this;

        ResolveInfoAdapter() {
            super(MyAppsList.this, R.layout.pickers_app_row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pickers_app_row, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.pickers_app_icon)).setImageDrawable(icons.get(position));
            ((TextView) convertView.findViewById(R.id.pickers_app_label)).setText(labels.get(position));
            convertView.setOnClickListener(new AppClickListener(this, getItem(position)));
            return convertView;
        }
    }
}
