package com.talvovex.bestgesturenavigation;

import android.app.Activity;

/**
 * A screen of the app with one action, which AppScreenRunnable runs when posted. Nothing opens
 * or extends it, so it names no action of its own and is not in the manifest.
 */
abstract class AppScreen extends Activity {
    /**
     * Each subclass does its one action here; it takes and returns nothing.
     */
    abstract void performAction();
}
