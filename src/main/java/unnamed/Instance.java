package unnamed;

public record Instance(String name) implements Result {
	/** The label this result leaves, or null for an unlabelled one. */
	public String getName() { return name; }
	public String getReference() { return name; }
}
