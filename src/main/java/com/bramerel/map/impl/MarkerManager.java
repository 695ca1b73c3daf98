/*
 * Keeps a BramerelMarker2 record for every marker and decides which records hold a live Mapbox
 * marker. Records are tracked in allMarkers and markersById, and are indexed either as unbound (no
 * building and no floor) or under building id and then floor. Building and floor change callbacks
 * update a private SelectedBuildingState. A floor change adds any missing unbound markers and
 * swaps the floor markers for those of the current building and floor. A record whose Mapbox
 * marker is null is hidden; it is shown by building a new Mapbox marker from the record's own
 * fields.
 */
package com.bramerel.map.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.BramerelMap;
import com.bramerel.map.impl.util.marker.MarkerFactory;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMarkerOptions;
import com.bramerel.map.model.overlay.BramerelMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarkerManager implements BramerelMap.OnBuildingChangeListener,
    BramerelMap.OnFloorChangeListener {

    /**
     * Starts empty and changes only through onBuildingChange and onFloorChange.
     */
    private SelectedBuildingState state = new SelectedBuildingState();

    /**
     * Copy-on-write lists let removeAllMarkers iterate while removeMarker deletes from the same
     * list.
     */
    private List<BramerelMarker2> allMarkers = new CopyOnWriteArrayList<>();
    /**
     * using for look for a BramerelMarker2 with its id
     */
    private Map<String, BramerelMarker2> markersById = new ConcurrentHashMap<>();

    /**
     * Markers with neither a building nor a floor; addUnboundMarkers gives them Mapbox markers
     * when the floor changes.
     */
    private List<BramerelMarker2> unboundMarkers = new CopyOnWriteArrayList<>();
    /**
     * all markers on floor
     */
    private List<BramerelMarker2> floorMarkers = new CopyOnWriteArrayList<>();
    /**
     * organize markers by their buildingId and floor
     */
    private Map<String, Map<String, List<BramerelMarker2>>> markersByBuildingFloor =
        new ConcurrentHashMap<>();

    private MapboxMap mapboxMap;

    public MarkerManager(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * XOR of the two emptiness tests: building "B1" with an empty floor throws, while both empty
     * or both set pass.
     */
    public BramerelMarker addMarker(BramerelMarkerOptions markerOptions) {
        if (TextUtils.isEmpty(markerOptions.getBuildingId())
                ^ TextUtils.isEmpty(markerOptions.getFloor())) {
            throw new IllegalArgumentException("buildingId and floor must both are empty or"
                                                   + " both are not");
        }

        BramerelMarker2 markerImpl;
        // A marker for a building or floor other than the current one is kept without a Mapbox marker until
        // showFloorMarkers adds it.
        if (markerOptions.getFloor() != null
                && (!markerOptions.getFloor().equals(state.getFloorName())
                    || state.getIndoorBuilding() == null
                    || !TextUtils.equals(markerOptions.getBuildingId(),
                                         state.getIndoorBuilding().getBuildingId()))) {
            markerImpl = createMarker(markerOptions);
        } else {
            // Reached for a null floor, or for a marker on the selected building and floor, which
            // is drawn immediately.
            MarkerOptions mbxMarkerOptions = MarkerFactory.toMapboxMarkerOptions(markerOptions);

            Marker marker = mapboxMap.addMarker(mbxMarkerOptions);

            markerImpl = createMarker(markerOptions);
            markerImpl.setMarker(marker);
        }

        BramerelMarker marker = new BramerelMarker(markerImpl);

        // Every marker is tracked, so removeMarker(BramerelMarker) can find it by id.
        trackMarker(markerImpl);

        return marker;
    }

    private BramerelMarker2 createMarker(BramerelMarkerOptions markerOptions) {
        BramerelMarker2 markerImpl = new BramerelMarker2(this);
        markerImpl.setBuildingId(markerOptions.getBuildingId());
        markerImpl.setFloor(markerOptions.getFloor());
        markerImpl.setIcon(markerOptions.getIcon());
        markerImpl.setPosition(markerOptions.getPosition());
        markerImpl.setSnippet(markerOptions.getSnippet());
        markerImpl.setTitle(markerOptions.getTitle());
        return markerImpl;
    }

    /**
     * Markers are added one at a time, so an invalid option throws partway through and leaves the
     * earlier markers added.
     */
    public List<BramerelMarker> addMarkers(List<BramerelMarkerOptions> markerOptions) {
        List<BramerelMarker> markers = new ArrayList<>();
        for (BramerelMarkerOptions markerOption : markerOptions) {
            markers.add(addMarker(markerOption));
        }
        return markers;
    }

    /**
     * @param bramerelMarker2 the marker to remove from BramerelMap
     */
    public void removeMarker(@NonNull BramerelMarker2 bramerelMarker2) {
        // A hidden marker has no Mapbox marker, so only its record is dropped.
        if (bramerelMarker2.getMarker() != null) {
            Marker mbxMarker = bramerelMarker2.getMarker();
            mapboxMap.removeMarker(mbxMarker);
        }

        untrackMarker(bramerelMarker2);
    }

    public void removeMarker(@NonNull BramerelMarker marker) {
        // Looks the marker up by id; unknown or already removed ids are ignored.
        BramerelMarker2 bramerelMarker2 = findMarker(marker.getId());
        if (bramerelMarker2 != null) {
            removeMarker(bramerelMarker2);
        }
    }

    public void removeAllMarkers() {
        for (BramerelMarker2 marker : allMarkers) {
            removeMarker(marker);
        }
    }

    /**
     * Only a null building hides floor markers; a new building is drawn at the next floor change.
     */
    @Override
    public void onBuildingChange(IndoorBuilding newBuilding) {
        state.setIndoorBuilding(newBuilding);
        if (newBuilding == null) {
            hideFloorMarkers();
        }
    }

    @Override
    public void onFloorChange(IndoorBuilding newBuilding, String floorName) {
        // Unbound markers are ensured first, then floor markers are swapped for the new floor.
        state.setFloorName(floorName);
        refreshMarkers();
    }

    private void refreshMarkers() {
        addUnboundMarkers();
        showFloorMarkers();
    }

    private void trackMarker(BramerelMarker2 bramerelMarker2) {
        allMarkers.add(bramerelMarker2);
        markersById.put(bramerelMarker2.getId(), bramerelMarker2);
        indexMarker(bramerelMarker2);
    }

    /**
     * Index marker according to its buildingId and floor.
     *
     * @param bramerelMarker2 marker be indexed
     */
    public void indexMarker(BramerelMarker2 bramerelMarker2) {
        // Both empty makes the marker unbound; exactly one empty leaves it unindexed, a case
        // addMarker rejects; otherwise the building and floor maps are created on demand. The
        // contains checks keep repeated calls from adding duplicate entries.
        if (TextUtils.isEmpty(bramerelMarker2.getBuildingId())
                && TextUtils.isEmpty(bramerelMarker2.getFloor())) {
            if (!unboundMarkers.contains(bramerelMarker2)) {
                unboundMarkers.add(bramerelMarker2);
            }
            return;
        }

        if (TextUtils.isEmpty(bramerelMarker2.getBuildingId())
                || TextUtils.isEmpty(bramerelMarker2.getFloor())) {
            return;
        }

        Map<String, List<BramerelMarker2>> markersByTheBuilding =
            markersByBuildingFloor.get(bramerelMarker2.getBuildingId());

        if (markersByTheBuilding == null) {
            markersByTheBuilding = new ConcurrentHashMap<>();
            markersByBuildingFloor.put(bramerelMarker2.getBuildingId(), markersByTheBuilding);
        }
        List<BramerelMarker2> markersOnFloor = markersByTheBuilding.get(bramerelMarker2.getFloor());
        if (markersOnFloor == null) {
            markersOnFloor = new CopyOnWriteArrayList<>();
            markersByTheBuilding.put(bramerelMarker2.getFloor(), markersOnFloor);
        }
        if (!markersOnFloor.contains(bramerelMarker2)) {
            markersOnFloor.add(bramerelMarker2);
        }
        if (!floorMarkers.contains(bramerelMarker2)) {
            floorMarkers.add(bramerelMarker2);
        }
    }

    /**
     * Mirrors trackMarker; it must see the same building and floor values the marker was indexed
     * with.
     */
    private void untrackMarker(BramerelMarker2 bramerelMarker2) {
        allMarkers.remove(bramerelMarker2);
        markersById.remove(bramerelMarker2.getId());
        unindexMarker(bramerelMarker2);
    }

    /**
     * Mirrors indexMarker; building and floor maps that become empty are left in place.
     */
    public void unindexMarker(BramerelMarker2 bramerelMarker2) {
        if (TextUtils.isEmpty(bramerelMarker2.getBuildingId())
                && TextUtils.isEmpty(bramerelMarker2.getFloor())) {
            unboundMarkers.remove(bramerelMarker2);
            return;
        }

        if (TextUtils.isEmpty(bramerelMarker2.getBuildingId())
                || TextUtils.isEmpty(bramerelMarker2.getFloor())) {
            return;
        }

        Map<String, List<BramerelMarker2>> markersByTheBuilding =
            markersByBuildingFloor.get(bramerelMarker2.getBuildingId());
        if (markersByTheBuilding == null) {
            return;
        }
        List<BramerelMarker2> markersOnFloor = markersByTheBuilding.get(bramerelMarker2.getFloor());
        if (markersOnFloor == null) {
            return;
        }
        markersOnFloor.remove(bramerelMarker2);
        floorMarkers.remove(bramerelMarker2);
    }

    /**
     * Marker with no buildingId and floor set will show in any time regardless what the
     * currently selected building/floor is.
     */
    private void addUnboundMarkers() {
        for (BramerelMarker2 marker : unboundMarkers) {
            if (marker.getMarker() == null) {
                MarkerOptions mbxMarkerOptions = MarkerFactory.toMapboxMarkerOptions(marker);
                marker.setMarker(mapboxMap.addMarker(mbxMarkerOptions));
            }
        }
    }

    /**
     * Returns null for an unknown id.
     */
    private BramerelMarker2 findMarker(String id) {
        return markersById.get(id);
    }

    /**
     * Returns early when no floor-bound marker exists. Otherwise it removes every floor marker
     * from the map, then draws only the markers indexed under the selected building id and floor
     * name.
     */
    private void showFloorMarkers() {
        if (markersByBuildingFloor.size() == 0) {
            return;
        }
        hideFloorMarkers();
        String buildingId = state.getIndoorBuilding().getBuildingId();
        String currentFloor = state.getFloorName();
        Map<String, List<BramerelMarker2>> markersByTheBuilding = markersByBuildingFloor.get(buildingId);
        if (markersByTheBuilding == null) {
            return;
        }
        List<BramerelMarker2> markers = markersByTheBuilding.get(currentFloor);
        if (markers == null) {
            return;
        }
        // Markers that already hold a Mapbox marker are not added a second time.
        for (BramerelMarker2 marker : markers) {
            if (marker.getMarker() == null) {
                MarkerOptions mbxMarkerOptions = MarkerFactory.toMapboxMarkerOptions(marker);
                marker.setMarker(mapboxMap.addMarker(mbxMarkerOptions));
            }
        }
    }

    /**
     * Hide all markers which are on specific floor.
     */
    private void hideFloorMarkers() {
        // Removing the Mapbox marker and nulling the reference lets showFloorMarkers build a new
        // one later; unbound markers are not touched.
        for (BramerelMarker2 marker : floorMarkers) {
            if (marker.getMarker() != null) {
                mapboxMap.removeMarker(marker.getMarker());
                marker.setMarker(null);
            }
        }
    }
}
