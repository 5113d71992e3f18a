package unnamed;

/** Why a thread of a JDI debug session stands still, as its threads-tree label tells. */
public enum SuspendReason {
    NOT_SUSPENDED_BY_EVENT
}
