package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.EnumSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.KeyMovement;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.OrientedToolBar;
import unnamed.ComponentUtil;
import unnamed.XmlHelper;
import unnamed.GridBagPanel;
import unnamed.ParseFailure;

/**
 * Base class for viewers that show a two-dimensional grid of texts with a
 * single fixed cell size.
 */
public abstract class StringTableView extends ViewerRoot {
    private static final int defaultColumns = 4;
    private static final int maxColumns = 20;

    TableViewState model;

    private PixelRect viewState = new PixelRect(0, 0, 0, defaultColumns);
    private PixelRect lastViewState;
    private int lineHeight;
    private int ascent;
    int cellHeight;
    int cellWidth;
    int selectedRow = -1;
    int selectedColumn = -1;
    private boolean scrollPending;
    private Dimension mainSize;
    JComponent rowHeader;
    JComponent columnHeader;
    private JLabel statusLabel;
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[20];
        int index = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = ')';
        int pos = -1;
        outer: while (true) {
            int key = 110;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 55;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Creates the object.
     */
    public StringTableView() {
        super(true, EnumSet.of(CreationFlags.FOCUS));
    }

    @Override
    public void build(ViewerInitData data, Element el) {
        super.build(data, el);

        if (el != null) {
            init(el);
        }
    }

    @Override
    public void buildGui(JPanel panel) {
        buildToolBar();
        panel.addHierarchyBoundsListener(
                new StringTableViewHierarchyListener(this, panel));
        panel.addComponentListener(new StringTableViewMoveListener(this));
        panel.setOpaque(false);

        rowHeader = new StringTablePanel(this);
        rowHeader.setOpaque(false);

        columnHeader = new StringTableHeaderPanel(this);
        columnHeader.setOpaque(false);

        final StringTableViewClearSelectionListener clearSelectionListener =
                new StringTableViewClearSelectionListener(this);

        rowHeader.addMouseListener(clearSelectionListener);
        columnHeader.addMouseListener(clearSelectionListener);

        panel.addMouseListener(new StringTableViewMouseSelectListener(this));

        final AccessibleContext context = panel.getAccessibleContext();
        context.setAccessibleName(
            getViewName() + STRINGS[7] + getVIData().getName());
        Util.setupCopyForAccessibleDescription(panel);
        KeyMovement.setup(panel,
                (mode, inc, transpose) -> handleKeyMovement(mode, inc, transpose));
    }

    @Override
    public void configure() {
        TableViewState model = this.model;

        if (model == null) return;
        if (rowHeader == null || columnHeader == null) return;

        JComponent panel = getMainPanel();

        if (panel == null) return;

        Rectangle scrolledRect = Util.getScrolledRect(panel);

        if (scrolledRect == null) return;

        Graphics2D g = (Graphics2D)panel.getGraphics();

        if (g == null) return;

        setBaseTransformAndAdjust(g);
        javaToDrawing(scrolledRect);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(scaleFont(panel.getFont()));

        FontMetrics fontMetrics = g.getFontMetrics();

        lineHeight = fontMetrics.getHeight();
        ascent = fontMetrics.getAscent();

        final int thinEdge = lineHeight / 4;
        final int scrollHeight = scrolledRect.height;

        cellHeight = lineHeight + 2 * thinEdge;

        final int minCellWidth = 2 * thinEdge
                + ComponentUtil.stringWidth(STRINGS[5], fontMetrics, g);

        final int displayedLastColumn = Math.min(viewState.height(), model.lastColumn);

        cellWidth = Math.max(scrolledRect.width, displayedLastColumn * minCellWidth)
            / Math.max(1, displayedLastColumn);
        if (cellWidth == 0) cellWidth = 1;

        final PixelRect newViewState = new PixelRect(
                scrolledRect.y / cellHeight, scrolledRect.x / cellWidth,
                Math.max(1, 1 + (scrollHeight + cellHeight - 1) / cellHeight),
                viewState.height());

        if (!newViewState.equals(viewState)) {
            viewState = newViewState;
            getVIData().update();

            return;
        }

        int rowHeaderWidth = Sizes.getVeryThinEdge(lineHeight);

        for (int row = model.rowCount;
                row < model.rowCount + model.startRow && row < model.lastRow;
                ++row) {
            final String rowLabel = getRowLabel(row);

            if (rowLabel != null) {
                final int width = 2 * thinEdge
                        + ComponentUtil.substringWidth(rowLabel, 0,
                                Math.min(rowLabel.length(), 12),
                                fontMetrics, g);

                if (width > rowHeaderWidth) rowHeaderWidth = width;
            }
        }

        int columnHeaderHeight = Sizes.getVeryThinEdge(lineHeight);

        for (int column = model.columnCount;
                column < model.columnCount + model.startColumn
                && column < model.lastColumn;
                ++column) {
            if (getColumnLabel(column) != null) {
                columnHeaderHeight = cellHeight;
                break;
            }
        }

        Dimension mainSize = new Dimension(cellWidth * model.lastColumn,
                cellHeight * model.lastRow);
        Dimension mainSizeBelow = new Dimension(2 * minCellWidth
                * displayedLastColumn, cellHeight * model.lastRow);
        Dimension rowHeaderSize = new Dimension(rowHeaderWidth,
                mainSize.height);
        Dimension columnHeaderSize = new Dimension(mainSize.width,
                columnHeaderHeight);

        drawingToJava(mainSize);
        drawingToJava(mainSizeBelow);
        drawingToJava(rowHeaderSize);
        drawingToJava(columnHeaderSize);

        if (!mainSize.equals(panel.getPreferredSize())
                || (this.mainSize == null
                    || !this.mainSize.equals(mainSizeBelow)
                    || !rowHeaderSize.equals(rowHeader.getPreferredSize())
                    || !columnHeaderSize.equals(
                        columnHeader.getPreferredSize()))) {
            this.mainSize = mainSizeBelow;
            panel.setPreferredSize(mainSize);
            rowHeader.setPreferredSize(rowHeaderSize);
            rowHeader.revalidate();
            columnHeader.setPreferredSize(columnHeaderSize);
            columnHeader.revalidate();
            panel.revalidate();
            panel.validate();
        }
    }

    @Override
    public boolean contains(JComponent panel, int x, int y) {
        TableViewState model = this.model;

        if (model == null) return true;
        if (x < 0 || x >= cellWidth * model.lastColumn || y < 0
                || y >= cellHeight * model.lastRow) return false;

        return true;
    }

    @Override
    public JComponent getColumnHeader() {
        return columnHeader;
    }

    @Override
    public Dimension getMainSize() {
        return mainSize;
    }

    @Override
    public String getMainToolTipText(MouseEvent e) {
        TableViewState model = this.model;

        if (model == null) return null;

        final int x = e.getX();
        final int y = e.getY();
        final int column = x / cellWidth - model.columnCount;
        final int row = y / cellHeight - model.rowCount;

        if (row < 0 || row >= model.startRow
                || column < 0 || column >= model.startColumn)
            return null;
        if (model.changed[row][column]) return model.texts[row][column];

        return null;
    }

    @Override
    public String getMainToolTipText() {
        TableViewState model = this.model;

        if (model == null) return null;
        if (selectedRow < 0 || selectedColumn < 0) return null;

        // The texts only cover the current view.
        final int row = selectedRow - model.rowCount;
        final int column = selectedColumn - model.columnCount;

        if (row < 0 || row >= model.startRow
                || column < 0 || column >= model.startColumn)
            return null;

        return model.texts[row][column];
    }

    @Override
    public JComponent getRowHeader() {
        return rowHeader;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visible, int orientation,
                                           int direction) {
        if (orientation == SwingConstants.VERTICAL) return visible.height;

        return visible.width;
    }

    @Override
    public void paintMainView(Graphics2D g, JPanel panel) {
        final TableViewState model = this.model;

        if (model == null) return;

        AffineTransform oldTransform = g.getTransform();

        setBaseTransform(g);
        g.setFont(scaleFont(getMainPanel().getFont()));
        updateStatusLabel();

        final int padding = lineHeight / 4;

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        final int lineHeight = Sizes.getVeryThinEdge(this.lineHeight);

        g.setColor(Drawing.getColor(Colors.FG));

        for (int column = model.columnCount; column < model.columnCount
                + model.startColumn && column < model.lastColumn; ++column) {
            final int x = column * cellWidth;
            final int viewColumn = column - model.columnCount;

            for (int row = model.rowCount; row < model.rowCount
                    + model.startRow && row < model.lastRow; ++row) {
                final int y = row * cellHeight;
                final int viewRow = row - model.rowCount;
                final boolean lastColumn = column + 1 >= model.columnCount
                        + model.startColumn || column + 1 >= model.lastColumn;

                if (model.texts[viewRow][viewColumn] != null
                        || !lastColumn && model.texts[viewRow][
                                viewColumn + 1] != null)
                    g.fillRect(
                            x + cellWidth - lineHeight, y, lineHeight, cellHeight);

                final boolean lastRow = row + 1 >= model.rowCount
                        + model.startRow || row + 1 >= model.lastRow;

                if (model.texts[viewRow][viewColumn] != null
                        || !lastRow && model.texts[viewRow + 1][
                                viewColumn] != null) {
                    g.fillRect(
                            x, y + cellHeight - lineHeight, cellWidth, lineHeight);
                    g.setColor(Drawing.getColor(Colors.FG));
                }
            }
        }

        boolean selectionFound = false;
        StringBuilder sb = new StringBuilder();

        sb.append(STRINGS[17]);
        sb.append(model.lastRow);
        sb.append(STRINGS[8]);
        sb.append(model.lastColumn);

        for (int row = model.rowCount;
                row < model.rowCount + model.startRow; ++row) {
            final int y = row * cellHeight;

            for (int column = model.columnCount; column < model.columnCount
                    + model.startColumn; ++column) {
                final int x = column * cellWidth;
                final String text = model.texts[row - model.rowCount][
                        column - model.columnCount];
                final boolean error = model.selected[row - model.rowCount][
                        column - model.columnCount];

                if (text != null) {
                    final Color color;

                    g.setColor(Drawing.getColor(Colors.BG));
                    g.fillRect(x, y, cellWidth - lineHeight,
                            cellHeight - lineHeight);

                    if (error)
                        color = Drawing.getColor(Colors.BG_RED);
                    else
                        color = Drawing.getColor(Colors.FG);

                    g.setColor(color);
                    String t = Util.chopText(Util.encodeString(text, true), g,
                            cellWidth - 2 * padding);
                    model.changed[row - model.rowCount][
                            column - model.columnCount] = !t.equals(text);
                    g.drawString(t, x + padding, y + padding + ascent);
                }

                if (row == selectedRow && column == selectedColumn) {
                    selectionFound = true;

                    g.setColor(Drawing.getColor(Colors.HL_RED));
                    PaintUtil.drawRect(g, x, y, cellWidth - 1,
                            cellHeight - 2, lineHeight);
                    sb.append(STRINGS[4]);
                    sb.append(row);
                    sb.append(STRINGS[3]);
                    sb.append(column);
                    sb.append(STRINGS[12]);
                    sb.append(text);

                    if (error) sb.append(STRINGS[15]);
                }
            }
        }

        g.setTransform(oldTransform);

        if (scrollPending && selectedColumn >= 0 && selectedRow >= 0) {
            final Rectangle scrolledRect = new Rectangle(
                    selectedColumn * cellWidth, selectedRow * cellHeight,
                    cellWidth, cellHeight);

            drawingToJava(scrolledRect);
            panel.scrollRectToVisible(scrolledRect);
        }

        scrollPending = false;

        if (selectedRow >= 0 && selectedColumn >= 0 && !selectionFound)
            sb.append(STRINGS[16]);

        panel.getAccessibleContext().setAccessibleDescription(sb.toString());
    }

    @Override
    public boolean toXML(Document doc, Element el) {
        if (viewState.height() == defaultColumns) return false;

        XmlHelper.appendInt(doc, el, STRINGS[9], viewState.height());

        return true;
    }

    /**
     * Fills in the texts and values of the cells in the current view.
     *
     * @param vd the viewer value data
     * @param ud the viewer update data
     * @param dc the debug context
     * @param offsetX the first row of the view
     * @param offsetY the first column of the view
     * @param width the number of rows in the view
     * @param height the number of columns in the view
     * @param selectedRow the selected row, or -1
     * @param selectedColumn the selected column, or -1
     * @param texts receives the cell texts
     * @param values receives the cell values
     * @param lastRows receives the total number of rows
     * @param lastColumns receives the total number of columns
     * @param columnHeaders a one-element array
     * @throws ViewerException if the update fails
     */
    public abstract void update(
            ViewerValueData vd, ViewerUpdateData ud, DebugContext dc,
            int offsetX, int offsetY, int width, int height,
            int selectedRow, int selectedColumn, String[][] texts,
            Value[][] values, int[] lastRows, int[] lastColumns,
            String[] columnHeaders)
        throws ViewerException;

    @Override
    public void updateState(ViewerValueData vd, ViewerUpdateData ud, DebugContext dc)
        throws ViewerException {
        final PixelRect newViewState = viewState;
        final String[][] texts = new String[newViewState.width()][
                newViewState.height() + 1];
        final Value[][] values = new Value[newViewState.width()][
                newViewState.height() + 1];
        final int[] lastRows = new int[1];
        final int[] lastColumns = new int[1];
        final String[] columnLabels = new String[1];

        update(vd, ud, dc, newViewState.x(), newViewState.y(),
                newViewState.width(), newViewState.height() + 1, selectedRow,
                selectedColumn, texts, values, lastRows, lastColumns,
                columnLabels);

        final TableViewState newModel = new TableViewState();

        newModel.rowCount = newViewState.x();
        newModel.columnCount = newViewState.y();
        newModel.startRow = newViewState.width();
        newModel.startColumn = newViewState.height() + 1;
        newModel.texts = texts;
        newModel.selected = new boolean[newViewState.width()][
                newViewState.height() + 1];
        newModel.values = values;
        newModel.changed = new boolean[newViewState.width()][
                newViewState.height() + 1];
        newModel.lastRow = lastRows[0];
        newModel.lastColumn = lastColumns[0];

        if (newViewState.equals(lastViewState))
            for (int row = 0; row < newModel.values.length; ++row)
                for (int column = 0; column < newModel.values[row].length;
                        ++column) {
                    final boolean oldNull = model.values[row][column] == null;
                    final boolean newNull = newModel.values[row][column] == null;

                    if (oldNull != newNull) {
                        newModel.selected[row][column] = true;
                        continue;
                    }

                    if (model.values[row][column] == null) continue;
                    if (model.values[row][column].isSameNaN(
                            newModel.values[row][column]))
                        continue;

                    newModel.selected[row][column] = true;
                }

        model = newModel;
        lastViewState = newViewState;
    }

    private void buildToolBar() {
        final GridBagPanel controls = new GridBagPanel();
        final JToolBar toolBar = new OrientedToolBar();

        controls.add(toolBar, 1411);
        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setFloatable(false);
        controls.add(createNavigationBar(), 1411);

        final JSlider slider = new JSlider(1, maxColumns, viewState.height());

        slider.getAccessibleContext().setAccessibleName(STRINGS[6]);

        final JLabel label = new JLabel(viewState.height() + STRINGS[13]);

        slider.setToolTipText(STRINGS[0]);
        slider.addChangeListener(e -> {
            int value = slider.getValue();
            int oldValue = viewState.height();

            if (value == oldValue) return;

            viewState = new PixelRect(viewState.x(), viewState.y(),
                    viewState.width(), value);
            label.setText(value + STRINGS[10]);
            getVIData().stateChanged();

            // New data is only fetched when more columns are shown
            if (oldValue < value) {
                getVIData().update();

                return;
            }

            configure();
            getMainPanel().repaint();
            rowHeader.repaint();
            columnHeader.repaint();
        });
        toolBar.add(slider);
        toolBar.add(label);
        toolBar.addSeparator();
        statusLabel = new JLabel(STRINGS[1]);
        toolBar.add(statusLabel);
        getVIData().setControls(controls);
    }

    private JComponent createNavigationBar() {
        final JToolBar toolBar = new JToolBar();

        toolBar.setMargin(new Insets(0, 0, 0, 0));
        toolBar.setFloatable(false);

        final CoordinateField field = new CoordinateField(
                this, 8, STRINGS[18]);

        toolBar.add(field);

        final JButton button = new JButton(STRINGS[19]);

        toolBar.add(button);
        button.addActionListener(e -> {
            final String text = field.getText();
            final StringTokenizer st = new StringTokenizer(text, STRINGS[2]);
            int column = 0;

            try {
                column = Integer.parseInt(st.nextToken());
            } catch (NumberFormatException ex) {
            } catch (NoSuchElementException ex) {
            }

            int row = 0;

            try {
                row = Integer.parseInt(st.nextToken());
            } catch (NumberFormatException ex) {
            } catch (NoSuchElementException ex) {
            }

            getMainPanel().scrollRectToVisible(
                    new Rectangle(column * cellWidth, row * cellHeight,
                            cellWidth, cellHeight));
        });
        toolBar.addSeparator();

        return toolBar;
    }

    final void paintColumnHeader(JPanel panel, Graphics2D g) {
        final TableViewState model = this.model;

        if (model == null) return;

        final AffineTransform oldTransform = g.getTransform();

        ComponentUtil.resetGraphics(g);
        g.setFont(scaleFont(getMainPanel().getFont()));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(panel.getBackground());

        final int scrollHeight = javaToDrawingH(panel.getHeight());
        final int width = cellWidth * model.lastColumn;

        g.fillRect(0, 0, width, scrollHeight);

        final int padding = lineHeight / 4;

        g.setColor(Drawing.getColor(Colors.FG));

        final int lineHeight = Sizes.getVeryThinEdge(this.lineHeight);

        g.fillRect(0, 0, width - 1, lineHeight);
        g.fillRect(0, scrollHeight - lineHeight, width - 1, lineHeight);
        g.fillRect(0, 0, lineHeight, scrollHeight - 1);

        for (int column = model.columnCount; column < model.columnCount
                + model.startColumn && column < model.lastColumn; ++column) {
            final int x = column * cellWidth;

            g.fillRect(x + cellWidth - lineHeight, 0, lineHeight, scrollHeight);

            if (column >= model.lastColumn) continue;

            final String label = getColumnLabel(column);

            if (label != null)
                g.drawString(label, x + padding, ascent + padding);
        }

        g.setTransform(oldTransform);
    }

    public String getColumnLabel(int column) {
        return String.valueOf(column);
    }

    final void paintRowHeader(JPanel panel, Graphics2D g) {
        final TableViewState model = this.model;

        if (model == null) return;

        final AffineTransform oldTransform = g.getTransform();

        ComponentUtil.resetGraphics(g);
        g.setFont(scaleFont(getMainPanel().getFont()));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(panel.getBackground());

        final int scrollWidth = javaToDrawingW(panel.getWidth());
        final int height = cellHeight * model.lastRow;

        g.fillRect(0, 0, scrollWidth, height);

        final int padding = lineHeight / 4;

        g.setColor(Drawing.getColor(Colors.FG));

        final int lineHeight = Sizes.getVeryThinEdge(this.lineHeight);

        g.fillRect(0, 0, lineHeight, height - 1);
        g.fillRect(scrollWidth - lineHeight, 0, lineHeight, height - 1);
        g.fillRect(0, 0, scrollWidth - 1, lineHeight);

        for (int row = model.rowCount; row < model.rowCount + model.startRow
                && row < model.lastRow; ++row) {
            final int y = row * cellHeight;

            g.fillRect(
                    0, y + cellHeight - lineHeight, scrollWidth, lineHeight);

            if (row >= model.lastRow) continue;

            final String label = getRowLabel(row);

            if (label != null)
                g.drawString(label, padding, y + ascent + padding);
        }

        g.setTransform(oldTransform);
    }

    public String getRowLabel(int row) {
        return String.valueOf(row);
    }

    private void updateStatusLabel() {
        TableViewState model = this.model;

        if (model == null) return;

        statusLabel.setText(model.lastRow + STRINGS[14] + model.lastColumn);
    }

    protected void init(Element el) {
        try {
            final Integer columns = XmlHelper.findInteger(el, STRINGS[11], false);

            if (columns != null)
                viewState = new PixelRect(viewState.x(), viewState.y(),
                        viewState.width(),
                        Math.max(1, Math.min(maxColumns, columns)));
        } catch (ParseFailure ex) {
        }
    }

    private void handleKeyMovement(int mode, boolean inc, boolean transpose) {
        TableViewState model = this.model;

        if (model == null || model.lastRow == 0 || model.lastColumn == 0)
            return;

        if (mode == 0) {
            if (transpose != (selectedRow < 0 || selectedColumn < 0)) {
                if (selectedRow < 0 || selectedColumn < 0) {
                    selectedRow = 0;
                    selectedColumn = 0;
                } else {
                    selectedRow = -1;
                    selectedColumn = -1;
                }

                refreshSelection();
            }
        } else if (selectedRow >= 0 && selectedColumn >= 0) {
            if (mode == -2 || mode == 2) {
                final int row = selectedRow + model.lastRow;
                final int direction = mode < 0 ? -1 : 1;

                selectedRow = (row + direction) % model.lastRow;
            } else
                selectedColumn = (selectedColumn + model.lastColumn + mode)
                        % model.lastColumn;

            refreshSelection();
        } else
            ComponentUtil.moveKeyFocus(getMainPanel(), mode, inc);
    }

    private void refreshSelection() {
        getVIData().update();

        if (selectedRow < 0 || selectedColumn < 0) return;

        scrollPending = true;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x36;
        }

        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;

            switch (i % 7) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 54;
                    break;
            }

            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
