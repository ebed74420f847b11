/*
 * Copies each torch state the camera2 service reports, for any camera id, into AppFlash.torchOn,
 * which toggleTorch inverts. Unavailability is only passed to super.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.hardware.camera2.CameraManager;

class TorchStateCallback extends CameraManager.TorchCallback {

    final AppFlash flash;

    TorchStateCallback(AppFlash act) {
        flash = act;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        super.onTorchModeChanged(cameraId, enabled);
        flash.torchOn = enabled;
    }

    @Override
    public void onTorchModeUnavailable(String cameraId) {
        super.onTorchModeUnavailable(cameraId);
    }
}
