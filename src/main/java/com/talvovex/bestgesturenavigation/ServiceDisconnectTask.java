package com.talvovex.bestgesturenavigation;

/**
 * Runnable that drops the scanner connection of a ScreenshotScanner.
 */
class ServiceDisconnectTask implements Runnable {
    final WindowHelper.ScreenshotScanner connection;
    final WindowHelper windowHelper;

    ServiceDisconnectTask(WindowHelper.ScreenshotScanner screenshotScanner, WindowHelper windowHelper) {
        this.connection = screenshotScanner;
        this.windowHelper = windowHelper;
    }

    @Override
    public void run() {
        // Disconnects only when a scanner exists and is still connected, so early or repeated runs
        // do nothing.
        if (this.connection.scanner != null && this.connection.scanner.isConnected()) {
            this.connection.scanner.disconnect();
        }
    }
}
