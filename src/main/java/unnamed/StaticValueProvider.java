/*
 * Supplies ExecutionContext.getRootDir(), except in evaluation mode, where it returns null.
 */
package unnamed;

class StaticValueProvider extends ValueProvider {
    StaticValueProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        return forEvalOnly ? (String) null : ExecutionContext.getRootDir();
    }
}
