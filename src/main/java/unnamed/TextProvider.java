/*
 * Returns the context's text field, or null when forEvalOnly is true.
 */
package unnamed;

class TextProvider extends ValueProvider {
    TextProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        return forEvalOnly ? (String) null : ctx.text;
    }
}
