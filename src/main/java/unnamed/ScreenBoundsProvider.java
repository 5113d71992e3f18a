/*
 * Returns the current main window's bounds as "x:y:width:height", for example "10:20:800:600", or
 * null in evaluation mode.
 */
package unnamed;

import java.awt.Rectangle;

class ScreenBoundsProvider extends ValueProvider {
    ScreenBoundsProvider(String key) {
        super(key);
    }

    @Override
    public String resolve(boolean forEvalOnly, MemberDeclaration node, ExecutionContext ctx) {
        if (forEvalOnly)
            return null;
        Rectangle r = MainWindow.getCurrent().getBounds();
        return "" + r.x + ":" + r.y + ":" + r.width + ":" + r.height;
    }
}
