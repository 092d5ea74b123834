package com.solnonia.maidanmao.member.eventbus;

/**
 * 处理通知栏不展示时，发送
 */
public class NotificationCloseEvent {
}
