/*
 * Holds two plain int coordinates given to the constructor; no range or unit is enforced.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * Description: 美餐添加购物车时，开始动画时的坐标点
 */
public class MeiTuanAddCarEvent {
    public int mStartx;
    public int mStarty;

    public MeiTuanAddCarEvent(int startx,int starty){
        mStartx=startx;
        mStarty=starty;
    }

}
