/*
 * Shows a debugger value as a vertical list of name/value rows: array elements, object fields, or
 * generic sub-values, or a single label for primitives and empty containers. updateState builds a
 * fresh ViewerTableState from the value, marks rows that are new or changed against the previous
 * state, evaluates index expressions into markers, and then passes the selected row to an optional
 * sub-viewer. configure measures text with the panel font to set line height, gaps, margins and
 * column widths and the preferred size. paintMainView and the mouse, drag, tooltip and key
 * handlers reuse those fields, mapping a y coordinate to a row by the pitch lineHeight + 4 +
 * margin, and share the selection kept in selectedIndex.
 */
package solsavo.viewer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.KeyMovement;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.SubValue;
import solsavo.viewer.jgrdi.SubValueTypes;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

import unnamed.CompatUtils;
import unnamed.ComponentUtil;
import unnamed.DelimitedString;
import unnamed.FieldSortOrder;
import unnamed.FileNames;

/**
 * Layout fields below are written by configure and read by painting and hit testing, so they only
 * hold meaningful values after configure has run with a non-null state.
 */
public abstract class ElementListViewer extends ViewerRoot {

    /**
     * Orders JDI fields through FieldSortOrder built with argument 0.
     */
    private static final Comparator<com.sun.jdi.Field> nativeFieldComparator = new FieldSortOrder(0);

    /**
     * Unwraps each wrapper Field to its native JDI field and delegates, so the cast fails at sort
     * time if getNativeField returns anything other than a com.sun.jdi.Field.
     */
    private static final Comparator<Field> fieldComparator =
            (f1, f2) -> nativeFieldComparator.compare((com.sun.jdi.Field) f1.getNativeField(), (com.sun.jdi.Field) f2.getNativeField());


    /**
     * Rows, label and index markers of the latest update; updateState replaces the whole object,
     * so readers copy it to a local first and work on one snapshot.
     */
    ViewerTableState state;
    /**
     * Font height in drawing units; together with margin it gives the row pitch lineHeight + 4 +
     * margin used by painting and every hit test.
     */
    private int lineHeight;
    /**
     * Horizontal padding, (lineHeight + 2) / 4, e.g. 4 for a line height of 16.
     */
    private int gap;
    /**
     * Vertical and horizontal spacing, (lineHeight + 4) / 6, e.g. 3 for a line height of 16.
     */
    private int margin;
    /**
     * Widest item name measured in configure; painting may shrink the used width when the panel is
     * narrower.
     */
    private int nameWidth;
    /**
     * Widest value text measured in configure.
     */
    private int valueWidth;
    /**
     * Width of the column between names and values that holds the launch square and arrow.
     */
    private int markerWidth;
    /**
     * Width of the left column holding index expressions; zero when the state has no index items.
     */
    private int indexWidth;
    /**
     * Size including the panel insets, returned by getMainSize; null until configure has completed
     * once.
     */
    private Dimension preferredSize;
    /**
     * -1 means no selection; otherwise an index into state.items, which callers bound-check
     * because a later state can have fewer rows.
     */
    private int selectedIndex = -1;
    /**
     * Created in build only when the create data supports sub-viewers; setSelectionViewValue does
     * nothing while it is null.
     */
    private SubViewer subViewer;


    /**
     * Compared with the nullness of the selected value to decide whether the subview panel has to
     * be swapped.
     */
    private boolean subViewerShown = true;

    private final ViewerCreateData createData;
    /**
     * Set by updateView when a row is selected and cleared by the next paint, which scrolls that
     * row into view.
     */
    private boolean scrollToSelection;


    /**
     * Passes fixed boolean options and the FOCUS creation flag to the base viewer and keeps the
     * create data for build.
     */
    public ElementListViewer(ViewerCreateData createData) {
        super(
                true,
                false,
                EnumSet.of(ViewerRoot.CreationFlags.FOCUS)
        );

        this.createData = createData;
    }


