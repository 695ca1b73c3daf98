/*
 * Fetches a road network for an indoor site from the positioning API, decodes it from Base64
 * protobuf into a weighted graph of nodes, keeps only corridor nodes, and builds a
 * coordinate-to-segment index over that graph. loadIndex calls loadGraph, which calls buildGraph,
 * and buildIndex then runs on the filtered graph. Both results are held in static maps keyed only
 * by road network id, so a second site id with the same network id gets the first cached entry.
 * Failures are logged and returned as null, and null is never cached, so a later call tries the
 * server again.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import android.content.Context;

import com.amazonaws.util.Base64;
import com.bramerel.positioning.executor.remote.PositioningApi.PositioningApiClient;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.net.GsonProvider;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.NodeLatLon;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public class RoadNetworkLoader {
    private static final Logger logger = LoggerFactory.getLogger(RoadNetworkLoader.class);

    /**
     * Filtered graphs keyed by road network id and shared by all callers in the process; entries
     * are never removed in this class.
     */
    private static HashMap<String, RoadNetworkGraph> graphCache = new HashMap<String, RoadNetworkGraph>();
    /**
     * Indexes keyed the same way; a hit here skips both the graph cache and the network.
     */
    private static Map<String, RoadNetworkIndex> indexCache = new HashMap<String, RoadNetworkIndex>();

    /**
     * Load road network graph data from server by roadNetworkId
     *
     * @param context       App context
     * @param indoorSiteId  Indoor site id
     * @param roadNetworkId Road network id
     * @return a {@link RoadNetworkGraph} object, or null
     */
    public static RoadNetworkGraph loadGraph(Context context, String indoorSiteId, String roadNetworkId) {

        // Check local cache
        if (graphCache.containsKey(roadNetworkId)) {
            return graphCache.get(roadNetworkId);
        }

        // Fetch remote data
        try {
            // execute() performs the request synchronously on the calling thread, so this method
            // blocks until the server answers or the call fails.
            Call<ResponseBody> call = new PositioningApiClient(context)
                    .getApi().getRoadNetworks(indoorSiteId, roadNetworkId);
            Response<ResponseBody> response = call.execute();

            if (response.isSuccessful()) {
                // The body is Base64 text that wraps protobuf bytes, so it is decoded before being
                // parsed as a RoadNetwork. A malformed body throws and ends in the catch below,
                // which returns null.
                RoadNetworkProto.RoadNetwork networkProto = RoadNetworkProto.RoadNetwork.parseFrom(
                        Base64.decode(response.body().bytes()));

                RoadNetworkGraph raw = buildGraph(networkProto);

                // Keep only corridor nodes
                Set<NodeLatLon.Type> allowedTypes = new HashSet(Arrays.asList(new NodeLatLon.Type[]{
                        NodeLatLon.Type.Corridor
                }));
                // filterByType keeps nodes against this one-element set. Only the filtered graph
                // is cached and returned, so the raw graph is discarded.
                RoadNetworkGraph filtered = raw.filterByType(allowedTypes);

                graphCache.put(roadNetworkId, filtered);

                return filtered;
            } else {
                // On an unsuccessful response the error body is read as JSON into ResponseDto and
                // logged. Any failure while reading or parsing it lands in the catch below.
                ResponseDto responseDto = GsonProvider.createGson().fromJson(response.errorBody()
                        .string(), ResponseDto.class);
                logger.error(responseDto.toString());
            }
        } catch (Exception e) {
            // Network, decoding and parsing errors all end here, and only the exception message is
            // logged.
            logger.error(e.getMessage());
        }

        // Nothing is put in the cache on this path, so the next call for this id repeats the
        // request.
        return null;
    }

    /**
     * Returns the cached index for the id if there is one. Otherwise it loads the graph, from the
     * cache or the server, and indexes it. Returns null when the graph cannot be loaded.
     */
    public static RoadNetworkIndex loadIndex(Context context, String indoorSiteId, String roadNetworkId) {
        if (indexCache.containsKey(roadNetworkId)) {
            return indexCache.get(roadNetworkId);
        }

        RoadNetworkGraph graph = loadGraph(context, indoorSiteId, roadNetworkId);

        if (graph == null) {
            return null;
        }

        RoadNetworkIndex index = buildIndex(graph);

        indexCache.put(roadNetworkId, index);

        return index;
    }

    /**
     * Maps each vertex coordinate, with x as longitude and y as latitude, to the segments running
     * from that vertex to each neighbour. Example: vertex A at lon 10, lat 20 with neighbours B
     * and C gives key (10, 20) mapped to A–B and A–C. B's own entry holds B–A, so each edge is
     * stored once per endpoint, in opposite directions.
     */
    private static RoadNetworkIndex buildIndex(RoadNetworkGraph graph) {
        Map<Coordinate, Set<LineSegment>> mapping = new HashMap<>();

        for (NodeLatLon vertex : graph.getVertices()) {
            Coordinate vertexCoord = new Coordinate(vertex.getLongitude(), vertex.getLatitude());
            // put replaces any earlier entry, so when two vertices share a coordinate, only the
            // segments of the one visited last remain.
            mapping.put(vertexCoord, new HashSet<LineSegment>());

            for (NodeLatLon neighbor : graph.getNeighbors(vertex)) {
                LineSegment segment = new LineSegment(
                        vertex.getLongitude(), vertex.getLatitude(),
                        neighbor.getLongitude(), neighbor.getLatitude());

                mapping.get(vertexCoord).add(segment);
            }
        }

        return new RoadNetworkIndex(mapping);
    }

    /**
     * Copies the protobuf message into a jgrapht SimpleWeightedGraph whose vertices are NodeLatLon
     * objects, then wraps it in RoadNetworkGraph.
     */
    private static RoadNetworkGraph buildGraph(RoadNetworkProto.RoadNetwork networkProto) {
        SimpleWeightedGraph graph = new SimpleWeightedGraph(DefaultWeightedEdge.class);

        List<RoadNetworkProto.NodeLatLon> nodeLatLons = networkProto.getNodesList();

        // Maps protobuf node ids to the vertices created from them, so edges given only by ids can
        // join the same objects that were added to the graph.
        Map<Integer, NodeLatLon> nodeLatLonMap = new HashMap<Integer, NodeLatLon>();

        for (RoadNetworkProto.NodeLatLon nodeProto : nodeLatLons) {
            RoadNetworkProto.Floor floorProto = nodeProto.getFloor();
            Floor floor = new Floor(floorProto.getId(), floorProto.getSequence(), floorProto.getCode());

            Set<NodeLatLon.Type> types = new HashSet<NodeLatLon.Type>();

            for (RoadNetworkProto.NodeLatLon.Type typeProto : nodeProto.getTypeList()) {
                NodeLatLon.Type t;

                // Each listed proto type maps to the domain type of the same name. The default
                // branch also takes any other value, including UNRECOGNIZED, and turns it into
                // Corridor, so such nodes pass the corridor filter in loadGraph.
                switch (typeProto) {
                    case Connector:
                        t = NodeLatLon.Type.Connector;
                        break;
                    case Room:
                        t = NodeLatLon.Type.Room;
                        break;
                    case ServiceCorridor:
                        t = NodeLatLon.Type.ServiceCorridor;
                        break;
                    case ServiceRoom:
                        t = NodeLatLon.Type.ServiceRoom;
                        break;
                    default:
                        t = NodeLatLon.Type.Corridor;
                        break;
                }

                types.add(t);
            }

            // The constructor takes latitude before longitude, while buildIndex builds coordinates
            // as longitude, latitude.
            NodeLatLon node = new NodeLatLon(nodeProto.getId(),
                    nodeProto.getLat(),
                    nodeProto.getLon(),
                    floor,
                    types);

            // A later node with a repeated id replaces the earlier one in this map, so edges
            // naming that id attach to the later vertex.
            nodeLatLonMap.put(nodeProto.getId(), node);
            graph.addVertex(node);
        }

        for (RoadNetworkProto.Edge edge : networkProto.getEdgesList()) {
            NodeLatLon a = nodeLatLonMap.get(edge.getSourceId()),
                    b = nodeLatLonMap.get(edge.getTargetId());

            // The edge is undirected and gets the proto weight. An exception thrown here, for
            // example by an id with no matching node, reaches the catch in loadGraph, and the
            // whole load returns null.
            DefaultWeightedEdge e = (DefaultWeightedEdge) graph.addEdge(a, b);
            graph.setEdgeWeight(e, edge.getWeight());
        }

        return new RoadNetworkGraph(graph);
    }
}
