/*
 * Starts drags from a component and follows each one until it ends. The gesture recognizer asks
 * the DragItemFinder for the item under the drag origin and starts a drag that carries a
 * PayloadTransferable2, with a DragSourceHandler as listener. updateDragAction recomputes the
 * action and the cursor as the drag moves. handleDrop gives an undelivered item to its project and
 * then resets the drag. The fields dragItem, dragAction and copyModifier are shared state that
 * getCursor reads. Custom cursors and the drag image are built on demand and cached statically for
 * each FontScaler.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import solsavo.Colors;

public class DropHandler3 {
    /**
     * Keyed by FontScaler, so each distinct screen scale gets its own CursorCache.
     */
    private static Map<FontScaler, CursorCache> dragCursorCache = new HashMap<>();

    static {
        // When PopupUtils.runLater runs this task, the map is replaced with an empty one,
        // discarding anything cached before then.
        PopupUtils.runLater(() -> dragCursorCache = new HashMap<>());
    }

    private final DragSourceListener dragListener = new DragSourceHandler(this);
    private final DragItemFinder dragItemFinder;
    private final DragGestureRecognizer recognizer;
    /**
     * DnDConstants action of the current drag. It is set when a gesture starts and again in
     * updateDragAction, and getCursor and handleDrop read it.
     */
    int dragAction;
    int userAction;
    /**
     * This class only reads this flag. getCursor uses it to choose between drop and no-drop
     * cursors and between copy and non-copy colours.
     */
    boolean copyModifier;
    /**
     * Item of the drag in progress. It is set when a gesture starts and cleared at the end of
     * handleDrop.
     */
    private PayloadSource dragItem;

    /**
     * Creates a new instance which is associated with the specified component.
     */
    public DropHandler3(Component component, DragItemFinder dragItemFinder) {
        this.dragItemFinder = dragItemFinder;
        // Recognize copy, move and link gestures on the component.
        recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component,
                DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, (DragGestureEvent evt) -> {
                    InputEvent triggerEvent = evt.getTriggerEvent();
                    if (triggerEvent instanceof MouseEvent) {
                        MouseEvent mouseEvent = (MouseEvent) triggerEvent;
                        if ((mouseEvent.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) {
                            // Ignore gestures made with the right button held down.
                            return;
                        }
                    }

                    // The origin is in component coordinates. A null result means nothing
                    // draggable is there, so no drag starts.
                    dragItem = dragItemFinder.findItem(evt.getDragOrigin());
                    if (dragItem == null) {
                        return;
                    }
                    try {
                        // Save the drag action.
                        dragAction = evt.getDragAction();

                        // Assign the data that will be transferred
                        // and start the drag operation.
                        Component comp = evt.getComponent();
                        // dragAction is already set at this point because getCursor reads it. When
                        // custom cursor drags are supported, a drag image with offset 0,0 goes
                        // with the cursor; otherwise only the cursor is shown.
                        if (ComponentUtil.supportsCustomCursorDrag()) {
                            evt.startDrag(getCursor(comp), getDragImage(evt.getComponent()), new Point(0, 0), createTransferable(dragItem), dragListener);
                        } else {
                            evt.startDrag(getCursor(comp), createTransferable(dragItem), dragListener);
                        }
                    } catch (InvalidDnDOperationException e) {
                        // The drag could not be started; ignore it.
                    }
                });
    }

    /**
     * Builds the BY_NAME cursor for the component's scale on first use. Slot 0 holds the copy
     * cursor and slot 1 the other one. The set flag keeps a null result from being rebuilt.
     */
    private static Cursor getNamedCursor(Component component, boolean copy) {
        int cursorType = copy ? 0 : 1;
        CursorCache cache = getCacheForComponent(component);
        if (!cache.namedCursorSet[cursorType]) {
            cache.namedCursorSet[cursorType] = true;
            cache.namedCursors[cursorType] = createCursor(CursorType.BY_NAME, component, copy);
        }
        return cache.namedCursors[cursorType];
    }

    /**
     * Same lazy caching as getNamedCursor, applied to BY_VALUE cursors.
     */
    private static Cursor getValueCursor(Component component, boolean copy) {
        int cursorType = copy ? 0 : 1;
        CursorCache cache = getCacheForComponent(component);
        if (!cache.valueCursorSet[cursorType]) {
            cache.valueCursorSet[cursorType] = true;
            cache.valueCursors[cursorType] = createCursor(CursorType.BY_VALUE, component, copy);
        }
        return cache.valueCursors[cursorType];
    }

    /**
     * The image is built with pixelOnly true, so it exists even when the toolkit reports no cursor
     * size. It is cached per scale and rebuilt only while the cached value is null.
     */
    private static Image getDragImage(Component component) {
        FontScaler fontScaler = new FontScaler(component.getGraphicsConfiguration());
        CursorCache cache = getCacheFor(fontScaler);
        if (cache.dragImage == null) {
            cache.dragImage = ComponentUtil.scaleImage(createCursorImage(CursorType.BY_NAME, component, fontScaler, false, true), fontScaler);
        }
        return cache.dragImage;
    }

    private static CursorCache getCacheForComponent(Component component) {
        return getCacheFor(new FontScaler(component.getGraphicsConfiguration()));
    }

    /**
     * Creates an empty cache the first time a scale is looked up. Every caller builds a fresh
     * FontScaler, so a lookup finds an existing entry through FontScaler equality rather than
     * identity.
     */
    private static CursorCache getCacheFor(FontScaler fontScaler) {
        CursorCache cache = dragCursorCache.get(fontScaler);
        if (cache != null) {
            return cache;
        }
        cache = new CursorCache();
        dragCursorCache.put(fontScaler, cache);
        return cache;
    }

    /**
     * A single cached slot, always built with the copy colours.
     */
    private static Cursor getTextCursor(Component component) {
        CursorCache cache = getCacheForComponent(component);
        if (!cache.textCursorSet) {
            cache.textCursorSet = true;
            cache.textCursor = createCursor(CursorType.TEXT, component, true);
        }
        return cache.textCursor;
    }

    /**
     * Returns null when the toolkit has no usable cursor size, because the image is requested with
     * pixelOnly false. The hotspot is the top-left corner.
     */
    private static Cursor createCursor(CursorType cursorType, Component component, boolean copy) {
        FontScaler fontScaler = new FontScaler(component.getGraphicsConfiguration());
        Image image = createCursorImage(cursorType, component, fontScaler, copy, false);
        if (image == null) {
            return null;
        }
        return ComponentUtil.createScaledCursor(component.getToolkit(), image, fontScaler, new Point(0, 0), cursorType.getName());
    }

    private static Image createCursorImage(CursorType cursorType, Component component, FontScaler fontScaler, boolean copy, boolean pixelOnly) {
        // The base size is 90% of the line height, rounded, with a minimum of 8, and is then
        // scaled on each axis. For example, a line height of 20 at scale 1 requests 18 by 18.
        int baseSize = (int) (DialogUtils.getLineHeight() * 0.9 + 0.5);
        if (baseSize < 8) { baseSize = 8; }
        int proposedSize = (int) (baseSize * fontScaler.getScaleX());
        int originalRequestedSize = (int) (baseSize * fontScaler.getScaleY());
        // The toolkit may return a larger size. The image takes that size, but drawing below stays
        // within requestedSize and the rest is left transparent.
        Dimension size = Toolkit.getDefaultToolkit().getBestCursorSize(proposedSize, originalRequestedSize);
        // A zero size means custom cursors are unavailable. Cursor callers then get null, while a
        // drag image falls back to 10 pixels per axis times the scale.
        if (size.width <= 0 || size.height <= 0) {
            if (!pixelOnly) { return null; }
            size.width = (int) (10.0 * fontScaler.getScaleX());
            size.height = (int) (10.0 * fontScaler.getScaleY());
        }
        Image image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = (Graphics2D) image.getGraphics();
        // Starts from fully transparent pixels, so any area outside the drawn square shows
        // nothing.
        g.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        g.fillRect(0, 0, size.width, size.height);

        // Drawing is a square whose side is the smaller of the actual height and the requested
        // height. A best size of 32 with 18 requested draws 18.
        int requestedSize = size.height < originalRequestedSize ? size.height : originalRequestedSize;
        // The edge is about a sixth of the inner size, with a minimum of 1. For 18: (18 - 2) / 6 =
        // 2.
        int edgeSize = Math.max(1, (requestedSize - 2) / 6);
        // Matching the parity keeps the centred stem symmetric. A size of 17 with an edge of 2
        // drops to 16.
        if (cursorType == CursorType.TEXT && requestedSize > 6) {
            // Match the parity of the size to that of the edge size.
            if (requestedSize % 2 != edgeSize % 2) {
                requestedSize--;
            }
        }
        ColorScheme colorScheme = ColorScheme.getInstance();
        // A copy uses a green base, otherwise the NOT_APPLICABLE colour, and both are darkened.
        // BY_NAME and TEXT are filled white, while BY_VALUE is filled with the dark colour itself.
        Color darkColor = copy ? new Color(0, 220, 0) : ColorKeys.colorFor(ColorRole.NOT_APPLICABLE);
        darkColor = colorScheme.deriveDarkerColor(darkColor);
        Color lightColor = cursorType == CursorType.BY_NAME || cursorType == CursorType.TEXT ? colorScheme.getColor(Colors.WHITE) : darkColor;
        g.setColor(lightColor);
        g.fillRect(0, 0, requestedSize - 1, requestedSize - 1);
        // The outline is dark for BY_NAME and black for the other types. BY_NAME also gets a dark
        // band over its top third.
        g.setColor(cursorType == CursorType.BY_NAME ? darkColor : colorScheme.getColor(Colors.BLACK));
        g.drawRect(0, 0, requestedSize - 1, requestedSize - 1);
        if (cursorType == CursorType.BY_NAME) {
            g.fillRect(0, 0, requestedSize - 1, requestedSize / 3);
        } else if (cursorType == CursorType.TEXT && requestedSize > 6) {
            g.setColor(darkColor);
            // The bar length is three fifths of the inner size, at least 3, rounded down to an
            // even number. For 18: 16 * 3 / 5 = 9 becomes 8; adding the edge of 2 gives 10, below
            // the cap of 18 - 4 = 14.
            int bodyLength = Math.max(3, (requestedSize - 2) * 3 / 5);
            bodyLength = bodyLength / 2 * 2;  // even numbers
            int horizontalSize = Math.min(bodyLength + edgeSize, requestedSize - 4);
            int verticalSize = Math.min(bodyLength + edgeSize, requestedSize - 4);
            // Draws a centred T shape: a horizontal bar edgeSize thick, then a stem down the
            // middle. For 18 the bar is at 4,4 and measures 10 by 2, and the stem is at 8,4 and
            // measures 2 by 10.
            g.fillRect((requestedSize - horizontalSize) / 2, (requestedSize - verticalSize) / 2, horizontalSize, edgeSize);
            g.fillRect((requestedSize - edgeSize) / 2, (requestedSize - verticalSize) / 2, edgeSize, verticalSize);
        }
        g.dispose();
        return image;
    }

    /**
     * Releases the GestureRecognizer.
     */
    public void detach() {
        // Once the component is unhooked, no further gestures on it start drags.
        recognizer.setComponent(null);
    }

    /**
     * Returns the drag cursor for the current drag action.
     */
    final Cursor getCursor(Component component) {
        // A link action shows DragSource's copy cursors, with drop or no-drop chosen by
        // copyModifier.
        if (dragAction == DnDConstants.ACTION_LINK) {
            return copyModifier ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop;
        }

        Cursor ret = null;
        // Custom cursors are only used when a drag image can't be shown.
        if (!ComponentUtil.supportsCustomCursorDrag()) {
            // Needs dragItem to be non-null. A custom cursor is used only when copyModifier is set
            // or, for items without a key, when the item has a project. Keyed items get the text
            // cursor, labelled items on a move get the named cursor, and all others get the value
            // cursor.
            boolean hasKey = dragItem.hasKey();
            if (hasKey ? copyModifier : (copyModifier || dragItem.getProject() != null)) {
                if (hasKey) {
                    ret = getTextCursor(component);
                } else if (dragItem.getLabel() != null && dragAction == DnDConstants.ACTION_MOVE) {
                    ret = getNamedCursor(component, copyModifier);
                } else {
                    ret = getValueCursor(component, copyModifier);
                }
            }
        }
        // A null custom cursor, for example when the toolkit reports no cursor size, falls back to
        // the standard cursors.
        if (ret != null) {
            return ret;
        }
        // A copy action shows the link cursors; any other action, including move, shows the move
        // cursors.
        if (dragAction == DnDConstants.ACTION_COPY) {
            return copyModifier ? DragSource.DefaultLinkDrop : DragSource.DefaultLinkNoDrop;
        }
        return copyModifier ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop;
    }

    /**
     * Creates the transferable for the dragged item.
     */
    private PayloadTransferable2 createTransferable(PayloadSource payload) {
        return new PayloadTransferable2(dragItem);
    }

    /**
     * Updates the drag action from the current user action, using link
     * when the target allows it, and refreshes the cursor.
     */
    void updateDragAction(DragSourceDragEvent evt) {
        DragSourceContext context = evt.getDragSourceContext();
        userAction = evt.getUserAction();
        // Whenever the target accepts link, the action becomes link whatever the user chose.
        // Otherwise it follows the user action: for example, a target allowing only copy with a
        // user move gives move.
        int action = (evt.getTargetActions() & DnDConstants.ACTION_LINK) != 0 ? DnDConstants.ACTION_LINK : userAction;
        dragAction = action;
        context.setCursor(getCursor(context.getComponent()));
    }

    /**
     * Handles the end of a drag. When the drop did not succeed, the item is
     * handed to its project at the pointer location.
     */
    void handleDrop(DragSourceDropEvent dsde) {
        // After a successful drop nothing is handed over and only dragItem is reset.
        if (!dsde.getDropSuccess()) {
            // Uses the same label rule as DropHandler5.drop: unlabelled items and copy drags have
            // their label cleared.
            if (dragItem.getLabel() == null || dragAction == DnDConstants.ACTION_COPY) {
                dragItem.clearLabel();
            }
            EventSource project = dragItem.getProject();
            if (project == null) {
                return;
            }
            // When the screen's default transform is not the identity, the pointer location is
            // mapped through its inverse and rounded. For example, 300,150 under a 1.5 scale
            // becomes 200,100.
            Point dropPoint = MouseInfo.getPointerInfo().getLocation();
            Point dropDestination = dropPoint;
            if (dropPoint != null) {
                // Finds the configuration of the screen that contains this single pixel.
                GraphicsConfiguration gc = ComponentUtil.findGraphicsConfiguration(new Rectangle(dropPoint.x, dropPoint.y, 1, 1), true);
                if (gc != null && !gc.getDefaultTransform().isIdentity()) {
                    Point2D.Double dropPoint2 = new Point2D.Double(dropPoint.x, dropPoint.y);
                    try {
                        gc.getDefaultTransform().inverseTransform(dropPoint2, dropPoint2);
                        dropDestination = new Point((int) (dropPoint2.x + 0.5), (int) (dropPoint2.y + 0.5));
                    } catch (NoninvertibleTransformException e) {
                        // Keep the untransformed location.
                    }
                }
            }
            project.handleDrop(dragItem, dropDestination);
        }
        // Reset after every drop, so getCursor must not run again until the next gesture sets an
        // item.
        dragItem = null;
    }
}
