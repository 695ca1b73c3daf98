// Stand-in for the Baidu map SDK (SuggestionSearchOption): the keyword and city of a place-suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword, city;
    boolean cityLimit;

    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public SuggestionSearchOption city(String city) { this.city = city; return this; }

    public SuggestionSearchOption citylimit(Boolean limit) { cityLimit = limit != null && limit; return this; }
}
