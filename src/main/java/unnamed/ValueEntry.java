/*
 * ViewerValueData holding a value, its declared and effective declared types, and index
 * expressions.
 */
package unnamed;

import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public record ValueEntry(Value value, Type declaredType, Type effectiveDeclaredType, String indexExpressions)
implements ViewerValueData {
}
