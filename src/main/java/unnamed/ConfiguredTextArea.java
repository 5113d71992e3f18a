/*
 * Text area base class whose constructors all run ComponentUtil.install and set an accessible
 * name, and whose updateUI reapplies that setup through ComponentUtil.reinstall after a
 * look-and-feel change.
 */
package unnamed;

import javax.swing.JTextArea;

public class ConfiguredTextArea extends JTextArea {
  public ConfiguredTextArea(int rows, int columns, String accessibleName) {
    super(rows, columns);
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  public ConfiguredTextArea(String accessibleName) {
    // Only this constructor applies ComponentUtil's tab size; the others keep JTextArea's default.
    setTabSize(ComponentUtil.getTabSize());
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  public ConfiguredTextArea(String text, String accessibleName) {
    super(text);
    ComponentUtil.install(this);
    getAccessibleContext().setAccessibleName(accessibleName);
  }

  @Override
  public void updateUI() {
    super.updateUI();
    ComponentUtil.reinstall(this);
  }
}
