/*
 * Runs an accessibility service that lays an invisible touch strip over the bottom centre of the
 * screen and turns taps, double taps, long presses and double long presses on it into actions
 * chosen in SharedPreferences, such as navigation, torch, ringer, volume, media keys and launches.
 * onCreate gathers services, preferences, wake locks, the broadcast receiver and the home intent,
 * and onServiceConnected adds the strip a second later. onButtonTouch classifies each press with
 * timestamps and delayed runnables on one main-thread handler, and scheduleAction maps the chosen
 * key to a method. Lock state and the per-app profile from onAccessibilityEvent decide which keys
 * are read.
 */
package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.GestureDescription;
import android.animation.Animator;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.activitytest.AppSecure;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The touch listener, the receiver and the action methods share one handler, the preferences and
 * the press-timing fields. onCreate must run before any of them, since it fills in the managers,
 * prefs and intents they read.
 */
public class GesturePlusActions extends AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * Resolved at class load from the class's own package; proPackageName appends ".pro" to it.
     */
    public static final String packageName = GesturePlusActions.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
    /**
     * Created while the service is constructed on the main thread, so every posted press, flash
     * and overlay task below runs on that thread and the timing fields are touched from one
     * thread.
     */
    final Handler handler = new Handler();
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    EventReceiver eventReceiver;
    /**
     * Package last seen moving to the foreground. performSwipeUp compares it with homePackage, and
     * while it is still empty the home action goes through goHome.
     */
    String foregroundPackage = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int pointerCount = 0;
    int pressCount = 0;
    Boolean overlayEnabled = true;
    /**
     * Tracked from phone-state broadcasts: ringing and off-hook are set exclusively of each other,
     * and idle clears both.
     */
    public boolean phoneRinging = false;
    public boolean phoneOffHook = false;
    /**
     * True after sendZelloPttDown and false after sendZelloPttUp, so scheduleAction alternates
     * between the two broadcasts on each run of that action.
     */
    boolean pttHeld = false;
    boolean pttSessionActive = false;
    /**
     * When true, scheduleAction returns before taking the wake lock or posting anything.
     */
    public boolean actionsBlocked = false;
    boolean edgeSwipeEnabled = false;
    /**
     * Replaced in onCreate by seekLongPressTime, default 750.
     */
    int defaultLongPressMs = 800;
    /**
     * Set by scheduleAction when web search or assistant is asked for on the lock screen. The
     * ACTION_USER_PRESENT branch of EventReceiver clears the flag and launches after unlock,
     * assistant first if both are set.
     */
    boolean webSearchAfterUnlock = false;
    boolean assistantAfterUnlock = false;
    Context appContext;
    /**
     * actionWakeLock turns the screen on for one second before some actions; cpuWakeLock keeps the
     * CPU awake while a torch or flash auto-off timer is pending.
     */
    PowerManager.WakeLock actionWakeLock;
    PowerManager.WakeLock cpuWakeLock;
    boolean flagPending = false;
    boolean gestureBusy = false;
    /**
     * Mirrors the torch state reported by TorchStateCallback rather than what setTorch asked for,
     * so toggleTorch flips whatever the camera service last reported.
     */
    boolean torchOn = false;

    /**
     * Looks up a public method on SearchManager whose name is launchPrefix, assistPrefix and
     * assistSuffix joined, taking one Bundle, and calls it with an empty Bundle on the service
     * named by searchServiceName. If the lookup returns null, or the call throws
     * IllegalAccessException or InvocationTargetException, launchWebSearch runs instead.
     */
    public void launchAssistant(){
        Object searchManager = this.getSystemService(searchServiceName);
        Method m = findMethod(SearchManager.class, launchPrefix + assistPrefix + assistSuffix, Bundle.class);
        if (m == null) {
            launchWebSearch();
            return;
        }
        try {
            m.invoke(searchManager, new Bundle());
        }
        catch (IllegalAccessException | InvocationTargetException ex){launchWebSearch();}

    }
    SensorManager sensorManager;
    Sensor proximitySensor;
    /**
     * Real display size in pixels, measured once in onServiceConnected including the navigation
     * bar area; onConfigurationChanged does not measure it again.
     */
    int screenWidth;
    int screenHeight;
    KeyguardManager keyguardManager;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    NotificationManager notificationManager;
    Vibrator vibrator;
    WindowManager windowManager;
    /**
     * Both are created as placeholders in onCreate and replaced in addOverlay, so code that runs
     * before addOverlay, such as a preference change, works on the placeholder view.
     */
    WindowManager.LayoutParams overlayParams;
    RelativeLayout overlayView = null;
    UsageStatsManager usageStatsManager;
    AudioManager volumeAudioManager;
    Thread helperThread;
    Thread workerThread;
    /**
     * Legacy camera held open by setCameraFlash while the flash is lit; null whenever it has been
     * released.
     */
    private Camera camera;
    /**
     * Set in onCreate to 24 dip in pixels; upward finger travel beyond it cancels a pending long
     * press.
     */
    float touchSlop = 0;
    CameraManager cameraManager;
    MediaSessionManager mediaSessionManager;
    AudioManager audioManager;
    /**
     * onButtonTouch posts longPressAction or doubleLongPressAction on touch down and removes both
     * on release, upward move or cancel. singlePressAction is set to singlePressTask on each touch
     * down.
     */
    Runnable longPressAction = new LongPressRunnable(this), doubleLongPressAction = new DoubleLongPressRunnable(this), singlePressAction;
    /**
     * Suffix of every per-press preference key: "Mid", or "Mid_custom_" plus the foreground
     * package when that app has its own profile.
     */
    String pressSuffix = "";
    String sessionTag = "";
    boolean overlayShown = false;
    /**
     * Delay scheduleAction waits before running an action; both immediate release paths set it to
     * 0.
     */
    int pressDelayMs = 0;

    boolean screenOn = true;
    boolean sessionActive = true;
    boolean busyPrimary, busySecondary, busyTertiary;
    /**
     * Gates the flash handling of the camera-start broadcast in EventReceiver.
     */
    boolean cameraWatch = false;
    /**
     * Action keys read on each touch down, such as "prefActionBack"; the value "prefActionDisable"
     * switches a press type off.
     */
    String singlePressPref, doublePressPref, longPressPref, doubleLongPressPref;
    /**
     * lastAction holds the preference key of the last scheduled action, for example
     * "prefActSinglePressMid".
     */
    String defaultAction = "", lastAction = "";
    Intent closeDialogsIntent, homeIntent;
    /**
     * Package of the resolved home app, set in onCreate with a fallback when no single home app
     * resolves.
     */
    String homePackage;
    /**
     * Cached by findWindowToken and handed to the overlay's layout params.
     */
    IBinder windowToken = null;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

            updateOverlayLayout();
    }
    /**
     * Starts the home intent, then broadcasts the close-system-dialogs intent built in onCreate,
     * then sends a global back. A launch error is printed and does not stop the later two steps.
     */
    public void goHome() {

        try {
            startIntentSafely(homeIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sendBroadcast(closeDialogsIntent);
        performGlobalAction(GLOBAL_ACTION_BACK);
    }

    /**
     * Press timeline in elapsedRealtime milliseconds: lastPressStart is the last touch down,
     * pressTime the current event and lastReleaseTime the last release. openRecents sets
     * lastReleaseTime to -1 so the next release cannot count as a second tap.
     */
    long lastPressStart = 0;
    long pressTime = 0;
    long lastReleaseTime = 0;
    int longPressTimeout, doublePressTimeout;

    /**
     * Reacts to screen, unlock, phone-state and camera-start broadcasts and the action in
     * BixbyUtils.demoPackage. Other actions registered in onCreate reach onReceive and match no
     * branch.
     */
    class EventReceiver extends BroadcastReceiver {
        final GesturePlusActions actions = GesturePlusActions.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch compares the action string in turn; the screen branches just record
            // screenOn and re-fit the strip.
            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    screenOn = false;
                        updateOverlayLayout();
                }
                else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenOn = true;
                        updateOverlayLayout();
                }
                else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                        updateOverlayLayout();
                    // On unlock the strip is re-fitted. A pending assistant request wins over a
                    // pending web search, a global home comes first, and each flag is cleared
                    // before its launch so a later unlock does not repeat it.
                    if (assistantAfterUnlock) {
                        performGlobalAction(GLOBAL_ACTION_HOME);
                        assistantAfterUnlock = false;
                        launchAssistant();
                    }
                    else if (webSearchAfterUnlock) {
                        performGlobalAction(GLOBAL_ACTION_HOME);
                        webSearchAfterUnlock = false;
                        launchWebSearch();
                    }

                }
                else if (intent.getAction().equals(BixbyUtils.demoPackage)){
                    // Runs the current single-press action 350 ms after this broadcast, using the
                    // action read at the last touch down; before any touch singlePressPref is null
                    // and nothing runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (singlePressPref != null && !singlePressPref.equals("prefActionDisable")){
                                String pref = "prefActSinglePress" + pressSuffix;
                                if (isKeyguardLocked()) pref = "prefActSinglePressLock" + pressSuffix;
                                scheduleAction(singlePressPref, pref);
                            }
                        }
                    }, 350);
                }
                else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
                    // The state extra is matched with contains against the TelephonyManager state
                    // constants; a missing extra or an unmatched state leaves both flags as they
                    // were.
                    String state = intent.getStringExtra("state");
                    if (state != null && state.contains(TelephonyManager.EXTRA_STATE_RINGING)){
                        phoneOffHook = false;
                        phoneRinging = true;
                    }
                    else if (state != null && state.contains(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                        phoneOffHook = true;
                        phoneRinging = false;
                    }
                    else if (state != null && state.contains(TelephonyManager.EXTRA_STATE_IDLE)){
                        phoneOffHook = false;
                        phoneRinging = false;
                    }
                }
                else if (intent.getAction().equals("com.sec.android.app.camera.ACTION_CAMERA_START")){
                    // When cameraWatch is set, 600 ms after the camera-start broadcast the flash
                    // is forced off through setCameraFlash(true) if the system setting
                    // camera_flash_mode reads 3.
                    if (cameraWatch){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Settings.System.getInt(context.getContentResolver(),
                                        "camera_flash_mode", 0) == 3){
                                    setCameraFlash(true);
                                }
                            }
                        }, 600);
                    }

                }
            }
        }
    }




    /**
     * Hides the strip: alpha drops to 0 at once and a 1000 ms reveal animation shrinks from radius
     * width plus height to 0 around the bottom centre. That 0 alpha is what showOverlay checks
     * before revealing again.
     */
    Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(overlayView,
                    overlayView.getLayoutParams().width / 2,
                    overlayView.getLayoutParams().height, overlayView.getLayoutParams().width + overlayView.getLayoutParams().height, 0);
            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            circularReveal.setDuration(1000);
            overlayView.setAlpha(0);
            circularReveal.start();
        }
    };

    /**
     * Sets torch mode on every back-facing camera that reports a flash, creating the CameraManager
     * and torch callback first if onCreate has not. Switching on restarts a 300000 ms (five
     * minute) auto-off task and holds the CPU wake lock for 325000 ms, 25 s longer, so the task
     * can still run with the screen off. Switching off cancels the task and releases the lock. An
     * error on one camera is ignored and the loop goes on to the next.
     */
    public void setTorch(boolean on){
        if (cameraManager == null) {
            cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            cameraManager.registerTorchCallback(torchCallback, null);
        }
        try {
            String[] cameraList = cameraManager.getCameraIdList();
            if (cameraList != null) {
                for (String id : cameraList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    if (characteristics  != null) {
                        int face = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) && face == CameraCharacteristics.LENS_FACING_BACK) {
                            try {
                                cameraManager.setTorchMode(id, on);
                                if (on) {
                                    handler.removeCallbacks(cameraTorchOffTask);
                                    handler.postDelayed(cameraTorchOffTask, 300000);
                                    cpuWakeLock.acquire(325000);
                                } else {
                                    handler.removeCallbacks(cameraTorchOffTask);
                                    if (cpuWakeLock.isHeld()) cpuWakeLock.release();
                                }
                            } catch (CameraAccessException | IllegalArgumentException e) {
                            }
                        }
                    }
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * On the lock screen, starts ACTION_VOICE_COMMAND in a fresh task and shows a toast if that
     * throws; when unlocked, launchAssistant runs instead.
     */
    public void launchVoiceCommand() {
        if (isKeyguardLocked())
            try {startIntentSafely(new Intent(Intent.ACTION_VOICE_COMMAND).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)); }
            catch (Exception ex){ Toast.makeText(appContext.getApplicationContext(), "Unfortunateley your device is not compatible", Toast.LENGTH_SHORT).show(); }
        else launchAssistant();
    }
    /**
     * Sizes the strip from seekSensi, default 50, as a percentage of 30 dip. Example: at density 3
     * and seekSensi 50, 90 px times 0.5 gives 45 px of touch height; with a 126 px navigation bar
     * and a 1080 px wide screen the window is 720 by 171 px at y = -126. The layout reaches
     * WindowManager only while the view is attached, so before addOverlay this just fills
     * overlayParams.
     */
    public void updateOverlayLayout(){
        int navBarHeight = BixbyUtils.getNavigationBarHeight(appContext);
        int touchHeight = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics())
                * (prefs.getInt("seekSensi", 50)/100f));

        // The overlay stays hidden until the tutorial flag tut_4 is set, and while the home switch
        // prefButtonEnabled is off. A change to tut_4 re-runs this method.
        if (!isTutorialDone() || !prefs.getBoolean("prefButtonEnabled", false)){
            overlayView.setVisibility(View.GONE);
        }
        else {
            overlayView.setVisibility(View.VISIBLE);
        }
        // Two thirds of the width measured at connect time, centred by the gravity set in
        // addOverlay.
        overlayParams.width = screenWidth * 2 / 3;
        // The height includes the navigation bar height, and a negative y moves the window down by
        // that same amount. Only touchHeight pixels therefore stay above the bar's top edge, and
        // the rest lies over the bar.
        overlayParams.height = touchHeight + navBarHeight;
        overlayParams.y = -navBarHeight;
        if (overlayView.isAttachedToWindow()) windowManager.updateViewLayout(overlayView, overlayParams);
    }

    // the window token lives in a hidden field, looked up by reflection
    public void findWindowToken() {
        // Tries the field on AccessibilityService's superclass first and then on
        // AccessibilityService itself. Failures are printed; if both fail, windowToken stays null
        // and addOverlay adds the view without a token.
        try {
            Class<?> superclass = AccessibilityService.class.getSuperclass();
            if (superclass != null) {
                Field tokenField = superclass.getDeclaredField("mWindowToken");
                tokenField.setAccessible(true);
                windowToken = (IBinder) tokenField.get(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (windowToken == null) {
            try {
                Field tokenField = AccessibilityService.class.getDeclaredField("mWindowToken");
                tokenField.setAccessible(true);
                windowToken = (IBinder) tokenField.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the real strip, replacing the placeholder view and params from onCreate, and adds it
     * as an accessibility overlay. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let keys and
     * touches outside the strip pass to the windows below. The view starts at alpha 0, so it stays
     * invisible until showOverlay reveals it. If addView throws, the error is swallowed and the
     * view stays unattached, so later updateOverlayLayout calls skip updateViewLayout.
     */
    public void addOverlay() {
        overlayView = new RelativeLayout(appContext);
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        overlayParams = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Every touch on the strip goes to onButtonTouch, and its false result is passed back.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onButtonTouch(event, v);
            }
        });
        // This drawable replaces the transparent colour set above.
        overlayView.setBackground(getDrawable(R.drawable.navbar_strip));
        overlayView.setAlpha(0);
        // Sizing runs before gravity and token are set; all of them are in place before addView.
        updateOverlayLayout();
        overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The token is looked up once and set only when the params have none.
        if (windowToken == null) findWindowToken();
        if (windowToken != null && overlayParams.token == null) overlayParams.token = windowToken;
        try {
            windowManager.addView(overlayView, overlayParams);
        } catch (Exception e) {}
    }

    /**
     * When the strip is enabled, narrows the service to window-change events, delivered at most
     * about once per second, which drive the foreground lookup in onAccessibilityEvent.
     * isThisService returns true, so only prefButtonEnabled decides. flags is assigned rather than
     * combined, replacing whatever flags the service had.
     */
    public void updateServiceInfo() {
        if (isThisService() && prefs.getBoolean("prefButtonEnabled", false)) {
            AccessibilityServiceInfo info = getServiceInfo();
            // getServiceInfo returns null while the service is not connected, and nothing is
            // changed then.
            if (info == null) return;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            info.notificationTimeout = 1000;
            info.eventTypes = AccessibilityEvent.TYPE_WINDOWS_CHANGED;
            info.flags = AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
                    | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            setServiceInfo(info);
        }
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //hide overlay on deactivate
        if (key.equals("prefButtonEnabled")){
            // Enabling the button shows the strip and applies prefDisableBack to the gesture
            // policy setting; disabling hides it and clears that setting.
            if (prefs.getBoolean(key, false)){
                overlayView.setVisibility(View.VISIBLE);
                setGestureNavDisabled(prefs.getBoolean("prefDisableBack", false));
            }
            else {
                overlayView.setVisibility(View.GONE);
                setGestureNavDisabled(false);
            }
        }
        else if(key.equals("prefDisableBack")){
            // prefDisableBack is applied here whether or not the button is enabled.
            setGestureNavDisabled(prefs.getBoolean("prefDisableBack", false));
        }
        else if (key.equals("tut_4")){
            updateOverlayLayout();
        }
        else if (key.equals("seekDoublePressTime")){
                // The window is the preference plus 200, so the default 350 gives 550, matching
                // the field's initial value.
                doublePressWindow = prefs.getInt("seekDoublePressTime", 350) + 200;

        }
        else if (key.equals("seekSensi")){
            // After a sensitivity change the strip is re-fitted and revealed, and hideOverlayTask
            // fades it again 2000 ms later.
            updateOverlayLayout();
            showOverlay();
        }
    }

    int doublePressWindow = 550;

    /**
     * Runs the method mapped to actionPref after pressDelayMs on the main handler, unless
     * actionsBlocked is set. actionId is the preference key that chose the action, such as
     * "prefActSinglePressMid", and it is also the prefix for per-action data: for the app action,
     * launchPrefApp reads "prefActSinglePressMidActionApp_pkg". For the keys listed in
     * holdWakeLockForAction the screen wake lock is taken before the post.
     */
    public void scheduleAction(String actionPref, String actionId){
        if (actionsBlocked) return;
        holdWakeLockForAction(actionPref);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Recorded before dispatch, so it is set even when the key matches no action.
                lastAction = actionId;
                String act = actionPref;

                // A key with no branch, including "prefActionDisable", does nothing. Torch and
                // Flash both toggle the torch, FlashStrong toggles the legacy flash, Rotate with
                // an empty mode locks the current rotation or unlocks, and the volume keys pass
                // direction 0 or 1. WebSearch and Assist launch at once when unlocked and on the
                // lock screen set a flag that EventReceiver acts on after unlock.
                if (act.equals("prefActionHome")) performSwipeUp();
                else if (act.equals("prefActionBack")) performGlobalAction(GLOBAL_ACTION_BACK);
                else if (act.equals("prefActionTorch")) toggleTorch();
                else if (act.equals("prefActionLast")) openRecents();
                else if (act.equals("prefActionVoiceCommand") || act.equals("prefActionAssistExtra")) launchVoiceCommand();
                else if (act.equals("prefActionPlay")) sendMediaPlayPause();
                else if (act.equals("prefActionTask")) runTaskerTask(actionId);
                else if (act.equals("prefActionApp")) launchPrefApp(actionId);
                else if (act.equals("prefActionShortcut")) launchShortcut(actionId);
                else if (act.equals("prefActionPrev")) sendMediaPrevious();
                else if (act.equals("prefActionNext")) sendMediaNext();
                else if (act.equals("prefActionWebSearch"))
                    if (!isKeyguardLocked()) launchWebSearch();
                    else webSearchAfterUnlock = true;
                else if (act.equals("prefActionAssist"))
                    if (!isKeyguardLocked()) launchAssistant();
                    else assistantAfterUnlock = true;
                else if (act.equals("prefActionScreen")) takeScreenshot();
                else if (act.equals("prefActionScreenRoot")) sendSysRq();
                else if (act.equals("prefActionLockScreen")) lockScreen();
                else if (act.equals("prefActionDialer")) openDialer();
                else if (act.equals("prefActionSafe")) openAppSecure();
                else if (act.equals("prefActionOneHand")) toggleOneHandMode(true);
                else if (act.equals("prefActionNotif")) performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                else if (act.equals("prefActionQuick")) performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                else if (act.equals("prefActionZello")) {
                    // Alternates push-to-talk down and up on each run, driven by pttHeld.
                    if (pttHeld) sendZelloPttUp();
                    else sendZelloPttDown();
                }
                else if (act.equals("prefActionCam")) openCamera();
                else if (act.equals("prefActionPower")) performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                else if (act.equals("prefActionFlash")) toggleTorch();
                else if (act.equals("prefActionFlashStrong")) setCameraFlash(false);
                else if (act.equals("prefActionRotate")) lockRotation("");
                else if (act.equals("prefActionSilentNorm")) ringerPulseSilentNormal();
                else if (act.equals("prefActionSilentVib")) ringerPulseSilentVibrate();
                else if (act.equals("prefActionHeadsup")) toggleHeadsUp();
                else if (act.equals("prefActionDND")) cycleDoNotDisturb();
                else if (act.equals("prefActionMute")) toggleRingerVibrate();
                else if (act.equals("prefActionSet")) cycleRingerMode();
                else if (act.equals("prefActionVolDown")) adjustVolume(0, false);
                else if (act.equals("prefActionVolUp")) adjustVolume(1, false);
                else if (act.equals("prefActionVolDownIndicator")) adjustVolume(0, true);
                else if (act.equals("prefActionVolUpIndicator")) adjustVolume(1, true);
            }
        }, pressDelayMs);
    }

    /**
     * Starts the home intent after 500 ms, or at once for "prefActionAssistExtra". onButtonTouch
     * calls it before scheduleAction when a lock-screen action runs while locked.
     */
    public void requestUnlock(String action) {
        int delay = action.equals("prefActionAssistExtra") ? 0 : 500;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startIntentSafely(homeIntent);
            }
        }, delay);
    }

    /**
     * Sets silent and then normal, ending in normal ringing. If either call throws
     * SecurityException and notification policy access is missing, a toast explains and the access
     * settings screen opens; with access granted the exception is dropped, and if the second call
     * threw the ringer stays silent.
     */
    final void ringerPulseSilentNormal(){
        try {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);}
        catch (SecurityException e) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Toast.makeText(appContext, this.getString(R.string.dnd_permission_flash), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                try {
                    startIntentSafely(intent);
                }
                catch (Exception ex) {}
            }
        }
    }
    /**
     * Runs "input keyevent" with the given key code through su and waits for the process to exit
     * before returning. A missing su binary surfaces as IOException and, like an interruption,
     * shows the tut_unforeseen toast.
     */
    final void sendSysRq(){
        try {Runtime.getRuntime().exec(new String[] { "su", "-c", "input keyevent 120"}).waitFor();}
        catch (IOException | InterruptedException ex) {Toast.makeText(this, getString(R.string.tut_unforeseen), Toast.LENGTH_SHORT).show();}
    }
    /**
     * Steps normal to vibrate to silent and back to normal; any other mode value goes to normal. A
     * SecurityException is handled as in ringerPulseSilentNormal.
     */
    final void cycleRingerMode(){
        int ringerMode = audioManager.getRingerMode();
        try {
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            else if (ringerMode == AudioManager.RINGER_MODE_SILENT)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            else audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        catch (SecurityException e) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Toast.makeText(appContext, this.getString(R.string.dnd_permission_flash), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                try {
                    startIntentSafely(intent);
                }
                catch (Exception ex) {}
            }
        }
    }
    /**
     * Normal goes to vibrate, and vibrate or silent go to normal; errors are handled as in
     * ringerPulseSilentNormal.
     */
    final void toggleRingerVibrate(){
        int ringerMode = audioManager.getRingerMode();
        try {
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            else audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        catch (SecurityException e) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Toast.makeText(appContext, this.getString(R.string.dnd_permission_flash), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                try {
                    startIntentSafely(intent);
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Same as ringerPulseSilentNormal but ends in vibrate.
     */
    final void ringerPulseSilentVibrate(){
        try {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);}
        catch (SecurityException e) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Toast.makeText(appContext, this.getString(R.string.dnd_permission_flash), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                try {
                    startIntentSafely(intent);
                }
                catch (Exception ex) {}
            }


        }
    }
    /**
     * Broadcasts push-to-talk down with the stayHidden extra and marks pttHeld. sendZelloPttUp is
     * its counterpart, also sent when a held peek of this action is released.
     */
    public void sendZelloPttDown(){
        pttHeld = true;
        Intent myIntent = new Intent("com.zello.ptt.down");
        myIntent.putExtra("com.zello.stayHidden", true);
        sendBroadcast(myIntent);
    }
    public void sendZelloPttUp(){
        pttHeld = false;
        Intent myIntent = new Intent("com.zello.ptt.up");
        myIntent.putExtra("com.zello.stayHidden", true);
        sendBroadcast(myIntent);
    }
    /**
     * Returns the public method, declared or inherited, with that name and exact parameter types,
     * or null when the class is null or no such method exists.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        if (clazz == null) {
            return null;
        }

        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
        }

        return null;
    }
    /**
     * Reads the package stored under actionId plus "ActionApp_pkg" and starts its launcher intent;
     * an empty value asks the user to pick an app. A package with no launch intent makes setFlags
     * throw on null, which lands in the "App not found!" toast. isThisService returns true, so the
     * flag set without FLAG_ACTIVITY_TASK_ON_HOME is used.
     */
    public void launchPrefApp(String actionId){

        String appPackage = prefs.getString( actionId + "ActionApp_pkg", "" );
        if(!appPackage.equals("")){
            try {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appPackage);
                if(!isThisService()) launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                else launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startIntentSafely(launchIntent);
            } catch (Exception e){
                Toast.makeText(appContext, "App not found!", Toast.LENGTH_SHORT).show();}
        }else{
            Toast.makeText(appContext, "Please select app in settings!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches a 100 ms stroke, starting 10 ms in, that moves one pixel diagonally at a point
     * chosen by display rotation. Example: a 1080 by 2340 display at ROTATION_0 gives (540, 2106)
     * to (541, 2107). ROTATION_270 uses 15% of the width where the other cases use 10% or 90%, and
     * the callback ignores the result.
     */
    public void dispatchEdgeSwipe() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float width = size.x;
        float height = size.y;

        Path swipePath = new Path();

        // a one pixel stroke near the navigation edge of the current rotation
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                swipePath.moveTo(width / 2, height * 0.9f);
                swipePath.lineTo((width / 2) + 1, (height * 0.9f) + 1);
                break;

            case Surface.ROTATION_90:
                swipePath.moveTo(width * 0.9f, height / 2);
                swipePath.lineTo((width * 0.9f) + 1, (height / 2) + 1);
                break;

            case Surface.ROTATION_180:
                swipePath.moveTo(width / 2, height * 0.1f);
                swipePath.lineTo((width / 2) + 1, (height * 0.1f) + 1);
                break;

            case Surface.ROTATION_270:
                swipePath.moveTo(width * 0.15f, height / 2);
                swipePath.lineTo((width * 0.15f) + 1, (height / 2) + 1);
                break;
        }

        GestureDescription.Builder builder = new GestureDescription.Builder();
        builder.addStroke(new GestureDescription.StrokeDescription(swipePath, 10, 100));
        this.dispatchGesture(builder.build(), new AccessibilityService.GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {}
        }, null);
    }
    /**
     * Starts ACTION_WEB_SEARCH in a new task; if starting throws, BixbyUtils.openGoogleSearch is
     * used instead.
     */
    public void launchWebSearch(){
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startIntentSafely(intent);
        } catch (Exception e) {
            BixbyUtils.openGoogleSearch(appContext);
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // Placeholder view, so preference and broadcast callbacks that reach overlayView before
        // addOverlay do not hit null.
        overlayView = new RelativeLayout(this);
        // 24 dips touch area by default
        touchSlop = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        volumeAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // appContext is the service itself, used for toasts, resources and settings access.
        appContext = GesturePlusActions.this;
        // From here torchOn follows the torch state reported by the camera service.
        cameraManager.registerTorchCallback(torchCallback, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Preference changes from now on reach onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        prefsEditor = prefs.edit();

        methodBlockEnabled = prefs.getBoolean("prefMethodBlock", true);

        // Zero-size placeholder params that addOverlay replaces.
        overlayParams = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                 0,
                PixelFormat.TRANSLUCENT);

        // The gesture policy setting is applied again at each start.
        setGestureNavDisabled(prefs.getBoolean("prefDisableBack", false));

        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        // Get an instance of the SensorManager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Bright screen lock that also wakes the device and resets the screen-off timer on
        // release. It is not reference counted, so one release ends it however often it was
        // acquired.
        actionWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.talvovex.bestgesturenavigation:wake");
        actionWakeLock.setReferenceCounted(false);

        // Partial lock for the torch and flash timers, also not reference counted.
        cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.talvovex.bestgesturenavigation:cpu");
        cpuWakeLock.setReferenceCounted(false);
        // Default 350 gives 550.
        doublePressWindow = prefs.getInt("seekDoublePressTime", 350) + 200;

        eventReceiver = new EventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction("com.sec.android.app.camera.ACTION_CAMERA_START");
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("com.talvovex.buttongesturenavigation.singlepress");
        filter.addAction(BixbyUtils.demoPackage);
        // A registration error is swallowed here.
        try {

            registerReceiver(eventReceiver, filter);
        }
        catch (Exception e) {
        }
        defaultLongPressMs = prefs.getInt("seekLongPressTime", 750);

        Intent homeQuery= new Intent(Intent.ACTION_MAIN);
        homeQuery.addCategory(Intent.CATEGORY_HOME);
        // Resolves the home activity; no result, or a result in the "android" package, keeps the
        // "com.android.launcher" fallback.
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(homeQuery, 0);
        homePackage = "com.android.launcher";
        if (resolveInfo != null && resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals("android"))
            homePackage = resolveInfo.activityInfo.packageName;

        // Shared by goHome and requestUnlock.
        homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Sent by goHome with reason "recentapps".
        closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogsIntent.putExtra("reason", "recentapps");
    }

    /**
     * With WRITE_SECURE_SETTINGS, flips the global heads_up_notifications_enabled value between 1
     * and 0, treating a missing value as 0, and toasts the new state; without the permission
     * nothing happens.
     */
    public void toggleHeadsUp(){
        if (BixbyUtils.hasCallingPermission(this, "android.permission.WRITE_SECURE_SETTINGS")) {
            if (Settings.Global.getInt(getContentResolver(), "heads_up_notifications_enabled", 0) == 1){
                Settings.Global.putInt(getContentResolver(),
                        "heads_up_notifications_enabled", 0);
                Toast.makeText(appContext.getApplicationContext(), appContext.getString(R.string.pref_hideheadsup), Toast.LENGTH_SHORT).show();}
            else {
                Settings.Global.putInt(getContentResolver(),
                        "heads_up_notifications_enabled", 1);
                Toast.makeText(appContext.getApplicationContext(), appContext.getString(R.string.heads_up_notif_on), Toast.LENGTH_SHORT).show();}
        }
    }

    /**
     * Restores the gesture policy setting, clears the busy flags, interrupts the helper threads
     * and drops the preference listener and receiver. A lit legacy flash is then turned off and
     * released through setCameraFlash(true), a lit torch through setTorch(false), and the torch
     * callback is unregistered last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setGestureNavDisabled(false);

        busyPrimary = busySecondary = busyTertiary = false;

        if (workerThread != null)
            try {
                workerThread.interrupt();
            } catch (SecurityException ex){
                ex.printStackTrace();
            }
        if (helperThread != null)
            try {
                helperThread.interrupt();
            } catch (SecurityException ex){
                ex.printStackTrace();
            }
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        unregisterReceiver(eventReceiver);
        // Posted tasks end with the service, and a flash or torch still lit goes off now.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) setCameraFlash(true);
        if (torchOn) setTorch(false);
        if(cameraManager != null) {
            cameraManager.unregisterTorchCallback(torchCallback);
        }
    }

    /**
     * Waits 1000 ms on the handler, then measures the real display size, which includes the
     * navigation bar, adds the strip and narrows the service info. windowManager stays null until
     * then; updateOverlayLayout uses it only when the view is attached, which needs addOverlay
     * first.
     */
    @Override
    public void onServiceConnected() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                Point size = new Point();
                windowManager.getDefaultDisplay().getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
                addOverlay();
                updateServiceInfo();
            }
        }, 1000);
    }

    /**
     * Reads "app_custom_" plus the foreground package taken from onAccessibilityEvent; before any
     * event the key is just "app_custom_".
     */
    public boolean isCustomProfile(){
       return prefs.getBoolean("app_custom_" + customProfileId, false);

    }

    /**
     * volumeUpRepeatTask and volumeDownRepeatTask are removed from the handler on every release in
     * onButtonTouch.
     */
    Runnable volumeUpRepeatTask = new VolumeUpRepeater(this);

    public boolean isTutorialDone(){
        return prefs.getBoolean(
                "tut_4", false);

    }
    Runnable volumeDownRepeatTask = new VolumeDownRepeater(this);


    /**
     * Parses the intent URI stored under actionId plus "ActionShortcut_uri" and starts it. A
     * malformed URI or launch error shows "App not found!", and an empty value asks the user to
     * pick one. setFlags replaces any flags the parsed intent carried.
     */
    public void launchShortcut(String actionId){
        String shortcutUri = prefs.getString( actionId + "ActionShortcut_uri", "" );
        if(!shortcutUri.equals("")){
            try {
                Intent launchIntent = Intent.parseUri(shortcutUri, 0);
                if(!isThisService()) launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                else launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startIntentSafely(launchIntent);
            } catch (Exception e){
                Toast.makeText(appContext, "App not found!", Toast.LENGTH_SHORT).show();}
        }else{
            Toast.makeText(appContext, "Please select app in settings!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raw screen Y of the touch down and of the latest move, compared against touchSlop.
     */
    float touchStartY = 0;
    float touchCurrentY = 0;

    /**
     * Runs the long-press action, choosing the Lock key variant when the keyguard is locked at run
     * time, and marks a single peek as pending when prefPeekActions is on, so the release can end
     * it.
     */
    Runnable longPressTask = new Runnable() {
        @Override
        public void run(){
            if (prefs.getBoolean("prefPeekActions", false)) peekSinglePending = true;
            String pref = "prefActLongPress" + pressSuffix;
            if (isKeyguardLocked()) pref = "prefActLongPressLock" + pressSuffix;
            scheduleAction(longPressPref, pref);
        }
    };
    /**
     * Double-long-press counterpart of longPressTask, marking peekDoublePending.
     */
    Runnable doubleLongPressTask = new Runnable() {
        @Override
        public void run(){
            if (prefs.getBoolean("prefPeekActions", false)) peekDoublePending = true;
            String pref = "prefActDoubleLongPress" + pressSuffix;
            if (isKeyguardLocked()) pref = "prefActDoubleLongPressLock" + pressSuffix;
            scheduleAction(doubleLongPressPref, pref);
        }
    };
    /**
     * Posted on release when a second tap is still possible. A touch down before it fires removes
     * it, which is how a double tap suppresses the single action.
     */
    Runnable singlePressTask = new Runnable() {
        @Override
        public void run(){
            if (singlePressPref != null && !singlePressPref.equals("prefActionDisable")){
                String pref = "prefActSinglePress" + pressSuffix;
                if (isKeyguardLocked()) pref = "prefActSinglePressLock" + pressSuffix;
                scheduleAction(singlePressPref, pref);
            }
        }
    };

    /**
     * Set together with foregroundPackage in onAccessibilityEvent.
     */
    String customProfileId = "";
    Runnable fallbackTask;{
        // Runs the single-press action only when both double press and double long press are
        // disabled, the same rule onButtonTouch uses for an immediate single press.
        fallbackTask = new Runnable() {
            @Override
            public void run() {//singlepress
                if (doublePressPref.equals("prefActionDisable") && doubleLongPressPref.equals("prefActionDisable")){
                    if (singlePressPref != null && !singlePressPref.equals("prefActionDisable")){
                        String pref = "prefActSinglePress" + pressSuffix;
                        if (isKeyguardLocked()) pref = "prefActSinglePressLock" + pressSuffix;
                        scheduleAction(singlePressPref, pref);
                    }
                }
            }};
    }
    String lastSource = "";
    String lastQuery = "";

            @Override
            public void onAccessibilityEvent(AccessibilityEvent event) {
                // The app in front is the last one the usage events of the past hour saw come to the
                // foreground; its package also names the per-app profile.
                long now = System.currentTimeMillis();
                UsageEvents events = usageStatsManager.queryEvents(now - 3600000, now);
                UsageEvents.Event usageEvent = new UsageEvents.Event();
                // The loop overwrites on each match, so the newest foreground event wins: with one
                // app coming forward ten minutes ago and another two minutes ago, the second is
                // kept. With no such event in the hour, both fields keep their previous values.
                while (events.getNextEvent(usageEvent))
                    if (usageEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                        foregroundPackage = customProfileId = usageEvent.getPackageName();
            }

            @Override
            public void onInterrupt() {
    }

    /**
     * Writes 1 or 0 to the global navigation_bar_gesture_disabled_by_policy setting when
     * BixbyUtils.hasWriteSecureSettings passes; otherwise nothing is written.
     */
    public void setGestureNavDisabled(boolean disabled){
        if (BixbyUtils.hasWriteSecureSettings(appContext))
            Settings.Global.putInt(appContext.getContentResolver(), "navigation_bar_gesture_disabled_by_policy" , disabled ? 1 : 0);
    }
    boolean pocketizeRaw = false;
    /**
     * Read from prefMethodBlock in onCreate, default true.
     */
    boolean methodBlockEnabled = true;
    String lastPackage = "";
    String lastClass = "";
    String lastLabel = "";
    String lastIntentAction = "";
    String lastUri = "";
    String lastText = "";
    /**
     * When the home app is in front, swipes up 250 dip from 85% of the screen height at mid-width
     * over 250 ms; otherwise goHome runs. Example: on a 1080 by 2340 screen at density 3 the
     * stroke runs from (540, 1989) to (540, 1239).
     */
    public void performSwipeUp(){
        if (foregroundPackage.equals(homePackage)) {
            int bottomGestureStart = (int) (screenHeight * 0.85f);
            int centerX = screenWidth / 2;
            Path swipePath = new Path();
            int gestureDistancePx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());

            swipePath.moveTo(centerX, bottomGestureStart);
            swipePath.lineTo(centerX, bottomGestureStart - gestureDistancePx);

            // Start at 0ms, duration 250ms
            GestureDescription.Builder builder = new GestureDescription.Builder();
            builder.addStroke(new GestureDescription.StrokeDescription(swipePath, 0, 250));

            dispatchSwipe(builder.build());
        }
        else {
            goHome();

        }
    }

    /**
     * Dispatches the gesture and, if the system cancels it, sends it once more with no callback,
     * so a second cancellation is not retried.
     */
    public void dispatchSwipe(GestureDescription description) {
        dispatchGesture(description, new AccessibilityService.GestureResultCallback() {
            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                super.onCancelled(gestureDescription);
                dispatchGesture(description, null, null);
            }
        }, null);
    }

    public void toggleTorch(){
        setTorch(!torchOn);
    }

    /**
     * With WRITE_SECURE_SETTINGS, toggles auto-rotation. "port" and "land" force ROTATION_0 and
     * ROTATION_90, and any other mode keeps the current rotation. When auto-rotation is on (a
     * missing value counts as on), USER_ROTATION is written first so it already holds the wanted
     * rotation when auto-rotation goes off, then savedRotation records it and a 60 ms buzz
     * follows. When it is off, it is turned back on, savedRotation becomes -1 and the buzz is 180
     * ms.
     */
    public void lockRotation(String mode) {
        if (BixbyUtils.hasCallingPermission(this, "android.permission.WRITE_SECURE_SETTINGS")) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            if (mode.equals("port")) rotation = Surface.ROTATION_0;
            else if (mode.equals("land")) rotation = Surface.ROTATION_90;
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1) {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.USER_ROTATION,
                        rotation);
                Settings.System.putInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
                savedRotation = rotation;
                if (vibrator != null)
                vibrator.vibrate(60);
            }
            else {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 1);
                savedRotation = -1;
                if (vibrator != null)
                vibrator.vibrate(180);
            }
        } else
            Toast.makeText(appContext, "Please grant permission over PC", Toast.LENGTH_LONG).show();

    }

    /**
     * Without notification policy access, shows a toast, opens the access settings and returns.
     * Otherwise any filter other than ALL goes back to ALL with a 180 ms buzz, and ALL switches to
     * the filter chosen by prefDndMode: "1" none, "2" alarms, anything else including the default
     * "3" priority.
     */
    public void cycleDoNotDisturb() {
        if (!notificationManager.isNotificationPolicyAccessGranted()) {
            Toast.makeText(appContext, getString(R.string.dnd_permission_flash), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            try {
                startIntentSafely(intent);
            }
            catch (Exception ex) {}
            return;
        }
        if (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            if (vibrator != null)
            vibrator.vibrate(180);
        }
        else {
            String dndMode = prefs.getString("prefDndMode", "3");
            int filter = NotificationManager.INTERRUPTION_FILTER_PRIORITY;
            if (dndMode.equals("1")) filter = NotificationManager.INTERRUPTION_FILTER_NONE;
            else if (dndMode.equals("2")) filter = NotificationManager.INTERRUPTION_FILTER_ALARMS;
            // Two 70 ms pulses 170 ms apart with no initial wait; -1 makes the pattern play once.
            long[] pattern = {0, 70, 170, 70};
            if (vibrator != null)
            vibrator.vibrate(pattern, -1);
            notificationManager.setInterruptionFilter(filter);
        }
    }

    /**
     * Direction 1 raises and 0 lowers the volume, and other values do nothing. Both modes show the
     * system volume panel; showUi true also plays the feedback sound.
     */
    public void adjustVolume(int direction, boolean showUi){
        int flag;

        if (!showUi) flag = AudioManager.FLAG_SHOW_UI;
        else flag = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;

        if (direction == 1){
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                flag);
        }
        else if (direction == 0){
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                flag);
        }

    }

    public void lockScreen() {
        performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
    }

    public boolean isKeyguardLocked () {
        return keyguardManager.isKeyguardLocked();
    }
    /**
     * Actions that, when run on the lock screen, get requestUnlock before scheduleAction.
     */
    public boolean isLockScreenAction(String action){
        return     (action.equals("prefActionApp")
                || action.equals("prefActionAssist")
                || action.equals("prefActionDialer"));
    }

    // actions whose peek preview is closed with back on release
    public boolean isPeekBackAction(String action){
        return action.equals("prefActionApp") || action.equals("prefActionShortcut") || action.equals("prefActionNow")
                || action.equals("prefActionAssist") || action.equals("prefActionAssistExtra") || action.equals("prefActionPower")
                || action.equals("prefActionNotif") || action.equals("prefActionSet") || action.equals("prefActionLast");
    }

    public boolean touchEnabled = false;

