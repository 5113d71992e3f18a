/*
 * Turns typing in a filter text field into a file-filter change on the chooser. Each document
 * event re-parses the text into extensionFilter's patterns; non-empty text installs that filter,
 * then rescans and repaints, while cleared text restores previousFilter.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FilterExtensionListener implements DocumentListener {
   final JTextField filterField;
   final BaseFileChooser fileChooser;

   FilterExtensionListener(BaseFileChooser fileChooser, JTextField filterField) {
      this.fileChooser = fileChooser;
      this.filterField = filterField;
   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      this.updateFilter();
   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      this.updateFilter();
   }

   @Override
   public void insertUpdate(DocumentEvent event) {
      this.updateFilter();
   }

   public void updateFilter() {
      String text = this.filterField.getText();
      this.fileChooser.extensionFilter.parsePatterns(text);
      // On empty text, previousFilter comes back only if the extension filter is active and a
      // previous filter exists; otherwise the current filter stays, with its patterns already
      // re-parsed from the empty text.
      if (text.isEmpty()) {
         if (this.fileChooser.getFileFilter() == this.fileChooser.extensionFilter && this.fileChooser.previousFilter != null) {
            this.fileChooser.setFileFilter(this.fileChooser.previousFilter);
         }

      } else {
         // The rescan follows the filter change so that the listing reflects the new patterns.
         this.fileChooser.setFileFilter(this.fileChooser.extensionFilter);
         this.fileChooser.rescanCurrentDirectory();
         this.fileChooser.repaint();
      }
   }
}
