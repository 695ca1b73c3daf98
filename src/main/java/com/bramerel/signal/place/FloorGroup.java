package com.bramerel.signal.place;

import java.util.List;
import java.util.Objects;

/**
 * class FloorGroup.
 *
 * Floor group name and floor collection.
 *
 */

public class FloorGroup {
    /**
     * The FloorGroup name.
     */
    private String name;
    private List<Floor> floors;

    /**
     * The list is stored as given, so later changes made by the caller show through getFloors.
     */
    public FloorGroup(String name, List<Floor> floors) {
        this.name = name;
        this.floors = floors;
    }

    /**
     * @return the floors list of the FloorGroup.
     */
    public List<Floor> getFloors() {
        return floors;
    }

    /**
     * @return the name of the FloorGroup.
     */
    public String getName() {
        return name;
    }

    /**
     * Equality and hash use only the name. Groups with the same name but different floors are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (obj.getClass() != FloorGroup.class)) return false;
        FloorGroup that = (FloorGroup) obj;
        return Objects.equals(this.name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
