/*
 * Supplies the shared ExecutionContext.defaultValue, or null when called with forEvalOnly set.
 */
package unnamed;

class ConstantProvider extends ValueProvider {
    ConstantProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        return forEvalOnly ? (String) null : ExecutionContext.defaultValue;
    }
}
