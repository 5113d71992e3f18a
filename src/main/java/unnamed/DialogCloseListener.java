package unnamed;

class DialogCloseListener implements DialogListener {
   final ArgumentDialog outer;

   DialogCloseListener(ArgumentDialog dialog) {
      this.outer = dialog;
   }

   @Override
   public void onDialogClose() {
      this.outer.dialog.dispose();
   }

   @Override
   public void onDialogReset() {
   }
}
