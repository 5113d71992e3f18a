/*
 * Base for providers that need only the evaluation flag, the node and the context: the wide
 * resolve overload discards its other arguments and forwards to the three-argument resolve that
 * subclasses implement.
 */
package unnamed;

import java.io.File;

abstract class ValueProvider extends PathResolver {
    ValueProvider(String key) {
        super(key);
    }

    ValueProvider(String key, boolean sensitive) {
        super(key, sensitive);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx, boolean upperInclusive,
            boolean lowerInclusive, boolean caseInsensitive, String filterName, String contentFilter, File baseDir,
            boolean fileFilter, boolean countFilesOnly) {
        return resolve(forEvalOnly, node, ctx);
    }

    public abstract String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx);
}
