/*
 * Immutable pair of a name and a set of EntryFlag values.
 */
package unnamed;

import java.util.EnumSet;

public record NamedFlags(String name, EnumSet<EntryFlag> flags) {}
