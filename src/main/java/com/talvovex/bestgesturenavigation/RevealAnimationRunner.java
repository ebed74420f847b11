package com.talvovex.bestgesturenavigation;

import android.animation.Animator;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

class RevealAnimationRunner implements Runnable {
    final GesturePlusActions actions;

    RevealAnimationRunner(GesturePlusActions actions) {
        this.actions = actions;
    }

    @Override
    public void run() {
        RelativeLayout layout = actions.overlayView;
        Animator finalRadius = ViewAnimationUtils.createCircularReveal(layout,
                (layout.getLayoutParams().width / 2),
                actions.overlayView.getLayoutParams().height,
                (actions.overlayView.getLayoutParams().width + actions.overlayView.getLayoutParams().height), 0);
        finalRadius.setInterpolator(new AccelerateDecelerateInterpolator());
        finalRadius.setDuration(1000);
        finalRadius.addListener(new AlphaResetAnimListener(this));
        finalRadius.start();
    }
}
