/*
 * Posted task that asks the receiver's GesturePlusActions to show its overlay.
 */
package com.talvovex.bestgesturenavigation;

class ShowOverlayTask implements Runnable {
    final GesturePlusActions.EventReceiver receiver;

    ShowOverlayTask(GesturePlusActions.EventReceiver eventReceiver) {
        this.receiver = eventReceiver;
    }

    @Override
    public void run() {
        this.receiver.actions.showOverlay();
    }
}
