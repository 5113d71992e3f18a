/*
 * Immutable pair of a name and an int, with fields readable only within the package.
 */
package unnamed;

public class NamedValue2 {
  final String name;
  final int value;

  public NamedValue2(String aName, int aValue) {
    name = aName;
    value = aValue;
  }
}
