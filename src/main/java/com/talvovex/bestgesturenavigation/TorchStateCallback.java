package com.talvovex.bestgesturenavigation;

import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Mirrors the torch state reported by the {@link CameraManager} into the
 * {@code torchOn} field of {@link GesturePlusActions}.
 */
class TorchStateCallback extends CameraManager.TorchCallback {

    final GesturePlusActions actions;

    TorchStateCallback(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        super.onTorchModeChanged(cameraId, enabled);
        Log.i("Key_event", "onTorchModeChanged: " + enabled);
        // torchOn follows system reports, so toggles from other apps are reflected too.
        actions.torchOn = enabled;
    }

    @Override
    public void onTorchModeUnavailable(String id) {
        super.onTorchModeUnavailable(id);
    }
}
