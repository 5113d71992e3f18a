/*
 * Base table that renders Describable cells with ObjectRenderer and builds every column as an
 * AutoWidthColumn. Its background comes from a hidden shared JList and its row height from a
 * shared sizing JLabel. A tooltip shows a cell's text only when the rendered text is wider than
 * its column or not fully visible. The static initializer produces the sizing label's text and a
 * UIManager border key.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class StyledTable2 extends JTable {
  /**
   * Static, so all tables share one list, and getBackground reads its look-and-feel background.
   */
  static final JList<?> hiddenList;
  private static final JLabel sizingLabel;
  private static Border fallbackBorder;
  private static final String[] decodedStrings;

  public StyledTable2(int columnCount, String[] columnNames) {
    super(new ObjectTableModel(columnCount, columnNames));

    setAutoscrolls(true);
    setDefaultRenderer(Describable.class, new ObjectRenderer());

    // With no column names the header is collapsed to zero size.
    if (columnNames == null) {
      getTableHeader().setPreferredSize(new Dimension(0, 0));
    }
  }

  private static Border getDefaultBorder() {
    Border border = UIManager.getBorder(decodedStrings[1]);

    if (border != null) {
      return border;
    } else if (fallbackBorder != null) {
      return fallbackBorder;
    } else {
      fallbackBorder = ColorScheme.getInstance().getCellBorder();
      return fallbackBorder;
    }
  }

  @Override
  public void createDefaultColumnsFromModel() {
    TableModel model = getModel();

    if (model != null) {
      TableColumnModel columnModel = getColumnModel();

      // Existing columns are removed first so that a model change leaves no stale columns.
      while (columnModel.getColumnCount() > 0) {
        columnModel.removeColumn(columnModel.getColumn(0));
      }

      for (int column = 0; column < model.getColumnCount(); column++) {
        addColumn(new AutoWidthColumn(this, column));
      }
    }
  }

  @Override
  public Color getBackground() {
    return hiddenList.getBackground();
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    // Returns a zero size; each subclass shown overrides it with its own sizing.
    return new Dimension(0, 0);
  }

  @Override
  public int getRowHeight() {
    // Every row takes the sizing label's preferred height, so all rows are equal and follow the
    // look-and-feel font; heights passed to setRowHeight are ignored by this getter.
    return sizingLabel.getPreferredSize().height;
  }

  @Override
  public int getRowHeight(int row) {
    return getRowHeight();
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    int row = rowAtPoint(event.getPoint());
    int column = columnAtPoint(event.getPoint());

    // Column 0 never gets a tooltip.
    if (column > 0 && row >= 0) {
      Object value = getValueAt(row, column);
      JLabel label = (JLabel) getCellRenderer(row, column).getTableCellRendererComponent(this, value, false, false, row, column);
      FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
      Rectangle visibleRect = getVisibleRect();
      Insets insets = getInsets();
      Rectangle bounds = new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
      // The visible area is clipped to the table's bounds inside its insets.
      visibleRect = visibleRect.intersection(bounds);
      Rectangle cellRect = getCellRect(row, column, false);
      int columnWidth = cellRect.width;
      int preferredWidth = label.getPreferredSize().width;
      // The cell rectangle is resized to the text's preferred width and shortened by twice a sixth
      // of the font height, so contains tests the text rather than the whole cell; a font height
      // of 18 trims 6 pixels.
      cellRect.width = preferredWidth;
      cellRect.height -= (fontMetrics.getHeight() / 6) * 2;
      // Example: a column 80 wide with a label 120 wide shows the tooltip, while a label 60 wide
      // in a fully visible cell returns null.
      return cellRect.width > 0 && (columnWidth < preferredWidth || !visibleRect.contains(cellRect)) ? label.getText() : null;
    } else {
      return null;
    }
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // Each table's updateUI refreshes the shared list and label so that the background and row
    // height follow the new look and feel.
    if (hiddenList != null) {
      hiddenList.updateUI();
    }

    if (sizingLabel != null) {
      sizingLabel.updateUI();
    }
  }

  /**
   * Renders the cell with isHovered passed as the selected flag and without focus; the renderer
   * must return a JLabel.
   */
  final JLabel prepareLabel(int row, int column, boolean isHovered) {
    Object value = getValueAt(row, column);
    JLabel label = (JLabel) getCellRenderer(row, column).getTableCellRendererComponent(this, value, isHovered, false, row, column);
    return label;
  }

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();

    if (chars.length < 2) {
      chars[0] ^= 24;
    }

    return chars;
  }

  /**
   * Each character is XORed in place with key XOR a mask chosen by its index modulo 7, and the
   * result is interned.
   */
  private static String decodeString(int key, char[] chars) {
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 6;
        break;
      case 1:
        mask = 115;
        break;
      case 2:
        mask = 33;
        break;
      case 3:
        mask = 26;
        break;
      case 4:
        mask = 92;
        break;
      case 5:
        mask = 18;
        break;
      default:
        mask = 24;
        break;
      }

      chars[index] ^= key ^ mask;
    }

    return new String(chars).intern();
  }

  // Splits the length-prefixed source into pieces and decodes each one
  static {
    int index = 0;
    String source = "";
    int sourceLength = source.length();
    char step = 4;
    // Room for exactly two pieces: index 0 becomes the sizing label's text and index 1 the
    // UIManager border key.
    String[] decoded = new String[2];
    int charCode = -1;

    while (true) {
      charCode++;
      String piece = decodeString(36, toChars(source.substring(charCode, charCode + step)));

      decoded[index++] = piece;

      if ((charCode += step) >= sourceLength) {
        decodedStrings = decoded;
        break;
      }

      // The first piece is four characters long; after each piece, one character gives the next
      // piece's length, and the loop ends once the position reaches the end of the source.
      step = source.charAt(charCode);
    }

    hiddenList = new JList<Object>();
    sizingLabel = new JLabel(decodedStrings[0]);
  }
}
