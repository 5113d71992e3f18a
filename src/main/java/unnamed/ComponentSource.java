/*
 * Gives access to the component that a source object belongs to.
 */
package unnamed;

import java.awt.Component;

public interface ComponentSource {
  // 返回源组件.
  Component getComponent();
}
