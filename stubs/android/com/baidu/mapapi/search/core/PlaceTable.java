// Stand-in for Baidu's search SDK (not served by any registry): the small place table the stand-in
// geocoder, suggestion search and location client answer from, in place of Baidu's servers.
// Rows are "name|address|province|city|district|lat|lng"; an address is a street and its number.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    static final String[] ROWS = {
            "阳泉市人民政府|桃北中街1号|山西省|阳泉市|城区|37.8620|113.5868",
            "桃河公园|桃河北路16号|山西省|阳泉市|城区|37.8604|113.5830",
            "阳泉万达广场|桃北西街66号|山西省|阳泉市|城区|37.8651|113.5792",
            "阳泉百货大楼|南大街86号|山西省|阳泉市|城区|37.8578|113.5886",
            "阳泉市图书馆|德胜街45号|山西省|阳泉市|城区|37.8589|113.5912",
            "南山公园|南大街20号|山西省|阳泉市|城区|37.8522|113.5895",
            "义井广场|义井街12号|山西省|阳泉市|城区|37.8557|113.5741",
            "阳泉体育中心|东环路108号|山西省|阳泉市|城区|37.8666|113.6102",
            "阳泉站|站北路1号|山西省|阳泉市|矿区|37.8715|113.5952",
            "阳泉市第一人民医院|北大西街318号|山西省|阳泉市|矿区|37.8708|113.5678",
            "平坦广场|平坦街7号|山西省|阳泉市|矿区|37.8770|113.5540",
            "山西工程技术学院|大连东路1号|山西省|阳泉市|郊区|37.8812|113.6055",
            "阳泉北站|北站路9号|山西省|阳泉市|郊区|37.9345|113.5570",
            "陆家嘴中心绿地|陆家嘴环路500号|上海市|上海市|浦东新区|31.2416|121.5090",
            "上海科技馆|世纪大道2000号|上海市|上海市|浦东新区|31.2238|121.5493",
            "世纪公园|锦绣路1001号|上海市|上海市|浦东新区|31.2227|121.5575",
            "张江高科技园区|祖冲之路887号|上海市|上海市|浦东新区|31.2085|121.6012",
            "上海浦东国际机场|启航路900号|上海市|上海市|浦东新区|31.1502|121.8081",
            "奉贤区人民政府|解放东路889号|上海市|上海市|奉贤区|30.9237|121.4811",
            "南桥百联购物中心|百齐路288号|上海市|上海市|奉贤区|30.9251|121.4712",
            "上海师范大学奉贤校区|海思路100号|上海市|上海市|奉贤区|30.8444|121.5230",
            "上海海湾国家森林公园|五四公路4859号|上海市|上海市|奉贤区|30.8682|121.6573",
            "太原站|迎泽大街1号|山西省|太原市|迎泽区|37.8460|112.5870",
            "柳巷步行街|柳巷南路18号|山西省|太原市|迎泽区|37.8680|112.5697",
            "山西省博物院|滨河西路北段13号|山西省|太原市|万柏林区|37.8793|112.5401",
            "太原南站|龙城大街1号|山西省|太原市|小店区|37.7405|112.6078",
            "天安门广场|东长安街1号|北京市|北京市|东城区|39.9110|116.4039",
            "王府井百货大楼|王府井大街255号|北京市|北京市|东城区|39.9201|116.4175",
            "北京西站|莲花池东路118号|北京市|北京市|丰台区|39.9010|116.3283",
            "中关村广场|中关村大街27号|北京市|北京市|海淀区|39.9890|116.3160",
    };

    /**
     * How far a point may lie from the nearest place and still be answered; farther out the table
     * knows nothing.
     */
    public static final double COVERAGE_METRES = 50000;

    private static final double EARTH_RADIUS_METRES = 6371000;

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng pt;

        Place(String row) {
            String[] cells = row.split("\\|");
            name = cells[0];
            address = cells[1];
            province = cells[2];
            city = cells[3];
            district = cells[4];
            pt = new LatLng(Double.parseDouble(cells[5]), Double.parseDouble(cells[6]));
        }

        /**
         * The street of the address, without its number: "桃北中街1号" gives "桃北中街".
         */
        public String street() {
            return address.replaceFirst("\\d.*$", "");
        }

        /**
         * The address written out in full, e.g. "山西省阳泉市城区桃北中街1号". Municipalities
         * are named once ("上海市浦东新区...").
         */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + address;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.name = name;
            poiInfo.address = fullAddress();
            poiInfo.location = pt;
            return poiInfo;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row));
        }
    }

    private PlaceTable() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /**
     * Up to count places within COVERAGE_METRES of the point, nearest first.
     */
    public static List<Place> nearest(final LatLng point, int count) {
        List<Place> near = new ArrayList<>();
        for (Place place : PLACES) {
            if (distanceMetres(point, place.pt) <= COVERAGE_METRES) {
                near.add(place);
            }
        }
        Collections.sort(near, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distanceMetres(point, a.pt), distanceMetres(point, b.pt));
            }
        });
        return near.size() > count ? new ArrayList<>(near.subList(0, count)) : near;
    }

    /**
     * Great-circle distance (haversine).
     */
    public static double distanceMetres(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
