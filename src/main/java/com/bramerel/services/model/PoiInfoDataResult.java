/*
 * pois holds only the entries delivered in this response, while the inherited total counts every
 * match on the server, and toString prints both.
 */
package com.bramerel.services.model;

import com.bramerel.services.model.poi.PoiInfo;

import java.util.List;

public class PoiInfoDataResult extends ListDataResult {

    private List<PoiInfo> pois;

    public List<PoiInfo> getPois() {
        return pois;
    }

    public void setPois(List<PoiInfo> pois) {
        this.pois = pois;
    }

    @Override
    public String toString() {
        return "PoiInfoDataResult{total=" + total + ", pois=" + pois + '}';
    }
}
