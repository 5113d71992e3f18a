/*
 * Holds a list of items and a body statement; emit visits only the body, and getItems returns the
 * stored list directly.
 */
package unnamed;

import java.util.List;

/**
 * Scope-introducing block node.
 */
public class ScopedBlock extends Statement {
    
	private final List<Sequence2> items;
	private final Statement body;
    
	public ScopedBlock(Position2 first, List<Sequence2> items,
			Statement body, Position2 last) {
		super(first, last);
		this.items = items;
		this.body = body;
	}

	public Statement getBody() {
		return body;
	}

	public List<Sequence2> getItems() {
		return items;
	}

	@Override
	public void emit(ChangeListener visitor) {
		body.emit(visitor);
	}
	
}
