/*
 * Declares one no-argument callback, updateIconSize, for implementers to refresh icon sizing.
 */
package unnamed;

public interface IconResizer {
  void updateIconSize();
}
