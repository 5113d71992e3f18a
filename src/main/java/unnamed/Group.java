/*
 * Holds a list of entries and a trailing flag; emit visits each entry in order and does not read
 * the flag.
 */
package unnamed;

import java.util.List;

/**
 * Node holding several nodes.
 */
public class Group extends Block {

	private final List<Node3> entries;
	private final boolean trailing;
	
	public Group(Position2 first, List<Node3> entries,
			boolean trailing, Position2 last) {
		super(first, last);
		this.entries = entries;
		this.trailing = trailing;
	}

	/**
	 * Returns the stored list directly, not the read-only view that other nodes hand out.
	 */
	public List<Node3> getEntries() {
		return entries;
	}

	public boolean isTrailing() {
		return trailing;
	}

	@Override
	public void emit(ChangeListener visitor) {
		
		for (Node3 entry : entries)
			entry.emit(visitor);
	}
}
