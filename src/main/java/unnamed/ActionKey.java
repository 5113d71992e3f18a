/*
 * Declares one accessor that returns a string key.
 */
package unnamed;

public interface ActionKey {
  String getKey();
}
