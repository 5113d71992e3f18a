package unnamed;

/** A thread group of the threads tree of a JDI (Java) debug session. */
public interface DebugContainer extends ThreadGroupInfo
{
}
