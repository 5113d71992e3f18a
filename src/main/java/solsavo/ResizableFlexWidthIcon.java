/*
 * Icon whose height can be set from outside, while its width is not set through this interface.
 */
package solsavo;

import javax.swing.Icon;

public interface ResizableFlexWidthIcon extends Icon {
  void setHeight(int h);
}
