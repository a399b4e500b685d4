/*
 * Maps progress x to 8·x², so an input of 0.5 yields 2.0.
 */
package com.jalnelix.android.wdb.business.ui;

import android.view.animation.Interpolator;

public class QuadraticInterpolator implements Interpolator {

    //y=8*x*x
    @Override
    public float getInterpolation(float input) {
        return 8.0f * input * input;
    }
}
