/*
 * Step after ScaleAnimRunnable in the tutorial animation chain, reaching the Tutorial through four
 * parent links. It makes the skip view visible and reveals the action button with a 1150 ms
 * circular animation. After a 600 ms delay it fades the skip view in, then starts
 * EnableButtonRunnable.
 */
package com.talvovex.bestgesturenavigation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;

class RevealButtonRunnable implements java.lang.Runnable {
    final ScaleAnimRunnable parent;

    RevealButtonRunnable(ScaleAnimRunnable scaleAnimRunnable) {
        this.parent = scaleAnimRunnable;
    }

    @Override
    public void run() {
        Animator circularReveal;
        this.parent.parent.parent.parent.tutorial.skipView.setVisibility(View.VISIBLE);
        Button button = this.parent.parent.parent.parent.tutorial.actionButton;
        // The reveal centre sits at the middle of the button's bottom edge, taken from its layout
        // params. For a 200×60 button that gives centre (100, 60) and end radius 260, which is
        // beyond the farthest corner at about 116, so the whole button is uncovered.
        int centerX = button.getLayoutParams().width / 2;
        int centerY = this.parent.parent.parent.parent.tutorial.actionButton.getLayoutParams().height;
        float radius = this.parent.parent.parent.parent.tutorial.actionButton.getLayoutParams().width
                + this.parent.parent.parent.parent.tutorial.actionButton.getLayoutParams().height;
        circularReveal = ViewAnimationUtils.createCircularReveal(button, centerX, centerY, 0.0f, radius);
        circularReveal.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
        circularReveal.setDuration(1150);
        circularReveal.start();
        this.parent.parent.parent.parent.tutorial.actionButton.setAlpha(1.0f);
        this.parent.parent.parent.parent.tutorial.skipView.animate()
                .setStartDelay(600).alpha(1.0f)
                .setDuration(350)
                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                .withEndAction(new com.talvovex.bestgesturenavigation.EnableButtonRunnable(this));
    }
}
