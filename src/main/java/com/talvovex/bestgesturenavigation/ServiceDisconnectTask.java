/*
 * Disconnects the screenshot scanner if it exists and is still connected. The null and isConnected
 * checks make an early or repeated run do nothing.
 */
package com.talvovex.bestgesturenavigation;

class ServiceDisconnectTask implements Runnable {
    final WindowHelper.ScreenshotScanner screenshotScanner;
    final WindowHelper windowHelper;

    ServiceDisconnectTask(WindowHelper.ScreenshotScanner screenshotScanner, WindowHelper windowHelper) {
        this.screenshotScanner = screenshotScanner;
        this.windowHelper = windowHelper;
    }

    @Override
    public void run() {
        if (this.screenshotScanner.scanner != null && this.screenshotScanner.scanner.isConnected()) {
            this.screenshotScanner.scanner.disconnect();
        }
    }
}
