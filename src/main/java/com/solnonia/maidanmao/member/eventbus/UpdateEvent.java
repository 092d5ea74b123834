/*
 * A refresh request addressed by a string key. The sender passes one of the UPDATE_ constants, and
 * each listener calls isMine with its own constant and reacts only to an exact, case-sensitive
 * match.
 */
package com.solnonia.maidanmao.member.eventbus;

/**
 * 处理各个页面的数据刷新的事件封装
 */
public class UpdateEvent {
    /**
     * The empty default is always overwritten by the only constructor; if null is stored, isMine
     * simply returns false.
     */
    private String updateWho = "";
    /**
     * Keys are compared with equals, so two constants with the same text would address both
     * listeners; every value below is distinct.
     */
    public static final String UPDATE_FAVORPRODUCTFRAGMENT = "FavorProductFragment";
    public static final String UPDATE_FAVOREVENTFRAGMENT = "FavorEventFragment";
    public static final String UPDATE_FAVORDISCOUNTFRAGMENT = "FavorDiscountFragment";
    public static final String UPDATE_ADDRESSACTIVITY = "AddressActivity";
    public static final String UPDATE_TAKEMONEYCHOOSEACTIVITY = "TakeMoneyChooseActivity";
    public static final String UPDATE_MINEPAGE = "MinePage";
    public static final String UPDATE_CXFRAGMENT = "CXFragment";
    public static final String UPDATE_HOMEPAGE = "HomePage";
    public static final String UPDATE_DISCOUNTPAGE="DiscountPage";
    public static final String UPDATE_EVENTPAGE="EventPage";

    public static final String  UPDATE_YUNGOUMINEEARNFRAGMENT="YunGouMineEarnFragment";
    public static final String  UPDATE_USEREXPERIENCEFRAGMENT="UserExperienceFragment";
    public static final String  UPDATE_LOTTERYLISTACTIVITY="LotteryListActivity";
    public static final String  UPDATE_WNHISTORYFRAGMENT="WnHistoryFragment";

    public static final String UPDATE_PAYFRAGMENT = "PayFragment";
    public static final String UPDATE_CUSTOMERDISCUSSACTIVITY = "CustomerDiscussActivity";
    public static final String UPDATE_LOTTERYACTIVITY = "LotteryActivity";
    public static final String UPDATE_PRODUCTDETAILACTIVITY = "ProductDetailActivity";
    public static final String UPDATE_EVENTINDEXFRAGEMTN = "EventIndexFragemtn";
    public static final String UPDATE_OFFLINEHISTORYACTIVITY = "OfflineHistoryActivity";



    public UpdateEvent(String who) {
        this.updateWho = who;
    }

    /**
     * Throws NullPointerException when who is null, because equals is called on the argument
     * rather than on the stored key.
     */
    public boolean isMine(String who) {
        return who.equals(updateWho);
    }
}
