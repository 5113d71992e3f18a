/*
 * Mouse listener that reacts only to button-2 clicks. It maps the click point to a text offset in
 * the component and passes the whole text and that offset to ComponentUtil.findFileAt. A non-null
 * result is opened through the editor's owner.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.text.JTextComponent;

// Opens the file named at the clicked text position on a middle click.
class MiddleClickFileOpener extends MouseAdapter {
    final JTextComponent textComponent;
    final FilterEditorComboBox editor;

    MiddleClickFileOpener(FilterEditorComboBox editor, JTextComponent textComponent) {
        this.editor = editor;
        this.textComponent = textComponent;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Button 2 is MouseEvent.BUTTON2, the middle button; every other click is ignored.
        if (event.getButton() != 2) {
            return;
        }

        Point point = event.getPoint();
        Point2D.Double doublePoint = new Point2D.Double(point.x, point.y);

        String text = this.textComponent.getText();
        // viewToModel2D takes a Point2D, which is why the point is converted above; the offset
        // indexes into the text read on the line before.
        int offset = this.textComponent.viewToModel2D(doublePoint);

        File file = ComponentUtil.findFileAt(text, offset);

        if (file != null) {
            this.editor.owner.openFile(file);
        }
    }

}
