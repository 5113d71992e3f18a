package solsavo.viewer.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.GridBagPanel;
import unnamed.IconFactory;
import unnamed.IconKey;

/**
 * Base class for viewers that show a scrollable list of strings.
 */
public abstract class StringListView extends ViewerRoot {

    /** Snapshot of the list state for async updates. */
    private ListViewState         snapshot;
    private JList<LMElement>      itemList;
    private LM                    model;
    private final ViewerCreateData createData;

    /** Jump buttons and label */
    private final AbstractButton[] navButtons = new AbstractButton[arrowIcons.length];
    private JToolBar.Separator     separator;
    private JLabel                 indexLabel;

    /** The first visible string list row. */
    private int firstVisible;

    /** The number of rows fetched for the visible area of the list. */
    private int visibleCount = 10;

    /** Index of the row currently selected by the user. */
    private int selectedRow = -1;

    /** Element count shown in the index label. */
    private int currentIndex;

    /** Include one extra row in the count of elements. */
    private boolean inclusive;

    /**
     * Creates a new viewer.
     *
     * @param data the data
     */
    public StringListView(final ViewerCreateData data) {
        super(true);
        createData = data;
    }

    /**
     * Builds the GUI portion of this viewer.
     *
     * @param buffer
     *          The JPanel into which the GUI is built.
     *
     */
    @Override
    public void buildGui(final JPanel buffer) {
        // build the list
        buildList(buffer);
        buildToolbar();
    }

    /**
     * Determines new firstVisible and visibleCount settings.
     */
    @Override
    public void configure() {

        if (snapshot == null) {
            return;
        }

        final Rectangle scrolledRect = Util.getScrolledRect(itemList);
        if (scrolledRect == null) {
            return;
        }

        final int height = scrolledRect.height;
        final int rowHeight = Math.max(1, itemList.getModel().getSize() == 0 ? 1 : itemList.getCellBounds(0, 0).height);

        final int oldVisible = visibleCount;
        visibleCount = ((height + rowHeight - 1) / rowHeight) + 1;
        if (visibleCount <= 0) {
            visibleCount = 1;
        }
        final int oldFirst = firstVisible;
        firstVisible = scrolledRect.y / rowHeight;
        // Do an expensive update if necessary
        if (visibleCount > oldVisible || oldFirst != firstVisible) {
            getVIData().update();
        }

    }

    /**
     * Gets the item list.
     *
     * @return JComponent
     *             the component this viewer paints into.
     */
    public JComponent getItemList() {
        return itemList;
    }

    // ********************************************

    private void buildToolbar() {
        // Panel containing bars, buttons, labels...
        final GridBagPanel tools = new GridBagPanel();

        // Toolbar
        final JToolBar bar = new JToolBar();
        tools.add(bar, 1411);
        bar.setMargin(new Insets(0, 0, 0, 0));
        bar.setFloatable(false);

        // Jump bar
        final JComponent jumpBar = createJumpBar();
        tools.add(jumpBar, 1411);

        // Navigation buttons
        initNavButtons(jumpBar);
        for (final AbstractButton button : navButtons) {
            bar.add(button);
        }

        // 'index' label
        separator = new JToolBar.Separator();
        separator.setVisible(false);
        bar.add(separator);
        indexLabel = new JLabel(strings[0]);
        bar.add(indexLabel);

        getVIData().setControls(tools);

    }

    private JComponent createJumpBar() {
        final JToolBar bar = new JToolBar();
        bar.setMargin(new Insets(0, 0, 0, 0));
        bar.setFloatable(false);
        final int fw = 8;
        final JumpField jumpField = new JumpField(this, fw, strings[2]);
        bar.add(jumpField);

        final JButton button = new JButton(strings[6]);
        bar.add(button);

        final ActionListener al = event -> {
            final String string = jumpField.getText();
            int idx = 0;
            try {
                idx = Integer.parseInt(string);
            } catch (final NumberFormatException ignored) {
            }
            itemList.ensureIndexIsVisible(idx);
        };
        button.addActionListener(al);
        bar.addSeparator();
        return bar;
    }

    // Shared listener for navigation buttons (using index offset)
    private void initNavButtons(final JComponent annotationPane) {
        final ActionListener al = event -> {
            if (!(event.getSource() instanceof IndexedLabel)) {
                return;
            }
            final IndexedLabel button = (IndexedLabel) event.getSource();
            if (button.index < 0) {
                itemList.ensureIndexIsVisible(Math.max(0, firstVisible + button.index));
            } else {
                final int end = firstVisible + visibleCount;
                final int maxShown = Math.max(0, end - 2);
                final int targetIdx = maxShown + button.index;
                itemList.ensureIndexIsVisible(Math.min(currentIndex - 1, targetIdx));
            }
        };

        for (int i = 0; i < arrowIcons.length; i++) {
            final AbstractButton button = new IndexedLabel(IconFactory.getIcon(arrowIcons[i]), steps[i]);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.setToolTipText(tooltips[i]);
            button.setVisible(false);
            button.setEnabled(false);
            button.addActionListener(al);
            navButtons[i] = button;
        }
    }

