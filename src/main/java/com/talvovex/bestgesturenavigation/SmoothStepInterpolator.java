/*
 * Smoothstep easing, 3t²−2t³: an input of 0.25 maps to 0.15625, and 0.5 maps to 0.5.
 */
package com.talvovex.bestgesturenavigation;

import android.view.animation.Interpolator;

class SmoothStepInterpolator implements Interpolator {
    double ratio = 0.9;

    @Override
    public float getInterpolation(float input) {
        return input * input * (3.0F - input * 2.0F);
    }
}
