/*
 * Assigns the ClassRef given at construction to node.owner on every call, whether forEvalOnly is
 * set or not, and always returns null.
 */
package unnamed;

class CuAssigningProvider extends ValueProvider {
    private final ClassRef cuValue;

    CuAssigningProvider(String code, ClassRef cuValue) {
        super(code);
        this.cuValue = cuValue;
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        node.owner = cuValue;
        return null;
    }
}
