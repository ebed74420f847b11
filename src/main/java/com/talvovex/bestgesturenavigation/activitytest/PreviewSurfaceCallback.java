/*
 * Binds the legacy camera preview to the SurfaceView that AppFlash.turnFlashOn makes visible. On
 * creation it stores the holder in AppFlash and sets it as the camera's preview display. On
 * destruction it stops the preview while a camera is held and clears the holder.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.view.SurfaceHolder;

import java.io.IOException;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final AppFlash flash;

    PreviewSurfaceCallback(AppFlash act) {
        flash = act;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        flash.surfaceHolder = holder;

        try {
            flash.camera.setPreviewDisplay(flash.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (flash.camera != null)
            flash.camera.stopPreview();
        flash.surfaceHolder = null;
    }
}
