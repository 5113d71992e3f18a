/*
 * A value node for an evaluated expression: it holds the resulting value, an optional declared
 * type, display text and the expression source. describe shows the expression, in parentheses if
 * requested, or falls back to the plain text. The value string is the type name, taken from the
 * declared type or else from the value's runtime type. markExpanded and clearExpanded set the flag
 * that update passes on to configure.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class ExpressionNode3 extends ValueNode8 {

	private final String text;
	private final String expression;
	private final boolean parenthesized;
	Type type;
	private boolean expanded;

	ExpressionNode3(DebugVariables outer, Value value, Type type, String text, String expression, boolean parenthesized) {
		super(outer);
		this.value = value;
		this.type = type;
		this.text = text;
		this.expression = expression;
		this.parenthesized = parenthesized;
		// Only an expression that is present counts; the display text alone does not set this
		// flag.
		this.hasExpression = expression != null;
	}

	@Override
	public void collectNothing(List<TypeParameter> lockList, List<String> activationGuards, String activationType) {
	}

	@Override
	public Presentation describe(boolean detailed, boolean merging, boolean suppressErrors, ColorRole accessKind) {
		var presentation = super.describe(detailed, merging, suppressErrors, accessKind);
		// With no expression the text is shown. Otherwise a parenthesized node wraps it, so "a +
		// b" is shown as "(a + b)".
		presentation.setExpression(this.expression == null ? this.text : parenthesized ? ("(" + this.expression + ")") : this.expression);
		return presentation;
	}

	@Override
	public void update() {
		// The expanded flag is the only state this node feeds into its own configuration.
		configure(ColorRole.NOT_APPLICABLE, false, false, expanded, null, null, null, null, null, false, null, viewContext, nodeKind);
	}

	@Override
	public void clearExpanded() {
		this.expanded = false;
	}

	@Override
	public Type getType() {
        // A declared type wins over the runtime type. With neither a type nor a value the result
        // is null.
        if (type != null) {
            return this.type;
        } else if (this.value == null) {
            return null;
        }
        return JdiUtils.getValueType(value);
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getSourceText() {
		return null;
	}

	@Override
	public String getValueString(List<TypeParameter> lockList, List<TypeParameter> activationGuards, ReferenceType activationType) {
		var sb = new StringBuilder();
		// getSourceText returns null in this class, so the type name branch runs unless a subclass
		// overrides it. If no type name can be found, the result is an empty string.
		var nativeType = getDefaultType();
		String typeName = null;
		if (nativeType != null) {
			typeName = JdiUtils.getTypeName(nativeType);
		}
		if (typeName == null && this.value != null) {
			typeName = JdiUtils.getValueTypeName(value);
		}
		var sourceText = getSourceText();
		if (sourceText != null) {
			var signature = new StringBuilder();
			SignatureReader.appendSignature(sourceText, 0, sourceText.length(), null, signature,
					null, false, lockList, 1);
			sb.append(signature);
		} else if (typeName != null) {
			sb.append(typeName);
		}
		return sb.toString();
	}

	public void markExpanded() {
		this.expanded = true;
	}
}
