// Stand-in for the Baidu map SDK (SuggestionResult): the places that match a keyword; null list when the search failed.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) { this.suggestions = suggestions; }

    public List<SuggestionInfo> getAllSuggestions() { return suggestions; }

    public static class SuggestionInfo {
        private String key, city, district, address, tag, uid;
        private double lat, lng;

        public String getKey() { return key; }

        public String getCity() { return city; }

        public String getDistrict() { return district; }

        public String getAddress() { return address; }

        public String getTag() { return tag; }

        public String getUid() { return uid; }

        public LatLng getPt() { return new LatLng(lat, lng); }
    }
}
