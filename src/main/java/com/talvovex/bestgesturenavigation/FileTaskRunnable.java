package com.talvovex.bestgesturenavigation;

import java.io.File;

class FileTaskRunnable implements Runnable {
    final ExportHolder holder;

    FileTaskRunnable(ExportHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.helper.showSaveNotification(new File(holder.helper.saveDirectory + holder.helper.screenshotName), "", null);
    }
}
