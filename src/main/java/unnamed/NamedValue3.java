/*
 * Immutable pairing of a name with a JDI value.
 */
package unnamed;

import com.sun.jdi.Value;

public record NamedValue3(String name, Value value) {}
