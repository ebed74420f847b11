/*
 * Gesture result callback tied to the actions object. Both overrides only defer to the base class,
 * so a completed or cancelled gesture does nothing further here.
 */
package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

class GestureCallback extends AccessibilityService.GestureResultCallback {
    final GesturePlusActions actions;

    GestureCallback(GesturePlusActions actions) {
        super();
        this.actions = actions;
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
    }
}
