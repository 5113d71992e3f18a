package solsavo.tool;

import unnamed.ConfiguredTextField;

/**
 * A branded general-purpose text field.
 */
public class URTextField extends ConfiguredTextField {

    //----- Constructors -----------------------------------------------------

    /** Constructor with columns and text specified.
     */
    public URTextField(int columns, String text) {
        super(columns, text);
    }
    
    /** Constructor with specified text.
     */
    public URTextField(String text) {
        super(text);
    }

    /** Constructor with specified name, and specified text and columns.
     */
    public URTextField(String text, int columns, String name) {
        super(text, columns, name);
    }

    /** Constructor with both name and text specified.
     */
    public URTextField(String text, String name) {
        super(text, name);
    }

}
