/*
 * Popup menu tied to a TabStrip, whose value is the ResizableIconButton it belongs to. When
 * hidden, it re-lays-out the strip if the model is expanded but the strip is not, and clears the
 * button's selected override.
 */
package unnamed;

import java.awt.event.ActionListener;

class SelectionPopupMenu extends OptionPane<ResizableIconButton> {
  
  final TabStrip owner;
  
  SelectionPopupMenu( TabStrip owner, Object[] items, ActionListener listener )    
  {
    super(items, listener);
    this.owner = owner;
  }
  
  @Override
  public void setVisible(boolean visible) {
        
    super.setVisible(visible);
    // Both reactions happen only on hide; a null value is allowed and simply skipped.
    if( !visible && owner.model.expanded && !owner.expanded )
    {
      owner.revalidate();
      owner.repaint();
    }
    if( !visible ){
      final ResizableIconButton button = getValue();
      if( button != null )
        button.setSelectedOverride(false);
    }
  }
}
