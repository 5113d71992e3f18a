/*
 * Writes the string given at construction into node.descriptor on every call, whether forEvalOnly
 * is set or not, and always returns null.
 */
package unnamed;

class StringAssigningProvider extends ValueProvider {
    private final String stringValue;

    StringAssigningProvider(String code, String stringValue) {
        super(code);
        this.stringValue = stringValue;
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        node.descriptor = stringValue;
        return null;
    }
}
