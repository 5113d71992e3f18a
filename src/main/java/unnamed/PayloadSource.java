package unnamed;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A value dragged out of a viewer: the expression that names it, the value
 * and its declared type, the scope it was read in and the viewer that showed
 * it. Dropped outside any target, it goes to the viewer's project.
 */
public class PayloadSource {
	private final ViewerInitData source;
	private final Value value;
	private final Type declaredType;
	private final String expression;
	private String label;
	private final Scope scope;
	private final String viewer;
	/** The session the value was dragged from, when no viewer shows it. */
	private EventSource project;

	public PayloadSource(ViewerInitData source, Value value, Type declaredType, String expression, String label,
			Scope scope, String viewer) {
		this.source = source;
		this.value = value;
		this.declaredType = declaredType;
		this.expression = expression;
		this.label = label;
		this.scope = scope;
		this.viewer = viewer;
	}

	/** A value dragged out of a tree of a debug session (the project), shown by no viewer. */
	public PayloadSource(EventSource project, Value value, Type declaredType, String expression, String label,
			Scope scope) {
		// No init data and no viewer, so getProject answers with the project set below.
		this(null, value, declaredType, expression, label, scope, null);
		// Set after this(...), which always leaves project null.
		this.project = project;
	}

	/** The project (the canvas or debug context) the viewer belongs to, or null. */
	public EventSource getProject() {
		if (project != null) {
			return project;
		}
		// A project set directly wins; otherwise only init data that is an EventSourceHolder
		// yields one.
		return source instanceof EventSourceHolder ? ((EventSourceHolder) source).getParentContext() : null;
	}

	/** The label the dropped item shows, or null. */
	public String getLabel() {
		return label;
	}

	/**
	 * After this, getLabel and getDisplayText both return null.
	 */
	public void clearLabel() {
		label = null;
	}

	/** The expression that names the value. */
	public String getName() {
		return expression;
	}

	/** The text a text drop inserts: the label where there is one. */
	public String getDisplayText() {
		return label;
	}

	/** Whether the item is plain text (it carries no value), dropped as its expression. */
	public boolean hasKey() {
		return value == null;
	}

	public Value getValue() {
		return value;
	}

	public Type getDeclaredType() {
		return declaredType;
	}

	public Scope getScope() {
		return scope;
	}

	public String getViewer() {
		return viewer;
	}
}
