/*
 * A combo box of file filters tied to a FileChooserPanel2 that, after each look-and-feel update,
 * attaches a document listener to its editor when the editor is a text component, and raises a
 * flag while the editor is filled from an item.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

class FilterComboBox extends SizeGuardComboBox<FileFilter> {

   final FileChooserPanel2 owner;
   boolean configuring;


   FilterComboBox(FileChooserPanel2 owner, String name) {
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
         ((JTextComponent) comp).getDocument().addDocumentListener(new EditorDocumentListener(this, (JTextComponent) comp));
      }
   }


   public void configureEditor(ComboBoxEditor anEditor,
                               Object anItem) {
      // The flag is true only while super.configureEditor runs and is cleared once it returns; a
      // throw from that call leaves it set.
      configuring = true;
      super.configureEditor(anEditor, anItem);
      configuring = false;
   }
}
