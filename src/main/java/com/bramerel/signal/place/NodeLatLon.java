/*
 * Represents a graph node as a position on a floor, with a node number and a set of node types.
 * Two nodes are equal only with the same number, floors with equal ids, positions closer than
 * 0.005 by distanceTo, and matching type sets. Type turns names into constants without regard to
 * case, through a table filled once when the enum loads.
 */
package com.bramerel.signal.place;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A representation of latitude/longitude on a node of graph.
 */
public class NodeLatLon extends LatLon2 {
    private static final long serialVersionUID2 = -7063299235195311612L;

    private int nodeNumber;
    private Set<Type> types;

    /*
     * Corridor: represents that the node type is corridor.
     * */
    public enum Type {
        Corridor,
        Room,
        ServiceRoom,
        ServiceCorridor,
        Connector;

        /**
         * Keyed by lower-cased constant name, so "servicecorridor" maps to ServiceCorridor.
         */
        private static final Map<String, Type> stringToEnum = new HashMap<>();;
        static { // Initialize map from lower-cased constant name to enum constant
            for(Type type : values()) {
                stringToEnum.put(type.toString().toLowerCase(), type);
            }
        }
        /**
         * Lower-cases the input first, so "ROOM" and "room" both give Room; an unknown name gives
         * null.
         */
        public static Type fromString(String symbol) {
            return stringToEnum.get(symbol.toLowerCase());
        }
    }

    public NodeLatLon(int nodeNumber,double lat,double lon,Floor floor, Set<Type> types) {
        super(lat, lon, floor);
        this.nodeNumber = nodeNumber;
        this.types = types;
    }

    /**
     * True if the two nodes have same types, false otherwise.
     */
    private boolean hasSameTypes(Set<Type> types) {
        // Null on either side counts as a mismatch, so a node with null types equals only itself.
        if (this.types == null || types == null) {
            return false;
        }
        // Equal sizes plus containsAll means both sets hold exactly the same types.
        if (this.types.size() != types.size()) {
            return false;
        }
        return this.types.containsAll(types);
    }

    public int getNodeNumber(){return nodeNumber;}
    public Set<Type> getTypes(){return types;}

    @Override
    public boolean equals (Object obj){
        if (this == obj) return true;
        if (obj == null || obj.getClass() != NodeLatLon.class) return false;
        NodeLatLon that = (NodeLatLon) obj;
        // The floor check runs before isSamePosition, so distanceTo never sees two different
        // floors here.
        return ((this.nodeNumber == that.nodeNumber) && (this.floor.equals(that.floor)) && (this.isSamePosition(that)) && (this.hasSameTypes(that.types)));
    }

    @Override
    public int hashCode() {
        // Hashes only the node number and the floor's string form; position and types are left
        // out.
        String hashKeys = nodeNumber + "-" + floor;
        return hashKeys.hashCode();
    }

    public NodeLatLon(int nodeNumber,LatLon2 latLon,  Set<Type> types) {
        super(latLon.getLatitude(), latLon.getLongitude(), latLon.getFloor());
        this.nodeNumber = nodeNumber;
        this.types = types;
    }
}
