/*
 * Eases progress by tan(input·π/4), giving a slow start and a fast finish; 0.5 maps to about 0.41.
 */
package com.solnonia.commmon.widget;

import android.view.animation.Interpolator;

public class ProgressInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // 这里相当于一个正切函数,输入肯定是0-1之间.
        // 输出也是0-1.
        return (float) Math.tan(input * Math.PI / 4);
    }
}
