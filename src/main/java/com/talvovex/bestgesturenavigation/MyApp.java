/*
 * Application class that sets up preferences and the keyguard manager at process start and offers
 * static helpers for sending key codes. injectKeyEvent calls swapInputMethod, which records the
 * current default input method and the key code in static fields, then makes gestureInputMethod
 * the default. After that, the key code is broadcast.
 */
package com.talvovex.bestgesturenavigation;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

public class MyApp extends Application {

    /**
     * Created when the class loads; a no-argument Handler binds to the looper of the thread that
     * creates it.
     */
    public static Handler handler = new Handler();
    private static MyApp instance;
    KeyguardManager keyguardManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public static String previousInputMethod = "";
    public static int savedInputValue = -1;
    public static ContentResolver resolver = null;
    public static String gestureInputMethod = "com.talvovex.buttongesturenavigation/.SettingsButtonEvent";
    int timeoutMillis = 60000;

    public static void swapInputMethod(Context context, int savedValue) {
        resolver = context.getContentResolver();
        // Each call replaces the saved value, so two swaps in a row store gestureInputMethod
        // itself and lose the earlier method.
        previousInputMethod = Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD);
        savedInputValue = savedValue;
        // Writing Settings.Secure requires the WRITE_SECURE_SETTINGS permission; without it the
        // call throws SecurityException.
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, gestureInputMethod);
    }

    /**
     * Makes gestureInputMethod the default input method and asks it, by broadcast, to send the key.
     */
    public static void injectKeyEvent(Context context, int keyCode) {
        swapInputMethod(context, keyCode);
        // The key code travels under keycodeExtraKey to any receiver registered for
        // keycodeIntentAction.
        context.sendBroadcast(new Intent(BixbyUtils.keycodeIntentAction).putExtra(BixbyUtils.keycodeExtraKey, keyCode));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = prefs.edit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
