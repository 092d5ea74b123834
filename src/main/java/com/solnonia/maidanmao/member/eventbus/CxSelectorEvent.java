/*
 * Holds start time, end time and selector strings exactly as given, with no parsing or validation.
 */
package com.solnonia.maidanmao.member.eventbus;

public class CxSelectorEvent {

    public  String startTime;
    public String endTime;
    public String selector;

    public CxSelectorEvent(String startTime, String endTime, String selector) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.selector = selector;
    }
}
