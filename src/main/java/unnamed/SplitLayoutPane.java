/*
 * Lays out a list of components in the rows and columns given by a SplitType, separated by
 * SplitDivider panels. Divider positions are stored as fractions of the inner width and height.
 * configure sets even ratios, the child order and the dividers; doLayout places the dividers from
 * the ratios and then fits each component between its neighbouring dividers. While activeDivider
 * is set, layout is frozen and paint draws a rectangle at dragPosition instead. These drag fields
 * are package-visible, and SplitDividerHandler is attached to every divider as its mouse listener.
 * T puts a single cell above a row of columns; HORZ_T puts a full-height left cell beside stacked
 * rows.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import solsavo.Colors;

public class SplitLayoutPane extends JPanel {

  static Color cachedBackground;
  static Color cachedShade;
  
  private SplitType splitType;
  /**
   * Thickness scales with screen resolution, with a minimum of 3: 96 dpi gives 116/40 = 2, so 3;
   * 144 dpi gives 4.
   */
  final int dividerSize = Math.max( 3, (ComponentUtil.getScreenResolution()+20)/40 );
  /**
   * Entry i is the centre of row divider i as a fraction of the inner height; for example,
   * configure starts three rows at 1/3 and 2/3.
   */
  double[] rowRatios;
  double[] colRatios;
  final List<SplitDivider> rowDividers = new ArrayList<>();
  final List<SplitDivider> colDividers = new ArrayList<>();
  /**
   * Must hold the cells in the order that configure and doLayout walk them: row by row, left to
   * right, with one cell in the first row for T and without column 0 after the first row for
   * HORZ_T.
   */
  private List<? extends Component> components;
  SplitDivider activeDivider;
  boolean dragStarted;
  int dragOffset;
  int dragPosition;
  private final MouseInputListener dragListener = new SplitDividerHandler(this);
  
  public SplitLayoutPane(SplitType type, List<? extends Component> cs)
  {
    configure(type, cs);
  }
    
  @Override
  public void doLayout() {
    
    // Don't do anything during drag - the dragging position is drawn in the paint method
    if( activeDivider != null )
      return;
    
    final Insets insets = getInsets();
    final int w = getWidth() - insets.left - insets.right;
    final int h = getHeight() - insets.top - insets.bottom;
    
    for( int i = 0; i < splitType.rowCount()-1; i++ )
    {
      // Centres the divider on its ratio and rounds: h 300, ratio .5 and size 4 give 150 - 2 + .5,
      // so y 148.
      final int y = insets.top + (int) (h*rowRatios[i] - dividerSize/2. + .5),
        x = (splitType == SplitType.HORZ_T
        ? insets.left + (int) (w*colRatios[0] - dividerSize/2. + .5)
        : insets.left);

      rowDividers.get(i).setBounds(x, y, w, dividerSize);
    }
    
    for( int i = 0; i < splitType.columnCount()-1; i++ )
    {
      // For T, column dividers begin at the first row divider, so they split only the lower row
      // and run to the bottom inset.
      final int x = insets.left + (int) (w*colRatios[i] - dividerSize/2. + .5),
        y = splitType == SplitType.T
        ? rowDividers.get(0).getY()
        : insets.top,
        h2 = getHeight() - insets.bottom - y;
      
      colDividers.get(i).setBounds(x, y, dividerSize, h2);
    }
    
    // Lay out components
    for( int k = 0, i = 0; i < splitType.rowCount(); i++ )
      for( int j = (i == 1 && splitType == SplitType.HORZ_T ? 1 : 0),
        iLim = (i == 0 && splitType == SplitType.T? 1 : splitType.columnCount() ); j < iLim; j++, k++ )
      {
        // Each cell runs from the bottom of the previous row divider (or the top inset) to its own
        // row divider; the last row and HORZ_T column 0 run to the bottom. Left and right edges
        // come from the column dividers in the same way. This reads divider bounds set earlier in
        // this call, so the dividers must be placed first.
        final int n1 = (i == 0 ? insets.top : rowDividers.get(i-1).getY() + dividerSize),
          n2 = (i == splitType.rowCount()-1 || (splitType == SplitType.HORZ_T && j == 0)
            ? insets.top+h
            : rowDividers.get(i).getY()),
          n3 = (j == 0 ? insets.left : colDividers.get(j-1).getX() + dividerSize),
          n4 = (j == iLim-1 ? insets.left+w : colDividers.get(j).getX());

        components.get(k).setBounds(n3, n1, n4 - n3, n2 - n1);
      }    
  }
  
  @Override
  public void paint(Graphics g) {
    
    // The drag indicator is painted after the children, so it appears on top of them.
    super.paint(g);
    if( activeDivider == null )
      return;
    
    final Insets insets = getInsets();
    final Rectangle r;
    
    if( activeDivider.kind == SplitDivider.VERTICAL )
    {
      final int y = splitType == SplitType.T
        ? rowDividers.get(0).getY()
        : insets.top;
      r = new Rectangle( dragPosition, y, dividerSize, getHeight() - insets.top - insets.bottom);
    }
    else
    {
      final int w = getWidth() - insets.left - insets.right,
        x = splitType == SplitType.HORZ_T
          ? insets.left + (int) (w*colRatios[0] - dividerSize/2. + .5)
          : insets.left;
      r = new Rectangle(x, dragPosition, w, dividerSize);
    }
    
    final Graphics2D g2 = (Graphics2D) g;
    final ColorScheme cs = ColorScheme.getInstance();
    g2.setColor(cs.getColor(Colors.ANTI_FG));
    g2.fill(r);
    g2.setColor(cs.getColor(Colors.FG));
    g2.draw(r);
  }

  /**
   * Resets the ratios to an even split, removes all old children and dividers, and re-adds
   * components in layout order, creating dividers along the way. The list needs at least one entry
   * per cell. For example, T with 2 rows and 3 columns uses 1+3 components, two column dividers
   * and one row divider.
   */
  public void configure(SplitType type, List<? extends Component> cs)
  {
    splitType = type;
    components = cs;
    
    rowRatios = new double[splitType.rowCount()-1];
    for( int i = 0; i < splitType.rowCount()-1; i++ )
      rowRatios[i] = (i+1.)/splitType.rowCount();
    colRatios = new double[splitType.columnCount()-1];
    for( int i = 0; i < splitType.columnCount()-1; i++ )
      colRatios[i] = (i+1.)/splitType.columnCount();

    removeAll();
    colDividers.clear();
    rowDividers.clear();
    
    for( int k = 0, i = 0; i < splitType.rowCount(); i++ )
    {
      for( int j = (i == 1 && splitType == SplitType.HORZ_T ? 1 : 0),
          iLim = (i == 0 && splitType == SplitType.T? 1 : splitType.columnCount() ); j < iLim; j++, k++ )
      {
        assert components != null;
        add(components.get(k));
        
        // Add column dividers
        if( (i == 0 && j > 0) || (i == 1 && j > 0 && splitType == SplitType.T) )
        {
          final SplitDivider jc = new SplitDivider(this, SplitDivider.VERTICAL, j-1);
          jc.addMouseListener(dragListener);
          jc.addMouseMotionListener(dragListener);
          colDividers.add(jc);
          add(jc);
        }
      }
    
      // Add row divider
      if( i > 0 )
      {
        // One row divider is added per row after the first, indexed by the row above it.
        final SplitDivider jc = new SplitDivider(this, SplitDivider.HORIZONTAL, i-1);
        jc.addMouseListener(dragListener);
        jc.addMouseMotionListener(dragListener);
        rowDividers.add(jc);
        add(jc);
      }
    }
    revalidate();
    repaint();
  }
}
