/*
 * A dotted name built from NamePart segments. It starts with one segment and grows through
 * addPart, and its base position is a copy of the first position whose column follows the latest
 * added part.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class QualifiedName {
    final List<NamePart> parts = new ArrayList<>();
    final Position base;
    String label;
    Position extra;

    public QualifiedName(String name, Position position) {
        this.base = position.copy();
        this.parts.add(new NamePart(name, position, null));
    }

    public QualifiedName(String name, Position position, String label, Position extra) {
        this.base = position.copy();
        this.parts.add(new NamePart(name, position, null));
        this.label = label;
        this.extra = extra;
    }

    public void addPart(String name, Position source, Position resolved) {
        // Only the column of base changes here; its other fields keep the values of the first
        // position.
        this.base.column = source.column;
        this.parts.add(new NamePart(name, source, resolved));
    }

    public String partName(int i) {
        return this.parts.get(i).name;
    }

    public int partCount() {
        return this.parts.size();
    }

    @Override
    public String toString() {
        return this.joinParts(this.parts.size());
    }

    /**
     * count must not exceed partCount(). A count of 0 gives an empty string, and for parts a, b,
     * c, joinParts(2) gives "a.b".
     */
    public String joinParts(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(this.parts.get(i).name);
        }
        return sb.toString();
    }
}
