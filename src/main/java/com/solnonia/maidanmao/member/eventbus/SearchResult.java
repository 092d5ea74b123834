/*
 * Pairs a result string with a target key; a receiver calls isMine with its own key and acts only
 * on an exact match.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 收货地址页面搜索结果返回给收货人名称和电话
 */
public class SearchResult {
    private String updateWho="";
    public String searchResult="";
    public SearchResult(String who, String searchResult) {
        this.updateWho = who;
        this.searchResult=searchResult;
    }

    /**
     * Throws NullPointerException when who is null, because equals is called on the argument.
     */
    public boolean isMine(String who) {
        return who.equals(updateWho);
    }

}
