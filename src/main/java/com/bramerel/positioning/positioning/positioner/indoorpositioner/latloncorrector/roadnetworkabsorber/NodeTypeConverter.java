/*
 * Turns a raw integer from a repeated enum field into its NodeLatLon.Type constant, for a list
 * adapter over those stored numbers.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.google.protobuf.Internal;

final class NodeTypeConverter implements Internal.ListAdapter.Converter<Integer, RoadNetworkProto.NodeLatLon.Type> {
    @Override
    public RoadNetworkProto.NodeLatLon.Type convert(Integer from) {
        RoadNetworkProto.NodeLatLon.Type result = RoadNetworkProto.NodeLatLon.Type.valueOf(from.intValue());
        // valueOf returns null for a number with no constant, so that case becomes UNRECOGNIZED
        // and convert never returns null.
        return result == null ? RoadNetworkProto.NodeLatLon.Type.UNRECOGNIZED : result;
    }
}
