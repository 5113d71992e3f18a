package solsavo.viewer.presentation;

/**
 * An interface for the location of a node.
 */
public interface NodeLocation {
    /**
     * Gets a label identifying the current scope.
     * @return a label corresponding to the current scope
     */
    public String getLabel();

    /**
     * Gets the current row of the current scope.
     * @return the row number
     */
    public int row();

    /**
     * Gets a string that identifies the current row.
     * @return the row ID
     */
    public String rowId();

    /**
     * Gets a key that identifies the current scope.
     * @return a key value
     */
    public Object getScope();

    /**
     * Gets a description of the entry for the current scope.
     * @return a description of the scope
     */
    public String getEntryDescription();
}
