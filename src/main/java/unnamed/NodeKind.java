package unnamed;

/**
 * From where a member is reached, for access checks: from anywhere (public only), the same
 * package, a subclass (public, package or protected), the class itself, or its superclass.
 */
public enum NodeKind {
    PUBLIC,
    PACKAGE,
    /**
     * Public, package and protected members, as seen from a subclass.
     */
    PPP,
    CLASS,
    SUPER
}
