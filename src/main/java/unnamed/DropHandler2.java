package unnamed;

import java.awt.Point;

public interface DropHandler2 {

  /**
   * Determines if a drop is currently acceptable at the specified location.
   *
   * @param location The drop location
   * @return true if the drop is acceptable, false if it should be rejected
   */
  boolean isAccepting(Point location);

  /**
   * Inserts text at the drop location for plain text drops.
   *
   * @param text The text to insert
   * @param location The drop location
   */
  void insertText(String text, Point location);

  /**
   * Replaces text at the drop location for drops of the custom payload flavor.
   *
   * @param text The text to replace with
   * @param location The drop location
   */
  void replaceText(String text, Point location);
}
