/*
 * Plays a one-second circular reveal on the overlay in reverse. The radius shrinks from width plus
 * height down to zero, so the overlay closes into a point. An alpha-reset listener is attached
 * before the animation starts.
 */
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
        // The centre is the bottom middle, taken from the layout params. For 1080 by 600 the
        // centre is (540, 600) and the start radius is 1680, which is larger than the farthest
        // corner (about 807 away), so the view starts fully shown. The params need real pixel
        // sizes, not match_parent.
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(layout,
                (layout.getLayoutParams().width / 2),
                actions.overlayView.getLayoutParams().height,
                (actions.overlayView.getLayoutParams().width + actions.overlayView.getLayoutParams().height), 0);
        circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
        circularReveal.setDuration(1000);
        circularReveal.addListener(new AlphaResetAnimListener(this));
        circularReveal.start();
    }
}
