/*
 * Wraps a drawing component in a panel with two scroll bars, an optional position label and key
 * bindings, and keeps the bars and a double-precision scroll position in step with a Layout. The
 * layout pushes content and view sizes through setSize and positions through setPosition; both
 * feed clampScroll, which caps the position and rewrites the bars while updatingPosition is set.
 * User scrolling by bar, wheel or keys runs the other way: the shared adjustment listener copies
 * bar values into posX and posY and hands them to layout2.setPosition. Selection moves, scrolling
 * to the selection, label text and info lists all read the layout's current selection.
 */
package graphlayout;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.ExpFmt;

import java.awt.Color;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

import solsavo.viewer.Util;

import unnamed.ComponentUtil;
import unnamed.GridBagPanel;
import unnamed.InfoProvider;

/**
 * Shows a viewport on a layout. It adds two scroll bars and provides the means
 * to move the viewport over the layout. The layout is drawn by the Layout
 * object, not by this class.
 */
public class ScrolledLayoutCanvas extends GridBagPanel
        implements LayoutPositionListener, ScrollControl, InfoProvider {
    final JScrollBar verticalBar;
    JScrollBar horizontalBar;
    private JLabel positionLabel;
    /**
     * Share of the view size used as the bars' block increment, one quarter unless setPageFraction
     * changes it; only clampScroll applies it.
     */
    private double pageFraction;
    /**
     * Scroll offset kept as doubles and rounded only when written into the integer bars;
     * clampScroll sets it negative to centre content smaller than the view.
     */
    private double posX;
    private double posY;
    /**
     * Becomes true once setSize gets all four sizes positive and is never reset; until then
     * clampScroll does nothing.
     */
    private boolean hasSize;
    private DDimension viewSize;
    private DDimension contentSize;
    Layout layout2;
    private final JComponent component;
    /**
     * True while clampScroll writes the bars, so the adjustment listener ignores the changes it
     * causes instead of sending them back to the layout.
     */
    private boolean updatingPosition;
    /**
     * Last combined value-is-adjusting state of the two bars, so scrollElement is told only when a
     * drag starts or ends.
     */
    private boolean adjusting;
    /**
     * Set through connect; the adjustment listener calls it whenever the adjusting state flips.
     */
    private ScrollElement scrollElement;

    private static final String[] defaultInfo;
    private static final String[] bendInfo;
    private static final String[] edgeInfo;
    private static final String[] selectedBendInfo;
    private static final String[] nodeInfo;
    /**
     * Text table filled by the static block; the info arrays, the input and action map keys and
     * the position-label fragments all pick from it by fixed index.
     */
    private static final String[] strings;

    static {
        // decodes the string table in two passes with different ciphers
        String[] decoded = new String[60];
        int stringIndex = 0;
        String str = "";
        int until = str.length();
        int step = 5;
        int i = -1;

        outer:
        while (true) {
            int cipher = 15;
            i += 1;
            String enString = str.substring(i, i + step);
            int state = -1;
            while (true) {
                String deString = decodeString15(cipher, toCharArray(enString));
                switch (state) {
                case 0:
                    decoded[stringIndex++] = deString;
                    i += step;
                    if (i < until) {
                        step = str.charAt(i);
                        break;
                    }
                    break outer;
                default:
                    decoded[stringIndex++] = deString;
                    i += step;
                    if (i < until) {
                        step = str.charAt(i);
                        continue outer;
                    }
                    str = "";
                    until = str.length();
                    step = 5;
                    i = -1;
                    break;
                }
                cipher = 86;
                i += 1;
                enString = str.substring(i, i + step);
                state = 0;
            }
        }

        strings = decoded;
        // Each info array is a fixed selection of table entries; getCurrentInfo picks one by
        // selection state, and selectedBendInfo ends with the same two entries as edgeInfo.
        defaultInfo = new String[]{
                ScrolledLayoutCanvas.strings[43],
                ScrolledLayoutCanvas.strings[28]};
        bendInfo = new String[]{
                ScrolledLayoutCanvas.strings[9],
                ScrolledLayoutCanvas.strings[58],
                ScrolledLayoutCanvas.strings[13],
                ScrolledLayoutCanvas.strings[57]};
        edgeInfo = new String[]{
                ScrolledLayoutCanvas.strings[20],
                ScrolledLayoutCanvas.strings[32],
        };
        selectedBendInfo = new String[]{
                ScrolledLayoutCanvas.strings[19],
                ScrolledLayoutCanvas.strings[8],
                ScrolledLayoutCanvas.strings[29],
                ScrolledLayoutCanvas.strings[46],
                ScrolledLayoutCanvas.strings[20],
                ScrolledLayoutCanvas.strings[32],
        };
        nodeInfo = new String[]{
                ScrolledLayoutCanvas.strings[14],
                ScrolledLayoutCanvas.strings[27],
        };
    }

    /**
     * Order matters: the adjustment listener is attached before layout2 is assigned, so its null
     * check discards any events fired while the bars are built, and the position listener is
     * registered only when the label exists.
     */
    public ScrolledLayoutCanvas(
            JComponent component, Layout layout, boolean showPos) {
        // A quarter page: with a view 400 units wide the horizontal block increment becomes 100.
        this.pageFraction = 1.0 / 4.0;
        Util.makeFocusable(this, false);

        {
            bindKeys();
        }

        this.component = component;

        // the layout canvas
        this.viewSize = new DDimension(0, 0);
        this.contentSize = new DDimension(0, 0);

        // The label exists only when showPos is set; positionChanged and setBackground test it for
        // null.
        if (showPos) {
            positionLabel = addLabel("", 1419);
        }

        add(this.component, 1438);

        // Orientation 1 is JScrollBar.VERTICAL; the 0 used for the second bar is HORIZONTAL.
        this.verticalBar = new JScrollBar(1);

        // Shared by both bars. Bar values are integers while posX and posY are doubles rounded
        // into the bars, so a difference under 0.5 counts as the same position: posX 12.3 with bar
        // value 12 is left unchanged.
        AdjustmentListener adst = e -> {
            if (updatingPosition || layout2 == null) {
                return;
            }
            boolean modified = false;

            double xPos = horizontalBar.getValue();
            double yPos = verticalBar.getValue();

            if (Math.abs(xPos - posX) >= 0.5) {
                posX = xPos;
                modified = true;
            }

            if (Math.abs(yPos - posY) >= 0.5) {
                posY = yPos;
                modified = true;
            }

            // The drag state is the OR of both bars, so dragging one bar while the other is idle
            // still counts as adjusting.
            boolean newState = verticalBar.getValueIsAdjusting() ||
                    horizontalBar.getValueIsAdjusting();

            if (adjusting != newState) {
                adjusting = newState;
                scrollElement.setAdjusting(adjusting);
                modified = true;
            }

            // The layout is called only when a position moved or the drag state changed, not for
            // every adjustment event.
            if (modified) {
                layout2.setPosition(posX, posY, this, this);
            }
        };

        verticalBar.addAdjustmentListener(adst);

        add(verticalBar, 1429);

        this.horizontalBar = new JScrollBar(0);
        horizontalBar.addAdjustmentListener(adst);

        add(horizontalBar, 1418);

        // Wheel scrolling moves the vertical bar, or the horizontal one while Shift is held.
        this.component.addMouseWheelListener((event) -> {
            {
                // Events carrying this modifier are passed to the parent component instead of
                // scrolling here.
                if ((event.getModifiersEx() & ComponentUtil.WHEEL_FORWARD_MASK) != 0) {
                    component.getParent().dispatchEvent(event);
                    return;
                }

                int scrollType = event.getScrollType();
                JScrollBar scrollBar = event.isShiftDown() ? horizontalBar : verticalBar;
                int value = scrollBar.getValue();

                // Type 0 is MouseWheelEvent.WHEEL_UNIT_SCROLL: with a unit increment of 1 and
                // three units to scroll the value moves by 30. Type 1 is WHEEL_BLOCK_SCROLL and
                // moves one block increment per notch.
                if (scrollType == 0) {
                    int rotation = event.getUnitsToScroll();
                    value += 10 * scrollBar.getUnitIncrement(1) * rotation;
                } else if (scrollType == 1) {
                    int amount = event.getWheelRotation();
                    value += scrollBar.getBlockIncrement(1) *
                            amount;
                }

                // Keeps the new value within the bar's minimum and maximum; setValue then fires
                // the adjustment listener, which carries the move to the layout.
                value = Math.min(
                        Math.max(value, scrollBar.getMinimum()),
                        scrollBar.getMaximum());
                scrollBar.setValue(value);
            }
        });
        clearConstraints();
        this.layout2 = layout;
        this.layout2.setGlobalScale();
        // Registers this panel as the scroll control for the drawing component; the layout then
        // drives setSize and setPosition.
        this.layout2.addScrollControl(this, this.component);

        if (positionLabel != null) {
            this.layout2.addPositionListener(this);
        }
    }

    /**
     * Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so these keys work while this panel or
     * any descendant, such as the drawing component, has focus. Each binding puts a
     * keystroke-to-key entry in the input map and a key-to-action entry in the action map, and
     * every action receives this canvas.
     */
    private void bindKeys() {
        InputMap im = getInputMap(1);

        //
        // selection
        //
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        // Space and Ctrl+Space bind the selection actions; plain arrows below bind the scroll
        // actions.
        im.put(keyStroke, strings[4]);
        getActionMap().put(
                strings[18],
                new SelectNextAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                java.awt.event.InputEvent.CTRL_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[50]);
        getActionMap().put(
                strings[17],
                new DeselectAction(this));

        //
        // scrolling
        //
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
        getInputMap(1).put(keyStroke, strings[35]);
        getActionMap().put(
                strings[48],
                new ScrollUpAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
        getInputMap(1).put(keyStroke, strings[44]);
        getActionMap().put(
                strings[36],
                new ScrollDownAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        getInputMap(1).put(keyStroke, strings[31]);
        getActionMap().put(
                strings[37],
                new ScrollLeftAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        getInputMap(1).put(keyStroke, strings[1]);
        getActionMap().put(
                strings[45],
                new ScrollRightAction(this));

        // Page Up and Page Down bind the vertical page actions; with Shift the same keys bind the
        // horizontal page actions.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
        getInputMap(1).put(keyStroke, strings[3]);
        getActionMap().put(
                strings[30],
                new PageUpAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
        getInputMap(1).put(keyStroke, strings[40]);
        getActionMap().put(
                strings[47],
                new PageDownAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
                java.awt.event.InputEvent.SHIFT_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[21]);
        getActionMap().put(
                strings[33],
                new PageLeftAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
                java.awt.event.InputEvent.SHIFT_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[49]);
        getActionMap().put(
                strings[7],
                new PageRightAction(this));

        //
        // layout modification
        //
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                java.awt.event.InputEvent.CTRL_DOWN_MASK);
        // Ctrl with an arrow binds the move actions; with Shift added the fast variants are bound,
        // such as MoveUpFastAction with its step of 10.
        getInputMap(1).put(keyStroke, strings[15]);
        getActionMap().put(
                strings[10],
                new MoveRightAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
                java.awt.event.InputEvent.CTRL_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[26]);
        getActionMap().put(
                strings[22],
                new MoveLeftAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                java.awt.event.InputEvent.CTRL_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[55]);
        getActionMap().put(
                strings[5],
                new MoveDownAction(this));

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                java.awt.event.InputEvent.CTRL_DOWN_MASK);
        getInputMap(1).put(keyStroke, strings[52]);
        getActionMap().put(
                strings[6],
                new MoveUpAction(this));

        {
            // Shift plus Ctrl is formed by adding the two masks; they are distinct bits, so the
            // sum equals their OR.
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                    java.awt.event.InputEvent.SHIFT_DOWN_MASK +
                            java.awt.event.InputEvent.CTRL_DOWN_MASK);
            getInputMap(1)
                    .put(keyStroke, strings[24]);
            getActionMap().put(
                    strings[59],
                    new MoveRightFastAction(this));

            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
                    java.awt.event.InputEvent.SHIFT_DOWN_MASK +
                            java.awt.event.InputEvent.CTRL_DOWN_MASK);
            getInputMap(1)
                    .put(keyStroke, strings[23]);
            getActionMap().put(
                    strings[56],
                    new MoveLeftFastAction(this));

            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                    java.awt.event.InputEvent.SHIFT_DOWN_MASK +
                            java.awt.event.InputEvent.CTRL_DOWN_MASK);
            getInputMap(1)
                    .put(keyStroke, strings[51]);
            getActionMap().put(
                    strings[16],
                    new MoveDownFastAction(this));

            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                    java.awt.event.InputEvent.SHIFT_DOWN_MASK +
                            java.awt.event.InputEvent.CTRL_DOWN_MASK);
            getInputMap(1)
                    .put(keyStroke, strings[11]);
            getActionMap().put(
                    strings[41],
                    new MoveUpFastAction(this));
        }
    }

    /**
     * True when the selected object is the selected edge and a bend index of zero or more is set;
     * the index is not compared with the edge's bend count here.
     */
    final boolean isBendSelected() {
        return layout2.getSelectedObject() != null &&
                layout2.getSelectedObject() == layout2.getSelectedEdge() &&
                layout2.getSelectedBend() >= 0;
    }

    /**
     * Moves only a selected node: nothing happens with no selection, an edge selection or a zero
     * distance. fromFractionalSize turns the distance into layout units before Node.move, then the
     * view follows the node and the layout repaints; MoveUpFastAction passes (0, -10).
     */
    public void moveSel(
            int horizontalDistance, int verticalDistance) {
        Object layoutObject = layout2.getSelectedObject();

        if (layoutObject == null) {
            return;
        }

        if (horizontalDistance != 0 || verticalDistance != 0) {
            if (layoutObject == layout2.getSelectedNode()) {
                Node node = layout2.getSelectedNode();

                DDimension nodeSize = layout2.fromFractionalSize(
                        horizontalDistance, verticalDistance, this);
                node.move(nodeSize.width(), nodeSize.height());

                scrollToSelection();
                layout2.paintOverAll();
            }
        }
    }

    /**
     * Scrolls so that the current selection is visible.
     */
    final void scrollToSelection() {
        Object layoutObject = layout2.getSelectedObject();

        if (layoutObject == null) {
            return;
        }

        Node node;
        Rectangle2D.Double bounds = null;

        // A selected node gives its own rectangle; a selected edge gives the rectangle of its
        // selected bend when the index lies in 0..bendCount-1, otherwise that of its head node.
        if (layoutObject == layout2.getSelectedNode()) {
            node = layout2.getSelectedNode();
        } else if (layoutObject == layout2.getSelectedEdge()) {
            Edge edge = layout2.getSelectedEdge();
            int bendIndex = layout2.getSelectedBend();
            int bendCount = edge.getNumBends();

            if (bendIndex >= 0 && bendCount > 0 &&
                    bendIndex < bendCount) {
                bounds = layout2.getScreenRect(
                        edge, bendIndex, this);
            }

            node = edge.getHead();
        } else {
            return;
        }

        if (bounds == null) {
            bounds = layout2.getScreenRect(
                    node, this);
        }

        // Scrolls each axis by the smallest amount that brings the rectangle into the view: with
        // bounds.x -15 the bar moves back 15; with x 380, width 40 and view width 400 it moves
        // forward 20. Each setValue fires the adjustment listener, which passes the new position
        // to the layout.
        if (bounds.x < 0.0) {
            horizontalBar.setValue(
                    (int) (horizontalBar.getValue() + bounds.x));
        } else if (bounds.x + bounds.width > viewSize.width()) {
            horizontalBar.setValue(
                    (int) (horizontalBar.getValue() +
                            (bounds.x + bounds.width - viewSize.width())));
        }

        if (bounds.y < 0.0) {
            verticalBar.setValue(
                    (int) (verticalBar.getValue() + bounds.y));
        } else if (bounds.y + bounds.height > viewSize.height()) {
            verticalBar.setValue(
                    (int) (verticalBar.getValue() +
                            (bounds.y + bounds.height - viewSize.height())));
        }
    }

    /**
     * Sets each bar to half its maximum; clampScroll makes that maximum maxX + 1, so with maxX 300
     * the value is 150. The setValue calls reach posX and posY through the adjustment listener
     * before clampScroll rewrites the bars.
     */
    public void center() {
        horizontalBar.setValue(horizontalBar.getMaximum() / 2);
        verticalBar.setValue(verticalBar.getMaximum() / 2);
        clampScroll();
    }

    @Override
    public void connect(ScrollElement scrollElement) {
        this.scrollElement = scrollElement;
    }

    /**
     * Builds the label from two optional parts, the selected node's index, position and
     * bounding-box size, then the mouse position while the pointer is in the window; the separator
     * is added only when both are present, and with neither the label is cleared.
     */
    @Override
    public void positionChanged(LayoutPositionEvent event) {
        if (positionLabel == null) {
            return;
        }

        String line = "";

        Node node = event.selectedNode();

        if (node != null) {
            DPoint3 position = node.getPosition3();
            DDimension size = node.getBoundingBox();

            int index = node.getIndex();
            String posX = ExpFmt.format(position.x(), 4);
            String posY = ExpFmt.format(position.y(), 4);
            String posZ = ExpFmt.format(position.z(), 4);
            String width = ExpFmt.format(size.width(), 4);
            String height = ExpFmt.format(size.height(), 4);

            line += strings[34] + index +
                    strings[0] + posX +
                    strings[2] + posY +
                    strings[53] + posZ +
                    strings[25] + width +
                    strings[54] + height;
        }

        if (event.mouseInWindow()) {
            DPoint3 mousePosition = event.mousePosition();

            if (!line.isEmpty()) {
                line += strings[12];
            }

            String mosX = ExpFmt.format(mousePosition.x(), 4);
            String mosY = ExpFmt.format(mousePosition.y(), 4);
            String mosZ = ExpFmt.format(mousePosition.z(), 4);
            line += strings[39] + mosX + strings[38] + mosY + strings[42] + mosZ;
        }

        positionLabel.setText(line);
    }

    /**
     * Passes the colour to every child; the null checks let this run before the constructor has
     * created them.
     */
    @Override
    public void setBackground(Color backgroundColor) {
        super.setBackground(backgroundColor);

        if (verticalBar != null) {
            verticalBar.setBackground(backgroundColor);
        }

        if (horizontalBar != null) {
            horizontalBar.setBackground(backgroundColor);
        }

        if (positionLabel != null) {
            positionLabel.setBackground(backgroundColor);
        }

        if (component != null) {
            component.setBackground(backgroundColor);
        }
    }

    /**
     * Takes effect at the next clampScroll, which recomputes the block increments.
     */
    public void setPageFraction(double value) {
        pageFraction = value;
    }

    /**
     * Called by the layout; clampScroll caps the position and writes it into the bars under
     * updatingPosition, so no adjustment event echoes it back.
     */
    @Override
    public void setPosition(double x, double y) {
        posX = x;
        posY = y;
        clampScroll();
    }

    /**
     * Stores the content and view sizes from the layout and reclamps; the sizes are stored even
     * when some are zero, but clampScroll stays inactive until one call has had all four positive.
     */
    @Override
    public void setSize(double contentWidth, double contentHeight, double width, double height) {
        if (contentWidth > 0.0 && contentHeight > 0.0 &&
                width > 0.0 && height > 0.0) {
            hasSize = true;
        }

        contentSize = new DDimension(contentWidth, contentHeight);
        viewSize = new DDimension(width, height);

        clampScroll();
    }

    /**
     * layout2 is null until the constructor assigns it, so the rescale after a look-and-feel
     * change is skipped before then.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        if (layout2 != null) {
            layout2.setGlobalScale();
        }
    }

    /**
     * Caps the position at the largest offset that keeps the view inside the content and mirrors
     * it into the bars. Example: content 1000 wide and view 400 give maxX 600; a posX of 700
     * becomes 600, and the bar gets value 600, extent 1, minimum 0 and maximum 601, so every value
     * from 0 to maxX is reachable.
     */
    private void clampScroll() {
        if (!hasSize) {
            return;
        }

        double maxX = Math.max(contentSize.width() - viewSize.width(), 0);
        double maxY = Math.max(contentSize.height() - viewSize.height(), 0);

        if (posX > maxX) {
            posX = maxX;
        }
        if (posY > maxY) {
            posY = maxY;
        }

        // setValues fires the adjustment listener; without this flag the listener would push the
        // rounded bar values back to the layout.
        updatingPosition = true;
        horizontalBar.setValues((int) (posX + 0.5), 1, 0, (int) maxX + 1);
        verticalBar.setValues((int) (posY + 0.5), 1, 0, (int) maxY + 1);
        updatingPosition = false;

        // The block increment is pageFraction of the view, never below 1: a view 400 high with the
        // default quarter gives 100.
        double blockWidth = Math.max(viewSize.width() * pageFraction, 1.0);
        double blockHeight = Math.max(viewSize.height() * pageFraction, 1.0);
        horizontalBar.setBlockIncrement((int) blockWidth);
        verticalBar.setBlockIncrement((int) blockHeight);

        // Content smaller than the view on an axis is centred with a negative offset: view 500 and
        // content 300 give posX -(500 - 300 + 1) / 2 = -100.5. This runs after the bars were
        // written, so the bars keep their value and only posX or posY carries the offset.
        if (viewSize.width() > contentSize.width() ||
                viewSize.height() > contentSize.height()) {
            if (viewSize.width() > contentSize.width()) {
                posX =
                        -(viewSize.width() -
                                contentSize.width() + 1.0) / 2.0;
            }

            if (viewSize.height() > contentSize.height()) {
                posY =
                        -(viewSize.height() -
                                contentSize.height() + 1.0) / 2.0;
            }
        }
    }

    // ---------------------------------------------------------------------
    //  interface InfoProvider
    // ---------------------------------------------------------------------

    @Override
    public List<? extends String> getCurrentInfo() {
        // Chooses the help lines from the selection: none selected gives defaultInfo; a selected
        // object other than the selected edge gives nodeInfo; an edge without bends gives
        // edgeInfo; an edge with bends gives selectedBendInfo when a bend index is set, else
        // bendInfo. Arrays.asList returns a fixed-size list that writes through to the shared
        // static array.
        if (layout2.getSelectedObject() != null) {
            if (layout2.getSelectedObject() == layout2.getSelectedEdge()) {
                if (layout2.getSelectedEdge().getNumBends() > 0) {
                    if (layout2.getSelectedBend() >= 0) {
                        return Arrays.asList(selectedBendInfo);
                    } else {
                        return Arrays.asList(bendInfo);
                    }
                } else {
                    return Arrays.asList(edgeInfo);
                }
            } else {
                return Arrays.asList(nodeInfo);
            }
        }

        return Arrays.asList(defaultInfo);
    }

    /**
     * Returns a new array from String.toCharArray, which decodeString15 overwrites in place; a
     * one-character input first has its char XORed with a constant.
     */
    private static char[] toCharArray(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '$';
        }
        return chars;
    }

    /**
     * XORs each char in place with the key combined with one of seven values chosen by the char's
     * position modulo 7, then returns the interned string, so equal results share one instance.
     */
    private static String decodeString15(int saltyHash, char[] encoded) {
        int cursor = 0;
        while (encoded.length > cursor) {
            encoded[cursor] = (char)(encoded[cursor] ^ (saltyHash ^ switch (cursor % 7) {
                default: yield 36;
                case 1: yield 47;
                case 0: yield 61;
                case 2: yield 27;
                case 4: yield 70;
                case 5: yield 48;
                case 3: yield 1;
            }));
            cursor++;
        }
        return new String(encoded).intern();
    }
}
