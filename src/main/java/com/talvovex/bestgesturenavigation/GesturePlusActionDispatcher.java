/*
 * Maps one stored action key to one system effect: run() checks actionKey against the known
 * "prefAction…" strings in a fixed if-else chain and calls the matching method or global action on
 * the shared GesturePlusActions host. The key and argument are fixed at construction, and as a
 * Runnable the command can be posted to a handler and run later. Some branches read or write host
 * state: the keyguard check, the webSearchAfterUnlock flag with its delayed fallbackTask, and the
 * pttHeld toggle. A key that matches no branch falls through and does nothing.
 */
package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;
import android.view.KeyEvent;
import android.widget.Toast;
import com.talvovex.bestgesturenavigation.activitytest.BixbyUtils;

/**
 * Dispatches a configured action key (a {@code "prefAction…"} preference value) to the
 * corresponding system or accessibility operation of {@link GesturePlusActions}.
 *
 * @see GesturePlusActions
 */
class GesturePlusActionDispatcher implements Runnable {

    /**
     * Must be non-null, because run() calls equals on it directly; a null key throws
     * NullPointerException at the first comparison.
     */
    final GesturePlusActions actions;
    final String actionKey;
    /**
     * Read only by the App, Shortcut and Tasker branches; every other key ignores it.
     */
    final String argument;

