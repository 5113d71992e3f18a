/*
 * Base for named resolvers whose resolve method turns a member, a context, flags, a prefix, a
 * suffix and a file into a string.
 */
package unnamed;

import java.io.File;

abstract class PathResolver {
    final String name;
    /**
     * False unless the two-argument constructor sets it.
     */
    final boolean enabled;

    PathResolver(String name) {
        this(name, false);
    }

    PathResolver(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public abstract String resolve(boolean dryRun, MemberDeclaration member, ExecutionContext context, boolean flagA, boolean flagB, boolean flagC, String prefix, String suffix, File file, boolean flagD, boolean flagE);
}
