/*
 * Mutable record pairing a name with a Position and an enabled flag.
 */
package unnamed;

public class Descriptor
{
  String name;
  Position details;
  boolean enabled;
}
