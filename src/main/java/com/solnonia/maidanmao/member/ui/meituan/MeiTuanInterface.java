/*
 * Lets a page report whether its list is scrolled to the top.
 */
package com.solnonia.maidanmao.member.ui.meituan;

/**
 * 是否为滑动到顶
 */
public interface MeiTuanInterface {
    boolean isTop();
}
