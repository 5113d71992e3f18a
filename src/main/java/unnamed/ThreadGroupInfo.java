package unnamed;

/** A thread group of the threads tree: a node that holds threads and other groups. */
public interface ThreadGroupInfo extends ThreadSnapshot
{
}
