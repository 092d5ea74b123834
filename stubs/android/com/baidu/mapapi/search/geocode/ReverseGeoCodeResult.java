// Stand-in for Baidu's search SDK (not served by any registry): the answer of a point-to-address
// (reverse) geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Carries only address, four address parts, location and POIs; the SDK's result also has business
 * circle and more.
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private String address;
    private AddressComponent addressDetail;
    private LatLng location;
    private List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.error = error;
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
