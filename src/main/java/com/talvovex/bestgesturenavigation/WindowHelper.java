/*
 * Takes one screenshot through MediaProjection and saves it as a PNG in DCIM/Screenshots. onCreate
 * sets up a non-focusable window, starts WindowHelperThread and asks for capture consent.
 * onActivityResult then builds a virtual display that feeds an ImageReader and starts watching
 * orientation and projection stop. A saved frame, an orientation report or the projection stopping
 * each call scheduleFinish, while a save failure posts WindowHelperTask directly. scheduleFinish
 * and the listeners post to the shared handler field, so it must be non-null before the first
 * callback.
 */
package com.talvovex.bestgesturenavigation;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WindowHelper extends Activity {
    Thread captureThread;
    Handler handler;
    /**
     * Opened in ImageAvailableListener and closed in its finally block whether or not the PNG
     * write succeeded.
     */
    FileOutputStream outputStream = null;
    private MediaProjectionManager projectionManager;
    ImageReader imageReader;
    private int width;
    private int height;
    VirtualDisplay virtualDisplay;
    MediaProjection mediaProjection;
    ScreenRotationListener orientationListener;
    String screenshotDir;
    String fileName;
    private int densityDpi;
    private Display display;
    Handler main_handler = new Handler();
    /**
     * Set once by scheduleFinish, so the file task and the delayed finish are posted at most once
     * even if a frame, a rotation and a projection stop all fire.
     */
    boolean finishScheduled = false;
    private final String logTag = "Key_event";
    private final int requestCode = 100;
    /**
     * Stays 0 until the first frame is taken, then becomes 1; later frames are still acquired and
     * closed, but not saved.
     */
    private int captureState = 0;
    private final String virtualDisplayName = "screencap";
    private final int screenshotCode = 9;

    /**
     * Any orientation report ends the capture, not only a completed turn; finishScheduled absorbs
     * the repeated reports the sensor sends.
     */
    class ScreenRotationListener extends OrientationEventListener {
        ScreenRotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            WindowHelper.this.scheduleFinish();
        }
    }

    private class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            WindowHelper.this.scheduleFinish();
        }
    }

    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;
            Bitmap bitmap = null;
            try {
                // acquireLatestImage skips older queued frames and returns null when none is
                // ready, which the check below covers.
                image = imageReader.acquireLatestImage();
                // Only the first available frame is saved
                if (image != null && WindowHelper.this.captureState == 0) {
                    // The flag flips before any work, so a frame that fails to save is not retried
                    // with the next one.
                    WindowHelper.this.captureState = 1;
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer buffer = plane.getBuffer();
                    int pixelStride = plane.getPixelStride();
                    // Row stride may include padding beyond the visible width
                    int rowPadding = plane.getRowStride() - (pixelStride * width);
                    // Worked example: width 1080, pixelStride 4 and rowStride 4352 give rowPadding
                    // 32 and a bitmap 1088 pixels wide. Its byte rows then match the buffer's
                    // rows, and the 8 extra columns are saved with the image.
                    bitmap = Bitmap.createBitmap((rowPadding / pixelStride) + width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    fileName = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".png";
                    outputStream = new FileOutputStream(screenshotDir + fileName);
                    // PNG is lossless, so the quality value 95 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
                    scheduleFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: the capture ends without the saved notification.
                WindowHelper.this.handler.post(new WindowHelperTask(WindowHelper.this));
            } finally {
                // Cleanup runs for every frame, saved or not. Closing the image returns its buffer
                // to the reader, which holds at most two images.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (image != null) {
                    image.close();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.captureState = 0;
        this.finishScheduled = false;
        Window window = getWindow();
        overridePendingTransition(0, 0);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours below to apply.
        // FLAG_NOT_FOCUSABLE keeps key input away from this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setStatusBarColor(16777215);
        window.setNavigationBarColor(16777215);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        Log.i("Key_event", "gesturePlus onCreate");
        this.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.captureThread = new WindowHelperThread(this);
        this.captureThread.start();
        startScreenCapture();
    }

    /**
     * Needs display, densityDpi and mediaProjection, which onActivityResult sets just before
     * calling it.
     */
    private void setupVirtualDisplay() {
        Point point = new Point();
        // getRealSize includes the system bar areas, so the capture covers the whole physical
        // screen.
        this.display.getRealSize(point);
        this.width = point.x;
        this.height = point.y;
        // RGBA_8888 gives four bytes per pixel, matching the ARGB_8888 bitmap the listener copies
        // into.
        this.imageReader = ImageReader.newInstance(this.width, this.height, PixelFormat.RGBA_8888, 2);
        // The virtual display takes the screen's size and density and renders into the reader's
        // surface, with its callbacks on handler.
        this.virtualDisplay = this.mediaProjection.createVirtualDisplay("screencap", this.width, this.height, this.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, this.imageReader.getSurface(), null, this.handler);
        this.imageReader.setOnImageAvailableListener(new ImageAvailableListener(), this.handler);
    }

    private void startScreenCapture() {
        startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 100);
    }

    /**
     * Posts FileTaskRunnable now and WindowHelperTask 1500 ms later, in that order, on the same
     * handler; calls after the first do nothing.
     */
    private void scheduleFinish() {
        if (!this.finishScheduled) {
            this.finishScheduled = true;
            this.handler.post(new FileTaskRunnable(this));
            this.handler.postDelayed(new WindowHelperTask(this), 1500);
        }
    }

    /**
     * The zero transition after finish removes the exit animation; ScreenshotScanner calls this
     * when its scan completes.
     */
    public void finishCapture() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // getMediaProjection returns null when the user declines, and then nothing below runs.
            this.mediaProjection = this.projectionManager.getMediaProjection(resultCode, data);
            if (this.mediaProjection != null) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null) {
                    this.screenshotDir = externalStorageDirectory.getAbsolutePath() + "/DCIM/Screenshots/";
                    File file = new File(this.screenshotDir);
                    // An existing folder is reused; otherwise mkdirs creates it along with any
                    // missing parents. If it cannot be created, the whole setup is skipped.
                    if (file.exists() || file.mkdirs()) {
                        this.densityDpi = getResources().getDisplayMetrics().densityDpi;
                        this.display = getWindowManager().getDefaultDisplay();
                        setupVirtualDisplay();
                        this.orientationListener = new ScreenRotationListener(this);
                        // Without an orientation sensor the listener stays disabled, so rotation
                        // does not end the capture.
                        if (this.orientationListener.canDetectOrientation()) {
                            this.orientationListener.enable();
                        }
                        this.mediaProjection.registerCallback(new ProjectionStopCallback(), this.handler);
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore row whose _data equals the file's absolute path. A match gives the
     * images content URI with the row id appended, e.g. id 57 yields .../57. No match and no file
     * gives null. An existing but unindexed file gets a new row inserted, and the insert result is
     * returned.
     */
    public static Uri findMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
        } else if (!file.exists()) {
            if (cursor != null) cursor.close();
            return null;
        } else {
            if (cursor != null) cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * Gets a content URI for the saved file, falling back to FileProvider when findMediaUri
     * returns null, and posts a notification whose tap opens it in a viewer.
     */
    public void showSaveNotification(File file, String screenFullPath, Bitmap bitmap) {
        Uri imageUri = findMediaUri(this, file);
        if (imageUri == null) {
            imageUri = FileProvider.getUriForFile(this, "com.talvovex.buttongesturenavigation.fileprovider", file);
        }
        Log.i("Key_event", "imageUri: " + imageUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(imageUri, "image/*");
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI it receives.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel. Creating a channel whose id already exists
        // keeps that channel's earlier settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Id_Screenshot_1", "Screenshot", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{0, 250});
            notificationManager.createNotificationChannel(notificationChannel);
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "Id_Screenshot_1");
            builder.setContentTitle(getString(R.string.Notification_ScreenShot_Saved));
            builder.setContentText(getString(R.string.Notification_ScreenShot_Detail));
            builder.setSmallIcon(R.drawable.noti_screenshot);
            builder.setContentIntent(contentIntent);
            builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
            builder.setVibrate(new long[]{0, 250});
            builder.setAutoCancel(true);
            // The two branches use different ids, 1111 and 2222; a later notify with the same id
            // replaces the earlier notification.
            notificationManager.notify(1111, builder.build());
            return;
        }
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.Notification_ScreenShot_Saved));
        builder.setContentText(getString(R.string.Notification_ScreenShot_Detail));
        builder.setSmallIcon(R.drawable.noti_screenshot);
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
        builder.setVibrate(new long[]{0, 250});
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(2222, builder.build());
    }

    /**
     * The scan starts in onMediaScannerConnected once the asynchronous connect finishes, and
     * onScanCompleted disconnects and finishes the activity. A ServiceDisconnectTask is also
     * posted 1000 ms after connecting, whatever stage the scan has reached.
     */
    public class ScreenshotScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private File file;
        MediaScannerConnection scanner;

        public ScreenshotScanner(Context context, File fileToScan) {
            this.file = fileToScan;
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
            WindowHelper.this.handler.postDelayed(new ServiceDisconnectTask(this, WindowHelper.this), 1000);
        }

        @Override
        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.scanner.disconnect();
            WindowHelper.this.finishCapture();
        }
    }
}
