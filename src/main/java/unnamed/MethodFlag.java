package unnamed;

/** Properties of a method shown in the debugger's member lists. */
public enum MethodFlag {
    ABSTRACT,
    CAN_INVOKE_NONVIRTUAL,
    CONSTRUCTOR,
    ENTRY_POINT,
    STATIC,
    SYNTHETIC,
    VARARGS
}
