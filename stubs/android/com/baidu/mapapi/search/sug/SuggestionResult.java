// Stand-in for Baidu's search SDK (not served by any registry): the places suggested for a
// keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private List<SuggestionInfo> suggestions;

    SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
        this.error = error;
        this.suggestions = suggestions;
    }

    /**
     * Null when nothing was found.
     */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
