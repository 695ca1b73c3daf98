/*
 * Resolves a wire number to its NodeLatLon.Type constant by delegating to forNumber, for
 * protobuf's enum lookup interface.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.google.protobuf.Internal;

final class NodeTypeLiteMap implements Internal.EnumLiteMap<RoadNetworkProto.NodeLatLon.Type> {
    @Override
    public RoadNetworkProto.NodeLatLon.Type findValueByNumber(int number) {
        return RoadNetworkProto.NodeLatLon.Type.forNumber(number);
    }
}
