/*
 * Base class for paged options. The page number starts at 1 and the page size at 10, and neither
 * setter checks its value. Subclasses override both setters to return their own type, which keeps
 * chained calls typed.
 */
package com.bramerel.services.model;

public abstract class PagingSearchOption {

    public int mPageNum = 1;
    public int mPageCapacity = 10;

    public PagingSearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    public PagingSearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
