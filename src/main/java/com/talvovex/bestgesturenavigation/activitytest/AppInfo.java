/*
 * Holds an app's package name, display label and icon as public fields; the no-argument
 * constructor leaves all three null.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label;
    public Drawable icon;
    public String packageName;

    public AppInfo(String pkg, String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
        this.packageName = pkg;
    }
    public AppInfo() {
        super();
    }
}
