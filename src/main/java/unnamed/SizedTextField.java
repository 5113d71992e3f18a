/*
 * Borderless text field of an ExpandingEntryRow whose preferred height is raised to match the
 * owner's valueField when that field is taller, so the two line up; the width stays its own.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.border.Border;

class SizedTextField extends ConfiguredTextField {
  SizedTextField(ExpandingEntryRow row, String text, ExpressionPanel panel) {
    super(text);
    this.row = row;
    this.panel = panel;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension preferredSize = super.getPreferredSize();
    Dimension preferredSize2 = row.owner.valueField.getPreferredSize();

    if (preferredSize2.height > preferredSize.height) {
      preferredSize.height = preferredSize2.height;
    }

    return preferredSize;
  }

  @Override
  public void setBorder(Border border) {
    super.setBorder(null);
  }

  final ExpressionPanel panel;
  final ExpandingEntryRow row;
}
