/*
 * One segment of a dotted name with its source position. resolved is stored through copy() only
 * when it is given, and otherwise stays null.
 */
package unnamed;

class NamePart {
    final String name;
    final Position source;
    Position resolved;

    NamePart(String name, Position source, Position resolved) {
        this.name = name;
        this.source = source;
        if (resolved != null) {
            this.resolved = resolved.copy();
        }
    }
}
