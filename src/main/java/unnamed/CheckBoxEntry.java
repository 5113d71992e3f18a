package unnamed;

import javax.swing.JCheckBox;

class CheckBoxEntry {

  /**
   * The position this checkbox stands for
   */
  final int position;

  /**
   * The checkbox label
   */
  final String label;

  /**
   * The checkbox widget
   */
  JCheckBox checkBox;

  CheckBoxEntry(int position, String label) {
    this.position = position;
    this.label = label;
  }
}
