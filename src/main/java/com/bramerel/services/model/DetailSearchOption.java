/*
 * Carries a single id, null until set, for detail lookups; it has no paging.
 */
package com.bramerel.services.model;

public class DetailSearchOption {
    public String id;

    public DetailSearchOption id(String id) {
        this.id = id;
        return this;
    }
}
