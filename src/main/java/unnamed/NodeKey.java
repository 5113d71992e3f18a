/*
 * Holds a size, a name and a type; its only constructor is private.
 */
package unnamed;

class NodeKey {
    private int size;
    private String name;
    private String type;

    private NodeKey() {
    }
}