    /**
     * Build the List that holds the array elements.
     *
     * @param buffer
     *          The JPanel to attach list to
     */
    private void buildList(final JPanel buffer) {
        model = new LM();
        itemList = new StringListComponent(this, model, strings[10]);
        itemList.setOpaque(true);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (createData.supportsSubViewers()) {
            itemList.addListSelectionListener(e -> {
                final int sel = itemList.getSelectedIndex();
                if (sel == selectedRow) {
                    return;
                }
                selectedRow = sel;
                getVIData().update();
            });
        }
        itemList.setCellRenderer(new ListElementRenderer());
        buffer.setLayout(new BorderLayout());
        buffer.add(itemList, strings[1]);

        // Add listeners that track size and position changes
        buffer.addComponentListener(new StringListViewMoveListener(this));
        buffer.addHierarchyBoundsListener(new StringListViewHierarchyListener(this, buffer));

    }

    private void updateButtonVisibility() {
        boolean allHidden = false;
        for (int i = 0; i < navButtons.length; i++) {
            final boolean b = currentIndex >= thresholds[i];
            allHidden |= b;
            navButtons[i].setVisible(b);
            navButtons[i].setEnabled(b);
        }
        separator.setVisible(allHidden);
    }

    /**
     * Update the element count for the model,
     * the index annotation label, and navigation buttons.
     *
     * @param index
     *          Count of elements
     * @param incl
     *          True if one extra row is to be shown
     */
    private void setCurrentIndex(final int index, final boolean incl) {
        if ((currentIndex == index) && (inclusive == incl)) {
            return;
        }
        currentIndex = index;
        inclusive = incl;
        model.count = currentIndex + (inclusive ? 1 : 0);
        updateButtonVisibility();
        indexLabel.setText(strings[9] + currentIndex);

    }

    /**
     * Fills in the list entries and values for the requested range of rows.
     *
     * @param data         the data
     * @param upData         the up data
     * @param dc the dc
     * @return the total element count
     * @throws ViewerException
     *          the viewer exception
     */
    public abstract int update(ViewerValueData data, final ViewerUpdateData upData, final DebugContext dc, final int startIndex,
            final int visibleCount, final int selectedRow, final String[] listEntries, final Value[] values,
            final String[] indices) throws ViewerException;

    /**
     * Called on the EDT to update the model from the latest snapshot.
     */
    @Override
    public void updateGui() {
        final ListViewState state = snapshot;
        if (state == null) {
            return;
        }
        setCurrentIndex(state.count, state.nestedItems != null);
        // allow for spurious calls that don't update anything
        if (state.rowCount != firstVisible || state.columnCount < visibleCount) {
            return;
        }
        model.offset = state.rowCount;
        model.elements.clear();
        for (int i = 0; i < state.texts.length; i++) {
            String s = state.texts[i];
            if ((s == null) || (s.isEmpty())) {
                s = " ";
            }
            final LMElement e = new LMElement();
            e.text = s;
            e.marked = state.selected[i];

            if (state.nestedItems != null) {
                e.items = state.nestedItems.get(i);
            }
            model.elements.add(e);
        }
        model.indexItems = state.items;
        model.updated(state.texts.length);
    }

    /**
     * Called on a data thread to build a new snapshot of the list state.
     *
     * @param vi
     *          The value data
     * @param updateData
     *          The UpdateData for this data pass
     * @param debugContext
     *          The DebugContext with debugger specific data
     * @throws ViewerException
     *          if the update fails
     */
    @Override
    public void updateState(final ViewerValueData vi, final ViewerUpdateData updateData,
            final DebugContext debugContext) throws ViewerException {
        final int rowCount = firstVisible;

        final int columnCount = visibleCount;
        final String[] aTexts = new String[columnCount];
        final Value[] aValues = new Value[columnCount];
        final String[] indexNames = new String[1];

        final int count = update(vi, updateData, debugContext, rowCount, columnCount, selectedRow, aTexts, aValues, indexNames);

        final ListViewState old = snapshot;
        final ListViewState current = new ListViewState();
        current.rowCount = rowCount;
        current.columnCount = columnCount;
        current.texts = aTexts;
        current.selected = new boolean[columnCount];
        current.values = aValues;
        current.count = count;
        if (getVIData().isIndexable()) {
            final String expr = vi.indexExpressions();
            current.items = IndexItem.evalIndexExpressions(expr, old == null ? null : old.items, debugContext);
        }
        if (current.items != null) {
            current.nestedItems = IndexItem.collate(current.items, current.rowCount, current.columnCount);
        }
        if (old != null && old.rowCount == current.rowCount && old.columnCount == current.columnCount) {
            // Same range as the last update: mark the values that changed
            for (int i = 0; i < current.values.length; i++) {
                if (!(old.values[i] == null == (current.values[i] == null)) || old.values[i] != null && !old.values[i].isSameNaN(current.values[i])) {
                    current.selected[i] = true;
                }
            }
        }
        snapshot = current;

    }

