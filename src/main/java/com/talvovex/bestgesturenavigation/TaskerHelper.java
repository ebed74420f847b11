package com.talvovex.bestgesturenavigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * The broadcast that asks Tasker to run the task of the given name, with Tasker's status on this
 * device and the intent that opens its external access setting.
 */
public class TaskerHelper extends Intent {

    public enum TaskerStatus { NotInstalled, NoPermission, NotEnabled, AccessBlocked, NoReceiver, OK }

    static final String[] taskerPackages = {"net.dinglisch.android.taskerm", "net.dinglisch.android.tasker"};
    static final String actionTask = "net.dinglisch.android.tasker.ACTION_TASK";
    static final String permissionRunTasks = "net.dinglisch.android.tasker.PERMISSION_RUN_TASKS";
    static final String prefsUri = "content://net.dinglisch.android.tasker/prefs";

    public TaskerHelper(String taskName) {
        super(actionTask);
        putExtra("version_number", "1.1");
        putExtra("task_name", taskName);
    }

    public static TaskerStatus checkStatus(Context context) {
        boolean installed = false;
        // Either package counts as installed; the loop only records whether any of them was found.
        for (String pkg : taskerPackages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {}
        }
        // The first failing check decides the status. For example, an installed Tasker that is
        // switched off and lacks the permission reports NoPermission.
        if (!installed) return TaskerStatus.NotInstalled;
        if (context.checkCallingOrSelfPermission(permissionRunTasks) != PackageManager.PERMISSION_GRANTED)
            return TaskerStatus.NoPermission;
        if (!prefSet(context, "enabled")) return TaskerStatus.NotEnabled;
        if (!prefSet(context, "ext_access")) return TaskerStatus.AccessBlocked;
        // Even with every setting allowed, the broadcast cannot run when no receiver answers
        // ACTION_TASK.
        if (context.getPackageManager().queryBroadcastReceivers(new Intent(actionTask), 0).isEmpty())
            return TaskerStatus.NoReceiver;
        return TaskerStatus.OK;
    }

    // Tasker answers its settings as the text "true" or "false" in a one-row table.
    static boolean prefSet(Context context, String column) {
        Cursor c = context.getContentResolver().query(Uri.parse(prefsUri), new String[]{column}, null, null, null);
        // A null cursor, as when no provider answers the URI, reads as not set.
        if (c == null) return false;
        // An empty table or any text other than exactly "true" reads as not set.
        boolean set = c.moveToFirst() && "true".equals(c.getString(0));
        c.close();
        return set;
    }

    public static Intent getAccessIntent() {
        return new Intent("net.dinglisch.android.tasker.ACTION_OPEN_PREFS").putExtra("tno", 3);
    }
}
