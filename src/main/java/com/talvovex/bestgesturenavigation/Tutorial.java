/*
 * Runs a full-screen onboarding screen built from five step cards, a heading, a body text, a skip
 * link and an action button. onCreate puts the views into hidden or shifted starting states, wires
 * the clicks to small listener classes that hold this activity, and posts a step runnable after
 * 1500 ms and a blink runnable after 500 ms. Those classes call back into helpers here, such as
 * opening usage-access settings, showing the EULA or relaunching the tutorial. onActivityResult
 * cancels one of the three timer objects for request code 1400 or 1500. onResume refreshes three
 * status icons and, when the action button is enabled and two checks pass, gives it a short shake.
 */
package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

public class Tutorial extends Activity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    LinearLayout linearLayout;
    RelativeLayout relativeLayout;
    CardView cardStep1;
    CardView cardStep2;
    CardView cardStep3;
    CardView cardStep4;
    CardView cardStep5;
    ImageView statusIcon1;
    ImageView statusIcon2;
    ImageView statusIcon3;
    ImageView iconView = null;
    TextView hintText;
    Button actionButton;
    TextView headingView = null;
    TextView bodyView = null;
    TextView skipView = null;
    /**
     * maxSize and minSize hold the longer and the shorter screen side in pixels, set in onCreate.
     */
    int maxSize;
    int minSize;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Context context;

    final Handler handler = new Handler();
    /**
     * Overwritten in onCreate with 250 dp in pixels; for example, 656 px at density 2.625.
     */
    int offsetPx = 100;
    Boolean pendingAdvance = true;
    /**
     * Chooses the action button label in updateActionButtonText, and onCreate sets it to true.
     */
    boolean isStartState = true;

    CountDownTimer usageTimer = new UsageCheckTimer(this, 60000, 200);
    CountDownTimer pollTimer = new TutorialCountDownTimer(this, 60000, 200);
    CountDownTimer overlayTimer = new TutorialSkipTimer(this, 60000, 200);

    /**
     * Returns null if this app's own package cannot be found; onCreate reads versionCode from the
     * result.
     */
    private PackageInfo getOwnPackageInfo() {
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = null;
        }
        return pi;
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP hands the intent to an existing Tutorial and removes the
     * activities above it, instead of stacking a new copy.
     */
    public void relaunch() {
        Intent intent = new Intent(context, Tutorial.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void openMainScreen() {
        EulaDialog eulaDialog = new EulaDialog(this);
        eulaDialog.showEula();
    }

    public void updateActionButtonText() {
        if(isStartState){
            actionButton.setText(R.string.start_gesture_plus);
        } else {
            actionButton.setText(R.string.button_repeat_text);
        }
    }

    public void hideSystemUi() {
        // Immersive sticky mode hides the bars and lets a swipe show them for a moment. It is
        // applied in onCreate and again in onResume.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    public void fadeInIcon() {
        // Does nothing until both views are found in onCreate. After the 250 ms fade-in, a
        // TutorialBounceRunnable runs.
        if (iconView != null && bodyView != null)
            iconView.animate().alpha(1f).setDuration(250).setInterpolator(new DecelerateInterpolator()).withEndAction(new TutorialBounceRunnable(this));
    }

    /**
     * First tries the standard usage-access screen with request code 1400. Where that action is
     * missing, it opens the settings app's activity by explicit name in a new task, which returns
     * no result, so the 1400 result handling does not run. If that is missing too, a toast asks
     * the user to grant access by hand.
     */
    void openUsageAccessSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(intent, 1400);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(context, "Please give gesturePlus access to app data in system settings!", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }


    /**
     * Each icon shows a tick or a cross for one check in BixbyUtils: recent usage data, the
     * gesture service running, and the keyboard check.
     */
    public void updateStatusIcons() {
        if (!com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.hasRecentUsage(context)) {
            statusIcon1.setImageResource(R.drawable.ic_cross);
        } else statusIcon1.setImageResource(R.drawable.ic_done);

        if (!com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.isGestureServiceRunning(context)) {
            statusIcon2.setImageResource(R.drawable.ic_cross);
        } else statusIcon2.setImageResource(R.drawable.ic_done);

        if (!com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.isKeyboardHidden(this)) {
            statusIcon3.setImageResource(R.drawable.ic_cross);
        } else statusIcon3.setImageResource(R.drawable.ic_done);
    }


@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result for 1400 stops usageTimer and a result for 1500 stops overlayTimer, whatever the
    // result code; other codes are ignored.
    switch (requestCode) {
        case 1400: {
            //cancel the usage access check timers

            usageTimer.cancel();

            break;
        }
        case 1500: {
            overlayTimer.cancel();

            break;
        }
    }
}

/**
 * Activity Creation.
 */
@Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requestWindowFeature has to come before setContentView below, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_tutorial);

    iconView = findViewById(R.id.iconview);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    editor = prefs.edit();

    hideSystemUi();
    prefs.registerOnSharedPreferenceChangeListener(this);

    context = this;

    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    // Sorts the display size into its short and long side, so 1080x2280 in portrait and 2280x1080
    // in landscape both give minSize 1080 and maxSize 2280.
    minSize = width;
    int height = size.y;
    maxSize = height;
    if (width > height) {
        minSize = height;
        maxSize = width;
    }

    offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
            getResources().getDisplayMetrics());

    linearLayout = findViewById(R.id.linear);
    this.hintText = findViewById(R.id.httext);
    // Animations of 5 ms set near-instant starting states: the hint hidden here, and the cards and
    // other views below.
    hintText.animate().alpha(0f).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));
    this.actionButton = findViewById(R.id.finish_button);

    statusIcon1 = findViewById(R.id.icon1);
    statusIcon2 = findViewById(R.id.icon2);
    statusIcon3 = findViewById(R.id.icon3);

    cardStep1 = findViewById(R.id.cardStep1);
    cardStep2 = findViewById(R.id.cardStep2);
    cardStep3 = findViewById(R.id.cardStep3);
    cardStep4 = findViewById(R.id.cardStep4);
    cardStep5 = findViewById(R.id.cardStep5);


    handler.postDelayed(new TutorialStepRunnable(this), 1500);

    cardStep1.setOnClickListener(new TutorialClickListener(this));
    cardStep2.setOnClickListener(new TutorialStartListener(this));
    cardStep5.setOnClickListener(new TutorialSettingsClickListener(this));
    cardStep3.setOnClickListener(new BixbyLaunchClickListener(this));

    isStartState = true;

    // Each card is moved right by the short screen side plus 50 px, which in portrait puts it past
    // the right edge.
    cardStep1.animate().translationX(minSize + 50).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));
    cardStep2.animate().translationX(minSize + 50).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));
    cardStep3.animate().translationX(minSize + 50).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));
    cardStep4.animate().translationX(minSize + 50).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));
    cardStep5.animate().translationX(minSize + 50).setDuration(5).setInterpolator(new OvershootInterpolator(.8f));

    relativeLayout = findViewById(R.id.textblock);


    headingView = findViewById(R.id.heading);
    headingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
    ((TextView) findViewById(R.id.headingEnd)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
    bodyView = findViewById(R.id.body);
    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    skipView = findViewById(R.id.skip_button);
    skipView.animate().alpha(0f).setDuration(5);
    skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    skipView.setVisibility(View.INVISIBLE);
    skipView.setOnClickListener(new TutorialButtonClickListener(this));

    // The markers "+u " and " -u" in the string resource become underline tags before the HTML is
    // parsed.
    String htmlString = getString(R.string.start_screen).replace("+u ", "<u>").replace(" -u","</u>");
    skipView.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));

    final PackageInfo pi = getOwnPackageInfo();
    // Stores true under a key built from the current versionCode, for example log_42 for
    // versionCode 42. apply writes it asynchronously.
    editor.putBoolean("log_" + pi.versionCode, true);
    editor.apply();

    // Body, icon and button start invisible and scaled down. The body is shifted left by half of
    // offsetPx and the icon up by the full offsetPx.
    bodyView.animate().alpha(0f).scaleY(0.75f).scaleX(0.75f).translationX(-offsetPx / 2).setDuration(5);
    iconView.animate().alpha(0f).scaleY(0.7f).scaleX(0.7f).translationY(-offsetPx).setDuration(5);
    actionButton.animate().alpha(0f).setDuration(5);
    // The button starts disabled, and onResume's shake runs only once it is enabled.
    actionButton.setEnabled(false);
    actionButton.setOnClickListener(new ActionButtonClickListener(this));

    handler.postDelayed(new BlinkRunnable(this), 500);
}


@Override
public void onDestroy() {
    super.onDestroy();
    System.gc();
}

public void onPageSelected(final int position) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void onResume() {
        super.onResume();

        hideSystemUi();
        // Registered again on every resume with the same listener object, while the handler itself
        // does nothing.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Refreshed on resume, so the label follows isStartState after returning from another
        // screen.
        updateActionButtonText();
        onPageSelected(1);

        // Rechecked on each resume, so the icons reflect permissions granted in system settings
        // meanwhile.
        updateStatusIcons();

        context = this;

        // The shake needs the button enabled, the gesture service running and the keyboard check
        // passing.
        if (actionButton.isEnabled() &&
                com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.isGestureServiceRunning(context) && 
                com.talvovex.bestgesturenavigation.activitytest.BixbyUtils.isKeyboardHidden
                        (this)) {
            final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            // CycleInterpolator(2) swings the button 2 dp each way twice over 300 ms, after a 1 s
            // delay, and ends where it started.
            actionButton.animate().setStartDelay(1000).xBy(-px).setInterpolator(new CycleInterpolator(2f)).setDuration(300);
        }

    }

}
