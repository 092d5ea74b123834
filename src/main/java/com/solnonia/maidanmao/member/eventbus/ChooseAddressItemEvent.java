/*
 * Holds two coordinate strings and a street text, set together by the constructor; all fields stay
 * public and mutable.
 */
package com.solnonia.maidanmao.member.eventbus;

public class ChooseAddressItemEvent {


    public String xPoint;
    public String yPoint;
    public String street;

    public ChooseAddressItemEvent(String xPoint, String yPoint, String street) {
        this.xPoint = xPoint;
        this.yPoint = yPoint;
        this.street = street;
    }
}
