/*
 * Mutable row record for a viewer table: the expression, names, type, value and format, plus flags
 * for children, editing and selection.
 */
package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.Value;

import unnamed.DelimitedString;

class ViewerEntry {
    String expression;
    String displayName;
    String name;
    String typeName;
    Value value;
    boolean hasChildren;
    boolean editable;
    public boolean selected;
    DelimitedString format;
}
