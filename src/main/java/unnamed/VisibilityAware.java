/*
 * Declares a single getter that returns an int visibility mask.
 */
package unnamed;

public interface VisibilityAware {
   int getVisibilityMask();
}
