/*
 * Immutable bundle of an expression, its value, declared type, scope and viewer name, carried by a
 * value drag.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

public record ValueDragData(
        String expression,
        Value value,
        Type declaredType,
        Scope scope,
        String viewer
) {
}
