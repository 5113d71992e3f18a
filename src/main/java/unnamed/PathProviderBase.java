/*
 * Chooses which FileInfo2 in the ExecutionContext a path-style provider reads, adds the matching
 * bits to the node's accessFlags, then hands that FileInfo2 to the subclass's resolveFrom; in
 * evaluation mode the flags are still set but null is returned.
 */
package unnamed;

import java.io.File;

abstract class PathProviderBase extends PathResolver {
    PathProviderBase(String key) {
        super(key);
    }

    PathProviderBase(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx, boolean upperInclusive,
            boolean lowerInclusive, boolean caseInsensitive, String filterName, String contentFilter, File baseDir,
            boolean fileFilter, boolean countFilesOnly) {
        FileInfo2 parent = null;
        // Flags are tested in this order, so with lowerInclusive and upperInclusive both true
        // headInfo wins and only bit 8 is added.
        if (lowerInclusive) {
            parent = ctx.headInfo;
            node.accessFlags |= 8;
        } else if (upperInclusive) {
            parent = ctx.dirInfo;
            node.accessFlags |= 3;
        } else if (caseInsensitive) {
            parent = ctx.parentInfo;
            if (parent == null) {
                return forEvalOnly ? (String) null : "";
            }
        } else {
            parent = ctx.fileInfo;
            node.accessFlags |= 1;
        }
        // fileFilter, not caseInsensitive, reaches resolveFrom's third parameter.
        return forEvalOnly ? (String) null : resolveFrom(parent, baseDir, fileFilter);
    }

    abstract public String resolveFrom(FileInfo2 info, File baseDir, boolean caseInsensitive);
}
