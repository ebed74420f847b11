package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

/**
 * Logs completion or cancellation of a dispatched gesture to {@code Log.i("Key_event", ...)};
 * it does not change any state in the outer {@code GesturePlusActions}.
 */
class GestureLoggingCallback extends AccessibilityService.GestureResultCallback {

    final GesturePlusActions actions;
    final GestureDescription gesture;

    /**
     * Constructs the callback bound to the outer {@link GesturePlusActions}.
     *
     * @param actions owning dispatcher host.
     * @param gesture gesture to log on completion.
     */
    GestureLoggingCallback(GesturePlusActions actions, GestureDescription gesture) {
        super();
        this.actions = actions;
        this.gesture = gesture;
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        Log.i("Key_event", "onCancelled");
        super.onCancelled(gestureDescription);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        // This logs the gesture captured at construction, not the callback argument.
        Log.i("Key_event", "onCompleted " + gesture.toString());
        super.onCompleted(gestureDescription);
    }
}
