package solsavo.viewer.presentation;

/**
 * A simple class for building expressions out of nodes.
 *<p>
 * The expression is made up of nodes (an abstract interface), which can be
 * added, multiplied, and subtracted.  Examples of nodes are
 *<ul>
 * <li>an index
 * <li>the difference between two nodes
 * <li>the sum of two nodes
 * <li>the product of two nodes
 * <li>a constant
 *</ul>
 */
public class ConfidenceEQ {
    /**
     * Adds two nodes together
     * @param node1 a node
     * @param node2 another node
     * @return a node representing the sum of the two given nodes
     */
    public static Node add(Node node1, Node node2) {
        // Each call allocates a new node and shares its operands. Reusing a node in several places
        // builds a DAG, not a copy.
        return new SumNode(node1, node2);
    }

    /**
     * Adds a node to the product of a constant and an index node
     * @param root a node
     * @param constant a constant
     * @param index an index
     * @param positive whether the index node is positive
     * @return a node representing the sum
     */
    public static Node addConstMulVar
                          (Node root, double constant, int index,
                           boolean positive) {
        // Builds root + constant * var(index). For example, addConstMulVar(r, 2.5, 3, true) yields
        // r + 2.5 * var(3, true).
        return add(root, mul(getConst(constant), getVar(index, positive)));
    }

    /**
     * Gets a constant node
     * @param value the constant
     * @return the node
     */
    public static Node getConst(double value) {
        return new ConstantNode(value);
    }

    /**
     * Gets an index node
     * @param index the index
     * @param positive whether the index node is positive
     * @return the node
     */
    public static Node getVar(int index, boolean positive) {
         // The sign flag is passed through unchanged; the node class decides what it means.
         return new IndexedNode(index, positive);
    }

    /**
     * Returns a multiplication node
     * @param node1 the first node
     * @param node2 the second node
     * @return the node
     */
    public static Node mul(Node node1, Node node2) {
        return new ProductNode(node1, node2);
    }

    /**
     * Returns a subtraction node
     * @param node1 the first node
     * @param node2 the second node
     * @return the node
     */
    public static Node sub(Node node1, Node node2) {
        return new DifferenceNode(node1, node2);
    }

    /**
     * An interface that provides access to a value represented by a node
     */
    public interface Node {
        /**
         * Gets the value represented by the node
         * @return the value
         */
        double eval();
    }
}
