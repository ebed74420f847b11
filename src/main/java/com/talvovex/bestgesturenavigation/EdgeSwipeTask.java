package com.talvovex.bestgesturenavigation;

/**
 * Posted task that dispatches an edge swipe through the receiver's actions.
 */
class AdapterWatchTask implements Runnable {
    final GesturePlusActions.EventReceiver adapter;

    AdapterWatchTask(GesturePlusActions.EventReceiver eventReceiver) {
        this.adapter = eventReceiver;
    }

    @Override
    public void run() {
        this.adapter.actions.dispatchEdgeSwipe();
    }
}
