package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoadNetworkProto {
    static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor roadNetworkDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable roadNetworkFieldAccessorTable;
    private static final Descriptors.Descriptor nodeLatLonDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable nodeLatLonFieldAccessorTable;
    private static final Descriptors.Descriptor edgeDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable edgeFieldAccessorTable;
    private static final Descriptors.Descriptor floorDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable floorFieldAccessorTable;

    static {
        // Serialized form of road_network.proto
        String[] descriptorData = {"\n\u0012road_network.proto\u0012*io.maphive.signalmapping.floorstructure.io\"\u0095\u0001\n\u000bRoadNetwork\u0012E\n\u0005nodes\u0018\u0001 \u0003(\u000b26.io.maphive.signalmapping.floorstructure.io.NodeLatLon\u0012?\n\u0005edges\u0018\u0002 \u0003(\u000b20.io.maphive.signalmapping.floorstructure.io.Edge\"\u0094\u0002\n\nNodeLatLon\u0012I\n\u0004type\u0018\u0001 \u0003(\u000e2;.io.maphive.signalmapping.floorstructure.io.NodeLatLon.Type\u0012\n\n\u0002id\u0018\u0002 \u0001(\u0005\u0012\u000b\n\u0003lat\u0018\u0003 \u0001(\u0001\u0012\u000b\n\u0003lon\u0018\u0004 \u0001(\u0001\u0012@\n\u0005floor\u0018\u0005 \u0001(\u000b21.io.maphive.signalmapping.floorstructure.io.Floor\"S\n\u0004Type\u0012\f\n\bCorridor\u0010\0\u0012\b\n\u0004Room\u0010\u0001\u0012\u000f\n\u000bServiceRoom\u0010\u0002\u0012\u0013\n\u000fServiceCorridor\u0010\u0003\u0012\r\n\tConnector\u0010\u0004\":\n\u0004Edge\u0012\u0010\n\bsourceId\u0018\u0001 \u0001(\u0005\u0012\u0010\n\btargetId\u0018\u0002 \u0001(\u0005\u0012\u000e\n\u0006weight\u0018\u0003 \u0001(\u0001\"3\n\u0005Floor\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\u0010\n\bsequence\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004code\u0018\u0003 \u0001(\tB\u0012B\u0010RoadNetworkProtob\u0006proto3"};
        DescriptorAssigner assigner = new DescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        roadNetworkDescriptor = getDescriptor().getMessageTypes().get(0);
        roadNetworkFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(roadNetworkDescriptor, new String[]{"Nodes", "Edges"});
        nodeLatLonDescriptor = getDescriptor().getMessageTypes().get(1);
        nodeLatLonFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(nodeLatLonDescriptor, new String[]{"Type", "Id", "Lat", "Lon", "Floor"});
        edgeDescriptor = getDescriptor().getMessageTypes().get(2);
        edgeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(edgeDescriptor, new String[]{"SourceId", "TargetId", "Weight"});
        floorDescriptor = getDescriptor().getMessageTypes().get(3);
        floorFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(floorDescriptor, new String[]{"Id", "Sequence", "Code"});
    }

    private RoadNetworkProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    public interface RoadNetworkOrBuilder extends MessageOrBuilder {
        RoadNetworkProto.NodeLatLon getNodes(int index);

        int getNodesCount();

        List<RoadNetworkProto.NodeLatLon> getNodesList();

        List<? extends RoadNetworkProto.NodeLatLonOrBuilder> getNodesOrBuilderList();

        RoadNetworkProto.NodeLatLonOrBuilder getNodesOrBuilder(int index);

        RoadNetworkProto.Edge getEdges(int index);

        int getEdgesCount();

        List<RoadNetworkProto.Edge> getEdgesList();

        List<? extends RoadNetworkProto.EdgeOrBuilder> getEdgesOrBuilderList();

        RoadNetworkProto.EdgeOrBuilder getEdgesOrBuilder(int index);
    }

    public static final class RoadNetwork extends GeneratedMessageV3 implements RoadNetworkProto.RoadNetworkOrBuilder {

        private static final long serialVersionUID = 0L;
        public static final int NODES_FIELD_NUMBER = 1;
        private List<RoadNetworkProto.NodeLatLon> nodes;
        public static final int EDGES_FIELD_NUMBER = 2;
        private List<RoadNetworkProto.Edge> edges;
        private byte memoizedIsInitialized;
        private static final RoadNetworkProto.RoadNetwork DEFAULT_INSTANCE = new RoadNetworkProto.RoadNetwork();
        private static final Parser<RoadNetworkProto.RoadNetwork> PARSER = new RoadNetworkParser();

        private RoadNetwork(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private RoadNetwork() {
            this.memoizedIsInitialized = -1;
            this.nodes = Collections.emptyList();
            this.edges = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private RoadNetwork(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                int mutable_bitField0_ = 0;
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.nodes = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            this.nodes.add(input.readMessage(RoadNetworkProto.NodeLatLon.parser(), extensionRegistry));
                            break;
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.edges = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }

                            this.edges.add(input.readMessage(RoadNetworkProto.Edge.parser(), extensionRegistry));
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 1) == 1) {
                        this.nodes = Collections.unmodifiableList(this.nodes);
                    }

                    if ((mutable_bitField0_ & 2) == 2) {
                        this.edges = Collections.unmodifiableList(this.edges);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RoadNetworkProto.roadNetworkDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RoadNetworkProto.roadNetworkFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.RoadNetwork.class, RoadNetworkProto.RoadNetwork.Builder.class);
        }

        public List<RoadNetworkProto.NodeLatLon> getNodesList() {
            return this.nodes;
        }

        public List<? extends RoadNetworkProto.NodeLatLonOrBuilder> getNodesOrBuilderList() {
            return this.nodes;
        }

        public int getNodesCount() {
            return this.nodes.size();
        }

        public RoadNetworkProto.NodeLatLon getNodes(int index) {
            return this.nodes.get(index);
        }

        public RoadNetworkProto.NodeLatLonOrBuilder getNodesOrBuilder(int index) {
            return this.nodes.get(index);
        }

        public List<RoadNetworkProto.Edge> getEdgesList() {
            return this.edges;
        }

        public List<? extends RoadNetworkProto.EdgeOrBuilder> getEdgesOrBuilderList() {
            return this.edges;
        }

        public int getEdgesCount() {
            return this.edges.size();
        }

        public RoadNetworkProto.Edge getEdges(int index) {
            return this.edges.get(index);
        }

        public RoadNetworkProto.EdgeOrBuilder getEdgesOrBuilder(int index) {
            return this.edges.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            int i;
            for(i = 0; i < this.nodes.size(); ++i) {
                output.writeMessage(1, this.nodes.get(i));
            }

            for(i = 0; i < this.edges.size(); ++i) {
                output.writeMessage(2, this.edges.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                int i;
                for(i = 0; i < this.nodes.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.nodes.get(i));
                }

                for(i = 0; i < this.edges.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.edges.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof RoadNetworkProto.RoadNetwork)) {
                return super.equals(obj);
            } else {
                RoadNetworkProto.RoadNetwork other = (RoadNetworkProto.RoadNetwork)obj;
                boolean result = true;
                result = result && this.getNodesList().equals(other.getNodesList());
                result = result && this.getEdgesList().equals(other.getEdgesList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.getNodesCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getNodesList().hashCode();
                }

                if (this.getEdgesCount() > 0) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getEdgesList().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.RoadNetwork parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.RoadNetwork parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.RoadNetwork parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public RoadNetworkProto.RoadNetwork.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RoadNetworkProto.RoadNetwork.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static RoadNetworkProto.RoadNetwork.Builder newBuilder(RoadNetworkProto.RoadNetwork prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public RoadNetworkProto.RoadNetwork.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new RoadNetworkProto.RoadNetwork.Builder() : (new RoadNetworkProto.RoadNetwork.Builder()).mergeFrom(this);
        }

        protected RoadNetworkProto.RoadNetwork.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            RoadNetworkProto.RoadNetwork.Builder builder = new RoadNetworkProto.RoadNetwork.Builder(parent);
            return builder;
        }

        public static RoadNetworkProto.RoadNetwork getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoadNetworkProto.RoadNetwork> parser() {
            return PARSER;
        }

        public Parser<RoadNetworkProto.RoadNetwork> getParserForType() {
            return PARSER;
        }

        public RoadNetworkProto.RoadNetwork getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<RoadNetworkProto.RoadNetwork.Builder> implements RoadNetworkProto.RoadNetworkOrBuilder {
            private int bitField0_;
            private List<RoadNetworkProto.NodeLatLon> nodes;
            private RepeatedFieldBuilderV3<RoadNetworkProto.NodeLatLon, RoadNetworkProto.NodeLatLon.Builder, RoadNetworkProto.NodeLatLonOrBuilder> nodesBuilder_;
            private List<RoadNetworkProto.Edge> edges;
            private RepeatedFieldBuilderV3<RoadNetworkProto.Edge, RoadNetworkProto.Edge.Builder, RoadNetworkProto.EdgeOrBuilder> edgesBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RoadNetworkProto.roadNetworkDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RoadNetworkProto.roadNetworkFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.RoadNetwork.class, RoadNetworkProto.RoadNetwork.Builder.class);
            }

            private Builder() {
                this.nodes = Collections.emptyList();
                this.edges = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.nodes = Collections.emptyList();
                this.edges = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    this.getNodesFieldBuilder();
                    this.getEdgesFieldBuilder();
                }

            }

            public RoadNetworkProto.RoadNetwork.Builder clear() {
                super.clear();
                if (this.nodesBuilder_ == null) {
                    this.nodes = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.nodesBuilder_.clear();
                }

                if (this.edgesBuilder_ == null) {
                    this.edges = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.edgesBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return RoadNetworkProto.roadNetworkDescriptor;
            }

            public RoadNetworkProto.RoadNetwork getDefaultInstanceForType() {
                return RoadNetworkProto.RoadNetwork.getDefaultInstance();
            }

            public RoadNetworkProto.RoadNetwork build() {
                RoadNetworkProto.RoadNetwork result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public RoadNetworkProto.RoadNetwork buildPartial() {
                RoadNetworkProto.RoadNetwork result = new RoadNetworkProto.RoadNetwork(this);
                int from_bitField0_ = this.bitField0_;
                if (this.nodesBuilder_ == null) {
                    if ((from_bitField0_ & 1) == 1) {
                        this.nodes = Collections.unmodifiableList(this.nodes);
                        this.bitField0_ &= -2;
                    }

                    result.nodes = this.nodes;
                } else {
                    result.nodes = this.nodesBuilder_.build();
                }

                if (this.edgesBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.edges = Collections.unmodifiableList(this.edges);
                        this.bitField0_ &= -3;
                    }

                    result.edges = this.edges;
                } else {
                    result.edges = this.edgesBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public RoadNetworkProto.RoadNetwork.Builder clone() {
                return super.clone();
            }

            public RoadNetworkProto.RoadNetwork.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public RoadNetworkProto.RoadNetwork.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public RoadNetworkProto.RoadNetwork.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public RoadNetworkProto.RoadNetwork.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public RoadNetworkProto.RoadNetwork.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public RoadNetworkProto.RoadNetwork.Builder mergeFrom(Message other) {
                if (other instanceof RoadNetworkProto.RoadNetwork) {
                    return this.mergeFrom((RoadNetworkProto.RoadNetwork)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public RoadNetworkProto.RoadNetwork.Builder mergeFrom(RoadNetworkProto.RoadNetwork other) {
                if (other == RoadNetworkProto.RoadNetwork.getDefaultInstance()) {
                    return this;
                } else {
                    if (this.nodesBuilder_ == null) {
                        if (!other.nodes.isEmpty()) {
                            if (this.nodes.isEmpty()) {
                                this.nodes = other.nodes;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensureNodesIsMutable();
                                this.nodes.addAll(other.nodes);
                            }

                            this.onChanged();
                        }
                    } else if (!other.nodes.isEmpty()) {
                        if (this.nodesBuilder_.isEmpty()) {
                            this.nodesBuilder_.dispose();
                            this.nodesBuilder_ = null;
                            this.nodes = other.nodes;
                            this.bitField0_ &= -2;
                            this.nodesBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getNodesFieldBuilder() : null;
                        } else {
                            this.nodesBuilder_.addAllMessages(other.nodes);
                        }
                    }

                    if (this.edgesBuilder_ == null) {
                        if (!other.edges.isEmpty()) {
                            if (this.edges.isEmpty()) {
                                this.edges = other.edges;
                                this.bitField0_ &= -3;
                            } else {
                                this.ensureEdgesIsMutable();
                                this.edges.addAll(other.edges);
                            }

                            this.onChanged();
                        }
                    } else if (!other.edges.isEmpty()) {
                        if (this.edgesBuilder_.isEmpty()) {
                            this.edgesBuilder_.dispose();
                            this.edgesBuilder_ = null;
                            this.edges = other.edges;
                            this.bitField0_ &= -3;
                            this.edgesBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getEdgesFieldBuilder() : null;
                        } else {
                            this.edgesBuilder_.addAllMessages(other.edges);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public RoadNetworkProto.RoadNetwork.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RoadNetworkProto.RoadNetwork parsedMessage = null;

                try {
                    parsedMessage = RoadNetworkProto.RoadNetwork.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RoadNetworkProto.RoadNetwork)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureNodesIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.nodes = new ArrayList<>(this.nodes);
                    this.bitField0_ |= 1;
                }

            }

            public List<RoadNetworkProto.NodeLatLon> getNodesList() {
                return this.nodesBuilder_ == null ? Collections.unmodifiableList(this.nodes) : this.nodesBuilder_.getMessageList();
            }

            public int getNodesCount() {
                return this.nodesBuilder_ == null ? this.nodes.size() : this.nodesBuilder_.getCount();
            }

            public RoadNetworkProto.NodeLatLon getNodes(int index) {
                return this.nodesBuilder_ == null ? this.nodes.get(index) : this.nodesBuilder_.getMessage(index);
            }

            public RoadNetworkProto.RoadNetwork.Builder setNodes(int index, RoadNetworkProto.NodeLatLon value) {
                if (this.nodesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureNodesIsMutable();
                    this.nodes.set(index, value);
                    this.onChanged();
                } else {
                    this.nodesBuilder_.setMessage(index, value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder setNodes(int index, RoadNetworkProto.NodeLatLon.Builder builderForValue) {
                if (this.nodesBuilder_ == null) {
                    this.ensureNodesIsMutable();
                    this.nodes.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.nodesBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addNodes(RoadNetworkProto.NodeLatLon value) {
                if (this.nodesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureNodesIsMutable();
                    this.nodes.add(value);
                    this.onChanged();
                } else {
                    this.nodesBuilder_.addMessage(value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addNodes(int index, RoadNetworkProto.NodeLatLon value) {
                if (this.nodesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureNodesIsMutable();
                    this.nodes.add(index, value);
                    this.onChanged();
                } else {
                    this.nodesBuilder_.addMessage(index, value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addNodes(RoadNetworkProto.NodeLatLon.Builder builderForValue) {
                if (this.nodesBuilder_ == null) {
                    this.ensureNodesIsMutable();
                    this.nodes.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.nodesBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addNodes(int index, RoadNetworkProto.NodeLatLon.Builder builderForValue) {
                if (this.nodesBuilder_ == null) {
                    this.ensureNodesIsMutable();
                    this.nodes.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.nodesBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addAllNodes(Iterable<? extends RoadNetworkProto.NodeLatLon> values) {
                if (this.nodesBuilder_ == null) {
                    this.ensureNodesIsMutable();
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(values, this.nodes);
                    this.onChanged();
                } else {
                    this.nodesBuilder_.addAllMessages(values);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder clearNodes() {
                if (this.nodesBuilder_ == null) {
                    this.nodes = Collections.emptyList();
                    this.bitField0_ &= -2;
                    this.onChanged();
                } else {
                    this.nodesBuilder_.clear();
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder removeNodes(int index) {
                if (this.nodesBuilder_ == null) {
                    this.ensureNodesIsMutable();
                    this.nodes.remove(index);
                    this.onChanged();
                } else {
                    this.nodesBuilder_.remove(index);
                }

                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder getNodesBuilder(int index) {
                return this.getNodesFieldBuilder().getBuilder(index);
            }

            public RoadNetworkProto.NodeLatLonOrBuilder getNodesOrBuilder(int index) {
                return this.nodesBuilder_ == null ? this.nodes.get(index) : this.nodesBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends RoadNetworkProto.NodeLatLonOrBuilder> getNodesOrBuilderList() {
                return this.nodesBuilder_ != null ? this.nodesBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.nodes);
            }

            public RoadNetworkProto.NodeLatLon.Builder addNodesBuilder() {
                return this.getNodesFieldBuilder().addBuilder(RoadNetworkProto.NodeLatLon.getDefaultInstance());
            }

            public RoadNetworkProto.NodeLatLon.Builder addNodesBuilder(int index) {
                return this.getNodesFieldBuilder().addBuilder(index, RoadNetworkProto.NodeLatLon.getDefaultInstance());
            }

            public List<RoadNetworkProto.NodeLatLon.Builder> getNodesBuilderList() {
                return this.getNodesFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<RoadNetworkProto.NodeLatLon, RoadNetworkProto.NodeLatLon.Builder, RoadNetworkProto.NodeLatLonOrBuilder> getNodesFieldBuilder() {
                if (this.nodesBuilder_ == null) {
                    this.nodesBuilder_ = new RepeatedFieldBuilderV3<>(this.nodes, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                    this.nodes = null;
                }

                return this.nodesBuilder_;
            }

            private void ensureEdgesIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.edges = new ArrayList<>(this.edges);
                    this.bitField0_ |= 2;
                }

            }

            public List<RoadNetworkProto.Edge> getEdgesList() {
                return this.edgesBuilder_ == null ? Collections.unmodifiableList(this.edges) : this.edgesBuilder_.getMessageList();
            }

            public int getEdgesCount() {
                return this.edgesBuilder_ == null ? this.edges.size() : this.edgesBuilder_.getCount();
            }

            public RoadNetworkProto.Edge getEdges(int index) {
                return this.edgesBuilder_ == null ? this.edges.get(index) : this.edgesBuilder_.getMessage(index);
            }

            public RoadNetworkProto.RoadNetwork.Builder setEdges(int index, RoadNetworkProto.Edge value) {
                if (this.edgesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEdgesIsMutable();
                    this.edges.set(index, value);
                    this.onChanged();
                } else {
                    this.edgesBuilder_.setMessage(index, value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder setEdges(int index, RoadNetworkProto.Edge.Builder builderForValue) {
                if (this.edgesBuilder_ == null) {
                    this.ensureEdgesIsMutable();
                    this.edges.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.edgesBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addEdges(RoadNetworkProto.Edge value) {
                if (this.edgesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEdgesIsMutable();
                    this.edges.add(value);
                    this.onChanged();
                } else {
                    this.edgesBuilder_.addMessage(value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addEdges(int index, RoadNetworkProto.Edge value) {
                if (this.edgesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEdgesIsMutable();
                    this.edges.add(index, value);
                    this.onChanged();
                } else {
                    this.edgesBuilder_.addMessage(index, value);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addEdges(RoadNetworkProto.Edge.Builder builderForValue) {
                if (this.edgesBuilder_ == null) {
                    this.ensureEdgesIsMutable();
                    this.edges.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.edgesBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addEdges(int index, RoadNetworkProto.Edge.Builder builderForValue) {
                if (this.edgesBuilder_ == null) {
                    this.ensureEdgesIsMutable();
                    this.edges.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.edgesBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder addAllEdges(Iterable<? extends RoadNetworkProto.Edge> values) {
                if (this.edgesBuilder_ == null) {
                    this.ensureEdgesIsMutable();
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(values, this.edges);
                    this.onChanged();
                } else {
                    this.edgesBuilder_.addAllMessages(values);
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder clearEdges() {
                if (this.edgesBuilder_ == null) {
                    this.edges = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.onChanged();
                } else {
                    this.edgesBuilder_.clear();
                }

                return this;
            }

            public RoadNetworkProto.RoadNetwork.Builder removeEdges(int index) {
                if (this.edgesBuilder_ == null) {
                    this.ensureEdgesIsMutable();
                    this.edges.remove(index);
                    this.onChanged();
                } else {
                    this.edgesBuilder_.remove(index);
                }

                return this;
            }

            public RoadNetworkProto.Edge.Builder getEdgesBuilder(int index) {
                return this.getEdgesFieldBuilder().getBuilder(index);
            }

            public RoadNetworkProto.EdgeOrBuilder getEdgesOrBuilder(int index) {
                return this.edgesBuilder_ == null ? this.edges.get(index) : this.edgesBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends RoadNetworkProto.EdgeOrBuilder> getEdgesOrBuilderList() {
                return this.edgesBuilder_ != null ? this.edgesBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.edges);
            }

            public RoadNetworkProto.Edge.Builder addEdgesBuilder() {
                return this.getEdgesFieldBuilder().addBuilder(RoadNetworkProto.Edge.getDefaultInstance());
            }

            public RoadNetworkProto.Edge.Builder addEdgesBuilder(int index) {
                return this.getEdgesFieldBuilder().addBuilder(index, RoadNetworkProto.Edge.getDefaultInstance());
            }

            public List<RoadNetworkProto.Edge.Builder> getEdgesBuilderList() {
                return this.getEdgesFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<RoadNetworkProto.Edge, RoadNetworkProto.Edge.Builder, RoadNetworkProto.EdgeOrBuilder> getEdgesFieldBuilder() {
                if (this.edgesBuilder_ == null) {
                    this.edgesBuilder_ = new RepeatedFieldBuilderV3<>(this.edges, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.edges = null;
                }

                return this.edgesBuilder_;
            }

            public final RoadNetworkProto.RoadNetwork.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final RoadNetworkProto.RoadNetwork.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface EdgeOrBuilder extends MessageOrBuilder {
        double getWeight();

        int getSourceId();

        int getTargetId();
    }

    public static final class Edge extends GeneratedMessageV3 implements RoadNetworkProto.EdgeOrBuilder {

        private static final long serialVersionUID = 0L;
        public static final int SOURCE_ID_FIELD_NUMBER = 1;
        private int sourceId;
        public static final int TARGET_ID_FIELD_NUMBER = 2;
        private int targetId;
        public static final int WEIGHT_FIELD_NUMBER = 3;
        private double weight;
        private byte memoizedIsInitialized;
        private static final RoadNetworkProto.Edge DEFAULT_INSTANCE = new RoadNetworkProto.Edge();
        private static final Parser<RoadNetworkProto.Edge> PARSER = new EdgeParser();

        private Edge(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Edge() {
            this.memoizedIsInitialized = -1;
            this.sourceId = 0;
            this.targetId = 0;
            this.weight = 0.0D;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Edge(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8:
                            this.sourceId = input.readInt32();
                            break;
                        case 16:
                            this.targetId = input.readInt32();
                            break;
                        case 25:
                            this.weight = input.readDouble();
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RoadNetworkProto.edgeDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RoadNetworkProto.edgeFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.Edge.class, RoadNetworkProto.Edge.Builder.class);
        }

        public int getSourceId() {
            return this.sourceId;
        }

        public int getTargetId() {
            return this.targetId;
        }

        public double getWeight() {
            return this.weight;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.sourceId != 0) {
                output.writeInt32(1, this.sourceId);
            }

            if (this.targetId != 0) {
                output.writeInt32(2, this.targetId);
            }

            if (this.weight != 0.0D) {
                output.writeDouble(3, this.weight);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.sourceId != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.sourceId);
                }

                if (this.targetId != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.targetId);
                }

                if (this.weight != 0.0D) {
                    size += CodedOutputStream.computeDoubleSize(3, this.weight);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof RoadNetworkProto.Edge)) {
                return super.equals(obj);
            } else {
                RoadNetworkProto.Edge other = (RoadNetworkProto.Edge)obj;
                boolean result = true;
                result = result && this.getSourceId() == other.getSourceId();
                result = result && this.getTargetId() == other.getTargetId();
                result = result && Double.doubleToLongBits(this.getWeight()) == Double.doubleToLongBits(other.getWeight());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getSourceId();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getTargetId();
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getWeight()));
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static RoadNetworkProto.Edge parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Edge parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Edge parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Edge parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Edge parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Edge parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Edge parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Edge parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.Edge parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Edge parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.Edge parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Edge parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public RoadNetworkProto.Edge.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RoadNetworkProto.Edge.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static RoadNetworkProto.Edge.Builder newBuilder(RoadNetworkProto.Edge prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public RoadNetworkProto.Edge.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new RoadNetworkProto.Edge.Builder() : (new RoadNetworkProto.Edge.Builder()).mergeFrom(this);
        }

        protected RoadNetworkProto.Edge.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            RoadNetworkProto.Edge.Builder builder = new RoadNetworkProto.Edge.Builder(parent);
            return builder;
        }

        public static RoadNetworkProto.Edge getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoadNetworkProto.Edge> parser() {
            return PARSER;
        }

        public Parser<RoadNetworkProto.Edge> getParserForType() {
            return PARSER;
        }

        public RoadNetworkProto.Edge getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<RoadNetworkProto.Edge.Builder> implements RoadNetworkProto.EdgeOrBuilder {
            private int sourceId;
            private int targetId;
            private double weight;

            public static final Descriptors.Descriptor getDescriptor() {
                return RoadNetworkProto.edgeDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RoadNetworkProto.edgeFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.Edge.class, RoadNetworkProto.Edge.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    // no message fields to set up eagerly
                }
            }

            public RoadNetworkProto.Edge.Builder clear() {
                super.clear();
                this.sourceId = 0;
                this.targetId = 0;
                this.weight = 0.0D;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return RoadNetworkProto.edgeDescriptor;
            }

            public RoadNetworkProto.Edge getDefaultInstanceForType() {
                return RoadNetworkProto.Edge.getDefaultInstance();
            }

            public RoadNetworkProto.Edge build() {
                RoadNetworkProto.Edge result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public RoadNetworkProto.Edge buildPartial() {
                RoadNetworkProto.Edge result = new RoadNetworkProto.Edge(this);
                result.sourceId = this.sourceId;
                result.targetId = this.targetId;
                result.weight = this.weight;
                this.onBuilt();
                return result;
            }

            public RoadNetworkProto.Edge.Builder clone() {
                return super.clone();
            }

            public RoadNetworkProto.Edge.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public RoadNetworkProto.Edge.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public RoadNetworkProto.Edge.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public RoadNetworkProto.Edge.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public RoadNetworkProto.Edge.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public RoadNetworkProto.Edge.Builder mergeFrom(Message other) {
                if (other instanceof RoadNetworkProto.Edge) {
                    return this.mergeFrom((RoadNetworkProto.Edge)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public RoadNetworkProto.Edge.Builder mergeFrom(RoadNetworkProto.Edge other) {
                if (other == RoadNetworkProto.Edge.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getSourceId() != 0) {
                        this.setSourceId(other.getSourceId());
                    }

                    if (other.getTargetId() != 0) {
                        this.setTargetId(other.getTargetId());
                    }

                    if (other.getWeight() != 0.0D) {
                        this.setWeight(other.getWeight());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public RoadNetworkProto.Edge.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RoadNetworkProto.Edge parsedMessage = null;

                try {
                    parsedMessage = RoadNetworkProto.Edge.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RoadNetworkProto.Edge)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getSourceId() {
                return this.sourceId;
            }

            public RoadNetworkProto.Edge.Builder setSourceId(int value) {
                this.sourceId = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Edge.Builder clearSourceId() {
                this.sourceId = 0;
                this.onChanged();
                return this;
            }

            public int getTargetId() {
                return this.targetId;
            }

            public RoadNetworkProto.Edge.Builder setTargetId(int value) {
                this.targetId = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Edge.Builder clearTargetId() {
                this.targetId = 0;
                this.onChanged();
                return this;
            }

            public double getWeight() {
                return this.weight;
            }

            public RoadNetworkProto.Edge.Builder setWeight(double value) {
                this.weight = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Edge.Builder clearWeight() {
                this.weight = 0.0D;
                this.onChanged();
                return this;
            }

            public final RoadNetworkProto.Edge.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final RoadNetworkProto.Edge.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface NodeLatLonOrBuilder extends MessageOrBuilder {
        List<RoadNetworkProto.NodeLatLon.Type> getTypeList();

        int getTypeCount();

        RoadNetworkProto.NodeLatLon.Type getType(int index);

        List<Integer> getTypeValueList();

        int getTypeValue(int index);

        int getId();

        double getLat();

        double getLon();

        boolean hasFloor();

        RoadNetworkProto.Floor getFloor();

        RoadNetworkProto.FloorOrBuilder getFloorOrBuilder();
    }

    public interface FloorOrBuilder extends MessageOrBuilder {
        String getId();

        ByteString getIdBytes();

        int getSequence();

        String getCode();

        ByteString getCodeBytes();
    }

    public static final class Floor extends GeneratedMessageV3 implements RoadNetworkProto.FloorOrBuilder {

        private static final long serialVersionUID = 0L;
        public static final int ID_FIELD_NUMBER = 1;
        private volatile Object id;
        public static final int SEQUENCE_FIELD_NUMBER = 2;
        private int sequence;
        public static final int CODE_FIELD_NUMBER = 3;
        private volatile Object code;
        private byte memoizedIsInitialized;
        private static final RoadNetworkProto.Floor DEFAULT_INSTANCE = new RoadNetworkProto.Floor();
        private static final Parser<RoadNetworkProto.Floor> PARSER = new FloorParser();

        private Floor(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Floor() {
            this.memoizedIsInitialized = -1;
            this.id = "";
            this.sequence = 0;
            this.code = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Floor(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 10:
                            this.id = input.readStringRequireUtf8();
                            break;
                        case 16:
                            this.sequence = input.readInt32();
                            break;
                        case 26:
                            this.code = input.readStringRequireUtf8();
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RoadNetworkProto.floorDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RoadNetworkProto.floorFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.Floor.class, RoadNetworkProto.Floor.Builder.class);
        }

        public String getId() {
            Object ref = this.id;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.id = s;
                return s;
            }
        }

        public ByteString getIdBytes() {
            Object ref = this.id;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.id = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public int getSequence() {
            return this.sequence;
        }

        public String getCode() {
            Object ref = this.code;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.code = s;
                return s;
            }
        }

        public ByteString getCodeBytes() {
            Object ref = this.code;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.code = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.getIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.id);
            }

            if (this.sequence != 0) {
                output.writeInt32(2, this.sequence);
            }

            if (!this.getCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.code);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.id);
                }

                if (this.sequence != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.sequence);
                }

                if (!this.getCodeBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.code);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof RoadNetworkProto.Floor)) {
                return super.equals(obj);
            } else {
                RoadNetworkProto.Floor other = (RoadNetworkProto.Floor)obj;
                boolean result = true;
                result = result && this.getId().equals(other.getId());
                result = result && this.getSequence() == other.getSequence();
                result = result && this.getCode().equals(other.getCode());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getId().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getSequence();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getCode().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static RoadNetworkProto.Floor parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Floor parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Floor parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Floor parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Floor parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.Floor parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.Floor parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Floor parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.Floor parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Floor parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.Floor parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.Floor parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public RoadNetworkProto.Floor.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RoadNetworkProto.Floor.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static RoadNetworkProto.Floor.Builder newBuilder(RoadNetworkProto.Floor prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public RoadNetworkProto.Floor.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new RoadNetworkProto.Floor.Builder() : (new RoadNetworkProto.Floor.Builder()).mergeFrom(this);
        }

        protected RoadNetworkProto.Floor.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            RoadNetworkProto.Floor.Builder builder = new RoadNetworkProto.Floor.Builder(parent);
            return builder;
        }

        public static RoadNetworkProto.Floor getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoadNetworkProto.Floor> parser() {
            return PARSER;
        }

        public Parser<RoadNetworkProto.Floor> getParserForType() {
            return PARSER;
        }

        public RoadNetworkProto.Floor getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<RoadNetworkProto.Floor.Builder> implements RoadNetworkProto.FloorOrBuilder {
            private Object id;
            private int sequence;
            private Object code;

            public static final Descriptors.Descriptor getDescriptor() {
                return RoadNetworkProto.floorDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RoadNetworkProto.floorFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.Floor.class, RoadNetworkProto.Floor.Builder.class);
            }

            private Builder() {
                this.id = "";
                this.code = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.id = "";
                this.code = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    // no message fields to set up eagerly
                }
            }

            public RoadNetworkProto.Floor.Builder clear() {
                super.clear();
                this.id = "";
                this.sequence = 0;
                this.code = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return RoadNetworkProto.floorDescriptor;
            }

            public RoadNetworkProto.Floor getDefaultInstanceForType() {
                return RoadNetworkProto.Floor.getDefaultInstance();
            }

            public RoadNetworkProto.Floor build() {
                RoadNetworkProto.Floor result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public RoadNetworkProto.Floor buildPartial() {
                RoadNetworkProto.Floor result = new RoadNetworkProto.Floor(this);
                result.id = this.id;
                result.sequence = this.sequence;
                result.code = this.code;
                this.onBuilt();
                return result;
            }

            public RoadNetworkProto.Floor.Builder clone() {
                return super.clone();
            }

            public RoadNetworkProto.Floor.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public RoadNetworkProto.Floor.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public RoadNetworkProto.Floor.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public RoadNetworkProto.Floor.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public RoadNetworkProto.Floor.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public RoadNetworkProto.Floor.Builder mergeFrom(Message other) {
                if (other instanceof RoadNetworkProto.Floor) {
                    return this.mergeFrom((RoadNetworkProto.Floor)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public RoadNetworkProto.Floor.Builder mergeFrom(RoadNetworkProto.Floor other) {
                if (other == RoadNetworkProto.Floor.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getId().isEmpty()) {
                        this.id = other.id;
                        this.onChanged();
                    }

                    if (other.getSequence() != 0) {
                        this.setSequence(other.getSequence());
                    }

                    if (!other.getCode().isEmpty()) {
                        this.code = other.code;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public RoadNetworkProto.Floor.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RoadNetworkProto.Floor parsedMessage = null;

                try {
                    parsedMessage = RoadNetworkProto.Floor.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RoadNetworkProto.Floor)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getId() {
                Object ref = this.id;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.id = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getIdBytes() {
                Object ref = this.id;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.id = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public RoadNetworkProto.Floor.Builder setId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.id = value;
                    this.onChanged();
                    return this;
                }
            }

            public RoadNetworkProto.Floor.Builder clearId() {
                this.id = RoadNetworkProto.Floor.getDefaultInstance().getId();
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Floor.Builder setIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    GeneratedMessageV3.checkByteStringIsUtf8(value);
                    this.id = value;
                    this.onChanged();
                    return this;
                }
            }

            public int getSequence() {
                return this.sequence;
            }

            public RoadNetworkProto.Floor.Builder setSequence(int value) {
                this.sequence = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Floor.Builder clearSequence() {
                this.sequence = 0;
                this.onChanged();
                return this;
            }

            public String getCode() {
                Object ref = this.code;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.code = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getCodeBytes() {
                Object ref = this.code;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.code = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public RoadNetworkProto.Floor.Builder setCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.code = value;
                    this.onChanged();
                    return this;
                }
            }

            public RoadNetworkProto.Floor.Builder clearCode() {
                this.code = RoadNetworkProto.Floor.getDefaultInstance().getCode();
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.Floor.Builder setCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    GeneratedMessageV3.checkByteStringIsUtf8(value);
                    this.code = value;
                    this.onChanged();
                    return this;
                }
            }

            public final RoadNetworkProto.Floor.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final RoadNetworkProto.Floor.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static final class NodeLatLon extends GeneratedMessageV3 implements RoadNetworkProto.NodeLatLonOrBuilder {

        private static final long serialVersionUID = 0L;
        public static final int TYPE_FIELD_NUMBER = 1;
        private List<Integer> type;
        public static final int ID_FIELD_NUMBER = 2;
        private int id;
        public static final int LAT_FIELD_NUMBER = 3;
        private double lat;
        public static final int LON_FIELD_NUMBER = 4;
        private double lon;
        public static final int FLOOR_FIELD_NUMBER = 5;
        private RoadNetworkProto.Floor floor;
        private int bitField0_;
        // byte length of the packed type list, computed by getSerializedSize()
        private int typeMemoizedSerializedSize;
        private byte memoizedIsInitialized;
        private static final RoadNetworkProto.NodeLatLon DEFAULT_INSTANCE = new RoadNetworkProto.NodeLatLon();
        private static final Parser<RoadNetworkProto.NodeLatLon> PARSER = new NodeLatLonParser();
        private static final Internal.ListAdapter.Converter<Integer, Type> type_converter_ = new NodeTypeConverter();

        private NodeLatLon(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private NodeLatLon() {
            this.memoizedIsInitialized = -1;
            this.type = Collections.emptyList();
            this.id = 0;
            this.lat = 0.0D;
            this.lon = 0.0D;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private NodeLatLon(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                int mutable_bitField0_ = 0;
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 8: {
                            int rawValue = input.readEnum();
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.type = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            this.type.add(rawValue);
                            break;
                        }
                        case 10: {
                            int length = input.readRawVarint32();
                            int oldLimit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                int rawValue = input.readEnum();
                                if ((mutable_bitField0_ & 1) != 1) {
                                    this.type = new ArrayList<>();
                                    mutable_bitField0_ |= 1;
                                }

                                this.type.add(rawValue);
                            }

                            input.popLimit(oldLimit);
                            break;
                        }
                        case 16:
                            this.id = input.readInt32();
                            break;
                        case 25:
                            this.lat = input.readDouble();
                            break;
                        case 33:
                            this.lon = input.readDouble();
                            break;
                        case 42: {
                            RoadNetworkProto.Floor.Builder subBuilder = null;
                            if (this.floor != null) {
                                subBuilder = this.floor.toBuilder();
                            }

                            this.floor = input.readMessage(RoadNetworkProto.Floor.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.floor);
                                this.floor = subBuilder.buildPartial();
                            }
                            break;
                        }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 1) == 1) {
                        this.type = Collections.unmodifiableList(this.type);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RoadNetworkProto.nodeLatLonDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RoadNetworkProto.nodeLatLonFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.NodeLatLon.class, RoadNetworkProto.NodeLatLon.Builder.class);
        }

        public List<RoadNetworkProto.NodeLatLon.Type> getTypeList() {
            return new Internal.ListAdapter<>(this.type, type_converter_);
        }

        public int getTypeCount() {
            return this.type.size();
        }

        public RoadNetworkProto.NodeLatLon.Type getType(int index) {
            return type_converter_.convert(this.type.get(index));
        }

        public List<Integer> getTypeValueList() {
            return this.type;
        }

        public int getTypeValue(int index) {
            return this.type.get(index);
        }

        public int getId() {
            return this.id;
        }

        public double getLat() {
            return this.lat;
        }

        public double getLon() {
            return this.lon;
        }

        public boolean hasFloor() {
            return this.floor != null;
        }

        public RoadNetworkProto.Floor getFloor() {
            return this.floor == null ? RoadNetworkProto.Floor.getDefaultInstance() : this.floor;
        }

        public RoadNetworkProto.FloorOrBuilder getFloorOrBuilder() {
            return this.getFloor();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if (this.getTypeList().size() > 0) {
                output.writeUInt32NoTag(10);
                output.writeUInt32NoTag(this.typeMemoizedSerializedSize);
            }

            int i;
            for(i = 0; i < this.type.size(); ++i) {
                output.writeEnumNoTag(this.type.get(i));
            }

            if (this.id != 0) {
                output.writeInt32(2, this.id);
            }

            if (this.lat != 0.0D) {
                output.writeDouble(3, this.lat);
            }

            if (this.lon != 0.0D) {
                output.writeDouble(4, this.lon);
            }

            if (this.floor != null) {
                output.writeMessage(5, this.getFloor());
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                int dataSize = 0;
                for(int i = 0; i < this.type.size(); ++i) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(this.type.get(i));
                }

                size += dataSize;
                if (!this.getTypeList().isEmpty()) {
                    size = size + 1 + CodedOutputStream.computeUInt32SizeNoTag(dataSize);
                }

                this.typeMemoizedSerializedSize = dataSize;
                if (this.id != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.id);
                }

                if (this.lat != 0.0D) {
                    size += CodedOutputStream.computeDoubleSize(3, this.lat);
                }

                if (this.lon != 0.0D) {
                    size += CodedOutputStream.computeDoubleSize(4, this.lon);
                }

                if (this.floor != null) {
                    size += CodedOutputStream.computeMessageSize(5, this.getFloor());
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof RoadNetworkProto.NodeLatLon)) {
                return super.equals(obj);
            } else {
                RoadNetworkProto.NodeLatLon other = (RoadNetworkProto.NodeLatLon)obj;
                boolean result = true;
                result = result && this.type.equals(other.type);
                result = result && this.getId() == other.getId();
                result = result && Double.doubleToLongBits(this.getLat()) == Double.doubleToLongBits(other.getLat());
                result = result && Double.doubleToLongBits(this.getLon()) == Double.doubleToLongBits(other.getLon());
                result = result && this.hasFloor() == other.hasFloor();
                if (this.hasFloor()) {
                    result = result && this.getFloor().equals(other.getFloor());
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.getTypeCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.type.hashCode();
                }

                hash = 37 * hash + 2;
                hash = 53 * hash + this.getId();
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getLat()));
                hash = 37 * hash + 4;
                hash = 53 * hash + Internal.hashLong(Double.doubleToLongBits(this.getLon()));
                if (this.hasFloor()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.getFloor().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.NodeLatLon parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.NodeLatLon parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static RoadNetworkProto.NodeLatLon parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public RoadNetworkProto.NodeLatLon.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RoadNetworkProto.NodeLatLon.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static RoadNetworkProto.NodeLatLon.Builder newBuilder(RoadNetworkProto.NodeLatLon prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public RoadNetworkProto.NodeLatLon.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new RoadNetworkProto.NodeLatLon.Builder() : (new RoadNetworkProto.NodeLatLon.Builder()).mergeFrom(this);
        }

        protected RoadNetworkProto.NodeLatLon.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            RoadNetworkProto.NodeLatLon.Builder builder = new RoadNetworkProto.NodeLatLon.Builder(parent);
            return builder;
        }

        public static RoadNetworkProto.NodeLatLon getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoadNetworkProto.NodeLatLon> parser() {
            return PARSER;
        }

        public Parser<RoadNetworkProto.NodeLatLon> getParserForType() {
            return PARSER;
        }

        public RoadNetworkProto.NodeLatLon getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static enum Type implements ProtocolMessageEnum {
            Corridor(0),
            Room(1),
            ServiceRoom(2),
            ServiceCorridor(3),
            Connector(4),
            UNRECOGNIZED(-1);

            public static final int Corridor_VALUE = 0;
            public static final int Room_VALUE = 1;
            public static final int ServiceRoom_VALUE = 2;
            public static final int ServiceCorridor_VALUE = 3;
            public static final int Connector_VALUE = 4;
            private static final Internal.EnumLiteMap<Type> internalValueMap = new NodeTypeLiteMap();
            private static final Type[] VALUES = values();
            private final int value;

            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                } else {
                    return this.value;
                }
            }

            @Deprecated
            public static Type valueOf(int value) {
                return forNumber(value);
            }

            public static Type forNumber(int value) {
                switch (value) {
                case 0:
                    return Corridor;
                case 1:
                    return Room;
                case 2:
                    return ServiceRoom;
                case 3:
                    return ServiceCorridor;
                case 4:
                    return Connector;
                default:
                    return null;
                }
            }

            public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptor().getValues().get(this.ordinal());
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return RoadNetworkProto.NodeLatLon.getDescriptor().getEnumTypes().get(0);
            }

            public static Type valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                } else {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
                }
            }

            private Type(int value) {
                this.value = value;
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<RoadNetworkProto.NodeLatLon.Builder> implements RoadNetworkProto.NodeLatLonOrBuilder {
            private int bitField0_;
            private List<Integer> type;
            private int id;
            private double lat;
            private double lon;
            private RoadNetworkProto.Floor floor;
            private SingleFieldBuilderV3<RoadNetworkProto.Floor, RoadNetworkProto.Floor.Builder, RoadNetworkProto.FloorOrBuilder> floorBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RoadNetworkProto.nodeLatLonDescriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RoadNetworkProto.nodeLatLonFieldAccessorTable.ensureFieldAccessorsInitialized(RoadNetworkProto.NodeLatLon.class, RoadNetworkProto.NodeLatLon.Builder.class);
            }

            private Builder() {
                this.type = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.type = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    // the floor builder is created lazily
                }
            }

            public RoadNetworkProto.NodeLatLon.Builder clear() {
                super.clear();
                this.type = Collections.emptyList();
                this.bitField0_ &= -2;
                this.id = 0;
                this.lat = 0.0D;
                this.lon = 0.0D;
                if (this.floorBuilder_ == null) {
                    this.floor = null;
                } else {
                    this.floor = null;
                    this.floorBuilder_ = null;
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return RoadNetworkProto.nodeLatLonDescriptor;
            }

            public RoadNetworkProto.NodeLatLon getDefaultInstanceForType() {
                return RoadNetworkProto.NodeLatLon.getDefaultInstance();
            }

            public RoadNetworkProto.NodeLatLon build() {
                RoadNetworkProto.NodeLatLon result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public RoadNetworkProto.NodeLatLon buildPartial() {
                RoadNetworkProto.NodeLatLon result = new RoadNetworkProto.NodeLatLon(this);
                if ((this.bitField0_ & 1) == 1) {
                    this.type = Collections.unmodifiableList(this.type);
                    this.bitField0_ &= -2;
                }

                result.type = this.type;
                result.id = this.id;
                result.lat = this.lat;
                result.lon = this.lon;
                if (this.floorBuilder_ == null) {
                    result.floor = this.floor;
                } else {
                    result.floor = this.floorBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public RoadNetworkProto.NodeLatLon.Builder clone() {
                return super.clone();
            }

            public RoadNetworkProto.NodeLatLon.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public RoadNetworkProto.NodeLatLon.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public RoadNetworkProto.NodeLatLon.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public RoadNetworkProto.NodeLatLon.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public RoadNetworkProto.NodeLatLon.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public RoadNetworkProto.NodeLatLon.Builder mergeFrom(Message other) {
                if (other instanceof RoadNetworkProto.NodeLatLon) {
                    return this.mergeFrom((RoadNetworkProto.NodeLatLon)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public RoadNetworkProto.NodeLatLon.Builder mergeFrom(RoadNetworkProto.NodeLatLon other) {
                if (other == RoadNetworkProto.NodeLatLon.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.type.isEmpty()) {
                        if (this.type.isEmpty()) {
                            this.type = other.type;
                            this.bitField0_ &= -2;
                        } else {
                            this.ensureTypeIsMutable();
                            this.type.addAll(other.type);
                        }

                        this.onChanged();
                    }

                    if (other.getId() != 0) {
                        this.setId(other.getId());
                    }

                    if (other.getLat() != 0.0D) {
                        this.setLat(other.getLat());
                    }

                    if (other.getLon() != 0.0D) {
                        this.setLon(other.getLon());
                    }

                    if (other.hasFloor()) {
                        this.mergeFloor(other.getFloor());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public RoadNetworkProto.NodeLatLon.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RoadNetworkProto.NodeLatLon parsedMessage = null;

                try {
                    parsedMessage = RoadNetworkProto.NodeLatLon.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RoadNetworkProto.NodeLatLon)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureTypeIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.type = new ArrayList<>(this.type);
                    this.bitField0_ |= 1;
                }

            }

            public List<RoadNetworkProto.NodeLatLon.Type> getTypeList() {
                return new Internal.ListAdapter<>(this.type, RoadNetworkProto.NodeLatLon.type_converter_);
            }

            public int getTypeCount() {
                return this.type.size();
            }

            public RoadNetworkProto.NodeLatLon.Type getType(int index) {
                return RoadNetworkProto.NodeLatLon.type_converter_.convert(this.type.get(index));
            }

            public RoadNetworkProto.NodeLatLon.Builder setType(int index, RoadNetworkProto.NodeLatLon.Type value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureTypeIsMutable();
                    this.type.set(index, value.getNumber());
                    this.onChanged();
                    return this;
                }
            }

            public RoadNetworkProto.NodeLatLon.Builder addType(RoadNetworkProto.NodeLatLon.Type value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureTypeIsMutable();
                    this.type.add(value.getNumber());
                    this.onChanged();
                    return this;
                }
            }

            public RoadNetworkProto.NodeLatLon.Builder addAllType(Iterable<? extends RoadNetworkProto.NodeLatLon.Type> values) {
                this.ensureTypeIsMutable();
                for (RoadNetworkProto.NodeLatLon.Type value : values) {
                    this.type.add(value.getNumber());
                }

                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder clearType() {
                this.type = Collections.emptyList();
                this.bitField0_ &= -2;
                this.onChanged();
                return this;
            }

            public List<Integer> getTypeValueList() {
                return Collections.unmodifiableList(this.type);
            }

            public int getTypeValue(int index) {
                return this.type.get(index);
            }

            public RoadNetworkProto.NodeLatLon.Builder setTypeValue(int index, int value) {
                this.ensureTypeIsMutable();
                this.type.set(index, value);
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder addTypeValue(int value) {
                this.ensureTypeIsMutable();
                this.type.add(value);
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder addAllTypeValue(Iterable<Integer> values) {
                this.ensureTypeIsMutable();
                for (Integer boxed : values) {
                    int value = boxed;
                    this.type.add(value);
                }

                this.onChanged();
                return this;
            }

            public int getId() {
                return this.id;
            }

            public RoadNetworkProto.NodeLatLon.Builder setId(int value) {
                this.id = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder clearId() {
                this.id = 0;
                this.onChanged();
                return this;
            }

            public double getLat() {
                return this.lat;
            }

            public RoadNetworkProto.NodeLatLon.Builder setLat(double value) {
                this.lat = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder clearLat() {
                this.lat = 0.0D;
                this.onChanged();
                return this;
            }

            public double getLon() {
                return this.lon;
            }

            public RoadNetworkProto.NodeLatLon.Builder setLon(double value) {
                this.lon = value;
                this.onChanged();
                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder clearLon() {
                this.lon = 0.0D;
                this.onChanged();
                return this;
            }

            public boolean hasFloor() {
                return this.floorBuilder_ != null || this.floor != null;
            }

            public RoadNetworkProto.Floor getFloor() {
                if (this.floorBuilder_ == null) {
                    return this.floor == null ? RoadNetworkProto.Floor.getDefaultInstance() : this.floor;
                } else {
                    return this.floorBuilder_.getMessage();
                }
            }

            public RoadNetworkProto.NodeLatLon.Builder setFloor(RoadNetworkProto.Floor value) {
                if (this.floorBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.floor = value;
                    this.onChanged();
                } else {
                    this.floorBuilder_.setMessage(value);
                }

                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder setFloor(RoadNetworkProto.Floor.Builder builderForValue) {
                if (this.floorBuilder_ == null) {
                    this.floor = builderForValue.build();
                    this.onChanged();
                } else {
                    this.floorBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder mergeFloor(RoadNetworkProto.Floor value) {
                if (this.floorBuilder_ == null) {
                    if (this.floor != null) {
                        this.floor = RoadNetworkProto.Floor.newBuilder(this.floor).mergeFrom(value).buildPartial();
                    } else {
                        this.floor = value;
                    }

                    this.onChanged();
                } else {
                    this.floorBuilder_.mergeFrom(value);
                }

                return this;
            }

            public RoadNetworkProto.NodeLatLon.Builder clearFloor() {
                if (this.floorBuilder_ == null) {
                    this.floor = null;
                    this.onChanged();
                } else {
                    this.floor = null;
                    this.floorBuilder_ = null;
                }

                return this;
            }

            public RoadNetworkProto.Floor.Builder getFloorBuilder() {
                this.onChanged();
                return this.getFloorFieldBuilder().getBuilder();
            }

            public RoadNetworkProto.FloorOrBuilder getFloorOrBuilder() {
                return this.floorBuilder_ != null ? this.floorBuilder_.getMessageOrBuilder() : (this.floor == null ? RoadNetworkProto.Floor.getDefaultInstance() : this.floor);
            }

            private SingleFieldBuilderV3<RoadNetworkProto.Floor, RoadNetworkProto.Floor.Builder, RoadNetworkProto.FloorOrBuilder> getFloorFieldBuilder() {
                if (this.floorBuilder_ == null) {
                    this.floorBuilder_ = new SingleFieldBuilderV3<>(this.getFloor(), this.getParentForChildren(), this.isClean());
                    this.floor = null;
                }

                return this.floorBuilder_;
            }

            public final RoadNetworkProto.NodeLatLon.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final RoadNetworkProto.NodeLatLon.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    static final class RoadNetworkParser extends AbstractParser<RoadNetwork> {
        @Override
        public RoadNetwork parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new RoadNetwork(input, extensionRegistry);
        }
    }

    static final class EdgeParser extends AbstractParser<Edge> {
        @Override
        public Edge parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Edge(input, extensionRegistry);
        }
    }

    static final class FloorParser extends AbstractParser<Floor> {
        @Override
        public Floor parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Floor(input, extensionRegistry);
        }
    }

    static final class NodeLatLonParser extends AbstractParser<NodeLatLon> {
        @Override
        public NodeLatLon parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new NodeLatLon(input, extensionRegistry);
        }
    }
}
