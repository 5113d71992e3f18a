package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A command-line template: its parts (constant texts and %-variable providers), resolved in order for an
 * execution context. A dry pass first lets each part note in the declaration what it reads (the file, its
 * directory, the main file), the flags it sets and why it has no value; then the texts of the parts are joined.
 * The names the template text gives its variables are not in the tree, so callers build templates from parts.
 */
class ProgramNode {
    final List<PathResolver> parts = new ArrayList<>();

    ProgramNode(PathResolver... parts) {
        this.parts.addAll(Arrays.asList(parts));
    }

    /**
     * Resolves the parts for the context and joins their texts; null when a part has no value or the template
     * reads the file and the context has none (the declaration's descriptor then says why).
     */
    String resolve(ExecutionContext context, MemberDeclaration declaration) {
        for (PathResolver part : parts) {
            // Dry pass: parts only note in the declaration what they need; their texts are
            // dropped.
            part.resolve(true, declaration, context, false, false, false, null, null, null, false, false);
        }
        // Only when no part gave a reason: an isPublic declaration with no file in the context
        // gets one here.
        if (declaration.descriptor == null && declaration.isPublic() && context.fileInfo == null) {
            declaration.descriptor = "the command needs a file";
        }
        // A reason from either step means there is no command.
        if (declaration.descriptor != null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (PathResolver part : parts) {
            String text = part.resolve(false, declaration, context, false, false, false, null, null, null, false,
                    false);
            // A part without text adds nothing rather than the word null.
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }
}
