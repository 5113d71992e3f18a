/*
 * A PathResolver that ignores every argument except dryRun and suffix, returning null on a dry run
 * and the suffix unchanged otherwise.
 */
package unnamed;

import java.io.File;

class FilePathResolver extends PathResolver {
    FilePathResolver(String name) {
        super(name);
    }

    @Override
    public String resolve(boolean dryRun, MemberDeclaration member, ExecutionContext context, boolean flagA, boolean flagB, boolean flagC, String prefix, String suffix, File file, boolean flagD, boolean flagE) {
        return dryRun ? null : suffix;
    }
}