    /**
     * Constructs the command, capturing the action key and its argument.
     *
     * @param actions   owning dispatcher host.
     * @param actionKey one of the {@code "prefAction…"} keys, e.g. {@code "prefActionHome"},
     *                  {@code "prefActionTasker"}, {@code "prefActionApp"}.
     * @param argument  action-specific argument (app, shortcut or Tasker task).
     */
    GesturePlusActionDispatcher(GesturePlusActions actions, String actionKey, String argument) {
        this.actions = actions;
        this.actionKey = actionKey;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The disable key returns before any other check, so a disabled gesture has no effect at
        // all.
        if (actionKey.equals("prefActionDisable")) {
            return;
        }

        if (actionKey.equals("prefActionHome")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
        } else if (actionKey.equals("prefActionBack")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        } else if (actionKey.equals("prefActionCam")) {
            actions.openCamera();
        } else if (actionKey.equals("prefActionCameraShutter")) {
            // When locked, the camera opens unless customProfileId contains either camera package
            // name. For example, locked with customProfileId holding "com.android.camera" skips
            // openCamera and injects KEYCODE_CAMERA instead, the same as any unlocked case.
            if (actions.isKeyguardLocked() && !actions.customProfileId.contains("android.app.camera")
                    && !actions.customProfileId.contains("com.android.camera")) {
                actions.openCamera();
            } else {
                MyApp.injectKeyEvent(actions.appContext, KeyEvent.KEYCODE_CAMERA);
            }
        } else if (actionKey.equals("prefActionApp")) {
            actions.launchPrefApp(argument);
        } else if (actionKey.equals("prefActionShortcut")) {
            actions.launchShortcut(argument);
        } else if (actionKey.equals("prefActionAssist")) {
            // On the lock screen the search is not launched yet: the flag is set and fallbackTask
            // is scheduled 10000 ms (10 s) ahead. Removing callbacks first leaves only one copy
            // pending, so repeated presses restart the 10 s window instead of stacking runs.
            if (actions.isKeyguardLocked()) {
                actions.webSearchAfterUnlock = true;
                actions.handler.removeCallbacks(actions.fallbackTask);
                actions.handler.postDelayed(actions.fallbackTask, 10000L);
            } else {
                actions.launchWebSearch();
            }
        } else if (actionKey.equals("prefActionAssistExtra")) {
            actions.launchAssistant();
        } else if (actionKey.equals("prefActionAssistLock")) {
            actions.launchVoiceCommand();
        } else if (actionKey.equals("prefActionNow")) {
            BixbyUtils.openGoogleSearch(actions.appContext);
        } else if (actionKey.equals("prefActionTask")) {
            // Two recents actions are sent back to back with no delay between them; removing one
            // turns this into a single recents press.
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
        } else if (actionKey.equals("prefActionPower")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
        } else if (actionKey.equals("prefActionNotif")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
        } else if (actionKey.equals("prefActionSet")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
        } else if (actionKey.equals("prefActionSplit")) {
            actions.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
        } else if (actionKey.equals("prefActionLast")) {
            actions.openRecents();
        } else if (actionKey.equals("prefActionSilent")) {
            actions.cycleDoNotDisturb();
        } else if (actionKey.equals("prefActionFlash")) {
            actions.toggleTorch();
        } else if (actionKey.equals("prefActionFlashStrong")) {
            // Needs the CAMERA runtime permission; without it nothing is toggled and a long toast
            // asks the user to select the action again so the permission can be granted.
            if (BixbyUtils.hasSelfPermission(actions.appContext, "android.permission.CAMERA")) {
                actions.setCameraFlash(false);
            } else {
                Toast.makeText(actions.appContext, "Please select action again and grant permission!",
                        Toast.LENGTH_LONG).show();
            }
        } else if (!actionKey.equals("prefActionFullscreen") && !actionKey.equals("prefActionFullscreenCurrent")) {
            // Reached only when the key is neither fullscreen key; those two skip this whole block
            // and so do nothing in this dispatcher.
            if (actionKey.equals("prefActionRinger")) {
                actions.cycleRingerMode();
            } else if (actionKey.equals("prefActionRingerVibrate")) {
                actions.ringerPulseSilentVibrate();
            } else if (actionKey.equals("prefActionRingerSound")) {
                actions.ringerPulseSilentNormal();
            } else if (actionKey.equals("prefActionDrawer")) {
                actions.performSwipeUp();
            } else if (actionKey.equals("prefActionRotate")) {
                actions.lockRotation("auto");
            } else if (actionKey.equals("prefActionRotateLand")) {
                actions.lockRotation("land");
            } else if (actionKey.equals("prefActionRotatePort")) {
                actions.lockRotation("port");
            } else if (actionKey.equals("prefActionDialer")) {
                actions.openDialer();
            } else if (actionKey.equals("prefActionPlay")) {
                actions.sendMediaPlayPause();
            } else if (actionKey.equals("prefActionMusicNext")) {
                actions.sendMediaNext();
            } else if (actionKey.equals("prefActionMusicPrev")) {
                actions.sendMediaPrevious();
            } else if (actionKey.equals("prefActionScreen")) {
                actions.takeScreenshot();
            } else if (actionKey.equals("prefActionTasker")) {
                actions.runTaskerTask(argument);
            } else if (actionKey.equals("prefActionScreenRoot")) {
                actions.sendSysRq();
            } else if (actionKey.equals("prefActionHeadsup")) {
                actions.toggleHeadsUp();
            } else if (actionKey.equals("prefActionRingerIOS")) {
                actions.toggleRingerVibrate();
            } else if (actionKey.equals("prefActionVolumeUp")) {
                // The first argument picks the direction: 1 raises the volume and 0, in the next
                // branch, lowers it; both calls pass true.
                actions.adjustVolume(1, true);
            } else if (actionKey.equals("prefActionVolumeDown")) {
                actions.adjustVolume(0, true);
            } else if (actionKey.equals("prefActionOnehandDown")) {
                actions.toggleOneHandMode(true);
            } else if (actionKey.equals("prefActionOnehand")) {
                actions.toggleOneHandMode(false);
            } else if (!(actionKey.equals("prefActionMark") || actionKey.equals("prefActionCancel")
                    || actionKey.equals("prefActionCancelMark"))) {
                // Reached only when the key is not Mark, Cancel or CancelMark; those three fall
                // through with no effect.
                if (actionKey.equals("prefActionScreenOnOff")) {
                    actions.lockScreen();
                } else if (actionKey.equals("prefActionZello")) {
                    // pttHeld selects which half of the push-to-talk pair to send: up when held,
                    // down otherwise.
                    if (actions.pttHeld) {
                        actions.sendZelloPttUp();
                    } else {
                        actions.sendZelloPttDown();
                    }
                }
            }
        }
    }
}
