package com.talvovex.bestgesturenavigation;

/**
 * Posted task that shows the overlay of the receiver's actions.
 */
class AdapterRefreshTask implements Runnable {
    final GesturePlusActions.EventReceiver adapter;

    AdapterRefreshTask(GesturePlusActions.EventReceiver eventReceiver) {
        this.adapter = eventReceiver;
    }

    @Override
    public void run() {
        this.adapter.actions.showOverlay();
    }
}
