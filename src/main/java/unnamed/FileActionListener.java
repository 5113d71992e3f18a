package unnamed;

/**
 * Listener that receives names.
 */
public interface FileActionListener {
  /**
   * Handle a name.
   */
  public void handleName(String name);

  /**
   * Handle a name with message type.
   */
  public void handleNameWithKind(String name, MessageType type);
}
