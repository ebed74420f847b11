/*
 * Runs a message loop on its own thread and gives the window helper a handler bound to that loop.
 */
package com.talvovex.bestgesturenavigation;

import android.os.Handler;
import android.os.Looper;

class WindowHelperThread extends Thread {
    final WindowHelper windowHelper;

    WindowHelperThread(WindowHelper windowHelper) {
        super();
        this.windowHelper = windowHelper;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The Handler binds to the looper prepared just above. Until this line runs,
        // windowHelper.handler stays unset for other threads.
        windowHelper.handler = new Handler();
        Looper.loop();
    }
}
