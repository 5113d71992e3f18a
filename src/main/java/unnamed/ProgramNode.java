package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A command-line template: its parts, and the flags its modifier parts set when it is resolved. */
class ProgramNode {
    final List<ArgumentNode> parts = new ArrayList<>();
    int extraFlags;

    /** Resolves the parts in order and joins the texts they give; resets the flags first. */
    String resolve(boolean enabled, ExecutionContext context) {
        extraFlags = 0;
        StringBuilder sb = new StringBuilder();
        for (ArgumentNode part : parts) {
            String text = part.resolve(enabled, this, context);
            if (text != null) {
                sb.append(text);
            }
        }
        return sb.toString();
    }
}