    /**
     * Builds one entry per array element, named by its decimal index. When the runtime type
     * differs from the declared type the display name carries that type, and a name containing '.'
     * selects a different prefix piece from the string table. An entry has children only when its
     * value is a non-null object, and editable is true for a missing value or a null reference.
     */
    private static List<ViewerEntry> buildArrayItems(Value value, Type valueType, Type declaredType, String expression, DebugContext context) throws ViewerException {
        Type componentType = valueType.getArrayElementType(context);

        List<Value> values = value.getArrayElements(context);

        List<ViewerEntry> items = new ArrayList<>(values.size());

        // Null here means the display name is the plain expression followed by the index.
        String type = valueType.equals(declaredType) ? null : valueType.getName(context);

        for (int i = 0; i < values.size(); i++) {
            ViewerEntry item = new ViewerEntry();

            // typeName equals the index for arrays, so updateState compares element i of the new
            // array with element i of the previous one.
            item.name = "" + i + "";
            item.typeName = item.name;

            if (expression != null) {
                if (type == null) {
                    item.displayName = expression + item.name;
                } else {
                    String typePackage = type.indexOf('.') >= 0 ? strings[3] : "";
                    item.displayName = strings[7] + typePackage + type + "" + expression + "" + item.name;
                }
            }

            item.value = values.get(i);
            item.hasChildren = item.value != null && item.value.isObject();
            // The encoded toString is the text painted in the value box and measured for
            // valueWidth in configure.
            item.expression = item.value == null ? "" : Util.encodeString(item.value.toString(context), true);
            // Parsed into the delimited form whose value becomes the row tooltip.
            item.format = item.value == null ? new DelimitedString("") : new DelimitedString(item.value.getDescription(item.name, componentType, null));
            item.editable = item.value == null || item.value.isNull(context);

            items.add(item);
        }

        return items;
    }


    /**
     * Lists the runtime type's fields from getFields(1), sorted with fieldComparator, and reads
     * each value through the debug context. When the runtime type differs from the declared type,
     * myFields holds the declared type's fields so that fields outside that set, or not visible
     * from the runtime type, get a display name qualified with their declaring type.
     */
    private static List<ViewerEntry> buildFieldItems(Value value, Type valueType, Type declaredType, String expression, DebugContext context) throws ViewerException {
        List<Field> fields = new ArrayList<>(valueType.getFields(1));
        fields.sort(fieldComparator);

        List<ViewerEntry> items = new ArrayList<>(fields.size());

        Set<Field> myFields = null;
        if (!valueType.equals(declaredType))
            myFields = new HashSet<>(declaredType.getFields());

        for (Field field : fields) {
            ViewerEntry item = new ViewerEntry();

            Type fieldType = field.getType(context);

            item.name = field.getName();

            Type type = field.getDeclaringType(context);
            String typeName = type.getName(context);

            // Without an expression the change-detection key is field type plus name; otherwise it
            // is declaring type plus name, which keeps same-named fields of different classes
            // apart in valuesByName.
            if (expression == null)
                item.typeName = fieldType + "" + item.name;
            else {
                String name = null;
                // && binds tighter than ||, so qualification applies when the field is missing
                // from the declared type's set, or whenever the runtime type reports it as not
                // visible.
                if (myFields != null && !myFields.contains(field) || !valueType.isFieldVisible(field, context))
                    name = typeName;

                if (name == null) {
                    item.displayName = expression + "" + item.name;
                } else {
                    String typePackage = name.indexOf('.') >= 0 ? strings[9] : "";
                    item.displayName = strings[14] + typePackage + name + "" + expression + strings[10] + item.name;
                }

                item.typeName = typeName + "" + item.name;
            }

            item.value = value.getFieldValue(context, field);
            item.hasChildren = item.value != null && item.value.isObject();
            item.expression = item.value == null ? "" : Util.encodeString(item.value.toString(context), true);
            // The tooltip form appends the escaped declaring type name to the value's description.
            item.format = item.value == null ? new DelimitedString("") : new DelimitedString(item.value.getDescription(item.name, fieldType, field.getModifiers(context)).unwrap() + strings[1] + FileNames.escapeSpecialChars((CharSequence) typeName));
            item.editable = item.value == null || item.value.isNull(context);

            items.add(item);
        }

        return items;
    }


    /**
     * Lists sub-values of every SubValueTypes kind from the context, called with the fixed
     * arguments BigInteger.ZERO and 100, for values whose type has no fixed fields. Entries are
     * keyed by the sub-value name, and no declared type or modifiers are passed to getDescription.
     */
    private static List<ViewerEntry> buildSubValueItems(Value value, Type valueType, Type declaredType, String expression, DebugContext context) throws ViewerException {
        List<SubValue> values = context.getSubValues(value, EnumSet.allOf(SubValueTypes.class), BigInteger.ZERO, 100);

        List<ViewerEntry> items = new ArrayList<>(values.size());

        for (SubValue subValue : values) {
            ViewerEntry item = new ViewerEntry();

            item.name = subValue.name();
            item.typeName = item.name;

            if (expression != null)
                item.displayName = expression + "" + item.name;

            item.value = subValue.value();
            item.hasChildren = item.value != null && item.value.isObject();
            item.expression = item.value == null ? "" : Util.encodeString(item.value.toString(context), true);
            item.format = item.value == null ? new DelimitedString("") : new DelimitedString(item.value.getDescription(item.name, null, null));
            item.editable = item.value == null || item.value.isNull(context);

            items.add(item);
        }

        return items;
    }


