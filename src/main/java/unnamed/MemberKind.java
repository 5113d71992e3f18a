package unnamed;

/** What a member list of the debugger lists: constructors to create an instance with (else methods to invoke). */
public enum MemberKind {
    /**
     * Lists constructors; a member list of any other kind lists methods instead.
     */
    CONSTRUCTOR
}
