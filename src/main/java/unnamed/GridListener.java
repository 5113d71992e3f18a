/*
 * Callback that receives the Grid the user confirmed in the dialog.
 */
package unnamed;

public interface GridListener {
  void onGridChosen(Grid grid);
}
