/*
 * Popup menu whose items are built by MnemonicMenu.addItems, either from one entry or from an
 * array, with a single shared ActionListener. Just before it becomes visible, it asks each
 * IconResizer child to update its icon size. It is only shown when its invoker is already on
 * screen. findItemByText finds a direct JMenuItem child by exact text.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class BookmarksPopupMenu extends JPopupMenu{
  
  public BookmarksPopupMenu(){
    super();
  }

  public BookmarksPopupMenu( Object text, ActionListener listener ){
    super();
    MnemonicMenu.addItems( this, new Object[]{ text }, listener );
  }
  
  public BookmarksPopupMenu( Object[] items, ActionListener listener ){
    super();
    MnemonicMenu.addItems( this, items, listener );
  }
  
  /**
   * Unlike the constructors, which use the three-argument form, this passes true as the extra flag
   * to MnemonicMenu.addItems.
   */
  public void addItems( Object text, ActionListener listener ){
    MnemonicMenu.addItems( this, new Object[]{ text }, listener, true );
  }
  
  public void addItems( Object[] items, ActionListener listener ){
    MnemonicMenu.addItems( this, items, listener, true );
  }

  /**
   * Returns the first direct JMenuItem child whose text equals the argument, or null if none does;
   * text must not be null, since equals is called on it.
   */
  public JMenuItem findItemByText( String text ){

    for( final MenuElement me: getSubElements() )
      if( me instanceof JMenuItem ){
        final JMenuItem mi = (JMenuItem)me;
        if( text.equals( mi.getText() ))
            return mi;
      }
    return null;
  }

  // Update Icons sizes:
  @Override
  public void setVisible( boolean b ){

    // Icons are resized only on the way to visible, so hiding the menu does no extra work.
    if( b ) // When making visible:
      for( final MenuElement me: getSubElements() )
        if( me instanceof IconResizer )
          ((IconResizer)me).updateIconSize();
    super.setVisible(b);
  }

  @Override
  public void show( Component invoker, int x, int y ){

    // don't show until invoker visible
    if( invoker.isShowing() )
      super.show( invoker, x, y );
  }

}
