/*
 * Thin drag handle between split regions. kind picks an east or south resize cursor, and index
 * says which divider of its kind it is. Its background is a lightness-shifted shade of the owner's
 * background, cached in static fields of SplitLayoutPane that all dividers share. Recomputing
 * happens only when the owner's color changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JPanel;

class SplitDivider extends JPanel
{
  static final public int VERTICAL = 0;
  static final public int HORIZONTAL = 1;
  final int kind;
  final int index;
  
  final SplitLayoutPane owner;

  @Override
  public Color getBackground() {
    
    // owner is not yet set while the JPanel constructor runs
    final Color s = owner == null ? null : owner.getBackground();
    // Falls back to black when there is no owner yet or the owner has no background.
    if( s == null ) return Color.BLACK;
    if( s.equals(SplitLayoutPane.cachedBackground) ) return SplitLayoutPane.cachedShade;
    
    SplitLayoutPane.cachedBackground = s;
    SplitLayoutPane.cachedShade = ColorUtils.shiftLightness(s);
    return SplitLayoutPane.cachedShade;
  }
  
  SplitDivider( SplitLayoutPane owner, int kind, int index ){
    super();
    this.owner = owner;
    this.kind = kind;
    this.index = index;
    setCursor(Cursor.getPredefinedCursor(this.kind == VERTICAL ? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
  }
}
