package unnamed;

/**
 * The type a declaration names (of a member or an evaluator's local variable); declarations
 * only hold it and hand it on.
 */
public final class TypeRef {
}