/**
 * Takes the bright screen wake lock for 1000 ms before the listed actions, waking the screen for
 * them; any other key takes no lock.
 */
public void holdWakeLockForAction(String actionPrefKey){
    if (actionPrefKey.equals("prefActionCam")
            || actionPrefKey.equals("prefActionApp")
            || actionPrefKey.equals("prefActionShortcut")
            || actionPrefKey.equals("prefActionNow")
            || actionPrefKey.equals("prefActionAssist")
            || actionPrefKey.equals("prefActionAssistExtra")
            || actionPrefKey.equals("prefActionAssistLock")
            || actionPrefKey.equals("prefActionTask")
            || actionPrefKey.equals("prefActionPower")
            || actionPrefKey.equals("prefActionNotif")
            || actionPrefKey.equals("prefActionSet")
            || actionPrefKey.equals("prefActionLast")
            || actionPrefKey.equals("prefActionScreen")
            || actionPrefKey.equals("prefActionScreenRoot")
    )
        actionWakeLock.acquire(1000);
}

boolean gestureFinisher = true;
    /**
     * Classifies a press on the strip. Touch down reads the four action keys and posts a long or
     * double long press; release cancels those and picks a peek release, no action after a long
     * hold, a double press, an immediate single press or a delayed single press. Upward movement
     * past touchSlop and cancel drop pending long presses, and every event returns false.
     */
    public boolean onButtonTouch(MotionEvent event, View v) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("Key_event", "ACTION_DOWN");
            // Every press uses the "Mid" suffix, and an unset single press falls back to back.
            pressSuffix = "Mid";
            defaultAction = "prefActionBack";
            singlePressPref = prefs.getString("prefActSinglePress" + pressSuffix,defaultAction);
            doublePressPref = prefs.getString("prefActDoublePress" + pressSuffix,"prefActionDisable");
            longPressPref = prefs.getString("prefActLongPress" + pressSuffix,"prefActionDisable");
            doubleLongPressPref = prefs.getString("prefActDoubleLongPress" + pressSuffix,"prefActionDisable");
            // On the lock screen the Lock variants replace all four keys, each defaulting to
            // disabled.
            if (isKeyguardLocked()) {
                singlePressPref = prefs.getString("prefActSinglePressLock" + pressSuffix, "prefActionDisable");
                doublePressPref = prefs.getString("prefActDoublePressLock" + pressSuffix, "prefActionDisable");
                longPressPref = prefs.getString("prefActLongPressLock" + pressSuffix, "prefActionDisable");
                doubleLongPressPref = prefs.getString("prefActDoubleLongPressLock" + pressSuffix, "prefActionDisable");

            }
            // A per-app profile replaces all four keys again, using suffix "Mid_custom_" plus the
            // package and no Lock variant, even on the lock screen. Example: for profile id
            // com.a.b the single-press key is "prefActSinglePressMid_custom_com.a.b".
            if (isCustomProfile()) {
                pressSuffix = pressSuffix + "_custom_" + customProfileId;
                singlePressPref = prefs.getString("prefActSinglePress" + pressSuffix, "prefActionDisable");
                doublePressPref = prefs.getString("prefActDoublePress" + pressSuffix, "prefActionDisable");
                longPressPref = prefs.getString("prefActLongPress" + pressSuffix, "prefActionDisable");
                doubleLongPressPref = prefs.getString("prefActDoubleLongPress" + pressSuffix, "prefActionDisable");}


            singlePressAction = singlePressTask;
            // Timings are read again on every press, with defaults 750 and 350 ms.
            longPressTimeout = prefs.getInt("seekLongPressTime", 750) ;
            doublePressTimeout = prefs.getInt("seekDoublePressTime", 350) ;

            touchStartY = event.getRawY();

            pressTime = SystemClock.elapsedRealtime();
            // A pending single press from the previous release is cancelled, since this tap may
            // turn it into a double.
            handler.removeCallbacks(singlePressAction);
            // A down within doublePressTimeout of the previous down starts a double long press
            // instead of a long press. Example: downs at 1000 and 1250 ms with 350 ms give 250 <
            // 350, so the double long press is due at 1250 + 750 = 2000 ms.
            if (pressTime - lastPressStart < (doublePressTimeout) && !doubleLongPressPref.equals("prefActionDisable")) {
                //first long press hasn't fired yet
                //so swap it with the double press
                handler.removeCallbacks(doubleLongPressAction);
                handler.postDelayed(doubleLongPressAction, longPressTimeout);
            }
            else if (!longPressPref.equals("prefActionDisable")) {
                handler.removeCallbacks(longPressAction);
                handler.postDelayed(longPressAction, longPressTimeout);

            }

            // Updated only after the comparison above, which needs the previous value.
            lastPressStart = pressTime;
        }

        else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("Key_event", "ACTION_UP");
            pressTime = SystemClock.elapsedRealtime();
            // Release cancels any long-press, double-long-press and volume-repeat tasks that have
            // not fired.
            handler.removeCallbacks(longPressAction);
            handler.removeCallbacks(doubleLongPressAction);
            handler.removeCallbacks(volumeUpRepeatTask);
            handler.removeCallbacks(volumeDownRepeatTask);

            // a held peek action is ended on release
            if (pressTime - lastPressStart >= longPressTimeout + 1000 && (peekSinglePending || peekDoublePending)
                    && prefs.getBoolean("prefPeekActions", false)) {
                // For a double long peek, the double-long action is copied into longPressPref so
                // one chain handles both. The chain sends the release counterpart: torch off,
                // flash off, recents again, play/pause again, push-to-talk up, or back. The hold
                // must reach longPressTimeout plus 1000 ms, 1750 ms with defaults.
                if (peekDoublePending) longPressPref = doubleLongPressPref;
                if (longPressPref.equals("prefActionFlash")) setTorch(false);
                else if (longPressPref.equals("prefActionFlashStrong")) setCameraFlash(true);
                else if (longPressPref.equals("prefActionLast")) openRecents();
                else if (longPressPref.equals("prefActionPlay")) sendMediaPlayPause();
                else if (longPressPref.equals("prefActionZello")) sendZelloPttUp();
                else if (isPeekBackAction(longPressPref)) performGlobalAction(GLOBAL_ACTION_BACK);
                peekSinglePending = false;
                peekDoublePending = false;
                return false;
            }
            // Peek flags are cleared on every release, so a peek released before that threshold is
            // not ended later.
            peekSinglePending = false;
            peekDoublePending = false;
            // A hold of at least longPressTimeout counts as a long press and runs no tap action.
            // Example: down at 1000 and up at 1800 ms with 750 ms returns here.
            if (pressTime - lastPressStart >= longPressTimeout) return false;

            // Two releases within doublePressTimeout make a double press when one is set. Example:
            // releases at 1200 and 1450 ms with 350 ms give 250 < 350.
            if (pressTime - lastReleaseTime < (doublePressTimeout) && !doublePressPref.equals("prefActionDisable")) {
                //doublePress
                String pref = "prefActDoublePress" + pressSuffix;
                if (isKeyguardLocked())pref = "prefActDoublePressLock" + pressSuffix;

                pressDelayMs = 0 ;
                if (isKeyguardLocked() && isLockScreenAction(doublePressPref)) requestUnlock(doublePressPref);
                scheduleAction(doublePressPref, pref);
            }
            else if (doublePressPref.equals("prefActionDisable") && doubleLongPressPref.equals("prefActionDisable")) {
                //singlePress

                String pref = "prefActSinglePress" + pressSuffix;
                // With double press and double long press both disabled there is nothing to wait
                // for, so the single press runs at once.
                if (isKeyguardLocked()) pref = "prefActSinglePressLock" + pressSuffix;

                pressDelayMs = 0;
                if (isKeyguardLocked() && isLockScreenAction(singlePressPref)) requestUnlock(singlePressPref);
                scheduleAction(singlePressPref, pref);
            }
            else {
                // Otherwise the single press waits 40 ms less than the double-press window, 310 ms
                // with the default, and the next touch down cancels it.
                handler.postDelayed(singlePressAction, (doublePressTimeout - 40));
            }

            // Set on every release that reaches here, including after a double press, so a third
            // quick tap can count as another double press.
            lastReleaseTime = pressTime;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchCurrentY = event.getRawY();

            // Only upward travel cancels: with a slop of 66 px (24 dip at density 2.75), a start
            // of 2200 and a current 2130 px give 70 > 66.
            if (touchStartY - touchCurrentY > touchSlop){
                handler.removeCallbacks(longPressAction);
                handler.removeCallbacks(doubleLongPressAction);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL){
            handler.removeCallbacks(longPressAction);
            handler.removeCallbacks(doubleLongPressAction);
        }

        else{}

        return false;
    }

    /**
     * When the system setting any_screen_enabled is 1, starts the one-hand service named in the
     * intent with the extras from addHomeExtras. A refused start shows a toast, and any other
     * setting value shows onehand_not_set.
     */
    public void toggleOneHandMode(boolean toBottom) {
        if (Settings.System.getInt(getContentResolver(), "any_screen_enabled", 0)
                == 1) {

            Intent intent = new Intent("com.samsung.action.EASYONEHAND_SERVICE").setComponent(new ComponentName("com.sec.android.easyonehand",
                    "com.sec.android.easyonehand.EasyOneHandService"));
            addHomeExtras(intent, toBottom);
            try {
                startService(intent);
            } catch (Exception ex) {
                Toast.makeText(appContext, "Launching one handed mode is not allowed on this device unfortunately!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(appContext, getString(R.string.onehand_not_set), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * MoveDown is added only when toBottom is true.
     */
    public void addHomeExtras(Intent intent, boolean toBottom) {
        intent.putExtra("StartByHomeKey", true);
        intent.putExtra("HandType", false);
        if (toBottom) intent.putExtra("MoveDown", true);
    }

    /**
     * Starts AppSecure without history or animation on API 21 and later; older versions do
     * nothing.
     */
    public void openAppSecure(){
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP){
            Intent intent = new Intent(this, AppSecure.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startIntentSafely(intent);
        }
    }

    /**
     * When the strip is hidden at alpha 0, sets alpha 1 and runs a 1000 ms reveal growing from
     * radius 0 to width plus height around the bottom centre. Example: a 720 by 171 px strip
     * reveals around (360, 171) up to radius 891. Each call then moves the hide to 2000 ms from
     * now, so repeated calls keep the strip showing.
     */
    public void showOverlay() {
        if (overlayView.getAlpha() == 0) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(overlayView,
                    overlayView.getLayoutParams().width / 2,
                    overlayView.getLayoutParams().height, 0, overlayView.getLayoutParams().width + overlayView.getLayoutParams().height);
            overlayView.setAlpha(1);

            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            circularReveal.setDuration(1000);
            circularReveal.start();
        }
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 2000);

    }

    /**
     * Posted by setCameraFlash when the flash is lit; turns it off after 300000 ms.
     */
    Runnable flashOffTask = new Runnable() {
        @Override
        public void run() {

            setCameraFlash(true);
        }
    };

    public class TorchStateCallback extends CameraManager.TorchCallback {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            super.onTorchModeChanged(cameraId, enabled);
            // torchOn takes the last reported state of any camera id.
            torchOn = enabled;
        }
    }
    CameraManager.TorchCallback torchCallback = new TorchStateCallback();
    /**
     * Dummy preview target created when the flash lights and released when it goes off.
     */
    SurfaceTexture previewTexture;
    // forceOff: switch the flash off even when it is currently off
    public void setCameraFlash(boolean forceOff) {
        // With forceOff false this toggles: a flash reading off is lit, and one in any other mode
        // goes off. The legacy camera is opened when none is held, and any exception releases it.
        // Lighting starts a preview on a dummy SurfaceTexture and schedules flashOffTask after
        // 300000 ms with the CPU wake lock held for 325000 ms.
        try {
            String flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            if (camera == null) camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                if (!forceOff && params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    List<String> flashModes = params.getSupportedFlashModes();
                    if (flashModes != null) {
                        // The flash mode preference order is torch, then on, then auto. If none is
                        // supported, the camera is released and the method returns.
                        if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                flashMode = Camera.Parameters.FLASH_MODE_ON;
                            } else {
                                if (!flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                                    camera.release();
                                    camera = null;
                                    return;
                                }
                                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                            }
                        }
                        params.setFlashMode(flashMode);
                        previewTexture = new SurfaceTexture(1);
                        camera.setPreviewTexture(previewTexture);
                        camera.setParameters(params);
                        camera.startPreview();
                        handler.removeCallbacks(flashOffTask);
                        handler.postDelayed(flashOffTask, 300000);
                        cpuWakeLock.acquire(325000);
                    } else {
                        // No supported flash modes reported: the camera is released without
                        // lighting.
                        camera.release();
                        camera = null;
                    }
                } else {
                    // Off path: flash mode off, preview stopped, camera and texture released,
                    // timer cancelled and wake lock released.
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    if (previewTexture != null) previewTexture.release();
                    handler.removeCallbacks(flashOffTask);
                    if (cpuWakeLock.isHeld()) cpuWakeLock.release();
                }
            } else if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }
    /**
     * Posted by setTorch when the torch goes on; switches it off after 300000 ms.
     */
    Runnable cameraTorchOffTask = new Runnable() {
        @Override
        public void run() {

            setTorch(false);
        }
    };
    /**
     * Joined by launchAssistant into the SearchManager method name; searchServiceName names the
     * system service it is called on.
     */
    String launchPrefix = "launch";
    String assistPrefix = "As";
    String assistSuffix = "sist";
    String searchServiceName = "search";
    /**
     * Runs launchAssistant when posted.
     */
    Runnable assistantTask = new Runnable() {
        @Override
        public void run() {
            launchAssistant();
        }
    };

    /**
     * Compares the class name with itself, so it returns true, and the launch methods use their
     * branch without FLAG_ACTIVITY_TASK_ON_HOME.
     */
    public boolean isThisService(){
        String className = GesturePlusActions.class.getName();

        if (GesturePlusActions.class.getName().equals(className))
            return true;
        else
            return false;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, if it was started
     * with startService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        return START_STICKY;
    }
    /**
     * Set by longPressTask and doubleLongPressTask when prefPeekActions is on, and cleared on
     * every release.
     */
    boolean peekSinglePending = false;
    boolean peekDoublePending = false;




    /**
     * In keyguard restricted input mode, starts the secure still-image camera intent limited to
     * the package named in it; otherwise starts that package's launcher intent. A missing launch
     * intent makes setFlags throw and shows "App not found!".
     */
    public void openCamera() {
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            cameraIntent.setPackage("com.sec.android.app.camera");
            try {
                startIntentSafely(cameraIntent);
            } catch (Exception ex) {

                Toast.makeText(appContext, "App not found!", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.sec.android.app.camera");
                if (!isThisService())
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                else
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                startIntentSafely(launchIntent);
            } catch (Exception ex) {
                Toast.makeText(appContext, "App not found!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the task name stored under pref plus "TaskerTask". If TaskerHelper reports
     * AccessBlocked, opens its access screen and shows tut_tasker_toast; if OK, broadcasts a
     * TaskerHelper intent for the task; any other status does nothing. checkStatus is called again
     * for the second test.
     */
    public void runTaskerTask(String pref){
        String taskName = prefs.getString( pref + "TaskerTask", "" );
        if (TaskerHelper.checkStatus(this).equals(TaskerHelper.TaskerStatus.AccessBlocked)) {
            // send to tasker receiver access activity
            Intent activate = TaskerHelper.getAccessIntent();
            startIntentSafely(activate);
            Toast.makeText(this, getString(R.string.tut_tasker_toast), Toast.LENGTH_LONG).show();
        }
        else if (TaskerHelper.checkStatus(this).equals(TaskerHelper.TaskerStatus.OK)) {
            sendBroadcast(new TaskerHelper(taskName));

        }
    }

    /**
     * Wraps the intent in an activity PendingIntent with request code 0 and FLAG_UPDATE_CURRENT
     * and sends it. A cancelled PendingIntent is printed, and other exceptions pass to the caller.
     */
    public void startIntentSafely(Intent intent){
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotation locked by lockRotation, or -1 after auto-rotation is turned back on.
     */
    int savedRotation = -1;
    AccessibilityService.GestureResultCallback gestureCallback = new AccessibilityService.GestureResultCallback() {
    };

    /**
     * Opens recents, then 200 ms later cancels a pending single press and sets lastReleaseTime to
     * -1, so the next release measures its gap from -1 and cannot pass as a double press.
     */
    public void openRecents(){
        performGlobalAction(GLOBAL_ACTION_RECENTS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(singlePressAction);
                lastReleaseTime = -1;
            }
        }, 200);
    }

    /**
     * On API 28 and later uses the global screenshot action, delayed 1000 ms when both BixbyUtils
     * checks pass. Earlier versions need WRITE_EXTERNAL_STORAGE and start WindowHelper instead,
     * with the same delay rule; without the permission a toast asks to grant it.
     */
    public void takeScreenshot() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if (BixbyUtils.isBixbyAgentVersionSupported(appContext) && BixbyUtils.isBixbyAgentEnabled(appContext)){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
                    }
                }, 1000);
            }
            else {
                performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
            }
        }

        else if (BixbyUtils.hasSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (BixbyUtils.isBixbyAgentVersionSupported(appContext) && BixbyUtils.isBixbyAgentEnabled(appContext)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startIntentSafely(new Intent(GesturePlusActions.this, WindowHelper.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }, 1000);
            }
            else {
                Intent intent = new Intent(this, WindowHelper.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startIntentSafely(intent);
            }
        } else {
            Toast.makeText(appContext, "Please select action again and grant permission!", Toast.LENGTH_LONG).show();
        }


    }

    public boolean richNotifs = false;
    public void sendMediaPlayPause() {
        // Sends a play/pause key down and then up, 1 ms apart, through AudioManager, which routes
        // media keys to the active media session.
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        long downTime = SystemClock.uptimeMillis() - 1;
        KeyEvent downEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
            manager.dispatchMediaKeyEvent(downEvent);

            long upTime = downTime + 1;
            KeyEvent upEvent = new KeyEvent(upTime, upTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
            manager.dispatchMediaKeyEvent(upEvent);
    }
    public void sendMediaPrevious() {
        // Same down-then-up pair for the previous-track key.
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            long downTime = SystemClock.uptimeMillis() - 1;
            KeyEvent downEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
            manager.dispatchMediaKeyEvent(downEvent);


            long upTime = downTime + 1;
            KeyEvent upEvent = new KeyEvent(upTime, upTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
            manager.dispatchMediaKeyEvent(upEvent);
    }public void sendMediaNext() {
        // Same down-then-up pair for the next-track key.
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            long downTime = SystemClock.uptimeMillis() - 1;
            KeyEvent downEvent = new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
            manager.dispatchMediaKeyEvent(downEvent);


            long upTime = downTime + 1;
            KeyEvent upEvent = new KeyEvent(upTime, upTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
            manager.dispatchMediaKeyEvent(upEvent);
    }

            /**
             * Opens the dial screen with no number filled in.
             */
            public void openDialer() {
            startIntentSafely(new Intent(Intent.ACTION_DIAL));
        }
}
