package unnamed;

/** Why a thread of a native debug session stands still, as its threads-tree label tells. */
public enum SuspendStatus {
    NOT_SUSPENDED_BY_EVENT
}
