/*
 * Immutable holder of a type parameter's name, its value text and a suffix; SignatureReader
 * matches getName against type variables and substitutes getValue.
 */
package unnamed;

public class TypeParameter
  implements Titled2
{
  private final String name;
  private final String value;
  private final String suffix;

  public TypeParameter(String name, String type, String suffix)
  {
    this.name = name;
    value = type;
    this.suffix = suffix;
  }

  @Override
  public String getTitle() {
    // suffix must be non-null; an empty one leaves the title as just the name.
    return name + (suffix.isEmpty() ? "" : new StringBuilder().append(" ").append(suffix).toString());
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return name + ":" + value;
  }
}
