/*
 * Adds one or two sub-viewers to the string table view, showing values the subclass picks for the
 * selected cell. The constructor sizes the state arrays, build creates the sub-viewers and fixes
 * the expression, and buildGui wraps them in a pane and attaches a drag source to the main panel.
 * Each update lets the abstract update fill one value and one string per slot, publishes them
 * under valueLock for dragging, and refreshes a sub-viewer only when its absolute cell or its
 * value changed. It also toggles the pane on the Swing thread.
 */
package solsavo.viewer.text;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.gui.ViewerGuiUtil;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

/**
 * A <tt>StringTableView</tt> with one or two sub-viewers.<p>
 * 
 */
@SuppressWarnings("serial")
public abstract class StringTableViewWSV extends StringTableView {
    private final SubViewer[] subViewers;
    private String expression;
    /**
     * Always 1 or 2, even without sub-viewer support, so the last-state arrays are always sized.
     * subViewerSlots is the number of sub-viewers actually created.
     */
    private final int subViewerCount;
    /**
     * Equals subViewerCount when sub-viewers are supported and is 0 otherwise. It sizes subViewers
     * and bounds the loops in build and buildGui.
     */
    private int subViewerSlots;
    /**
     * Absolute row and column last handled for each slot, where -1 means none. They start at -1 to
     * match the -1 that update uses for a null value.
     */
    private final int[] lastRows;
    private final int[] lastColumns;
    private final Value[] lastValues;
    private JComponent subviewerPane;
    private boolean subviewerVisible;
    private final Object valueLock = new Object();
    private Value[] componentValues;
    private String[] componentStrings;

    public StringTableViewWSV(ViewerCreateData createData2,
            boolean useTwoSubViewers) {
        subViewerCount = useTwoSubViewers ? 2 : 1;
        if (createData2.supportsSubViewers()) {
            subViewerSlots = subViewerCount;
        }
        // Zero-length when sub-viewers are unsupported, which is why update checks
        // subViewers.length before indexing.
        subViewers = new SubViewer[subViewerSlots];
        lastRows = new int[subViewerCount];
        lastColumns = new int[subViewerCount];
        for (int i = 0; i < subViewerCount; i++) {
            lastRows[i] = -1;
            lastColumns[i] = -1;
        }
        lastValues = new Value[subViewerCount];
    }

    /**
     * Returns the label for the specified row and column corresponding to the
     * given <code>vIndex</code>.
     * 
     * @param vIndex
     *            the index of the sub-viewer
     * @param expr
     *            the expression or name being viewed
     * @param rowParam
     *            a row; -1 if one is not being displayed
     * @param colParam
     *            a column; -1 if a column is not being displayed
     */
    public abstract String getSubviewerTreeLabel(int vIndex, String expr,
            int rowParam, int colParam);

    public abstract String getSubviewerLabel(int vIndex, String expr,
            int rowParam, int colParam);

    /**
     * By default every point maps to slot 0. The method is public and not final, so a subclass may
     * choose the slot by position.
     */
    public int getComponentIndex(Point point) {
        return 0;
    }

