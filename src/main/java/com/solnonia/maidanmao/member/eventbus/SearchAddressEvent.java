/*
 * Holds one address search hit as strings. The constructor takes x, y, address, name, city,
 * province, an order that differs from the field order.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 地址搜索结果列表的点击结果
 */
public class SearchAddressEvent {
    public String mAddress;
    public String mPointX;
    public String mPointY;
    public String mName;
    public String mCity;
    public String mProvince;
    public SearchAddressEvent(String mPointX, String mPointY, String address, String name, String city, String province) {
        this.mAddress = address;
        this.mPointX = mPointX;
        this.mPointY = mPointY;
        this.mName=name;
        this.mCity=city;
        this.mProvince=province;
    }
}
