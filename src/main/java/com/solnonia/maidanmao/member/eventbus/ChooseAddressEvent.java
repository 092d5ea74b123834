/*
 * Holds one chosen address in public string fields: region, building, street, contact name, phone,
 * sex and coordinates.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 购物车列表中选好地址点击返回
 */
public class ChooseAddressEvent {
    public String id;
    public String province;
    public String city;
    public String building;
    public String address;
    public String userPhone;
    public String sex;
    public String xpoint;
    public String ypoint;
    public String userName;
}
