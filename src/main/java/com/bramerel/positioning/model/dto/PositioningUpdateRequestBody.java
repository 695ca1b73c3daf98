/*
 * Request body for moving a position from fromLatLon to toLatLon on a given building and floor; it
 * is not parcelable.
 */
package com.bramerel.positioning.model.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PositioningUpdateRequestBody {

    private String buildingId;

    private String floorId;

    private LatLon fromLatLon;

    private LatLon toLatLon;


}
