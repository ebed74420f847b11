/*
 * Lists the apps that have per-app custom settings. It takes their package names from
 * BixbyUtils.loadCustomApps and uses the PackageManager to turn each one into an AppInfo with a
 * label and an icon. Each row shows three switches whose states are stored in the default
 * SharedPreferences under keys of the form kind + _custom_ + package, where kind is spen, app or
 * volume. Removing a row deletes that package's keys, drops it from the activity's apps list,
 * saves the list back through BixbyUtils and refreshes the empty-list hint. The adapter and its
 * holders read the outer apps, preferences and featureEnabled fields directly, so onCreate must
 * set those before the adapter is bound.
 */
package com.talvovex.bestgesturenavigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovex.bestgesturenavigation.activitytest.AppInfo;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SettingsAppList extends Activity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Shared with the adapter, which reads this field instead of keeping its own list, so
     * reassigning it (as onActivityResult does) changes what every adapter method sees.
     */
    List<AppInfo> apps;
    Context context;
    RecyclerView recyclerView;
    AppListAdapter adapter;
    SharedPreferences preferences;
    /**
     * A single editor is reused for all writes; removeItem queues its removals on it and commits
     * them with one apply.
     */
    SharedPreferences.Editor editor;
    Menu menu;
    ItemTouchHelper touchHelper;
    private PackageManager packageManager;
    /**
     * These hold the same values as the platform's Activity.RESULT_OK and RESULT_CANCELED, which
     * they hide inside this class.
     */
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;

    int mode = 0;

    List<String> excludedKeys = Arrays.asList(
            "prefWidgetMusic");

    /**
     * Set in onCreate from BixbyUtils.isBixbyAgentAvailable; when it is false, bind hides each
     * row's appRow, so the app switch cannot be reached.
     */
    boolean featureEnabled = true;

    // Shows the empty-list hint when no apps are configured
    public void refreshEmptyState() {
        // A null list counts as empty. When there are entries, the hint fades to alpha 0 and
        // HideProgressRunnable runs at the end of the fade. Otherwise the hint is first made
        // visible, because onCreate starts it INVISIBLE and an alpha fade alone would not show it.
        if (apps != null && apps.size() > 0) {
            ((TextView) findViewById(R.id.emptyList)).animate().alpha(0).withEndAction(new HideProgressRunnable(this));
        } else {
            findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.emptyList)).animate().alpha(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 45 reloads. The new list replaces apps, and the adapter picks it up
        // because it reads that field. The empty-list hint is refreshed afterwards by onResume,
        // which runs after a result is delivered.
        if (requestCode == 45) {
            apps = loadApps();
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_list);
        // context is assigned before loadApps runs, because loadApps hands it to
        // BixbyUtils.loadCustomApps.
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        packageManager = this.getPackageManager();
        featureEnabled = BixbyUtils.isBixbyAgentAvailable(context);
        // Starts hidden; refreshEmptyState in onResume decides whether to show it.
        findViewById(R.id.emptyList).setVisibility(View.INVISIBLE);
        apps = loadApps();
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up a new RecyclerView layout in app's Activity layout:
        recyclerView = findViewById(R.id.listapps);

        Drawable dividerDrawable = ContextCompat.getDrawable(this,R.drawable.line_divider);
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        // The adapter does not keep this list argument; it reads SettingsAppList.this.apps, so
        // loadApps must already have run.
        adapter = new AppListAdapter(this, apps);

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up swipe manager:
        AppListItemTouchCallback swipeManager = new AppListItemTouchCallback(
                this,ItemTouchHelper.UP|ItemTouchHelper.DOWN,ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT);
        // Rows can be dragged up or down and swiped left or right; what those gestures do is
        // decided by AppListItemTouchCallback.
        touchHelper = new ItemTouchHelper(swipeManager);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("state", "onCreateOptionsMenu: ");
        this.menu = menu;
        // Adds one action item (group 0, id 0, order 0) with an empty title and only the add icon.
        // Its clicks go first to AppMenuClickListener, which the platform calls before
        // onOptionsItemSelected.
        MenuItem fab = menu.add(0, 0, 0, "");
        fab.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        fab.setIcon(R.drawable.ic_add_white_24dp);
        fab.setOnMenuItemClickListener(new AppMenuClickListener(this));
        return true;
    }

    // Handle menu events:
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("state", "onPause");
    }

    // Resume Activity
    @Override
    public void onResume() {
        super.onResume();
        Log.i("state", "onResume");
        refreshEmptyState();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }

    public Boolean getFlag() {
        // Reads the boolean stored under the key 100, or false when that key is absent.
        return preferences.getBoolean("100", false);
    }

    /**
     * Builds a fresh list on every call, taking each stored package's label and icon from the
     * PackageManager. A package that is no longer installed throws NameNotFoundException, which is
     * logged and skipped, so the result can be shorter than the stored list. This shorter list is
     * what removeItem later passes to saveCustomApps.
     */
    public List<AppInfo> loadApps() {
        Log.i("myWidgetItemList", "loadWidgets");
        List<String> packageNames = BixbyUtils.loadCustomApps(context);
        List<AppInfo> appList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (String packageName : packageNames) {
            try {
                ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
                appList.add(new AppInfo(packageName, app.loadLabel(pm).toString(), app.loadIcon(pm)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appList;
    }

    public class AppListAdapter extends RecyclerView.Adapter {

        // View type returned for every item; all rows use the app view holder
        int viewType = 0;
        int defaultViewType = 1;

        // Context used to inflate the item views
        Context context;

        // The RecyclerView this adapter is attached to
        RecyclerView recyclerView;

        // The enclosing screen, as the row listeners name it
        final SettingsAppList list = SettingsAppList.this, settings = SettingsAppList.this;

        public AppListAdapter(Context context, List<AppInfo> pairsList) {
            // Only the context is kept; the list parameter is ignored, and every method reads the
            // outer apps field.
            this.context = context;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not consulted; every row is inflated from app_list_item as an
            // AppViewHolder.
            View v = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
            return new AppViewHolder(v);
        }

        /**
         * Removes the keys that end in "_custom_" + package, alone or followed by the suffix of an
         * app, shortcut or Tasker pick, so "com.a" leaves the keys of "com.ab" in place.
         */
        public void removeItem(int position) {
            // The package name is read before the row leaves apps, because position no longer
            // points at it afterwards.
            String packageName = apps.get(position).packageName;
            // Remove every custom setting stored for this package
            Map<String, ?> allPrefs = preferences.getAll();
            // Pattern.quote keeps the dots in the package name literal, so for com.a a key like
            // spen_custom_comXa is not matched. The leading .* accepts any prefix, such as spen,
            // app or volume.
            for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
                if (entry.getKey().matches(".*_custom_" + Pattern.quote(packageName) + "(ActionApp_pkg|ActionShortcut_uri|TaskerTask)?")) {
                    editor.remove(entry.getKey());
                }
            }
            // apply runs once after the loop, so all matching keys go out in one asynchronous
            // write.
            editor.apply();
            // apps shrinks before notifyItemRemoved, so getItemCount already reports the new size
            // when the RecyclerView asks.
            apps.remove(position);
            notifyItemRemoved(position);
            BixbyUtils.saveCustomApps(context, apps);

            // After the last row is removed, this shows the empty-list hint.
            refreshEmptyState();
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows, so the RecyclerView asks for no bindings.
            if (apps == null)
                return 0;
            return apps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder decHolder, int position) {
            if (decHolder instanceof AppViewHolder) {
                if (apps == null)
                    return;
                AppInfo pair = apps.get(position);
                AppViewHolder holder = (AppViewHolder) decHolder;
                holder.bind(holder, pair, position);
            } else if (decHolder instanceof PlaceholderHolder) {
                ((PlaceholderHolder) decHolder).bindPlaceholder();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for every position.
            return viewType;
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            // Declare all required fields for this .xml layout
            private TextView label;
            private ImageView icon;
            private ImageView removeButton, menuButton;
            private Switch spenSwitch, volumeSwitch;
            Switch appSwitch;
            private RelativeLayout spenRow, appRow, settingsRow, shortcutRow;
            private LinearLayout containerRow;
            final AppListAdapter adapter = AppListAdapter.this;

            // Take parent view as argument and find each required view item
            public AppViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.appName);
                icon = itemView.findViewById(R.id.appIcon);
                removeButton = itemView.findViewById(R.id.removeWidget);
                menuButton = itemView.findViewById(R.id.menuButton);
                spenRow = itemView.findViewById(R.id.spenRow);
                appRow = itemView.findViewById(R.id.appRow);
                settingsRow = itemView.findViewById(R.id.settingsRow);
                shortcutRow = itemView.findViewById(R.id.shortcutRow);
                containerRow = itemView.findViewById(R.id.containerRow);
                appSwitch = itemView.findViewById(R.id.appSwitch);
                volumeSwitch = itemView.findViewById(R.id.volumeSwitch);
                spenSwitch = itemView.findViewById(R.id.spenSwitch);
            }

            // Bind data to corresponding views
            public void bind(AppViewHolder holder, AppInfo app, int position) {
                label.setText(app.label);
                if(app.icon != null) {
                    icon.setImageDrawable(app.icon);
                }
                // Recomputed on every bind, so recycled rows follow featureEnabled.
                appRow.setVisibility(featureEnabled ? View.VISIBLE : View.GONE);
                // Each switch reads its own key, for example spen_custom_com.a for package com.a,
                // and is off when the key is absent.
                final boolean isSpenChecked = preferences.getBoolean("spen_custom_" + app.packageName, false);
                final boolean isAppChecked = preferences.getBoolean("app_custom_" + app.packageName, false);
                final boolean isVolumeChecked = preferences.getBoolean("volume_custom_" + app.packageName, false);
                // A recycled row still holds the previous app's listeners: they are taken off
                // before setChecked, so loading the stored state writes to neither app.
                spenSwitch.setOnCheckedChangeListener(null);
                spenSwitch.setChecked(isSpenChecked);
                spenSwitch.setOnCheckedChangeListener(new SpenCustomCheckedListener(this, app));
                appSwitch.setOnCheckedChangeListener(null);
                appSwitch.setChecked(isAppChecked);
                appSwitch.setOnCheckedChangeListener(new AppCustomCheckedListener(this, app));
                volumeSwitch.setOnCheckedChangeListener(null);
                volumeSwitch.setChecked(isVolumeChecked);
                volumeSwitch.setOnCheckedChangeListener(new VolumeCustomCheckedListener(this, app));
                // New listeners are created on each bind; each one captures this holder and, where
                // given, the app shown now.
                removeButton.setOnClickListener(new AppListItemClickListener(this));
                appRow.setOnClickListener(new AppRowClickListener(this, app));
            }
        }

        public class PlaceholderHolder extends RecyclerView.ViewHolder {
            public void bindPlaceholder() {
            }

            protected PlaceholderHolder() {
                super(null);
            }
        }
    }


}
