package unnamed;

/** Modifiers a member search of the debugger matches. */
public enum MemberModifier {
}
