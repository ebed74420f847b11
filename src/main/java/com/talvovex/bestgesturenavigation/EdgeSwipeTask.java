/*
 * Posted task that has the receiver's GesturePlusActions dispatch an edge swipe.
 */
package com.talvovex.bestgesturenavigation;

class EdgeSwipeTask implements Runnable {
    final GesturePlusActions.EventReceiver receiver;

    EdgeSwipeTask(GesturePlusActions.EventReceiver eventReceiver) {
        this.receiver = eventReceiver;
    }

    @Override
    public void run() {
        this.receiver.actions.dispatchEdgeSwipe();
    }
}
