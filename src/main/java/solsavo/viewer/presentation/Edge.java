package solsavo.viewer.presentation;

import java.util.Objects;

/**
 * This class represents a single directed edge from one node to another.
 * @param <T> the type of object that the edge refers to
 */
public class Edge<T> {
    /*
     * Immutable fields
     */

    /**
     * The origin node.
     */
    public final T from;

    /**
     * The destination node.
     */
    public final T to;

    /*
     * Mutable fields
     */

    /**
     * Whether this is a back edge.
     */
    public boolean back;

    /**
     * The start and end points of the line to draw; x1 starts at -1.
     */
    public double x1 = -1.0, y1, x2, y2;

    /*
     * Construction
     */

    /**
     * Constructs a new edge.
     * @param from the node at the start of the edge
     * @param to the node at the end of the edge
     */
    public Edge(T from, T to) {
        // Edges made here start out as forward edges.
        this(from, to, false);
    }

    /**
     * Constructs a new edge.
     * @param from the node at the start of the edge
     * @param to the node at the end of the edge
     * @param back whether this is a back edge
     */
    public Edge(T from, T to, boolean back) {
        this.from = from;
        this.to = to;
        this.back = back;
    }

    /*
     * java.lang.Object
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only the endpoints and ignores back and the drawn coordinates. Two edges
        // between the same nodes compare equal even if one is a back edge. A null from or to here
        // throws NullPointerException.
        return o instanceof Edge && from.equals(((Edge)o).from)
                                 && to.equals(((Edge)o).to);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. Objects.hash tolerates null endpoints, but
        // equals does not.
        return Objects.hash(from, to);
    }
}
