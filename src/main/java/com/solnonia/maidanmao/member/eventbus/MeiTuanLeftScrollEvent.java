/*
 * Wraps a single int position; no range check is done here.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * Description: 向左侧滑动到某个位置
 */
public class MeiTuanLeftScrollEvent {
    public int position;
    public MeiTuanLeftScrollEvent(int position){
        this.position=position;
    }
}
