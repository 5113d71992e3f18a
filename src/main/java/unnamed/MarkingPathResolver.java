/*
 * A PathResolver that sets bit 4 in the member's access flags, which MemberDeclaration reads as
 * protected, even on a dry run; it then returns null on a dry run and the prefix otherwise.
 */
package unnamed;

import java.io.File;

class MarkingPathResolver extends PathResolver {
    MarkingPathResolver(String name) {
        super(name);
    }

    @Override
    public String resolve(boolean dryRun, MemberDeclaration member, ExecutionContext context, boolean flagA, boolean flagB, boolean flagC, String prefix, String suffix, File file, boolean flagD, boolean flagE) {
        member.accessFlags |= 4;
        return dryRun ? null : prefix;
    }
}
