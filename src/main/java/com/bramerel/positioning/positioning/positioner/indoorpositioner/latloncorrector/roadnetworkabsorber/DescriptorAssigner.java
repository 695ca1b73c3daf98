/*
 * Stores the protobuf file descriptor it is given in RoadNetworkProto.descriptor; returning null
 * supplies no extension registry for that file.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        RoadNetworkProto.descriptor = root;
        return null;
    }
}