    /**
     * Runs the base build first; the sub-viewer is created here so it exists before the first
     * updateState calls setSelectionViewValue.
     */
    @Override
    public void build(ViewerInitData viData, Element viewElement) {
        super.build(viData, viewElement);

        if (createData.supportsSubViewers())
            subViewer = SubViewer.createSubViewer(this, viData);
    }


    /**
     * Wires the panel: mouse listener, drag source, accessible name, copy support for the
     * accessible description, and key movement routed to moveSelection.
     */
    @Override
    public void buildGui(JPanel jp) {
        jp.addMouseListener(new ListMouseListener(this));

        jp.setOpaque(false);

        ValueDragger.createValueDragger(
                jp,
                getVIData(),
                dragStartCoords -> {
                    // Reads the state once; the drag starts only when the press falls on an
                    // existing row.
                    ViewerTableState state = this.state;
                    if (state == null)
                        return null;

                    // Converts the press point in place from component to drawing units, matching
                    // the units of margin and lineHeight.
                    javaToDrawing(dragStartCoords);

                    // Row from pitch, e.g. lineHeight 16 and margin 3 give pitch 23, so y 50
                    // yields (50 - 3) / 23 = 2, the third row.
                    int index = (dragStartCoords.y - margin) / (lineHeight + 4 + margin);
                    if (index < 0 || index >= state.items.size())
                        return null;

                    ViewerEntry item = state.items.get(index);

                    // The drag carries the row's display name and value together with the viewer
                    // scope and this class's name.
                    return new ValueDragData(
                            item.displayName,
                            item.value,
                            null,
                            getVIData().getScope(),
                            CompatUtils.className(ElementListViewer.class)
                    );
                }
        );

        AccessibleContext ac = jp.getAccessibleContext();
        String viewName = getViewName();
        String name = getVIData().getName();
        // Accessible name joins the view name and the viewer name with a separator piece from the
        // string table.
        ac.setAccessibleName(viewName + strings[13] + name);

        Util.setupCopyForAccessibleDescription(jp);

        KeyMovement.setup(jp, this::moveSelection);
    }


    /**
     * Measures all rows and sets the preferred size; it returns early without a panel, a state or
     * a Graphics, the last happening while the panel is not displayable.
     */
    @Override
    public void configure() {
        JPanel jp = getMainPanel();
        if (jp == null)
            return;

        ViewerTableState state = this.state;
        if (state == null)
            return;

        Graphics graphics = jp.getGraphics();
        if (graphics == null)
            return;

        // Uses the same base transform and scaled font as painting so measured widths match drawn
        // widths.
        setBaseTransformAndAdjust(graphics);
        graphics.setFont(scaleFont(jp.getFont()));

        FontMetrics fm = graphics.getFontMetrics();

        lineHeight = fm.getHeight();

        gap = (lineHeight + 2) / 4;

        nameWidth = 0;
        valueWidth = 0;
        // halfWidth caps each of the name and value columns when computing the preferred width, so
        // very long rows do not widen the panel without limit; painting later shrinks the columns
        // to the actual width.
        int halfWidth = fm.stringWidth(strings[12]);
        for (ViewerEntry item : state.items) {
            nameWidth = Math.max(nameWidth, fm.stringWidth(item.name));
            valueWidth = Math.max(valueWidth, fm.stringWidth(item.expression));
        }
        markerWidth = fm.stringWidth(strings[8]) + lineHeight;
        int totalWidth = nameWidth + valueWidth + markerWidth;
        // Example: name 40, value 200, gap 4, halfWidth 100, marker 30 gives 40 + min(208, 100) +
        // 30 = 170.
        int halfTotalWidth = Math.min(nameWidth, halfWidth) + Math.min(valueWidth + gap * 2, halfWidth) + markerWidth;

        margin = (lineHeight + 4) / 6;

        int lineCount = state.items.size();
        // A label-only view reserves one line, as wide as the larger of the row total and the
        // label but no wider than halfWidth.
        if (lineCount == 0 && state.label != null) {
            halfTotalWidth = Math.min(Math.max(totalWidth, fm.stringWidth(state.label)), halfWidth);
            lineCount = 1;
        }

        int width = halfTotalWidth + margin * 4;

        // The index column gets gap * 4 of padding plus the width of every index expression and
        // its separators.
        indexWidth = 0;
        if (state.indexItems != null) {
            indexWidth = gap * 4;
            for (IndexItem item : state.indexItems) {
                int width2 = fm.stringWidth(item.getExpression());
                indexWidth += width2;
            }

            if (state.indexItems.size() > 1) {
                int width2 = fm.stringWidth("");
                indexWidth += width2 * (state.indexItems.size() - 1);
            }

            // With rows present one extra line is reserved, because markers can also be drawn
            // below the last row.
            if (!state.items.isEmpty())
                lineCount++;
        }

        // Height example: 3 lines, lineHeight 16, margin 3 gives 6 + 3 * 20 + 2 * 3 = 72.
        Dimension dims = new Dimension(
                width + indexWidth,
                margin * 2 + lineCount * (lineHeight + 4) + Math.max(0, lineCount - 1) * margin
        );

        // Converts the drawing-unit size to component units in place before it is used for Swing
        // layout.
        drawingToJava(dims);

        Insets ins = getMainPanel().getInsets();

        Dimension size = new Dimension(
                dims.width + ins.left + ins.right,
                dims.height + ins.top + ins.bottom
        );

        // Layout is revalidated only when the size with insets or the panel's preferred size
        // changed; the repaint happens on every call.
        boolean recalc = !size.equals(preferredSize);

        preferredSize = size;

        if (!dims.equals(jp.getPreferredSize())) {
            jp.setPreferredSize(dims);
            recalc = true;
        }

        if (recalc) {
            jp.revalidate();
            jp.validate();
        }

        jp.repaint();
    }

