/*
 * Supplies ExecutionContext.getTempDir() as the value, or null when called with forEvalOnly set.
 */
package unnamed;

class AlternateStaticValueProvider extends ValueProvider {
    AlternateStaticValueProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        return forEvalOnly ? (String) null : ExecutionContext.getTempDir();
    }
}
