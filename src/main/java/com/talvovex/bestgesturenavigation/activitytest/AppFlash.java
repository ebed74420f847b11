/*
 * Lights the back flash while shown over the lock screen, through either the legacy Camera API
 * with a torch-mode preview or camera2 torch mode. onCreate reads the "flashStrong" extra: true
 * goes to toggleFlash, which uses the legacy path when findFlashCameraId finds a suitable camera
 * and falls back to setTorch otherwise; false goes straight to toggleTorch. Each path arms a
 * five-minute Handler task that switches the light off. turnFlashOff and setTorch(false) both
 * finish the activity. camera, flashOn, torchOn and cameraId are shared with the helper callbacks
 * and tasks.
 */
package com.talvovex.bestgesturenavigation.activitytest;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvovex.bestgesturenavigation.R;

import java.util.List;

public class AppFlash extends Activity {

    /**
     * flashOn becomes true only after the legacy preview starts. torchOn is written by
     * TorchStateCallback. flashStrong holds the intent extra read in onCreate.
     */
    boolean flashOn, torchOn, flashStrong;
    /**
     * Legacy camera held while the legacy flash is lit, and null otherwise; toggleFlash rescans
     * for a camera only while this is null.
     */
    Camera camera;
    final Handler handler = new Handler();
    /**
     * Calls setTorch(false); setTorch(true) posts it 300000 ms (five minutes) ahead.
     */
    Runnable timeoutRunnable = new TorchOffTask(this);
    /**
     * Calls turnFlashOff; toggleFlash posts it 300000 ms ahead before lighting the legacy flash.
     */
    Runnable offRunnable = new FlashTimeoutTask(this);
    /**
     * Registered with cameraManager only in setTorch's branch that creates the manager.
     */
    CameraManager.TorchCallback torchCallback = new TorchStateCallback(this);
    KeyguardManager keyguardManager;
    CameraManager cameraManager;
    int autoOffDelay = 60000;
    /**
     * -1 means no back camera with torch support; findFlashCameraId replaces it on every
     * toggleFlash that holds no camera.
     */
    int cameraId = -1;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    public AppFlash() {
        flashStrong = false;
        torchOn = false;
        flashOn = false;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * The pending auto-off is cancelled first so it can't fire on a released camera. Camera
     * exceptions are swallowed so that setTorch(false) still runs, which also switches off any
     * camera2 torch and finishes the activity.
     */
    public void turnFlashOff() {
        handler.removeCallbacks(offRunnable);
        try {
            flashOn = false;
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params != null) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    // The flash is turned off, then the preview is stopped, the camera is released
                    // and the field is nulled, so the next toggleFlash rescans for a camera.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception ignored) {
        }
        setTorch(false);
        closeActivity();
    }

    /**
     * Returns with a toast when no torch-capable camera was found. The SurfaceView callback is
     * added before the camera opens; it runs later on the main thread, after camera has been
     * assigned, so surfaceCreated can attach the camera's preview display.
     */
    public void turnFlashOn() {
        try {
            if (cameraId == -1) {
                Toast.makeText(getApplicationContext(), "No flash found on device!", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.i("camid", "id " + cameraId);
            surfaceView = findViewById(R.id.surfaceView);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceHolder = surfaceView.getHolder();
            SurfaceHolder.Callback callback = new PreviewSurfaceCallback(this);
            surfaceHolder.addCallback(callback);
            camera = Camera.open(cameraId);
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params != null) {
                    // flashOn is set only after startPreview returns. Any exception leaves it
                    // false, so the next toggleFlash tries turnFlashOn again.
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.startPreview();
                    flashOn = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inverts torchOn, the last state TorchStateCallback reported. It starts false, so the first
     * call asks for the torch on.
     */
    public void toggleTorch() {
        setTorch(!torchOn);
    }

    public void toggleFlash() {
        // Rescanned while no camera is held, because the result decides between the legacy flash
        // path and the camera2 torch path; a held camera can't be opened again for the scan.
        if (camera == null) cameraId = findFlashCameraId();
        // cameraId -1 goes to the camera2 torch. A dark or missing legacy camera goes to auto-off
        // plus turnFlashOn. A lit one is turned off.
        if (cameraId == -1) {
            toggleTorch();
        } else if (!flashOn || camera == null) {
            // Removing before posting keeps one pending auto-off, so each toggle restarts the
            // five-minute window instead of stacking timers.
            handler.removeCallbacks(offRunnable);
            handler.postDelayed(offRunnable, 300000L);
            turnFlashOn();
        } else {
            turnFlashOff();
        }
    }

    /**
     * Scans legacy camera indices in order and returns the first back-facing one whose parameters
     * list FLASH_MODE_TORCH. Each probed camera is released before moving on or returning. It
     * gives -1 when there are no cameras, no match, or an exception, for example when Camera.open
     * fails. With index 0 back-facing but without torch mode and index 1 front-facing, the result
     * is -1.
     */
    public int findFlashCameraId() {
        int result = -1;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras < 1) {
                return result;
            }
            int idx = 0;
            while (true) {
                if (idx < numberOfCameras) {
                    Camera.getCameraInfo(idx, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                        Camera c = Camera.open(idx);
                        if (c != null) {
                            Camera.Parameters parameters = c.getParameters();
                            if (parameters != null) {
                                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                                if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                    result = idx;
                                    c.release();
                                    break;
                                }
                            }
                            c.release();
                        }
                    }
                    idx++;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Log.i("flashTest", "onBackPressed");
        turnFlashOff();
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("flashTest", "onCreate");
        setContentView(R.layout.secure);
        ImageView offButton = null;
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decorView = this.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        final Intent intent = getIntent();
        flashStrong = intent.getBooleanExtra("flashStrong", false);
        if (flashStrong) {
            toggleFlash();
        } else {
            toggleTorch();
        }
        // The button always goes through turnFlashOff, so a click switches off both paths and
        // closes the activity.
        offButton = findViewById(R.id.off_btn);
        offButton.setOnClickListener(new FlashToggleClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("flashTest", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("flashTest", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("flashTest", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("flashTest", "onStop");
    }

    @Override
    protected void onUserLeaveHint() {
        Log.i("flashTest", "onUserLeaveHint");
    }

    /**
     * Arms or cancels the five-minute auto-off. It then sets torch mode on every back-facing
     * camera2 id that reports FLASH_INFO_AVAILABLE, ignoring per-camera failures so the remaining
     * ids are still tried. Turning the torch off finishes the activity.
     */
    public void setTorch(boolean on) {
        if (on) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 300000);
        } else {
            handler.removeCallbacks(timeoutRunnable);
        }
        // A null handler delivers torch callbacks on the calling thread's looper.
        if (cameraManager == null) {
            cameraManager = (CameraManager) getSystemService(AppFlash.CAMERA_SERVICE);
            cameraManager.registerTorchCallback(torchCallback, null);
        }
        try {
            String[] cameraList = cameraManager.getCameraIdList();
            if (cameraList != null) {
                for (String cid : cameraList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cid);
                    if (characteristics != null) {
                        int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (hasFlash && lensFacing == CameraCharacteristics.LENS_FACING_BACK)
                            try {
                                cameraManager.setTorchMode(cid, on);
                            } catch (CameraAccessException ignored) {
                            } catch (IllegalArgumentException ignored) {
                            }
                    }
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Only the off case finishes here; turning the torch on leaves the activity open.
        if (!on)
            closeActivity();
    }
}