    /**
     * Restricts hits to the rounded outline, corner size max(1, (lineHeight + 2) / 4), so points
     * in the cut corners fall outside.
     */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        int w = c.getWidth();
        int d = Math.max(1, (lineHeight + 2) / 4);

        return new RoundRectangle2D.Double(0, 0, w, c.getHeight(), d, d).contains(x, y);
    }

    @Override
    public Dimension getMainSize() {
        return preferredSize;
    }

    /**
     * Tooltip of the row under the pointer, found by the same row pitch; null above, below or
     * without a state.
     */
    @Override
    public String getMainToolTipText(MouseEvent event) {
        ViewerTableState state = this.state;
        if (state == null)
            return null;

        int index = (event.getY() - margin) / (lineHeight + 4 + margin);
        return index < 0 || index >= state.items.size() ? null : state.items.get(index).format.value();
    }


    /**
     * Tooltip for the keyboard-selected row; it is bound-checked because the state may have been
     * replaced by one with fewer rows.
     */
    @Override
    public String getMainToolTipText() {
        if (selectedIndex < 0)
            return null;

        ViewerTableState state = this.state;
        if (state == null)
            return null;
        
        return selectedIndex >= state.items.size() ? null : state.items.get(selectedIndex).format.value();
    }


    /**
     * Stretches to the viewport only when the parent is wider than the preferred width, so a
     * narrower parent scrolls horizontally.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        JPanel jp = getMainPanel();
        if (jp == null)
            return false;

        Component c = jp.getParent();

        return c != null && c.getWidth() > jp.getPreferredSize().width;
    }


    /**
     * Draws in drawing units under the base transform and restores the caller's transform before
     * scrolling, since scrollRectToVisible works in component units. The background uses the
     * viewer color for a label-only view and a theme-converted light gray otherwise.
     */
    @Override
    public void paintMainView(Graphics2D graphics, JPanel jp) {
        ViewerTableState state = this.state;
        if (state == null)
            return;

        Rectangle scrollRect = null;
        String text = null;

        AffineTransform affineTransform = graphics.getTransform();
        setBaseTransform(graphics);
        
        PaintUtil.prepareGraphics(graphics);

        graphics.setFont(scaleFont(jp.getFont()));

        int halfLineHeight = Sizes.getVeryThinEdge(lineHeight);

        int width = javaToDrawingW(jp.getWidth());
        int height = javaToDrawingH(jp.getHeight());

        int size = Math.max(1, (lineHeight + 2) / 4);

        PaintUtil.drawOutlinedRoundRect(
                graphics,
                0,
                0,
                width,
                height,
                halfLineHeight,
                size,
                state.items.isEmpty() && state.label != null ? Drawing.getColor(Colors.VIEWER_BG) : Drawing.convertForTheme(new Color(235, 235, 235)),
                Drawing.getColor(Colors.OUTLINE)
        );

        // From here on width covers only the rows; x positions add indexWidth to start right of
        // the index column.
        width -= indexWidth;

        graphics.setColor(Drawing.getColor(Colors.BLACK));

        FontMetrics fm = graphics.getFontMetrics();
        int ascent = fm.getAscent();
        int curY = margin;
        int usedNameWidth = nameWidth;
        int usedValueWidth = valueWidth;
        // Space left for name and value columns. If names need less than half, they keep full
        // width and values get the rest; likewise the other way round; otherwise both get half.
        // Example: 200 available, names 60, values 300 gives 60 and 140.
        int minNameWidth = width - markerWidth - margin * 4 - gap * 2;
        if (nameWidth + valueWidth > minNameWidth) {
            if (usedNameWidth < minNameWidth / 2) {
                usedValueWidth = minNameWidth - usedNameWidth;
            } else if (usedValueWidth < minNameWidth / 2) {
                usedNameWidth = minNameWidth - usedValueWidth;
            } else {
                usedNameWidth = minNameWidth / 2;
                usedValueWidth = minNameWidth / 2;
            }
        }
        
        int halfArrowWidth = Sizes.getArrowHeadWidth(lineHeight);

        int quarterLineHeight = Sizes.getThinEdge(lineHeight);

        int nullSizeSize = Sizes.getNullSquare(lineHeight);

        int launchSize = Sizes.getLaunchSquare(lineHeight);

        // launchWidth is the x centre of the launch square just right of the names; equalWidth is
        // the left edge of the value box.
        double launchWidth = indexWidth + margin * 3 + usedNameWidth + launchSize / 2.0;
        int equalWidth = indexWidth + margin * 3 + usedNameWidth + markerWidth;
        List<List<IndexItem>> indexItems = null;
        // Collates markers into items.size() + 1 slots: slot i for row i and the last slot for the
        // line after the final row.
        if (state.indexItems != null)
            indexItems = IndexItem.collate(state.indexItems, 0, state.items.size() + 1);

        for (int i = 0; i < state.items.size(); i++) {
            ViewerEntry item = state.items.get(i);

            String name = item.name;
            name = Util.chopText(name, graphics, usedNameWidth + 2);

            graphics.setColor(Drawing.getColor(Colors.BLACK));
            graphics.drawString(name, indexWidth + margin * 2, curY + 2 + ascent);

            String value = item.expression; 
            boolean chopped = false;
            // Chopped values are drawn left-aligned; values that fit are centred inside
            // usedValueWidth.
            if (ComponentUtil.stringWidth(value, fm, graphics) > usedValueWidth) {
                value = Util.chopText(value, graphics, usedValueWidth);
                chopped = true;
            }

            // The value box is drawn only for rows that are not editable, filled with the object
            // color when the value has children.
            if (!item.editable)
                PaintUtil.drawOutlinedRoundRect(
                        graphics,
                        equalWidth,
                        curY,
                        usedValueWidth + gap * 2,
                        lineHeight + 4,
                        halfLineHeight,
                        size,
                        item.hasChildren ? Drawing.getObjColor(0) : Drawing.getColor(Colors.VIEWER_BG),
                        Drawing.getColor(Colors.BLACK)
                );

            // Object rows get a launch square: filled inside when the value is a null reference,
            // otherwise an arrow from the square to the value box. myHalf shifts by half a pixel
            // when the edge thickness is odd so the arrow line centres on a pixel.
            if (item.hasChildren) {
                int my = curY + (lineHeight + 5) / 2;
                double myHalf = my - quarterLineHeight % 2 / 2.0;

                graphics.setColor(Drawing.getColor(Colors.VIEWER_BG));
                graphics.fillRect(
                        (int) (launchWidth - launchSize / 2.0),
                        (int) (myHalf - launchSize / 2.0),
                        launchSize,
                        launchSize
                );

                graphics.setColor(Drawing.getColor(Colors.BLACK));
                PaintUtil.drawRect(
                        graphics,
                        (int) (launchWidth - launchSize / 2.0),
                        (int) (myHalf - launchSize / 2.0),
                        launchSize,
                        launchSize,
                        halfLineHeight
                );

                if (item.editable)
                    graphics.fillRect(
                            (int) (launchWidth - nullSizeSize / 2.0),
                            (int) (myHalf - nullSizeSize / 2.0),
                            nullSizeSize,
                            nullSizeSize
                    );
                else
                    PaintUtil.drawHorzArrow(
                            graphics,
                            myHalf,
                            launchWidth,
                            equalWidth,
                            quarterLineHeight,
                            halfArrowWidth
                    );
            }

            // Rows marked by updateState as new or changed have their value drawn in red.
            graphics.setColor(item.selected ? Drawing.getColor(Colors.RED) : Drawing.getColor(Colors.BLACK));

            graphics.drawString(
                    value,
                    equalWidth + gap + (chopped ? 0 : (usedValueWidth - ComponentUtil.stringWidth(value, fm, graphics)) / 2),
                    curY + 2 + ascent
            );

            // The selection outline extends margin / 2 beyond the row on every side; the selected
            // row also supplies the accessible description.
            if (i == selectedIndex) {
                graphics.setColor(Drawing.getColor(Colors.HL_RED));
                int quarterMargin = margin / 2;
                PaintUtil.drawRect(
                        graphics,
                        indexWidth + margin - quarterMargin,
                        curY - quarterMargin,
                        margin * 2 + usedNameWidth + markerWidth + usedValueWidth + gap * 2 + quarterMargin * 2 - 1,
                        lineHeight + 3 + quarterMargin * 2,
                        halfLineHeight
                );

                String description = item.hasChildren ? strings[6] : strings[4];
                text = description + strings[5] + item.name + strings[11] + value;
            }

            if (indexItems != null && indexItems.get(i) != null)
                drawMarkers(graphics, fm, ascent, indexItems.get(i), curY, lineHeight);

            // The scroll target is computed only when requested and converted to component units
            // for scrollRectToVisible.
            if (scrollToSelection && i == selectedIndex) {
                scrollRect = new Rectangle(
                        indexWidth + margin,
                        curY,
                        margin * 2 + usedNameWidth + markerWidth + usedValueWidth + gap * 2,
                        lineHeight + 4
                );

                drawingToJava(scrollRect);
            }

            curY += lineHeight + 4 + margin;
        }

        if (indexItems != null && indexItems.get(state.items.size()) != null)
            drawMarkers(graphics, fm, ascent, indexItems.get(state.items.size()), curY, lineHeight);

        // Label-only view: red when updateState flagged the primitive as changed, chopped or
        // centred like row values.
        if (state.items.isEmpty() && state.label != null) {
            graphics.setColor(state.expanded ? Drawing.getColor(Colors.RED) : Drawing.getColor(Colors.BLACK));

            int minWidth = width - margin * 4;
            String empty = state.label;
            boolean chopped = false;
            if (ComponentUtil.stringWidth(empty, fm, graphics) > minWidth) {
                empty = Util.chopText(empty, graphics, minWidth);
                chopped = true;
            }

            graphics.drawString(
                    empty,
                    indexWidth + margin * 2 + (chopped ? 0 : (minWidth - ComponentUtil.stringWidth(empty, fm, graphics)) / 2),
                    curY + 2 + ascent
            );
        }

        graphics.setTransform(affineTransform);

        // The scroll request is consumed even when no row matched, so it applies to one paint
        // only.
        scrollToSelection = false;
        if (scrollRect != null)
            jp.scrollRectToVisible(scrollRect);

        // With no selected row, the accessible description reports the row count instead.
        if (text == null) {
            int count = state.items.size();
            text = strings[2] + count;
        }
        jp.getAccessibleContext().setAccessibleDescription(text);
    }

    /**
     * Draws a pointer triangle just left of the names at the row's vertical centre, then the index
     * expressions to its left. It walks the list from last to first, subtracting each width, so
     * the expressions end flush against the triangle in their original order; expressions flagged
     * as previous are drawn gray.
     */
    public void drawMarkers(Graphics2D graphics, FontMetrics fm, int ascent, List<? extends IndexItem> indexItems, int curY, int lineHeight) {
        int nameHalf = (lineHeight + 3) / 2;
        int lineY = curY + nameHalf;
        int curX = indexWidth + margin * 2 - gap;

        graphics.setColor(Drawing.getColor(Colors.VIEWER_INDEX_POINTER));
        PaintUtil.drawHorzTriangle(
                graphics,
                lineY,
                curX,
                gap,
                true
        );

        curX -= gap * 3;

        for (int i = indexItems.size() - 1; i >= 0; i--) {
            IndexItem item2 = indexItems.get(i);
            String exp = item2.getExpression();

            graphics.setColor(item2.isPrevious() ? Drawing.getColor(Colors.GRAY) : Drawing.getColor(Colors.BLACK));
            int width2 = ComponentUtil.stringWidth(exp, fm, graphics);
            graphics.drawString(exp, curX - width2, curY + 2 + ascent);
            curX -= width2;

            if (i > 0) {
                int width3 = ComponentUtil.stringWidth("", fm, graphics);
                graphics.drawString("", curX - width3, curY + 2 + ascent);
                curX -= width3;
            }
        }
    }

    /**
     * Sends the selected row's value, name and display name to the sub-viewer, or a null value
     * when nothing is selected. It expects state to be set, which updateState does before calling
     * it. One-element arrays let the deferred lambda read the values, and the panel swap runs
     * later on the event thread, only when the value's nullness disagrees with subViewerShown,
     * after which the flag is updated.
     */
    public void setSelectionViewValue(DebugContext context, boolean reset) {
        if (subViewer == null)
            return;

        Value[] value = new Value[1];
        String[] name = {""};
        String[] expression = {" "};
        if (selectedIndex >= 0 && selectedIndex < state.items.size()) {
            ViewerEntry item = state.items.get(selectedIndex);
            value[0] = item.value;
            name[0] = item.name;
            expression[0] = item.displayName;
        }

        subViewer.setValue(value[0], context, name[0], expression[0], reset);

        SwingUtilities.invokeLater(
                () -> {
                    if (value[0] == null != subViewerShown) {
                        getVIData().setSubviewPanel(value[0] == null ? null : subViewer.getComponent(), SubviewerPosition.BOTTOM);
                        subViewerShown = value[0] == null;
                    }
                }
        );
    }


    /**
     * Only repaints; layout changes go through configure.
     */
    @Override
    public void updateGui() {
        JPanel jp = getMainPanel();
        if (jp != null)
            jp.repaint();
    }


    /**
     * Builds a new state from the value: array elements, fixed fields, sub-values, or a label for
     * primitives. It then marks changed rows against the previous state, evaluates index
     * expressions, publishes the state and updates the sub-viewer. The expression falls back to
     * the viewer name when none is set.
     */
    @Override
    public void updateState(ViewerValueData viData, ViewerUpdateData updData, DebugContext context) throws ViewerException {
        ViewerTableState state = this.state;

        Value value = viData.value();
        Type valueType = value.getType(context);
        Type declaredType = viData.declaredType();
        String expression = getVIData().getExpression();
        if (expression == null)
            expression = getVIData().getName();

        ViewerTableState newState = new ViewerTableState();

        newState.valuesByName = new HashMap<>();

        boolean array;
        // Only arrays mark the viewer indexable; an empty array gets a label from the string
        // table.
        if (array = valueType.isArray(context)) {
            getVIData().setIndexable(true);
            newState.items = buildArrayItems(value, valueType, declaredType, expression, context);
            if (newState.items.isEmpty())
                newState.label = strings[0];
        } else {
            getVIData().setIndexable(false);
            if (valueType.isObject(context))
                if (valueType.hasFixedFields()) {
                    newState.items = buildFieldItems(value, valueType, declaredType, expression, context);
                    if (newState.items.isEmpty())
                        newState.label = Util.encodeString(value.toString(context), true);
                } else {
                    newState.items = buildSubValueItems(value, valueType, declaredType, expression, context);
                    if (newState.items.isEmpty())
                        newState.label = Util.encodeString(value.toString(context), true);
                }
            else {
                // Primitives have no rows; the value is kept so the next update can compare it.
                newState.items = Collections.emptyList();
                newState.label = Util.encodeString(value.toString(context), true);
                newState.value = value;

                // Highlight a primitive value that differs from the previous update.
                if (state != null && (state.value == null || !state.value.isSameNaN(newState.value)))
                    newState.expanded = true;
            }
        }

        // Mark entries that are new or whose value changed since the previous update.
        for (ViewerEntry item : newState.items) {
            // Keys are typeName. A key missing before marks the row; both null means unchanged; a
            // value that was null and is now set counts as changed; otherwise isSameNaN decides.
            // Example: field x was 1 and is now 2, so the row is marked and drawn red. The first
            // update marks nothing.
            newState.valuesByName.put(item.typeName, item.value);

            if (state == null)
                continue;

            if (!state.valuesByName.containsKey(item.typeName))
                item.selected = true;
            else {
                Value value2 = state.valuesByName.get(item.typeName);

                if (value2 == null) {
                    if (item.value == null) {
                        continue;
                    }
                } 
                else if (value2.isSameNaN(item.value)) {
                    continue;
                }
                
                item.selected = true;
            }
        }

        String indexExpression = viData.indexExpressions();

        // Passes the previous state's index items, or null on the first update.
        newState.indexItems = IndexItem.evalIndexExpressions(indexExpression, state == null ? null : state.indexItems, context);

        // Published before setSelectionViewValue, which reads this.state.
        this.state = newState;

        setSelectionViewValue(context, updData.isReset());
    }


    /**
     * Maps a click to a row and updates the selection. The column widths are shrunk the same way
     * as in painting, and a click is rejected when it lies left or right of the row extent,
     * outside the row range, or in the margin between rows. Example: pitch 23, row height 20, y
     * minus margin 45 gives index 1 with centre 34, off by 11 > 10, so there is no row.
     */
    void updateSelectionFromMouse(MouseEvent event, ViewerTableState state) {
        if (state == null)
            return;

        Point center = event.getPoint();

        javaToDrawing(center);

        int index = (center.y - margin) / (lineHeight + 4 + margin);

        int usedNameWidth = nameWidth;
        int usedValueWidth = valueWidth;
        int minNameWidth = getMainPanel().getWidth() - markerWidth - margin * 4 - 6;
        if (nameWidth + valueWidth > minNameWidth) {
            if (usedNameWidth < minNameWidth / 2) {
                usedNameWidth = nameWidth;
                usedValueWidth = minNameWidth - usedNameWidth;
            } else if (usedValueWidth < minNameWidth / 2) {
                usedNameWidth = minNameWidth - usedValueWidth;
                usedValueWidth = valueWidth;
            } else {
                usedNameWidth = minNameWidth / 2;
                usedValueWidth = minNameWidth / 2;
            }
        }

        if (center.x < margin / 2 || center.x > margin * 3 + usedNameWidth + markerWidth + usedValueWidth + 5 + margin / 2 || index < 0 || index >= state.items.size() ||
                Math.abs((2 * index + 1) * (lineHeight + 4 + margin) / 2 - (center.y - margin)) > (lineHeight + 4) / 2)
            index = -1;

        // With a modifier held, clicking the selected row deselects it and any other click is
        // ignored.
        if ((event.getModifiersEx() & ComponentUtil.MODIFIER_MASK) != 0) {
            if (index < 0 || index != selectedIndex)
                return;

            index = -1;
        }

        // An unchanged selection skips the view update and scroll.
        if (index == selectedIndex)
            return;

        selectedIndex = index;

        updateView();
    }


    /**
     * Direction 0 toggles between no selection and the first row, but returns without change when
     * forceSelection equals "nothing selected". Without a selection, other directions move focus
     * to neighbouring components instead.
     */
    private void moveSelection(int direction, boolean disableSelection, boolean forceSelection) {
        ViewerTableState state = this.state;
        if (state == null || state.items.isEmpty())
            return;

        if (direction == 0) {
            if (forceSelection == (selectedIndex < 0))
                return;

            selectedIndex = selectedIndex < 0 ? 0 : -1;

            updateView();
            return;
        }

        if (selectedIndex < 0) {
            ComponentUtil.moveFocus(getMainPanel(), direction, disableSelection);
        } else {
            // Wraps around; adding the size keeps the operand non-negative, e.g. 5 rows at index 0
            // moving up gives (0 + 5 - 1) % 5 = 4.
            selectedIndex = (selectedIndex + state.items.size() + (direction < 0 ? -1 : 1)) % state.items.size();

            updateView();
        }
    }


    /**
     * Requests a viewer update and, when a row is selected, flags the next paint to scroll it into
     * view.
     */
    private void updateView() {
        getVIData().update();

        if (selectedIndex >= 0)
            scrollToSelection = true;
    }


    /**
     * Filled once by the static initializer and read by index for display fragments throughout the
     * class.
     */
    private static final String[] strings;


    // Decodes the string table: two length-prefixed blocks, the first XORed with key 5, the second with key 10.
    static {
        // Fifteen slots, filled in order across both blocks.
        String[] tmp = new String[15];
        int pos = 0;
        String tmpStr = "";
        int tmpOff = tmpStr.length();
        int tmpCount = 19;
        int tmpIndex = -1;
        int key = 5;
        boolean secondBlock = false;

        while (true) {
            tmpIndex++;

            // Takes tmpCount characters starting just after the length character at tmpIndex.
            char[] chars = tmpStr.substring(tmpIndex, tmpIndex + tmpCount).toCharArray();
            // A one-character entry gets an extra XOR with 49 before the common step.
            if (chars.length < 2)
                chars[0] ^= 49;

            for (int c = 0; c < chars.length; c++) {
                int m;
                // The per-position mask cycles through seven constants by c % 7 and is combined
                // with the block key.
                switch (c % 7) {
                    case 0: {
                        m = 9;
                        break;
                    }
                    case 1: {
                        m = 24;
                        break;
                    }
                    case 2: {
                        m = 89;
                        break;
                    }
                    case 3: {
                        m = 117;
                        break;
                    }
                    case 4: {
                        m = 113;
                        break;
                    }
                    case 5: {
                        m = 11;
                        break;
                    }
                    default:
                        m = 49;
                }

                chars[c] ^= key ^ m;
            }

            tmp[pos++] = new String(chars).intern();

            // Skips past the entry; when data remains, the next character gives the following
            // entry's length.
            tmpIndex += tmpCount;
            if (tmpIndex < tmpOff) {
                tmpCount = tmpStr.charAt(tmpIndex);
                continue;
            }

            // After the second block is exhausted the loop ends; after the first it restarts on
            // the second block with initial length 12 and key 10.
            if (secondBlock)
                break;

            secondBlock = true;
            tmpStr = "";
            tmpOff = tmpStr.length();
            tmpCount = 12;
            tmpIndex = -1;
            key = 10;
        }

        strings = tmp;
    }
}
