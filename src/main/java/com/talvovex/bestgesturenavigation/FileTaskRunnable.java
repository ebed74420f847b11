/*
 * Shows the save notification for the screenshot file, passing an empty string and null as the
 * other arguments.
 */
package com.talvovex.bestgesturenavigation;

import java.io.File;

class FileTaskRunnable implements Runnable {
    final WindowHelper holder;

    FileTaskRunnable(WindowHelper holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Plain concatenation inserts no separator, so screenshotDir must already end with one.
        holder.showSaveNotification(new File(holder.screenshotDir + holder.fileName), "", null);
    }
}