    public static class LM extends AbstractListModel<LMElement> {
        private final List<LMElement> elements = new ArrayList<>();
        private int offset;
        private int count = 0;

        private static final LMElement emptyElement;

        static {
            final String content = decryptString(0x0F,
                    toXorChars(""));
            emptyElement = new LMElement();
            emptyElement.text = content;
        }

        List<IndexItem> indexItems;

        @Override
        public LMElement getElementAt(final int index) {
            if (index - offset < 0 || index - offset >= elements.size()) {
                return emptyElement;
            }
            return elements.get(index - offset);
        }

        @Override
        public int getSize() {
            return count;
        }

        /**
         * Fire content changed.
         *
         * @param size
         *          the size
         */
        public void updated(final int size) {
            fireContentsChanged(this, offset, offset + size);
        }

        private static char[] toXorChars(final String in) {
            final char[] chars = in.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x53;
            }
            return chars;
        }

        private static String decryptString(final int key, final char[] chars) {
            for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
                final int cipher;
                switch (i % 7) {
                    case 0: cipher = 69; break;
                    case 1: cipher = 8; break;
                    case 2: cipher = 51; break;
                    case 3: cipher = 102; break;
                    case 4: cipher = 91; break;
                    case 5: cipher = 114; break;
                    default: cipher = 83; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ cipher));
            }
            return new String(chars).intern();
        }

    }

    public static class LMElement {
        String text;
        boolean marked;
        List<IndexItem> items;
    }

    /**
     * Reserves horizontal space in the list for the index pointer.
     */
    public static class MarkDisplay extends JLabel {
        boolean active;
        boolean hidden;

        public MarkDisplay() {
            setText("");
        }

        @Override
        public Dimension getPreferredSize() {
            if (hidden) {
                return new Dimension(0, 0);
            }
            final Graphics g = getGraphics();
            final Dimension d = super.getPreferredSize();
            if (g == null) {
                return d;
            }
            final FontMetrics fm = g.getFontMetrics();
            g.dispose();
            final int edge = (fm.getHeight() + 2) / 4;
            return new Dimension(4 * edge, d.height);
        }

        @Override
        public void paintComponent(final Graphics g) {
            if (!active) {
                return;
            }

            final FontMetrics fm = g.getFontMetrics();
            final int height = fm.getHeight();
            final int edge = (height + 2) / 4;
            g.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
            final int x = getHeight() / 2;
            PaintUtil.prepareGraphics((Graphics2D) g);
            PaintUtil.drawHorzTriangle((Graphics2D) g, x, getWidth() - edge, edge, true);

        }
    }

    /**
     * This viewer has no accessory pane.
     */
    protected JComponent getAccessoryPane() {
        return null;

    }

    private static final IconKey[] arrowIcons;
    /** Tool tips for the navigation buttons. */
    private static final String[] tooltips;

    private static final int[] steps;

    /** Minimum element counts at which each navigation button is shown. */
    private static final int[] thresholds;
    private static final String[] strings;

    static {
        final String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\n';
        int pos = -1;
        decode:
        while (true) {
            int key = 55;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                final String value = decryptString(key, toXorChars(part));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((pos += partLength) >= dataLength) {
                        break decode;
                    }
                    partLength = data.charAt(pos);
                } else {
                    decoded[count++] = value;
                    if ((pos += partLength) < dataLength) {
                        partLength = data.charAt(pos);
                        continue decode;
                    }
                    // second block of encoded strings
                    data = "";
                    dataLength = "".length();
                    partLength = '\u0007';
                    pos = -1;
                }
                key = 15;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = decoded;

        arrowIcons = new IconKey[]{IconKey.ARROWS_LEFT4, IconKey.ARROWS_LEFT3, IconKey.ARROWS_LEFT2,
                IconKey.ARROWS_LEFT1, IconKey.ARROWS_RT1, IconKey.ARROWS_RT2, IconKey.ARROWS_RT3, IconKey.ARROWS_RT4};
        tooltips = new String[]{strings[8], strings[3], strings[13], strings[7], strings[11], strings[4], strings[5], strings[12]};
        steps = new int[]{};
        thresholds = new int[]{};
    }

    private static Exception unwrapException(final Exception e) {
        return e;

    }
    private static char[] toXorChars(String in) {
        final char[] chars = in.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x20;
        }
        return chars;
    }
    private static String decryptString(final int key, final char[] chars) {
        int cipher;
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            switch (i % 7) {
                case 0: cipher = 60; break;
                case 1: cipher = 20; break;
                case 2: cipher = 72; break;
                case 3: cipher = 119; break;
                case 4: cipher = 17; break;
                case 5: cipher = 29; break;
                default: cipher = 32; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ cipher));
        }
        return new String(chars).intern();
    }

}
