/*
 * Declares a start and stop pair of calls for implementers.
 */
package unnamed;

public interface ListItem {
  void start();  
  void stop();
}
