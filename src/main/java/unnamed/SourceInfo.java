package unnamed;

import java.util.List;

/**
 * What the class diagram knows about a class beyond its members: the type
 * parameters it declares, used when its member signatures are shown.
 */
class SourceInfo {
    final List<TypeParameter> entries;

    SourceInfo(List<TypeParameter> entries) {
        this.entries = entries;
    }
}
