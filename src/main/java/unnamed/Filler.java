/*
 * One operation: mark cells of a boolean grid using measurements read from a CodeContext.
 */
package unnamed;

public interface Filler {
    public void fill(boolean grid[][], CodeContext context);
}
