package unnamed;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;

/**
 * This class represents the context of a view node. 
 *
 */
public class NodeContext {
	
	/**
	 * The context of the session that owns this node.
	 */
	private EventSource project;
	/**
	 * The node that produced this context.
	 */
	private ValueNode3 source;
	/**
	 * The value represented by this context.
	 */
	private Value value;
	/**
	 * The static node type represented by this context.
	 */
	private Type type;
	
	private String label;
	
	private String file;
	/**
	 * latest scope encountered by this context.
	 */
	private Scope scope;
	/**
	 * the name of the node that produced the context.
	 */
	private String sourceName;
	/**
	 * the associated source code of this context.
	 */
	private String text;
	
	private Document document;
	
	private String key;
	
	private boolean flag;
	
	public NodeContext(String key, boolean flag) {
		this.key = key;
		this.flag = flag;
	}
	
	/**
	 * Creates a new instance.
	 * 
	 * @param project
	 *            the context of the session that owns this node.
	 * @param value
	 *            the instance value corresponding to the node.
	 * @param type
	 *            the static type of the {@code value} instance.
	 * @param label
	 *            the source code identifying the node in its scope.
	 * @param sourceName
	 *            the name of the node that produced the context.
	 * @param scope
	 *            the latest scope encountered.
	 * @param sourceCode
	 * 			  the associated code of this context.
	 * @param doc
	 * 			  the document of this context.
	 */
	public NodeContext(EventSource project, Value value, Type type, String label, String sourceName, 
					   Scope scope, String sourceCode, Document doc) {
		this.project = project;
		this.value = value;
		this.type = type;
		this.label = label;
		this.file = sourceName;
		this.scope = scope;
		this.text = sourceCode;
		this.document = doc;
	}
	
	/**
	 * Creates a new instance.
	 * 
	 * @param project
	 *            the context of the session that owns this node.
	 * @param node
	 *            the node to get values from.
	 * @param label
	 *            the source code identifying the node in its scope.
	 * @param sourceName
	 *            the name of the node that produced the context.
	 * @param scope
	 *            the latest scope encountered.
	 */
	public NodeContext(EventSource project, ValueNode3 node, String label, String sourceName, Scope scope) {
		this.project = project;
		this.source = node;
		this.label = label;
		this.file = sourceName;
		this.scope = scope;
		this.sourceName = this.source.getText();
	}
	
	/**
	 * Creates a new instance.
	 * 
	 * @param parent
	 *            context of the parent node.
	 * @param value
	 *            the instance value corresponding to the node.
	 * @param type
	 *            the static type of the {@code value} instance.
	 * @param label
	 *            the source code identifying the node in its scope.
	 * @param sourceName
	 *            the name of the node that produced the context.
	 * @param scope
	 *            the latest scope encountered.
	 * @param sourceCode
	 * 			  the associated code of this context.
	 */
	public NodeContext(ViewerInitData parent, Value value, Type type, String label, String sourceName, Scope scope,
			String sourceCode)
	{
		this.project = ((EventSourceHolder)parent).getParentContext();
		this.value = value;
		this.type = type;
		this.label = label;
		this.file = sourceName;
		this.scope = scope;
		this.text = sourceCode;
	}

	/**
	 * Returns the context of the session associated with this node.
	 * 
	 * @return the session's context.
	 */
	public EventSource getProject()
	{
		return project;
	}

	/**
	 * Returns the static type of the value corresponding to this node.
	 * 
	 * @return the node's static type.
	 */
	public Type getType()
	{
		return type;
	}
	
	public String getKey() {
		return key;
	}

	/**
	 * Returns a name that this context may be referred to by.
	 * 
	 * @return the node's name, else the file, else the key.
	 */
	public String getDisplayName()
	{
		return sourceName != null ? sourceName : (file != null ? file : key);
	}

	/**
	 * Returns the source code that identifies this context.
	 * 
	 * @return the context's label.
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Returns the latest scope encountered by this context.
	 * 
	 * @return the latest scope.
	 */
	public Scope getScope()
	{
		return scope;
	}

	/**
	 * Returns the name of the node that produced this context.
	 * 
	 * @return the name of the associated node.
	 */
	public String getFile()
	{
		return file;
	}
	
	public ValueNode3 getSource() {
		return source;
	}
	
	public String getText() {
		return text;
	}

	/**
	 * Returns the value represented by this context.
	 * 
	 * @return the represented value.
	 */
	public Value getValue()
	{
		return value;
	}
	
	public Document getDocument() {
		return document;
	}
	
	public boolean hasKey() {
		return key != null;
	}
	
	public boolean isFlag() {
		return flag;
	}

	/**
	 * Clears the {@link #label}.
	 */
	public void clearLabel()
	{
		label = null;
	}
}
