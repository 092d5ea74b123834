/*
 * Groups app-wide constants in nested static holder classes: key strings with paired default
 * values, payment identifiers, request endpoints with numeric codes, and a lookup table from sex
 * codes to display labels. Every value is static, so it is read directly without creating any
 * instance.
 */
package com.solnonia.maidanmao.constants;

import java.util.HashMap;

public class Constants {

    /**
     * Key strings, plus matching *_DEFAULT fields for the location keys; the defaults are plain
     * values, and nothing here writes them under their keys.
     */
    public static class SharePre {
        public static final String LOCATION_LONGITUDE = "location_longitude";
        public static final String LOCATION_LATITUDE = "location_latitude";
        public static final String LOCATION_PROVINCE = "location_province";
        public static final String LOCATION_CITY = "location_city";
        public static final String LOCATION_DETAIL_ADDRESS = "location_detail_address";
        //定位城市的默认数据
        public static final String LOCATION_PROVINCE_DEFAULT = "上海";
        public static final String LOCATION_CITY_DEFAULT = "上海";
        /**
         * Coordinates are kept as decimal strings, not numbers, matching the type of the other
         * values in this class.
         */
        public static final String LOCATION_LONGITUDE_DEFAULT = "121.480237";
        public static final String LOCATION_LATITUDE_DEFAULT = "31.236305";
        /**
         * The pieces are joined at compile time, so the result is still a single constant string.
         */
        public static final String LOCATION_DETAIL_ADDRESS_DEFAULT = "上海市黄浦区" + "外滩街" + "道" + "昭通路";

        public static final String FIRST_OPEN = "first_open";
        public static final String NEW_SHARE = "new_share";
        public static final String NEW_OFFLINE_BACK = "new_offline_back";
        public static final String NEW_WASTE_SHARE = "new_waste_share";
        public static final String NEW_MESSAGE = "new_message";
        public static final String NEW_USER_SCORE = "new_user_score";

        public static final String LOCATION_LAUNCHER_CITY = "location_launcher_city";
        public static final String LOCATION_DETAIL_STREET = "location_detail_street";
        //街道的默认值
        public static final String LOCATION_DETAIL_STREET_DEFAULT = "昭通路";

    }

    public static class APPID {
        //微信支付ID
        public static final String WeiXinAppID = "YOUR_WEIXIN_APP_ID";
        public static final String WeiXinPartnerID = "YOUR_WEIXIN_PARTNER_ID";
    }

    public static class Rquest {

        public static final String REQUEST_HOST = "http://api.shop.example/jiekou/index.php";
        public static final String REQUEST_ORDER_HOST = "http://api.shop.example/jiekou/order.php";

        public static final int REQUEST_SUCCESS_CODE = 400;
        public static final int REQUEST_TAKE_MONEY_CODE = 416;

        //猜价的请求地址
        public static final String REQUEST_PRIZE_HOST = "http://api.shop.example/jiekou/prize.php";
        public static final String YUNGOU_HOST = "http://api.shop.example/jiekou/yungou.php";
    }

    public static class Sex {
        /**
         * Keys are strings, so a numeric code must be turned into its string form before lookup;
         * for example, 1 becomes "1", which gives the male label. Any key not listed gives null
         * from HashMap.get. The map is public and mutable, so any code can change these labels.
         */
        public static HashMap<String, String> sexMap = new HashMap<>();

        static {
            sexMap.put("-1", "保密");
            sexMap.put("0", "女");
            sexMap.put("1", "男");
        }
    }
}
