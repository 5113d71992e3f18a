/*
 * A combo box of FileEntry2 items for a FileChooserPanel2 that, after each look-and-feel update,
 * adds a MiddleClickFileOpener mouse listener to its editor when that editor is a text component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

class FilterEditorComboBox extends SizeGuardComboBox<FileEntry2> {

   final FileChooserPanel2 owner;


   FilterEditorComboBox(FileChooserPanel2 owner, String name) {
      super(name);
      this.owner = owner;
   }


   public void updateUI() {
      super.updateUI();
      ComboBoxEditor editor = getEditor();
      if (editor == null) {
         return;
      }

      Component comp = editor.getEditorComponent();
      if (comp instanceof JTextComponent) {
         comp.addMouseListener(new MiddleClickFileOpener(this, (JTextComponent) comp));
      }
   }
}
