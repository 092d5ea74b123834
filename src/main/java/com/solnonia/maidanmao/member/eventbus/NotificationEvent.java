/*
 * Holds one message string, fixed at construction and exposed only through getMessage.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 通知事件
 */
public class NotificationEvent {
    private String mMessage;
    public NotificationEvent(String message){
        mMessage=message;
    }

    public String getMessage() {
        return mMessage;
    }
}
