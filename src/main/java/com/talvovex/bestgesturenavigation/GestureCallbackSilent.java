package com.talvovex.bestgesturenavigation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

/**
 * {@link AccessibilityService.GestureResultCallback} that does nothing beyond the default
 * handling of completed and cancelled gestures.
 */
class GestureCallbackSilent extends AccessibilityService.GestureResultCallback {

    final GesturePlusActions actions;

    /** Constructs the callback bound to the outer {@link GesturePlusActions}. */
    GestureCallbackSilent(GesturePlusActions actions) {
        super();
        this.actions = actions;
    }

    /**
     * These overrides only defer to the superclass; the result is not acted on.
     */
    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
    }
}
