// Stand-in for Baidu's search SDK (not served by any registry): keyword suggestions answered from
// PlaceTable: the places whose name or address holds the keyword, within the given city ("上海"
// and "上海市" name the same city). Answers reach the listener later on the main thread, as from a
// server.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final SuggestionResult result = answer(option.keyword, option.city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener in place when the answer arrives gets it.
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    private static SuggestionResult answer(String keyword, String city) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (PlaceTable.Place place : PlaceTable.all()) {
                if (!TextUtils.isEmpty(city) && !cityName(place.city).equals(cityName(city))) {
                    continue;
                }
                if (place.name.contains(keyword) || place.address.contains(keyword)) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = place.name;
                    info.city = place.city;
                    info.district = place.district;
                    info.pt = place.pt;
                    found.add(info);
                }
            }
        }
        if (found.isEmpty()) {
            return new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        return new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found);
    }

    /**
     * The city name without its "市" suffix.
     */
    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
