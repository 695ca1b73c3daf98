/*
 * Wraps an undirected weighted JGraphT graph of road-network nodes and offers neighbor lookup and
 * a filtered copy that keeps only nodes of chosen types. filterByType deep-copies the graph
 * through Java serialization and leaves the wrapped graph untouched. A null or empty type set
 * returns this same instance rather than a copy.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.bramerel.signal.place.NodeLatLon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleWeightedGraph;

public class RoadNetworkGraph {
    private SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> graph;

    public RoadNetworkGraph(SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> graph) {
        this.graph = graph;
    }

    public Set<NodeLatLon> getVertices() {
        return graph.vertexSet();
    }

    public SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> getGraph() {
        return graph;
    }

    public Set<NodeLatLon> getNeighbors(NodeLatLon node) {
        // Edges are undirected, so the neighbor is whichever endpoint of each edge is not node,
        // whichever side it was stored on.
        Set<DefaultWeightedEdge> edges = graph.edgesOf(node);
        Set<NodeLatLon> neighbors = new HashSet<>();
        for (DefaultWeightedEdge edge : edges) {
            if (graph.getEdgeSource(edge).equals(node)) {
                neighbors.add(graph.getEdgeTarget(edge));
            } else {
                neighbors.add(graph.getEdgeSource(edge));
            }
        }
        return neighbors;
    }

    public RoadNetworkGraph filterByType(Set<NodeLatLon.Type> types) {
        if (types == null || types.isEmpty()) {
            return this;
        }
        SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> copy;
        try {
             copy = deepCopy(getGraph());
        } catch (Exception e) {
            throw new RuntimeException("Failed to deep copy node relation graph.");
        }
        Set<NodeLatLon> nodes = copy.vertexSet();
        // Removal waits until after the loop because removing vertices while iterating the vertex
        // set would break the iteration; removeVertex also drops incident edges.
        List<NodeLatLon> nodesToRemove = new ArrayList<>();
        for (NodeLatLon node : nodes) {
            if (!hasAnyType(types, node)) {
                // delete node
                nodesToRemove.add(node);
            }
        }
        for (NodeLatLon node : nodesToRemove) {
            copy.removeVertex(node);
        }
        return new RoadNetworkGraph(copy);
    }

    /**
     * Serializes the whole graph and reads it back, giving independent vertex and edge objects.
     * The graph and every node must be Serializable or this throws, and filterByType rethrows the
     * failure as a RuntimeException.
     */
    private SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> deepCopy(SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge> graph)
            throws Exception {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        ObjectOutputStream output = new ObjectOutputStream(byteOutput);
        output.writeObject(graph);

        ByteArrayInputStream byteInput = new ByteArrayInputStream(byteOutput.toByteArray());
        ObjectInputStream input = new ObjectInputStream(byteInput);
        return (SimpleWeightedGraph<NodeLatLon, DefaultWeightedEdge>) input.readObject();
    }

    /**
     * Returns true as soon as one of the node's types is in the set, so filterByType removes a
     * node that has no types.
     */
    private boolean hasAnyType(Set<NodeLatLon.Type> types, NodeLatLon node) {
        for (NodeLatLon.Type type : node.getTypes()) {
            if (types.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
