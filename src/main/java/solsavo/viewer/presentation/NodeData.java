package solsavo.viewer.presentation;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.Value;

/**
 * This class represents a node, along with necessary info about its value.
 * @param <N> the type representing node locations
 */
public class NodeData<N extends NodeLocation & Locatable<? super N>> {
    /**
     * The location of the node.
     */
    private final N loc;

    /**
     * The location of the node in the previous pass (if it existed).
     */
    private N prevLoc;

    /**
     * The object that the node represents.
     */
    private final Value node;

    /**
     * The values associated with the node.
     */
    private final List<Value> values;

    /**
     * The texts for each of the root values.
     */
    private final List<String> texts;

    /**
     * The colors for each of the root values.
     */
    private final List<Color> colors;

    /**
     * Whether each root value is null
     */
    private final List<Boolean> nulls;

    /**
     * Whether each link from a root value is null
     */
    private final List<Boolean> nullLinks;

    /**
     * The type of change to this root.
     */
    private ChangeType change;

    /**
     * Whether each value has changed.
     */
    private final boolean[] changed;

    /**
     * Constructs a new node.
     * @param node the object that the node represents
     * @param nodeValues the values associated with the node
     * @param nodeTexts the texts for each of the root values
     * @param nodeColors the colors for each of the root values (can be
     *                   {@code null})
     * @param nodeNulls whether each root value is null
     * @param nullLinks whether each link from a root value is null
     *                  (can be {@code null})
     * @param loc the location of the node
     */
    public NodeData(Value node,
                    List<? extends Value> nodeValues, List<String> nodeTexts,
                    List<? extends Color> nodeColors, List<Boolean> nodeNulls,
                    List<Boolean> nullLinks, N loc) {
        // Each list is copied, so later changes to the caller's lists do not affect this node. The
        // colors and nullLinks lists may be null, and they stay null.
        this.node = node;
        values = new ArrayList<>(nodeValues);
        texts = new ArrayList<>(nodeTexts);
        colors = nodeColors == null ? null : new ArrayList<>(nodeColors);
        nulls = new ArrayList<>(nodeNulls);
        this.nullLinks = nullLinks == null ? null :
                                             new ArrayList<>(nullLinks);
        // There is one change flag per value, and all start as false. Only setPrevious sets them,
        // and it never clears one.
        changed = new boolean[nodeValues.size()];
        this.loc = loc;
    }

    /**
     * Copies the content of another node at a new location. The change flags, change type and
     * previous location start fresh and are not copied.
     */
    public NodeData(NodeData<N> nodeInfo, N loc) {
        this(nodeInfo.node, nodeInfo.values, nodeInfo.texts, nodeInfo.colors,
             nodeInfo.nulls, nodeInfo.nullLinks, loc);
    }

    /**
     * Gets whether the root value with the given index has changed.
     * @param i the index of a root value
     * @return {@code true} if the root value with the given index has changed;
     *         {@code false} otherwise
     */
    public boolean getChangedValue(int i) {
        return changed[i];
    }

    /**
     * Gets a {@link ChangeType} value indicating the type of change set by
     * the last call to {@link #setPrevious}.
     * @return a {@link ChangeType} value indicating the type of change
     */
    public ChangeType getChangeType() {
        return change;
    }

    /**
     * Gets the location of this node.
     * @return the location
     */
    public N getLocation() {
        return loc;
    }

    /**
     * Gets the node represented by this node.
     * @return the node
     */
    public Value getNode() {
        return node;
    }

    /**
     * Gets the number of links for this node.
     * @return the number of links for this node
     */
    public int getNumLinks() {
        // A null list counts as zero links, but linkIsNull and setNullLink would throw on it.
        return nullLinks == null? 0 : nullLinks.size();
    }

    /**
     * Gets the node's location in the previous pass (if it existed).
     * @return the node's location in the previous pass, or {@code null} if it
     *         was not set
     */
    public N getPreviousLocation() {
        return prevLoc;
    }

    /**
     * Gets the text for the root value with the given index.
     * @param i the root value index
     * @return the text value
     */
    public String getText(int i) {
        return texts.get(i);
    }

    /**
     * Gets the text color for the root value with the given index.
     * @param i the root value index
     * @return the text color value
     */
    public Color getColor(int i) {
        // When colors was not supplied, every index yields null instead of throwing.
        return colors == null ? null : colors.get(i);
    }

    /**
     * Gets the value with the given index.
     * @param i the index of a value
     * @return the value with the given index
     */
    public Value getValue(int i) {
        return values.get(i);
    }

    /**
     * Returns whether the root value with the given index is null
     * @param i the index of a value
     * @return the null state for the root value with the given index
     */
    public boolean isNull(int i) {
        return nulls.get(i);
    }

    /**
     * Returns whether the link from the root value with the given index is
     * null
     * @param i the index of a value
     * @return the null link state for the root value with the given index
     */
    public boolean linkIsNull(int i) {
        return nullLinks.get(i);
    }

    /**
     * Sets the null link state for the root value with the given index.
     * @param i the index of a value
     * @param nullLink the nullLink state for the root value with the given
     *                 index
     */
    public void setNullLink(int i, boolean nullLink) {
        nullLinks.set(i, nullLink);
    }

    /**
     * Sets the previous data for this node and checks whether the location
     * and the values changed.
     * @param prev the previous data for this node, or {@code null} if there
     *             was none
     * @return {@code true} if there was a change in the location;
     *         {@code false} otherwise
     */
    public boolean setPrevious(NodeData<? extends N> prev) {
        // With no earlier pass the node counts as new, and that is not reported as a location
        // change.
        if (prev == null) {
            change = ChangeType.CHANGE_NEW;
            return false;
        }
        
        N prevLoc = prev.loc;
        this.prevLoc = prevLoc;
        boolean locChanged = false;

        // A different row is treated as a new node.
        if (!loc.rowId().equals(prevLoc.rowId()) &&
            (loc.row() == 0 || prevLoc.row() == 0 ||
             loc.getScope().equals(prevLoc.getScope()))) {
            // A row change counts as new only if either row is 0 or the scope is the same. A row
            // change across different scopes with nonzero rows falls through to the move checks.
            locChanged = true;
            change = ChangeType.CHANGE_NEW;
        } else if (loc.isMoved(prevLoc)) {
            locChanged = true;
            change = ChangeType.CHANGE_MOVED;
        } else if (loc.isRepositioned(prevLoc)) {
            // A reposition reports a location change but leaves change as it was, which may still
            // be null.
            locChanged = true;
        }

        // Check if the values of the node itself changed.
        for (int i = 0, n = values.size(); i < n; i++) {
            // This assumes prev has at least as many values as this node; otherwise it throws
            // IndexOutOfBoundsException.
            Value oldval = prev.values.get(i);
            Value newval = values.get(i);
            // Null-to-null counts as unchanged. isSameNaN makes NaN-to-NaN count as unchanged too,
            // so a NaN value is not flagged on every pass.
            if (oldval == null ? newval != null : !oldval.isSameNaN(newval)) {
                changed[i] = true;
            }
        }

        return locChanged;
    }
}
