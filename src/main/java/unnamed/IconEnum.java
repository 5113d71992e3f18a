/*
 * An item exposing a label, index, icon, tooltip and its typed choices.
 */
package unnamed;

import solsavo.ResizableIcon;

public interface IconEnum<T> extends Item
{
  String getLabel2();
  
  int getIndex2();
  
  ResizableIcon getIcon();
  
  String getTooltip();
  
  T[] getChoices();
}
