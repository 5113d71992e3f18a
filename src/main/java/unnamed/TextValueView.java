/*
 * Text-area viewer that shows the fixed text given at construction for any value and context,
 * under the given view name.
 */
package unnamed;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.text.TextAreaView;

public class TextValueView
extends TextAreaView {

    private final String displayText2;
    private final String viewName;

    public TextValueView(String text, String name) {
        super(true);
        this.displayText2 = text;
        this.viewName = name;
    }

    @Override
    public void getInfo(ViewerInfo info) {
    }

    @Override
    public int getPriority(ViewerPriorityData data) {
        return 0;
    }

    @Override
    public String getViewName() {
        return this.viewName;
    }

    @Override
    public String getDisplayText(Value value, DebugContext context) throws ViewerException {
        // The value and context are ignored, and this never throws.
        return this.displayText2;
    }
}