    /**
     * Updates the display.
     */
    @Override
    public void update(ViewerValueData data, ViewerUpdateData updateData,
            final DebugContext context, int rowParam, int colParam,
            int rowCount, int colCount, int rowStartIx, int colStartIx,
            String[][] valueStrings, Value[][] values, int[] rows, int[] cols,
            String[] stringRow) throws ViewerException {

        // Output arrays that the abstract update fills, one per slot. A slot left null counts as
        // no value.
        Value[] viList = new Value[subViewerCount];
        String[] strList = new String[subViewerCount];
        update(data, updateData, context, rowParam, colParam, rowCount,
                colCount, rowStartIx, colStartIx, valueStrings, values, viList,
                strList, rows, cols, stringRow);

        boolean hasValues = false;
        // Fresh arrays are swapped in together under the lock, so the drag callback reads a
        // matching pair.
        synchronized (valueLock) {
            componentValues = viList;
            componentStrings = strList;
        }
        for (int i = 0; i < subViewerCount; i++) {
            Value value = viList[i];
            if (value != null) {
                hasValues = true;
            }
            // Adds the start offsets to the selected row and column to get an absolute cell. For
            // example, rowStartIx 10 and rowParam 3 give row 13. Without a value, both become -1.
            int rowParam2 = value != null ? rowStartIx + rowParam : -1;
            int colParam2 = value != null ? colStartIx + colParam : -1;
            Value lastValue = lastValues[i];
            // A slot changes when its cell moved or its value changed. The bookkeeping below still
            // runs with no sub-viewers, so the last-state arrays stay current.
            if (rowParam2 != lastRows[i] || colParam2 != lastColumns[i]
                    || (value == null != (lastValue == null))
                    || (value != null && !value.equals(lastValue))) {
                if (subViewers.length > 0) {
                    if (value == null) {
                        // Clears the sub-viewer, using an empty tree label and a one-space label.
                        subViewers[i].setValue(null, context, "", " ", true);
                    } else {
                        SubViewer sViewer = subViewers[i];
                        String expr2 = getSubviewerTreeLabel(i, expression,
                                rowParam2, colParam2);
                        String expr3 = getSubviewerLabel(i, expression,
                                rowParam2, colParam2);
                        // True only when the cell itself changed, so a new value at the same cell
                        // passes false.
                        boolean selectTableTreeElement = lastRows[i] != rowParam2
                                || lastColumns[i] != colParam2;
                        sViewer.setValue(value, context, expr2, expr3,
                                selectTableTreeElement);
                    }
                }
                lastRows[i] = rowParam2;
                lastColumns[i] = colParam2;
                lastValues[i] = value;
            }
        }
        // The pane is toggled only on a transition, which queues one invokeLater per change. tPane
        // is null when hiding.
        if (subviewerVisible != hasValues) {
            subviewerVisible = hasValues;
            final JComponent tPane = hasValues ? subviewerPane : null;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    getVIData().setSubviewPanel(tPane, SubviewerPosition.BOTTOM);
                }
            });
        }
    }

    /**
     * The subclass fills vList and strList, one entry per slot, for the selected cell. The caller
     * then compares those entries with the stored last state.
     */
    public abstract void update(ViewerValueData data, ViewerUpdateData updateData,
            final DebugContext context, int rowParam, int colParam,
            int rowCount, int colCount, int rowStartIx, int colStartIx,
            String[][] valueStrings, Value[][] values, Value[] vList,
            String[] strList, int[] rows, int[] cols, String[] stringRow)
            throws ViewerException;

    @Override
    public void destroy() {
        super.destroy();
        // Only the values are cleared, and the last rows and columns are kept. A value at the same
        // cell still counts as changed afterwards, because the last value is now null.
        for (int i = 0; i < subViewerCount; i++) {
            lastValues[i] = null;
        }
    }

    @Override
    public void build(ViewerInitData init, Element element) {
        super.build(init, element);
        // Runs zero times when sub-viewers are unsupported, leaving the empty array untouched.
        for (int i = 0; i < subViewerSlots; i++) {
            subViewers[i] = SubViewer.createSubViewer(this, init);
        }
        expression = init.getExpression();
        if (expression == null) {
            expression = init.getName();
        }
        expression = expression == null ? "" : expression;
    }

    @Override
    public void buildGui(JPanel mainPanel) {
        super.buildGui(mainPanel);
        if (subViewerSlots > 0) {
            subviewerPane = ViewerGuiUtil.createSubviewerPane(subViewers,
                    subViewerSlots);
        }
        // Unlike the list variant, the drag source here is the whole main panel. It returns null
        // before the first update, for an out-of-range slot, or when both the value and the string
        // are null.
        ValueDragger.createValueDragger(mainPanel, getVIData(), point -> {
            String gValue = null;
            final Value value;
            synchronized (valueLock) {
                if (componentValues == null) {
                    return null;
                }
                int index = getComponentIndex(point);
                if (index < 0 || index >= componentValues.length) {
                    return null;
                }
                value = componentValues[index];
                if (componentStrings != null) {
                    gValue = componentStrings[index];
                }
            }
            if (value == null && gValue == null) {
                return null;
            }
            return new ValueDragData(gValue, value, null,
                    getVIData().getScope(), null);
        });
    }
}
