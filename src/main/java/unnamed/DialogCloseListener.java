/*
 * Disposes the owning argument dialog when its start notification arrives; stop does nothing.
 */
package unnamed;

class DialogCloseListener implements ListItem {
   final ArgumentDialog outer;

   DialogCloseListener(ArgumentDialog dialog) {
      this.outer = dialog;
   }

   @Override
   public void start() {
      this.outer.dialog.dispose();
   }

   @Override
   public void stop() {
   }
}
