/*
 * Wraps a single city name string passed to the constructor.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * Description: 选中城市后，发送城市信息给上个页面
 */
public class ChooseCityEvent {
    public String mCity;
    public ChooseCityEvent(String city){
        mCity=city;
    }
}
