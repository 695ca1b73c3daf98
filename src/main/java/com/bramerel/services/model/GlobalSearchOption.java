/*
 * Paged keyword search option with no area or building filter.
 */
package com.bramerel.services.model;

public class GlobalSearchOption extends PagingSearchOption {
    /**
     * This field starts as a non-null String, unlike the keyword fields in the other options, and
     * stays non-null unless keyword(null) is called.
     */
    public String mKeyword = "";

    public GlobalSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    @Override
    public GlobalSearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public GlobalSearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
