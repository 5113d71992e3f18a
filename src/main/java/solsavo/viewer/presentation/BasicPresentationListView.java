/*
 * Lays out, sizes, scrolls and paints a one-row or one-column list of index nodes, optionally
 * joined by forward, backward and wrap-around link arrows. Data enters through updateGui(int,
 * ElementData[], List, int, boolean), which stores an ItemIndex snapshot in listState and calls
 * configure only when the count, the index-marker set or the value kind changed. configure
 * rebuilds the PresentationElement, computes the visible window into a new GuiState, and resizes
 * the panel. paintItems then reads listState, element, contentOffset and crossOffset to draw the
 * nodes, markers and links. rectFor is the single mapping from a list index to drawing
 * coordinates, shared by painting, centering and scrolling.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

import unnamed.ComponentUtil;
import unnamed.InfoProvider;

/** Base class for sequential views which contain index values for
 *  components and are organzied as nodes in a list.  These may be horizontal
 *  or vertical, and linked, or not.  List index is called <i>index</i> and
 *  index numbers visible through the interface are called <i>label</i>s
 */
public abstract class BasicPresentationListView extends PresentationView< 
    PresentationView.Settings> {

// ========================== INNER CLASSES ===================================
public static class GuiState {

    /**
     * Index of the first node at the near edge of the visible area, as computed by configure; in a
     * reversed list it is counted from the far end and then flipped.
     */
    private int offset = 0;
    /**
     * Number of nodes that fit in the visible area plus slack, capped at the item count; configure
     * treats growth of this value as a change needing an update.
     */
    private int itemCountLimit = 10;
    /**
     * Selected list index copied from the view; -1 means no selection.
     */
    private int selIndex = -1;
    /**
     * Selection kind, VALUE or CONTAINER, copied from the view when the state is built.
     */
    private int selType = 0;

    /**
     * Holds the default window (offset 0, ten items, no selection) until the first configure
     * replaces it with a computed state.
     */
    public GuiState() {
    }

    /**
     * Returns the visible item limit, not the total list size.
     */
    public int getItemCount() {
        return itemCountLimit;
    }

    public int getOffset() {
        return offset;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getSelType() {
        return selType;
    }
}

/**
 * Per-node paint data for one loaded element; paintItems reads its label, color, error and inUse
 * flags when drawing that node.
 */
public static class ElementData {

    private final String label;
    public  Color        color;
    final   boolean      hasObjectValue;
    private final boolean error;
    private final boolean inUse;

    /**
     * The label is drawn inside the node; ierror switches the text to red and iinUse picks the
     * used or unused background.
     */
    public ElementData(String istr,
                       Color icolor,
                       boolean ierror,
                       boolean iinUse,
                       Value iRdiValue,
                       boolean showObjectValues) {
        label = istr;
        color = icolor;
        // True only when a value exists, it is an object, and object values are not being shown;
        // paintItems passes the negation, so such nodes are drawn without their value content.
        hasObjectValue = iRdiValue != null
                             && iRdiValue.isObject()
                             && !showObjectValues;
        error = ierror;
        inUse = iinUse;
    }
}


// ========================== CONSTANTS AND DATA ==============================

// values for ElementType
public static final int VALUE              = 0;
/**
 * Selection kinds stored in selType; keyMove toggles between these two only for linked lists, and
 * setSelection forces VALUE when the list is not linked.
 */
public static final int CONTAINER          = 1;
// values for linkType:
public static final int LINK_NULL          = -1;
public static final int LINK_IGNORE        = -2;
// values for view argument:
public static final int LINKED             = 0x0001;
public static final int BACK_LINKS         = 0x0002;
public static final int HEADER             = 0x0004;
public static final int END_LINK_TO_START  = 0x0008;
public static final int START_LINK_TO_END  = 0x0010;

/**
 * Edge-flag arrays chosen per node in paintItems and passed to paintElement; single-entry arrays
 * serve lists without back links, and two-entry arrays serve lists with back links.
 */
private static final boolean[] noEdgeFlags        = new boolean[] { false };
private static final boolean[] noEdgeFlagsPair    
    = new boolean[] { false, false };
/**
 * Used for the last node of a list without back links when the end does not wrap to the start.
 */
private static final boolean[] endEdgeFlags       = new boolean[] { true };
/**
 * Two-entry flags: the first entry is set at the last node when the end does not wrap, the second
 * at node 0 when the start does not wrap, so both are set for a one-node list with neither wrap
 * link.
 */
private static final boolean[] bothEdgeFlags      
    = new boolean[] { true, true };
private static final boolean[] startEdgeFlags     
    = new boolean[] { true, false };
private static final boolean[] endOnlyEdgeFlags   
    = new boolean[] { false, true };

/**
 * Eight decoded texts: index 0 is the configure failure message, 1 the accessible-name prefix, 2
 * and 3 the navigation texts without a selection, 4 the text measured for label width, 5 the
 * size-label prefix, and 6 and 7 the navigation texts with a selection.
 */
private static final String    strings13[];
private static final String    noSelectionNavTexts[];
private static final String    selectionNavTexts[];

static {
    // Each block is a run of segments, where the first segment length is given up front and every
    // later segment is preceded by one char holding its length; each segment is decoded into the
    // next slot of decoded.
    String[] decoded = new String[8];
    int count = 0;

    // first packed block, decoded with key 51
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\u001c';
    // pos starts at -1 so the first increment lands on 0; later increments step over the length
    // char just read.
    int pos = -1;
    while (true) {
        pos++;
        decoded[count++] = mixChars(51,
            toXorChars(packed.substring(pos, pos + segmentLength)));
        pos += segmentLength;
        // Stops once the read position reaches the end of the block; otherwise the char at pos
        // gives the next segment length.
        if (pos >= packedLength) {
            break;
        }
        segmentLength = packed.charAt(pos);
    }

    // second packed block, decoded with key 117
    packed = "";
    packedLength = "".length();
    // The second block fills the slots after the first, continuing from the same count.
    segmentLength = '\b';
    pos = -1;
    while (true) {
        pos++;
        decoded[count++] = mixChars(117,
            toXorChars(packed.substring(pos, pos + segmentLength)));
        pos += segmentLength;
        if (pos >= packedLength) {
            break;
        }
        segmentLength = packed.charAt(pos);
    }

    strings13 = decoded;
    // Built once at class load and shared by all views; getNavInfo wraps one of these two arrays.
    noSelectionNavTexts = new String[] {
                                    strings13[2],
                                    strings13[3]};
    selectionNavTexts = new String[] 
                                   { strings13[6],
                                     strings13[7] };
}

// fields set in constructor:
final         boolean    linked;
/**
 * Not final because setLinkage can replace it after construction, along with the two wrap-link
 * flags below.
 */
private       boolean    hasHeaderFlag;
private final boolean    backLinks;                     // linked w/ back link
private       boolean    endLinkToStart;                // linked end to start
private       boolean    startLinkToEnd;                // linked start to end

/**
 * Set in build; configure, createGui and the drag supplier use it, so build must run before them.
 */
private ViewerInitData viewerData;
      /**
       * Total number of list items from the last setItemCount; it drives rectFor positions, the
       * preferred size and label numbering.
       */
      int              itemCount;
      /**
       * Selected list index, or -1 for none; cleared by setItemCount when the list shrinks past
       * it.
       */
      int              selIndex    = -1;
      int              selType;
/**
 * Visible node count from the last configure; paintItems skips painting when the stored list size
 * is below it.
 */
private       int              visibleCount = 1;
      /**
       * Latest snapshot from updateGui; its selectedIndex field holds the total list size, which
       * paintItems uses as the end of the list.
       */
      ItemIndex        listState;
      JPanel           panel;
      /**
       * Set by configure together with crossOffset; rectFor adds these to every node position, so
       * they are valid only after a configure.
       */
      int              contentOffset;                // position of the first element along the list
private       int              crossOffset;          // position of the elements across the list
private       GuiState         guiState = new GuiState();
      /**
       * Recreated on each configure; methods that measure or paint return early or are never
       * reached while it is null.
       */
      PresentationElement element;

    /**
     * Records whether index markers were present at the last setItemCount; rectFor reserves extra
     * room before reversed lists when it is set.
     */
    private boolean hasIndexItems;
    
    /**
     * Last value passed to setSelectionViewValue; the drag supplier in createGui reads it so a
     * drag carries the selected value.
     */
    private Value selectedValue;
// ============================ CONSTRUCTION ==================================
public BasicPresentationListView(ViewerCreateData vcd) {

    // Equivalent to passing no view flags: an unlinked list without header or links.
    this(vcd, 0);
}


public BasicPresentationListView(ViewerCreateData vcd, int view) {

    // After super, derives the link flags from the view bits; for example LINKED | BACK_LINKS |
    // START_LINK_TO_END (0x13) gives linked, backLinks and startLinkToEnd, while START_LINK_TO_END
    // alone gives none because LINKED is missing.
    super(vcd, 12, 1, false, false);
    linked     = (view & LINKED) != 0;
    hasHeaderFlag = linked && (view & HEADER) != 0;
    backLinks      = linked && (view & BACK_LINKS) != 0;
    endLinkToStart = linked && (view & END_LINK_TO_START) != 0;
    // A start-to-end link also requires back links, because it is drawn from the left link source
    // of the first node.
    startLinkToEnd = linked && backLinks && (view & START_LINK_TO_END) != 0;
}

@Override
public void build(ViewerInitData iviewerData, Element creationEL) {
    super.build(iviewerData, creationEL);
    // Kept for configure and the drag handler, after the superclass has built its own state.
    viewerData     = iviewerData;
    AccessibleContext mainAC = getAccessibleMainContext();
    String fieldName = viewerData.getName();
    // The accessible name is the decoded prefix followed by the viewer's field name.
    mainAC.setAccessibleName(strings13[1] + fieldName);
}

// ========================= OPERATIONS =======================================
/** Center index element 'i' in view pane */
public void center(int i) {

    // Deferred to the event thread so it runs after any pending layout; it gives up while
    // configure has not yet created the panel and element.
    SwingUtilities.invokeLater(() -> {
        if (panel == null || element == null) {
            return;
        }

        // rectFor works in drawing coordinates, so the rectangle is converted to component
        // coordinates before it is compared with the visible area.
        Rectangle re = rectFor(i);
        drawingToJava(re);
        Rectangle visRect = Util.getScrolledRect(panel);
        if (visRect == null) {
            return;
        }

        Rectangle center;
        if (showVertical()) {

            // Grows the node rectangle by half the free space on each side so scrollRectToVisible
            // puts the node in the middle; for example a 300-high view and a 20-high node give dif
            // 140 and a 300-high rectangle starting 140 above the node.
            int dif = (visRect.height - re.height) / 2;
            center = dif > 0 ? new Rectangle(re.x, re.y - dif,
                re.width, re.height + dif*2)
                : re;
        }
        else {
            int dif = (visRect.width - re.width) / 2;
            center = dif > 0 ? new Rectangle(re.x - dif, re.y, 
                re.width + dif*2, re.height)
                : re;
        }
        panel.scrollRectToVisible(center);
    });
}

@Override
public void configure() {

    // configure needs data, a panel and a live Graphics to measure fonts; before the panel is
    // shown, getGraphics returns null and nothing is changed.
    if (listState == null) return;
    if (panel == null)     return;
    Graphics g = panel.getGraphics();
    if (g == null) return;

    // The base transform and scaled font are applied first so the font metrics below match the
    // sizes used in painting.
    setBaseTransformAndAdjust(g);
    g.setFont(scaleFont(panel.getFont()));

    // we have recreated the element, so must configure it
    FontMetrics fm = g.getFontMetrics();
    // A fresh element is built each time, so sizes from an earlier configure are discarded.
    element = new PresentationElement();

    // Configure the element, gui state, and panel size as needed.
    int labelWidth   = 0;
    int labelsHeight = 0;

    if (showVertical()) {

        // Compute working width given max elements possible
        int iWidthIndex = 9;
        if (itemCount > iWidthIndex) {
            // With a header, the header node carries no number, so the largest label is two below
            // the count; for example 150 items without a header give 149.
            iWidthIndex = itemCount -
                              (hasHeaderFlag
                                   ? 2
                                   : 1);
        }
        // floor(log10) plus one is the digit count, capped at 12 chars of the measured text; 149
        // gives 2, so 3 chars are measured.
        int iWidthVal = (int) Math.log10((double) iWidthIndex);
        int iWidth = ComponentUtil.measureText(strings13[4], 0,
                    Math.min(iWidthVal + 1, 12),
                    fm, g);

        labelWidth = iWidth;

        // In a vertical list the index expressions stand side by side, so their text widths are
        // summed, with an added gap term for each boundary between neighbouring expressions.
        if (listState.indexItems != null) {
            for (IndexItem item : listState.indexItems) {
                labelsHeight += fm.stringWidth(item.getExpression());
            }
            if (listState.indexItems.size() > 1) {
                labelsHeight += fm.stringWidth("")
                    * (listState.indexItems.size() - 1);
            }
        }
    }
    else {
        // In a horizontal list labels are one text line high, and each index item takes its own
        // line.
        labelWidth = fm.getHeight();
        if (listState.indexItems != null) {
            labelsHeight = fm.getHeight() * listState.indexItems.size();
        }
    }

    // configure the element GUI
    if (startLinkToEnd || endLinkToStart) {
        // Wrap-around links run through the label area, so it gets at least half a text line of
        // room.
        int cl_space = fm.getHeight() / 2;
        if (labelWidth < cl_space) labelWidth = cl_space;
    }
    int shapes = 0;
    // Link shapes per node: none when unlinked, one for forward links, two when back links are
    // drawn as well.
    if (linked) shapes = (backLinks ? 2 : 1);

    // The flag bits encode orientation, reversal, object values, simple and embedded display; the
    // base bit is always set.
    element.configure(g, null, shapes, 1, null, null, labelWidth, labelsHeight,
        1
        | (showVertical() ? 2 : 0)
        | (showReversed() ? 512 : 0)
        | (valuesAreObjects() ? 8 : 0)
        | (showSimple() ? 16 : 0)
        | (showEmbedded() ? 32 : 0),
        getElementChars());

    // create a new guiState.
    Rectangle visRect = Util.getScrolledRect(panel);
    if (visRect == null) {
        // A panel without a scrolled visible rectangle cannot be laid out, so this is treated as
        // an internal failure rather than silently skipped.
        throw new InternalError(strings13[0]);
    }

    // Configure instance, variables guiState and panel. Element should be configured.
    GuiState newState;
    {
        // Create new bounds info for panel.
        Rectangle visibleRectDrawing = new Rectangle(visRect);
        // Converted to drawing coordinates so it can be divided by the element sizes, which are in
        // drawing units.
        javaToDrawing(visibleRectDrawing);
        int hi = visibleRectDrawing.height; int wi = visibleRectDrawing.width;
        int elMargin  = 0;
        int linkMargin = linkMargin();
        int margin     = Math.max(element.getMargin(), linkMargin);
        if (showVertical()) elMargin = margin;
        else margin = Math.max(element.getMargin(), linkMargin);
        // Number of nodes that fit in the visible length after both end margins, plus four for
        // partly visible nodes; for example height 300, margin 5, border 1 and node height 20 give
        // (300-14)/20+4 = 18.
        int maxSize = showVertical()
                          ? (hi - 2 * (elMargin + element.getBorder() * 2)) / element.getElementHeight() + 4
                          : (wi - 2 * (margin + element.getBorder() * 2)) / element.getElementWidth() + 4;
        
        // Index of the node at the visible near edge, one earlier for safety; for example visible
        // y 200 with margin 5, border 1 and height 20 gives 193/20-1 = 8. In reversed lists the
        // far edge is used and the result is flipped by the item count.
        int offset = showVertical()
                            ? (showReversed()
                                   ? (visibleRectDrawing.y + visibleRectDrawing.height + elMargin + element.getBorder()*2) / element.getElementHeight() + 1
                                   : (visibleRectDrawing.y - elMargin - element.getBorder() * 2) / element.getElementHeight() - 1)
                            : (showReversed()
                                   ? (visibleRectDrawing.x + visibleRectDrawing.width + margin + element.getBorder()*2) / element.getElementWidth() + 1
                                   : (visibleRectDrawing.x - margin - element.getBorder() * 2) / element.getElementWidth() - 1);
        if (showReversed()) offset = itemCount - offset;

        // Use what's left over for the contents count.
        if (offset < 0) {
            maxSize += offset; offset = 0;
        }
        // At least one node and at most the item count are kept, so an empty list still yields a
        // visible count of zero only through the item count.
        if (maxSize <= 0) maxSize = 1;
        maxSize = Math.min(maxSize, itemCount);
        visibleCount = maxSize;

        // Set list contents offset for faster pointing, painting
        if (showVertical()) {
            // The vertical list is shifted across by the link margin to leave room for the
            // wrap-around link lanes; the horizontal list places that room below the nodes
            // instead.
            contentOffset = elMargin + element.getBorder() * 2;
            crossOffset   = linkMargin + element.getBorder() * 2;
        }
        else {
            contentOffset = margin + element.getBorder() * 2;
            crossOffset   = element.getBorder() * 2;
        }

        // Reset the label positions.
        viewerData.setLabelPos(null, null, null, null, null, null);

        newState = new GuiState();
        newState.itemCountLimit = maxSize;
        newState.offset         = offset;
        newState.selIndex       = selIndex;
        newState.selType        = selType;
    }
        
    // Test to see if any actual change in the settings happened.
    boolean scrolled = newState.selIndex != guiState.selIndex 
                           || newState.selIndex >= 0 && newState.selType != guiState.selType;
    // changed is also set by a new offset or a larger visible count; a smaller visible count alone
    // triggers no update.
    boolean changed  =       scrolled
                           || newState.offset != guiState.offset
                           || newState.itemCountLimit > guiState.itemCountLimit;

    guiState = newState;

    Dimension prefSize = new Dimension();
    int linkMargin = linkMargin();
    int elMargin = 0;
    int margin     = Math.max(element.getMargin(), linkMargin);
    if (showVertical()) elMargin = margin;
    else margin = Math.max(element.getMargin(), linkMargin);
    if (showVertical()) {
        // Full length is every node plus the end margins on both sides; with index items there is
        // another two margins for markers drawn past the last node, matching the room used by
        // paintItems and rectFor.
        prefSize.height = itemCount * element.getElementHeight() + 2 * (elMargin + element.getBorder() * 2);
        if (listState.indexItems != null) {
            prefSize.height += element.getMargin() * 2;
        }
        // The cross size is one node plus the link margin used for wrap-around lanes.
        prefSize.width = element.getElementWidth() + linkMargin;
    }
    else {
        prefSize.width  = itemCount * element.getElementWidth() + 2 * (margin + element.getBorder() * 2);
        if (listState.indexItems != null) {
            prefSize.width += element.getMargin() * 2;
        }
        prefSize.height = element.getElementHeight() + linkMargin;
    }
    
    // Set the size and adjustments for bounds.
    drawingToJava(prefSize);
    Dimension panelSize = panel.getPreferredSize();
    
    // Size has changed, do relayout
    if (!prefSize.equals(panelSize)) {
        panel.setPreferredSize(prefSize);
        panel.setSize(prefSize);
        panel.revalidate();
        panel.validate();
    }
    
    // The viewer is told to update only when the visible window or selection changed.
    if (changed) viewerData.update();

    // Did the current selection area move?
    if (scrolled) {

        // Scroll the selection rect to visible.
        Rectangle r   = rectFor(guiState.selIndex);
        drawingToJava(r);
        panel.scrollRectToVisible(r);
        if (normalPanel != null) InfoProvider.notifyListeners(normalPanel);
    }
    // The Graphics came from getGraphics and must be released here.
    g.dispose();
}

@Override
protected PresentationView.Settings createGlobalSettings() {
    return new PresentationView.Settings();
}

@Override
public JPanel createGui() {

    // The panel paints through this view and forwards mouse, ancestor-move and resize events to
    // it.
    panel = new ListPanel(this, false);
    panel.setOpaque(false);
    panel.addMouseListener(new MouseHandler(this));
    panel.addHierarchyBoundsListener(new AncestorBoundsListener(this));
    panel.addComponentListener(new ComponentResizeAdapter(this));

    ValueDragger.createValueDragger(panel,
                                    viewerData,
                                    (p) -> {
                                        Value v = selectedValue;

                                        ValueDragData valueDragData
                                            = v != null ?
                                                  new ValueDragData(getSelectedExpression(),
                                                                    v,
                                                                    null,
                                                                    viewerData.getScope(),
                                                                    null)
                                                  : null;
                                        return valueDragData;
                                    });

    return panel;
}

public GuiState getGuiState() {

    return guiState;
}

@Override
public abstract int getPriority(ViewerPriorityData vpd);

@Override
protected PresentationView.Settings getSettingsCopy(PresentationView.Settings  global) {
    return global.getCopy();
}

@Override
public abstract String getViewName();

public boolean hasHeader() {
    return hasHeaderFlag;
}

@Override
public boolean noSimpleForPrimitives() {

    // Only unlinked lists refuse the simple display for primitive values.
    return !showLinked();
}

/**
 * Returns true only when the count or the presence of index items changed, which callers use to
 * decide on a configure.
 */
public boolean setItemCount(int iitemCount, boolean iHasIndexItems) {

    if (itemCount == iitemCount && hasIndexItems == iHasIndexItems) {
        return false;
    }
    itemCount = iitemCount;
    hasIndexItems = iHasIndexItems;
    // A selection past the new end is cleared so no painting or scrolling targets a missing node.
    if (selIndex >= itemCount) selIndex = -1;
    // The size label excludes the header node; for example a linked list with a header and 5 items
    // shows 4.
    int value = linked && hasHeaderFlag && itemCount > 0
                    ? itemCount - 1
                    : itemCount;
    setSizeLabelText(strings13[5] + value);
    return true;
}

/**
 * Replaces the wrap and header flags without the LINKED checks the constructor applies, and does
 * not reconfigure; the next configure or paint picks them up.
 */
public void setLinkage(boolean iStartLinkToEnd,
                       boolean iEndLinkToStart,
                       boolean iHasHeaderFlag) {
    startLinkToEnd = iStartLinkToEnd;
    endLinkToStart = iEndLinkToStart;
    hasHeaderFlag  = iHasHeaderFlag;
}

public void setSelection(int indx, int type) {
    selIndex = indx;
    // Unlinked lists have only value selection, so the type is forced to VALUE; configure then
    // scrolls the selection into view if it moved.
    selType  = linked ? type : 0;
    configure();
}

@Override
public void setSelectionViewValue(int iIndex,
                                  Value iValue,
                                  DebugContext iContext,
                                  String iMarker,
                                  String iLabel,
                                  boolean iOwnerIsObject) {
    // Cached before passing on, so a later drag sees the current value.
    this.selectedValue = iValue;
    super.setSelectionViewValue(iIndex,
                                iValue,
                                iContext,
                                iMarker,
                                iLabel,
                                iOwnerIsObject);
}

public boolean showLinked() {
    return linked;
}

// USER INTERFACE ---

@Override
public void updateGui() {
    // A plain refresh recomputes the layout even when the list data is unchanged.
    super.updateGui();
    configure();
}

/**
 * Installs a new list snapshot; isize is the total list size, istartIndex the first loaded index,
 * and igui_elements holds one entry per loaded node.
 */
public void updateGui(int istartIndex, ElementData[] igui_elements,
                      List<IndexItem> indexItems,
                      int isize, boolean ivaluesAreObjects) {

    super.updateGui();

    ItemIndex state = new ItemIndex();
    state.startIndex   = istartIndex;
    state.count        = igui_elements.length;
    state.elements     = igui_elements;
    state.selectedIndex = isize;
    state.indexItems = indexItems;
    // The previous markers are kept so they can be compared with the new ones below.
    final List<IndexItem> oldIndexItems = listState == null ? null : listState.indexItems;
    listState = state;

    // setItemCount runs first because it sets the itemCount that configure and rectFor read.
    boolean iRedrawSize = setItemCount(isize, indexItems != null);
    iRedrawSize |= setValuesAreObjects(ivaluesAreObjects);
    // Need a redraw if the index item presence changes.
    if (!iRedrawSize && (state.indexItems == null) != (oldIndexItems == null)) {
        iRedrawSize = true;
    }
    // Need a redraw if any index item changes.
    if (!iRedrawSize && state.indexItems != null) {
        boolean different;
        if (state.indexItems.size() != oldIndexItems.size()) {
            different = true;
        }
        else {
            different = false;
            for (int i = 0;
                    i < state.indexItems.size();
                    ++i) {
                IndexItem oldIndexItem = oldIndexItems.get(i);
                IndexItem newIndexItem = state.indexItems.get(i);
                if (!newIndexItem.sameMarker(oldIndexItem)) {
                    different = true;
                    break;
                }
            }
        }
        iRedrawSize = different;
    }

    // Layout only when something affecting size changed; repaint always, since the node contents
    // may differ.
    if (iRedrawSize) configure();
    panel.repaint();
}

public void updateView() {
    // Repaints without recomputing layout; safe to call before createGui.
    if (panel != null) panel.repaint();
}

// ===================== PRIVATE OPERATIONS ===================================

/** Returns the drawing rectangle for the element at index 'indx'. */
Rectangle rectFor(int indx) {
    // Positions are measured from contentOffset along the list and crossOffset across it, so
    // configure must have run first.
    int linkMargin = linkMargin();

    if (showVertical()) {
        int eheight = element.getElementHeight();
        // A reversed list puts index 0 at the far end and skips the marker margin at the near end;
        // for example 5 items, index 0, height 20 and contentOffset 7 give 7+80 = 87, plus two
        // margins when index items exist.
        int start = showReversed()
                        ? contentOffset
                          + (itemCount - 1 - indx) * eheight
                          + (hasIndexItems ? 2 * element.getMargin() : 0)
                        : contentOffset
                          + indx * eheight;
        // In a vertical list the rectangle also covers the link margin beside the node, so hit
        // tests and scrolling include the link lane.
        return new Rectangle(crossOffset, start,
                             element.getElementWidth() + linkMargin,
                             element.getElementHeight());
    }
    else {
        int ewidth = element.getElementWidth();
        int start = showReversed()
                        ? contentOffset
                          + (itemCount - 1 - indx) * ewidth
                          + (hasIndexItems ? 2 * element.getMargin() : 0)
                        : contentOffset
                          + indx * ewidth;
        return new Rectangle(start, crossOffset,
                             element.getElementWidth(),
                             element.getElementHeight() + linkMargin);
    }
}

private int linkMargin() {
    // No room is needed unless a wrap-around link is drawn; with only one link, one margin is
    // enough.
    int linkMargin = 0;
    if (startLinkToEnd || endLinkToStart) {
        linkMargin = element.getMargin();
        // Both ends connecting need more room. Room for
        // the margin and room for the line jog.
        if (startLinkToEnd && endLinkToStart) {
            linkMargin += (int)Math.ceil(element.getLinkGap());
        }
    }
    return linkMargin;
}

void paintItems(Graphics g) {
    // Painting before configure or before any data is skipped.
    if (element == null) return;
    ItemIndex listState = this.listState;
    if (listState == null) return;

    // Skips painting while the stored list size is below the visible count from the last
    // configure, which happens until a configure follows a shrink.
    if (listState.selectedIndex < visibleCount) {
        return;
    }

    Graphics2D g2 = (Graphics2D) g;
    // The base transform is applied only for this paint and restored at the end, so the panel's
    // other painting keeps the caller's transform.
    AffineTransform saveTransform = g2.getTransform();
    setBaseTransform(g2);
    PaintUtil.prepareGraphics(g2);
    g2.setFont(scaleFont(panel.getFont()));

    // Set extent of paint
    int visibleSelectableUpperExtent = Math.min(listState.startIndex
                                                    + listState.count,
                                                listState.selectedIndex);
    // One extra slot is counted when index items exist, for markers that point just past the last
    // node.
    int visibleSelectableCount = visibleSelectableUpperExtent
                                     - listState.startIndex
                                     + (listState.indexItems != null
                                            ? 1
                                            : 0);
    List<List<IndexItem>> collatedItems = null;
    if (listState.indexItems != null && showVertical()) {
        // In a vertical list the markers are grouped by node, one list per painted slot, so each
        // node paints its own markers.
        collatedItems = IndexItem.collate(listState.indexItems,
                                     listState.startIndex,
                                     visibleSelectableCount);
    }
    
    // Draw the elements.
    int selectedIndex = listState.selectedIndex;
    Color drawColor = null;
    for (int visibleIndex = listState.startIndex;
            visibleIndex < visibleSelectableUpperExtent;
            visibleIndex++) {
        Rectangle re = rectFor(visibleIndex);
        List<IndexItem> markerList = null;
        if (collatedItems != null) {
            markerList = collatedItems.get(visibleIndex - listState.startIndex);
        }
        int i = visibleIndex - listState.startIndex;

        if (visibleIndex == selectedIndex) {
            if (markerList != null) {
                element.paintMarkers(g2, re, markerList, 0);
            }
        }
        else {

            ElementData elementData = listState.elements[i];
            // Container highlight and value highlight are mutually exclusive because both compare
            // selType against one kind.
            boolean f1 = visibleIndex == selIndex && selType == CONTAINER;
            boolean f2 = visibleIndex == selIndex && selType == VALUE;
            drawColor = elementData.error
                ? Drawing.getColor(Colors.RED) :
                    Drawing.getColor(Colors.BLACK);
            String str = null;
            // A linked list with a header shows no number on node 0 and numbers the rest from 0;
            // for example index 3 shows 2.
            if (linked) {
                str = visibleIndex == 0 && hasHeaderFlag ? "" :
                          String.valueOf(hasHeaderFlag ?
                                         visibleIndex-1 :
                                         visibleIndex);
            }
            else {
                str = String.valueOf(visibleIndex);
            }
            // Unused nodes get the unused background and an object color marked unused.
            Color fg1 = elementData.inUse
                ? Drawing.getColor(Colors.VIEWER_BG)
                : Drawing.getColor(Colors.VIEWER_BG_UNUSED);
            Color fg2 = Drawing.getObjColor(0, !elementData.inUse);
            boolean [] edgeFlags;

            // Draw with [back] links or only right side links.
            if (backLinks) {
                // With back links, the start edge is closed at node 0 unless the start wraps to
                // the end, and the end edge is closed at the last node unless the end wraps to the
                // start.
                boolean startLink = visibleIndex == 0 && !startLinkToEnd;
                boolean endLink = visibleIndex == selectedIndex-1 && !endLinkToStart;
                edgeFlags = endLink
                                ? (startLink ? bothEdgeFlags : startEdgeFlags)
                                : (startLink ? endOnlyEdgeFlags : noEdgeFlagsPair);
            }
            else {
                // Without back links only the end edge matters: it is closed at the last node
                // unless the end wraps.
                edgeFlags = visibleIndex >= selectedIndex-1 && !endLinkToStart ? endEdgeFlags
                                : noEdgeFlags;
            }
            element.paintElement(g2,
                                 re,
                                 fg1,
                                 fg2,
                                 Drawing.getColor(Colors.HL_RED),
                                 f1,
                                 f2,
                                 !elementData.hasObjectValue,
                                 elementData.color,
                                 elementData.label,
                                 drawColor,
                                 edgeFlags,
                                 str,
                                 markerList,
                                 0);
        }
    }
    // Paint the selected node border over the elements.
    if(! valuesAreObjects()) {
        if (selIndex >= listState.startIndex
            && selIndex < listState.startIndex + listState.count) {
            element.paintSelectedNodeBorder(g2, rectFor(selIndex), Drawing.getColor(Colors.HL_RED));
        }
    }

    // Possibly draw index items past the end of a vertical list.
    if (showVertical()) {
        // Markers in the slot after the last node are drawn only when the collated slots reach
        // past the list end.
        if (collatedItems != null
            && (listState.startIndex + collatedItems.size())
               > listState.selectedIndex) {
            List<IndexItem> leftItems
                = collatedItems.get(selectedIndex - listState.startIndex);
            if (leftItems != null) {
                Rectangle r = rectFor(selectedIndex - 1);
                // The strip is two margins long, after the last node, or before it when reversed,
                // matching the extra room in the preferred size.
                r = showReversed()
                        ? new Rectangle(r.x,
                                        r.y - element.getMargin() * 2,
                                        r.width,
                                        element.getMargin() * 2)
                        : new Rectangle(r.x,
                                        r.y + r.height,
                                        r.width,
                                        element.getMargin() * 2);
                element.paintVerticalMarkers(g2, r, leftItems, r.getCenterY());
            }
        }
    }
    // Separate paint to get yPos, height, etc. for horizontal index markers.
    boolean atEndOfCollection = visibleSelectableUpperExtent == selectedIndex;
    int visibleSelectableAndSelectedCount =
        visibleSelectableUpperExtent -
            listState.startIndex
            + (atEndOfCollection ? 1 : 0);
    if (!showVertical() && listState.indexItems != null
        && visibleSelectableAndSelectedCount > 0) {
        Rectangle r = null;
        int yPos = 0;
        int minX = 0, maxX = 0;
        // Collects the marker x of each painted node, the shared y from the first, and the
        // horizontal extent from the first to two margins beyond the last.
        int[] markerXPositions =
        new int[visibleSelectableAndSelectedCount];
        for (int visibleIndex = listState.startIndex;
                visibleIndex < visibleSelectableUpperExtent;
                visibleIndex++) {
            r = rectFor(visibleIndex);
            Point p = element.getIndexMarkPos(r);
            markerXPositions[visibleIndex - listState.startIndex] = p.x;
            if (visibleIndex == listState.startIndex) {
                yPos = p.y;
                if (showReversed()) {
                    maxX = (int) r.getMaxX();
                }
                else {
                    minX = r.x;
                }
            }
            if (visibleIndex == visibleSelectableUpperExtent - 1) {
                if (showReversed()) {
                    minX = r.x - element.getMargin() * 2;
                }
                else {
                    maxX = (int) r.getMaxX() + element.getMargin() * 2;
                }
            }
        }
        // The extra slot is placed one margin inside the extended end; for example last node maxX
        // 200 and margin 4 give maxX 208 and the marker at 204.
        if (atEndOfCollection) {
            markerXPositions[visibleSelectableAndSelectedCount - 1] =
                showReversed()
                    ? minX + element.getMargin()
                    : maxX - element.getMargin();
        }
        PaintUtil.paintHorizontalIndexes(g2,
                                  markerXPositions,
                                  yPos,
                                  minX,
                                  maxX,
                                  element.getPointerLen(),
                                  listState.indexItems,
                                  listState.startIndex);
    }


    // DRAW EXTRAS (links): We process in pairs.
    Rectangle selReA = rectFor(listState.startIndex);
    Rectangle selReB = rectFor(listState.startIndex - 1);
    drawColor = Drawing.getColor(Colors.FG);
    g2.setColor(drawColor);
    // Only when a start-to-end link exists is its lane moved by the link gap, so the two
    // wrap-around lanes do not overlap.
    double linkGap = startLinkToEnd ? element.getLinkGap() : 0;
    // Shift odd-width link lines by half a pixel so they stay on pixel centers.
    double linkAdj = element.getEdge() + (element.getEdge() % 2 == 0 ? 0 : 0.5);
    // Lane positions for the wrap-around links: beside the nodes in a vertical list, in the link
    // margin below them in a horizontal one.
    double startLinksVal =
        showVertical()
            ? (selReA.x - linkGap + linkAdj)
            : (selReA.getMaxY() - linkMargin() + linkGap - linkAdj);
    double endLinksVal =
        showVertical()
            ? (selReA.x + linkAdj)
            : (selReA.getMaxY() - linkMargin() - linkAdj);
    // Half the line width, used to extend joined segments so corners meet without gaps.
    double linkAdjX2 = (double) element.getEdge() / 2.0;
    
    // Without outlines the arrow tips stop one edge width inside the target node.
    int borderInset = Drawing.getNoOutline() ? element.getEdge() : 0;
    for (int visibleIndex = listState.startIndex;
            visibleIndex < listState.startIndex + listState.count
            && visibleIndex < selectedIndex;
            visibleIndex++) {
        Rectangle selRe, prevRe, nextRe;
        selRe = selReB;
        // After these assignments selRe is the node before visibleIndex, prevRe is the node at
        // visibleIndex and nextRe the node after it.
        prevRe = selReB = selReA;
        nextRe = selReA = rectFor(visibleIndex+1);
        if (linked) {
            // Forward arrow from this node to the next, only when the next node is loaded and this
            // is not the last item; reversal flips which edge of the target the tip reaches.
            if (visibleIndex + 1 < listState.startIndex + listState.count) { // right link
                Point2D.Double r = element.getRightLinkSource(prevRe);
                Rectangle arrowToRe = element.getNodeRect(nextRe);
                if (visibleIndex < itemCount - 1) {
                    if (showVertical()) PaintUtil.drawVertArrow(g2,
                                                           r.x,
                                                           r.y,
                                                           showReversed() ?
                                                               arrowToRe.getMaxY() - borderInset :
                                                               arrowToRe.y + borderInset,
                                                           element.getEdge(),
                                                           element.getArrowHeadWidth());
                    else PaintUtil.drawHorzArrow(g2,
                                             r.y,
                                             r.x,
                                             showReversed() ?
                                                 arrowToRe.getMaxX() - borderInset :
                                                 arrowToRe.x + borderInset,
                                             element.getEdge(),
                                             element.getArrowHeadWidth());
                }
            }
            // Back arrow from this node to the previous one, skipped for the first loaded node and
            // for index 0.
            if (backLinks && visibleIndex > listState.startIndex) { // left link
                Point2D.Double r = element.getLeftLinkSource(prevRe);
                Rectangle arrowToRe = element.getNodeRect(selRe);
                if (visibleIndex > 0) {
                    if (showVertical()) PaintUtil.drawVertArrow(g2,
                                                                r.x,
                                                                r.y,
                                                                showReversed() ?
                                                                    arrowToRe.y + borderInset :
                                                                    arrowToRe.getMaxY() - borderInset,
                                                                element.getEdge(),
                                                                element.getArrowHeadWidth());
                    else PaintUtil.drawHorzArrow(g2,
                                                 r.y,
                                                 r.x,
                                                 showReversed() ?
                                                     arrowToRe.x + borderInset :
                                                     arrowToRe.getMaxX() - borderInset,
                                                 element.getEdge(),
                                                 element.getArrowHeadWidth());
                }
            }
        }
        // The end-to-start path is built piece by piece: at node 0 an arrow into the node from a
        // jog before it, at the last node a line out past it, and alongside every other node a
        // lane segment; the jogs sit one margin plus the link gap away.
        if (endLinkToStart) { // link from the last element back to the first
            if (showVertical()) {
                if (visibleIndex == 0) {
                    Point2D.Double r = element.getRightLinkSource(prevRe);
                    Rectangle arrowToRe = element.getNodeRect(prevRe);
                    double vertPos  =  showReversed() ?
                                           prevRe.getMaxY() + element.getMargin() + linkGap -
                                               linkAdj :
                                           prevRe.y - element.getMargin() - linkGap + linkAdj ;
                    PaintUtil.drawVertArrow(g2,
                                            r.x,
                                            vertPos,
                                            showReversed() ?
                                                arrowToRe.getMaxY() - borderInset :
                                                arrowToRe.y + borderInset,
                                            element.getEdge(),
                                            element.getArrowHeadWidth());
                    PaintUtil.drawHorzLine(g2,
                                           vertPos,
                                           startLinksVal - linkAdjX2,
                                           r.x + linkAdjX2,
                                           element.getEdge());
                    // Lane segment from the jog to the far side of node 0, where the lane
                    // continues past later nodes.
                    PaintUtil.drawVertLine(g2,
                                           startLinksVal,
                                           vertPos,
                                           showReversed() ? prevRe.y : prevRe.getMaxY(),
                                           element.getEdge());
                }
                else if (visibleIndex == selectedIndex - 1) {
                    // At the last node the path leaves the link source, jogs past the end and
                    // turns back into the lane.
                    Point2D.Double r = element.getRightLinkSource(prevRe);
                    double vertPos =  showReversed() ?
                                          prevRe.y - element.getMargin() - linkGap +  linkAdj :
                                          prevRe.getMaxY() + element.getMargin() + linkGap - linkAdj;
                    PaintUtil.drawVertLine(g2, r.x, r.y, vertPos, element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           vertPos,
                                           startLinksVal - linkAdjX2,
                                           r.x + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawVertLine(g2,
                                           startLinksVal,
                                           showReversed() ? prevRe.getMaxY() : prevRe.y,
                                           vertPos,
                                           element.getEdge());
                }
                else PaintUtil.drawVertLine(g2,
                                            startLinksVal,
                                            prevRe.y,
                                            prevRe.getMaxY(),
                                            element.getEdge());
            }
            else {
                // Horizontal form of the same path, with x and y roles swapped.
                if(visibleIndex == 0){
                    Point2D.Double r = element.getRightLinkSource(prevRe);
                    Rectangle arrowToRe = element.getNodeRect(prevRe);
                    double horzPos =  showReversed() ?
                                          prevRe.getMaxX() + element.getMargin() + linkGap - linkAdj :
                                          prevRe.x - element.getMargin() - linkGap + linkAdj;
                    PaintUtil.drawHorzArrow(g2,
                                            r.y,
                                            horzPos,
                                            showReversed() ?
                                                arrowToRe.getMaxX() - borderInset :
                                                arrowToRe.x + borderInset,
                                            element.getEdge(),
                                            element.getArrowHeadWidth());
                    PaintUtil.drawVertLine(g2,
                                           horzPos,
                                           r.y - linkAdjX2,
                                           startLinksVal + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           startLinksVal,
                                           horzPos,
                                           showReversed() ? prevRe.x : prevRe.getMaxX(),
                                           element.getEdge());
                }
                else if(visibleIndex == selectedIndex - 1) {
                    Point2D.Double r = element.getRightLinkSource(prevRe);
                    double horzPos =  showReversed() ?
                                          prevRe.x - element.getMargin() - linkGap  + linkAdj :
                                          prevRe.getMaxX() + element.getMargin() + linkGap - linkAdj;
                    PaintUtil.drawHorzLine(g2,
                                           r.y,
                                           r.x,
                                           horzPos,
                                           element.getEdge());
                    PaintUtil.drawVertLine(g2,
                                           horzPos,
                                           r.y - linkAdjX2,
                                           startLinksVal + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           startLinksVal,
                                           showReversed()
                                               ? prevRe.getMaxX()
                                               : prevRe.x,
                                           horzPos,
                                           element.getEdge());
                }
                else PaintUtil.drawHorzLine(g2,
                                            startLinksVal,
                                            prevRe.x ,
                                            prevRe.getMaxX() ,
                                            element.getEdge());
            }
        }
        // The start-to-end path mirrors the one above: it starts at the left link source of node 0
        // and ends in an arrow on the last node; its jogs sit one margin away without the link
        // gap, keeping them apart from the other path.
        if (startLinkToEnd) { // link from the first element to the last
            if (showVertical()) {
                if (visibleIndex == 0) {
                    Point2D.Double r = element.getLeftLinkSource(prevRe);
                    double vertPos = showReversed() ?
                                         prevRe.getMaxY() + element.getMargin() - linkAdj :
                                         prevRe.y - element.getMargin() + linkAdj;
                    PaintUtil.drawVertLine(g2,
                                           r.x,
                                           vertPos,
                                           r.y,
                                           element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           vertPos,
                                           endLinksVal - linkAdjX2,
                                           r.x + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawVertLine(g2,
                                           endLinksVal,
                                           vertPos,
                                           showReversed() ? prevRe.y : prevRe.getMaxY(),
                                           element.getEdge());
                }
                else if (visibleIndex == selectedIndex - 1) {
                    Point2D.Double r = element.getLeftLinkSource(prevRe);
                    Rectangle arrowToRe = element.getNodeRect(prevRe);
                    double vertPos = showReversed() ?
                                         prevRe.y - element.getMargin() + linkAdj :
                                         prevRe.getMaxY() + element.getMargin() - linkAdj;
                    // The arrow lands on the last node's near edge, inset by one edge width when
                    // outlines are off.
                    PaintUtil.drawVertArrow(g2,
                                            r.x,
                                            vertPos,
                                            showReversed() ?
                                                arrowToRe.y + borderInset :
                                                arrowToRe.getMaxY() - borderInset,
                                            element.getEdge(),
                                            element.getArrowHeadWidth());
                    PaintUtil.drawHorzLine(g2,
                                           vertPos,
                                           endLinksVal - linkAdjX2,
                                           r.x + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawVertLine(g2,
                                           endLinksVal,
                                           showReversed() ? prevRe.getMaxY() : prevRe.y,
                                           vertPos,
                                           element.getEdge());
                }
                else PaintUtil.drawVertLine(g2,
                                            endLinksVal,
                                            prevRe.y,
                                            prevRe.getMaxY(),
                                            element.getEdge());
            }
            else {
                // Horizontal form of the start-to-end path.
                if(visibleIndex == 0){
                    Point2D.Double r = element.getLeftLinkSource(prevRe);
                    double horzPos =  showReversed() ?
                                          prevRe.getMaxX() + element.getMargin() - linkAdj :
                                          prevRe.x - element.getMargin() + linkAdj;
                    PaintUtil.drawHorzLine(g2, 
                                           r.y,
                                           horzPos,
                                           r.x,
                                           element.getEdge());
                    PaintUtil.drawVertLine(g2,
                                           horzPos,
                                           r.y - linkAdjX2,
                                           endLinksVal + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           endLinksVal,
                                           horzPos,
                                           showReversed()
                                               ? prevRe.x
                                               : prevRe.getMaxX(),
                                           element.getEdge());
                }
                else if (visibleIndex == selectedIndex - 1) {
                    Point2D.Double r = element.getLeftLinkSource(prevRe);
                    Rectangle arrowToRe = element.getNodeRect(prevRe);
                    double horzPos =  showReversed() ?
                                      prevRe.x - element.getMargin() + linkAdj :
                                      prevRe.getMaxX() + element.getMargin() - linkAdj;
                    PaintUtil.drawHorzArrow(g2,
                                            r.y,
                                            horzPos,
                                            showReversed() ?
                                                arrowToRe.x + borderInset :
                                                arrowToRe.getMaxX() - borderInset,
                                            element.getEdge(),
                                            element.getArrowHeadWidth());
                    PaintUtil.drawVertLine(g2,
                                           horzPos,
                                           r.y - linkAdjX2,
                                           endLinksVal + linkAdjX2,
                                           element.getEdge());
                    PaintUtil.drawHorzLine(g2,
                                           endLinksVal,
                                           showReversed()
                                               ? prevRe.getMaxX()
                                               : prevRe.x,
                                           horzPos,
                                           element.getEdge());
                }
                else PaintUtil.drawHorzLine(g2,
                                            endLinksVal,
                                            prevRe.x,
                                            prevRe.getMaxX(),
                                            element.getEdge());
            }
        }
    }
    // Restores the caller's transform set aside before painting.
    g2.setTransform(saveTransform);
}

/** Returns the selected expression, or null if none. */
public String getSelectedExpression() {

    // Always null here, so the drag data built in createGui carries no expression text.
    return null;
}

@Override
public void keyMove(int dir, boolean ltrTtb, boolean positions) {
    if (listState == null) return;
    if (guiState == null) return;
    // dir 0 is an activate key: with positions it clears the selection and otherwise toggles VALUE
    // and CONTAINER in a linked list, or selects node 0 when nothing is selected.
    if (dir == 0) {
        boolean changed = false;
        if (positions) {
            if (selIndex >= 0) {
                changed = true;
                selIndex = -1;
            }
            else return;
        }
        else if (listState.count > 0) {
            if (selIndex >= 0 && linked && selType == CONTAINER) {
                changed = true;
                selType = VALUE;
            }
            else if (selIndex >= 0 && linked && selType == VALUE) {
                changed = true;
                selType = CONTAINER;
            }
            else if (selIndex < 0) {
                changed = true;
                selIndex = 0;
            }
        }
        if (changed) configure();
    }
    else if (selIndex < 0) {
        // With no selection, arrow keys move focus to a neighbouring component instead.
        ComponentUtil.moveFocus(normalPanel, dir, ltrTtb);
    }
    else {        
        int size = listState.selectedIndex;
        // Moves with wraparound; adding the size keeps the dividend non-negative, so with size 5
        // index 4 plus 1 gives 0, and index 0 minus 1 gives 4.
        selIndex = (selIndex + size + (dir > 0 ? 1 : -1)) % size;
        configure();
    }
}

@Override
public List<? extends String> getNavInfo() {

    // The navigation help differs depending on whether a node is selected.
    return Arrays.asList(selIndex < 0 ? noSelectionNavTexts : selectionNavTexts);
}

// Decodes a packed string segment.
private static char[] toXorChars(String pString) {
    int brown = 0x13;
    char[] blondChars = pString.toCharArray();
    // A one-char segment has its first char XOR-ed with the class constant before mixChars handles
    // it.
    if (blondChars.length < 2) blondChars[0] ^= brown;
    return blondChars;
}

private static String mixChars(int nSalt, char[] blondChars) {
    int brown = 0x13;
    // Each char is XOR-ed with the salt combined with a seed that cycles every seven positions.
    for (int i = 0, len = blondChars.length; i < len; i++) {
        int bSeed = 0;
        switch (i % 7) {
            case 0: bSeed=10; break;
            case 1: bSeed=103; break;
            case 2: bSeed=2; break;
            case 3: bSeed=97; break;
            case 4: bSeed=99; break;
            case 5: bSeed=50; break;
            default: bSeed=brown;
        }
        blondChars[i] ^= (nSalt ^ bSeed);
    }
    // Interned so equal decoded texts share one instance.
    return new String(blondChars).intern();
}

}
// ############################# END CLASS #############################################
