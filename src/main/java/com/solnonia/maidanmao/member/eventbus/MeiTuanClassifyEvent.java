/*
 * Wraps a single int position; no range check is done here.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * Description: 选择类别时，根据index跳转到右侧相应位置
 */
public class MeiTuanClassifyEvent {
    public int position;
    public MeiTuanClassifyEvent(int position){
        this.position=position;
    }
}
