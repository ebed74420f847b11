/*
 * Asks the system to dismiss the keyguard, then finishes itself half a second later. On API 26 and
 * above it uses KeyguardManager.requestDismissKeyguard; below that it uses the
 * FLAG_DISMISS_KEYGUARD window flag. FinishActivityTask, posted on a main-thread Handler, performs
 * the finish.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.talvovex.bestgesturenavigation.R;

public class AppSecure extends Activity {

    /**
     * Read once when the class loads.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    final Handler handler = new Handler();
    Runnable finishRunnable = new FinishActivityTask(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure2);
        if (sdkVersion >= Build.VERSION_CODES.O) {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            km.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // The 500 ms delay gives the dismiss request time to act before the activity closes.
        handler.postDelayed(finishRunnable, 500);
        Log.i("AppSecure", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
