/*
 * A PathResolver that returns null on a dry run and otherwise the context's target field, ignoring
 * the member, flags, prefix, suffix and file.
 */
package unnamed;

import java.io.File;

class TargetPathResolver extends PathResolver {
    TargetPathResolver(String name) {
        super(name);
    }

    @Override
    public String resolve(boolean dryRun, MemberDeclaration member, ExecutionContext context, boolean flagA, boolean flagB, boolean flagC, String prefix, String suffix, File file, boolean flagD, boolean flagE) {
        return dryRun ? null : context.target;
    }
}
