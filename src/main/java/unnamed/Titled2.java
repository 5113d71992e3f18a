/*
 * Anything exposing a title string; TreeNodeInfo returns it for children and siblings.
 */
package unnamed;

public interface Titled2 {
    String getTitle();
}
