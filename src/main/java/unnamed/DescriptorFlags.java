/*
 * Location record of source, name, line, column and flags, printed as name:line:column:flags.
 */
package unnamed;

import java.util.EnumSet;

public record DescriptorFlags(SourceUnit source, String name, int line, int column, EnumSet<LocationFlag> flags) {
    /**
     * Flags are joined by | in enum declaration order, e.g. Foo:12:4:A|B. An empty set leaves a
     * trailing colon, as in Foo:12:4:.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append(":");
        sb.append(this.line);
        sb.append(":");
        sb.append(this.column);
        sb.append(":");
        boolean first = true;
        for (LocationFlag modifier : this.flags) {
            if (!first) {
                sb.append("|");
            }
            first = false;
            sb.append(modifier);
        }
        return sb.toString();
    }
}
