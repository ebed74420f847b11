/*
 * Adds FLAG_SHOW_WHEN_LOCKED to its window and finishes immediately, leaving no lasting screen.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class AppNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        finish();
    }
}
