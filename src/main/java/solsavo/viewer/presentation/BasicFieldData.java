/*
 * Immutable record implementing PresentationElement.FieldInfo, holding a field's name, display
 * text, type code, Value, cast type and null flag.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

public record BasicFieldData(String name, String text, int type,
                             Value value, String castType,
                             boolean isNull) implements PresentationElement.FieldInfo {
}
