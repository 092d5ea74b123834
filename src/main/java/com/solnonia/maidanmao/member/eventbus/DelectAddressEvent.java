/*
 * Holds only an address id string, set by the constructor.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 地址管理页面删除地址信息
 */
public class DelectAddressEvent {
    public  String id;

    public DelectAddressEvent(String id) {
        this.id = id;
    }
}
