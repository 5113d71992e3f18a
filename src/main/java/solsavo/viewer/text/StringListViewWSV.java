/*
 * Extends the string list view with one or two sub-viewers that show values the subclass picks for
 * the selected item. The constructor sizes the arrays, build creates the sub-viewers and fixes the
 * expression, and buildGui wraps them in a pane and installs a drag source on the item list. Each
 * update lets the abstract update fill one value and one string per sub-viewer, publishes them
 * under valueLock for the drag callback, and pushes only changed values to the sub-viewers. When
 * values appear or vanish, it shows or hides the pane on the Swing thread.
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
 * A <tt>StringListView</tt> with one or two sub-viewers.<p>
 * 
 */
@SuppressWarnings("serial")
public abstract class StringListViewWSV extends StringListView {
    private final ViewerCreateData createData2;
    /**
     * Stays 0 when createData2 does not support sub-viewers. In that case subViewers and
     * lastValues stay null, and every loop bounded by this count runs zero times.
     */
    private int subViewerCount;
    private SubViewer[] subViewers;
    private String expression;
    /**
     * Value last sent to each sub-viewer, compared with equals so that setValue is skipped when
     * nothing changed. Null means the sub-viewer was cleared.
     */
    private Value[] lastValues;
    private JComponent subviewerPane;
    private boolean subviewerVisible;
    /**
     * Guards componentValues and componentStrings together, so the drag callback never pairs the
     * values of one update with the strings of another.
     */
    private final Object valueLock = new Object();
    private Value[] componentValues;
    private String[] componentStrings;

    public StringListViewWSV(ViewerCreateData createData2,
            boolean useTwoSubViewers) {
        super(createData2);
        this.createData2 = createData2;
        boolean hasSubViewers = createData2.supportsSubViewers();
        if (hasSubViewers) {
            subViewerCount = useTwoSubViewers ? 2 : 1;
            subViewers = new SubViewer[subViewerCount];
            lastValues = new Value[subViewerCount];
        }
    }

    /**
     * Returns the tree label for the sub-viewer with the given
     * <code>vIndex</code>.
     * 
     * @param vIndex
     *            the index of the sub-viewer
     * @param expr
     *            the expression or name being viewed
     * @param index
     *            an item index; -1 if no value is being displayed
     */
    public abstract String getSubviewerTreeLabel(int vIndex,
            String expr, int index, ViewerValueData vData,
            final DebugContext context);

    public abstract String getSubviewerLabel(int vIndex,
            final String expr, int index, ViewerValueData vData,
            DebugContext context);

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
    public int update(ViewerValueData vData, ViewerUpdateData uData,
            final DebugContext context, int startIndex, int itemCount,
            int selectedIndex, String[] itemList, Value[] itemValues,
            String[] fullList) throws ViewerException {

        // Output arrays that the abstract update fills, with one slot per sub-viewer. A slot it
        // leaves null counts as no value.
        Value[] viList = new Value[subViewerCount];
        String[] strList = new String[subViewerCount];
        int result = update(vData, uData, context, startIndex, itemCount,
                selectedIndex, itemList, itemValues, viList, strList,
                fullList);

        boolean hasValues = false;
        // Each update allocates fresh arrays and swaps both in under the lock, so a drag in
        // progress keeps reading a consistent pair.
        synchronized (valueLock) {
            componentValues = viList;
            componentStrings = strList;
        }
        for (int i = 0; i < subViewerCount; i++) {
            Value value = viList[i];
            if (value != null) {
                hasValues = true;
            }
            // The label methods get the selected index only when a value exists; otherwise they
            // get -1, as their documentation expects.
            int index = value == null ? -1 : selectedIndex;
            Value lastValue = lastValues[i];
            // A change is either a switch between null and non-null or a non-null value that no
            // longer equals the last one. For example, a last value of null and a new value
            // triggers the labels and setValue, while an equal value is skipped.
            if (value == null != (lastValue == null)
                    || (value != null && !value.equals(lastValue))) {
                if (value == null) {
                    // Clears the sub-viewer, using an empty tree label and a one-space label.
                    subViewers[i].setValue(null, context, "", " ", true);
                } else {
                    SubViewer sViewer = subViewers[i];
                    String expr2 = getSubviewerTreeLabel(i, expression, index,
                            vData, context);
                    String expr3 = getSubviewerLabel(i, expression, index,
                            vData, context);
                    sViewer.setValue(value, context, expr2, expr3, false);
                }
                lastValues[i] = value;
            }
        }
        // The pane is toggled only on a transition, so invokeLater is queued once per change
        // rather than on every update. tPane is null when hiding.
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
        return result;
    }

    public abstract int update(ViewerValueData vData, ViewerUpdateData uData,
            final DebugContext context, int startIndex, int itemCount,
            int selectedIndex, String[] itemList, Value[] itemValues,
            Value[] itemValueList, String[] itemStrings,
            String[] fullList) throws ViewerException;

    @Override
    public void buildGui(JPanel mainPanel) {
        super.buildGui(mainPanel);
        // With no sub-viewers, hasValues is never true in update, so the null pane is never shown.
        if (subViewerCount > 0) {
            subviewerPane = ViewerGuiUtil.createSubviewerPane(subViewers,
                    subViewerCount);
        }
        // Maps the drag point to a slot through getComponentIndex. It returns null, meaning
        // nothing to drag, before the first update, for an index outside the array (any index when
        // there are no sub-viewers, since the array is empty), or when both the value and the
        // string are null.
        ValueDragger.createValueDragger(getItemList(), getVIData(), point -> {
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

    @Override
    public void destroy() {
        super.destroy();
        // Forgets the last values, so the next update treats every non-null value as changed and
        // pushes it again.
        for (int i = 0; i < subViewerCount; i++) {
            lastValues[i] = null;
        }
    }

    @Override
    public void build(ViewerInitData init, Element element) {
        super.build(init, element);
        if (createData2.supportsSubViewers()) {
            for (int i = 0; i < subViewerCount; i++) {
                subViewers[i] = SubViewer.createSubViewer(this, init);
            }
        }
        // Falls back from the expression to the name and then to an empty string, so the label
        // methods never get a null expr.
        expression = init.getExpression();
        if (expression == null) {
            expression = init.getName();
        }
        expression = expression == null ? "" : expression;
    }
}
