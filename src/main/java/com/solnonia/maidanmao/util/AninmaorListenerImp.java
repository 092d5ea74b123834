/*
 * Animator listener whose four callbacks do nothing, so a subclass overrides only the events it
 * handles and the rest stay no-ops.
 */
package com.solnonia.maidanmao.util;

import android.animation.Animator;

/**
 * 动画监听的空实现 只重写需要的方法
 */
public class AninmaorListenerImp implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
