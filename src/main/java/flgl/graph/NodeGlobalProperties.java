/*
 * Holds node settings shared across a graph: a bit mask of allowed actions and flags for
 * antialiased text and default labels. Node.GlobalProperties code reads them through getters, and
 * the setters change them in place.
 */
package flgl.graph;

public class NodeGlobalProperties
implements Node.GlobalProperties {

  // bit mask of allowed actions; all five low bits set by default
  private int allowedActions = 31;
  private boolean antialiasedText = true;
  private boolean defaultLabel;

  public void allowActions(int mask) {
    allowedActions |= mask;
  }

  public void disallowActions(int mask) {
    // For a mask within the low five bits, 31 - mask flips those bits. For example, 4 gives 27,
    // which clears bit 2 and also any bit above bit 4.
    allowedActions &= 31 - mask;
  }

  @Override
  public int getAllowedActions() {
    return allowedActions;
  }

  public void setAllowedActions(int allowedActions) {
    this.allowedActions = allowedActions;
  }

  @Override
  public boolean useAntialiasedText() {
    return antialiasedText;
  }

  public void setAntialiasedText(boolean antialiasedText) {
    this.antialiasedText = antialiasedText;
  }

  @Override
  public boolean useDefaultLabel() {
    return defaultLabel;
  }

  public void setDefaultLabel(boolean defaultLabel) {
    this.defaultLabel = defaultLabel;
  }
}
