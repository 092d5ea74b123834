// Stand-in for Baidu's search SDK (not served by any registry): the reverse geocoder, answering
// from PlaceTable. The nearest place gives the address; the ten nearest are the nearby POIs; a
// point farther than PlaceTable.COVERAGE_METRES from every place is not found. Answers reach the
// listener later on the main thread, as from a server.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final int POI_COUNT = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = answer(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener in place when the answer arrives gets it.
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult answer(LatLng point) {
        List<PlaceTable.Place> near = PlaceTable.nearest(point, POI_COUNT);
        if (near.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null, null, null);
        }
        PlaceTable.Place nearest = near.get(0);
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.province = nearest.province;
        component.city = nearest.city;
        component.district = nearest.district;
        component.street = nearest.street();
        List<PoiInfo> pois = new ArrayList<>();
        for (PlaceTable.Place place : near) {
            pois.add(place.toPoiInfo());
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, nearest.fullAddress(), component, pois);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
