package solsavo.tool;

import unnamed.ConfiguredTextArea;

/**
 * A branded general-purpose text area.
 */
public class URTextArea extends ConfiguredTextArea {

    //----- Constructors -----------------------------------------------------

    /** Constructor with size and text specified.
     */
    public URTextArea(int height, int width, String text) {
        super(height, width, text);
    }
    
    /** Constructor with specified text, no provided name.
     */
    public URTextArea(String text) {
        super(text);
    }

    /** Constructor with both name and text specified.
     */
    public URTextArea(String text, String name) {
        super(text, name);
    }

}
