/*
 * Reads a structure's array into a snapshot and draws it as a row of boxes, with the structure's
 * chosen fields above. updateState asks the subclass for the size and for each slot's value, use
 * and text, for at most sizeLimit slots. It reads each display field, then publishes the result as
 * a new volatile state. configure builds a PresentationElement layout from that state and sizes
 * the panel, and paintMainView draws with it. configure does nothing until createGui and
 * updateState have both run, and paintMainView draws nothing until configure has built the layout.
 * keyMove and getNavInfo move through and report the slots of the same snapshot.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A view of a structure that holds its elements in an array: the elements in a row of boxes with
 * their indexes, unused slots left blank, and the structure's displayed fields above. Subclasses
 * say how big the structure is and how to reach and describe an element.
 */
public abstract class SimplePresentationArrayView extends PresentationView<PresentationView.Settings>
{
    /**
     * The most slots read in one update; a larger structure shows this many plus a blank
     * continuation entry. It is static, so every instance shares it.
     */
    private static int sizeLimit = 100;

    /** One element of the array as shown. */
    private record Element(String text, Value value, Value nodeValue)
            implements PresentationElement.ArrayElementInfo
    {
    }

    /** The array as shown. */
    private static final class ArrayState implements PresentationElement.ArrayInfo
    {
        /**
         * The name from getVIData, or null; keyMove builds the selected slot's label from it.
         */
        final String name;
        /**
         * One of PresentationElement's ADT_ kinds, chosen from the used, non-null elements only.
         */
        final int type;
        /**
         * True when the structure has more slots than were read; the last entry of elements is
         * then a blank placeholder, not a slot.
         */
        final boolean continued;
        final List<Element> elements;
        /**
         * The display fields with their values, or an FI_ERROR entry for a field that failed to
         * read.
         */
        final List<BasicFieldData> fields;

        ArrayState(String name, int type, boolean continued, List<Element> elements, List<BasicFieldData> fields)
        {
            this.name = name;
            this.type = type;
            this.continued = continued;
            this.elements = elements;
            this.fields = fields;
        }

        @Override
        public String getFieldName()
        {
            return name;
        }

        @Override
        public int getType()
        {
            return type;
        }

        @Override
        public boolean isContinued()
        {
            return continued;
        }

        @Override
        public int getElementDataLength()
        {
            return elements.size();
        }

        @Override
        public PresentationElement.ArrayElementInfo getElementData(int index)
        {
            return elements.get(index);
        }

        @Override
        public Value getFieldValue()
        {
            return null;
        }
    }

    /**
     * Replaced whole by updateState and never changed in place, so readers copy it into a local
     * once and work on one consistent snapshot.
     */
    private volatile ArrayState state;
    /**
     * The layout built by configure; it stays null until configure runs with a state and a
     * displayable panel.
     */
    private PresentationElement pe;
    private JPanel panel;
    private Dimension mainSize;
    /**
     * Index of the selected slot, or -1 for none.
     */
    private int selected = -1;
    /**
     * The context of the last update, kept so keyMove can report a value between updates.
     */
    private DebugContext lastContext;
    /**
     * Cleared at the start of each update and possibly set again by setError during it; updateGui
     * shows it instead of the size.
     */
    private volatile String error;
    /**
     * The structure's full slot count as text, not the number of slots read.
     */
    private volatile String sizeText;

    /**
     * @param tracksViewportWidth whether the array stretches to the viewport's width
     */
    public SimplePresentationArrayView(ViewerCreateData createData, boolean tracksViewportWidth)
    {
        super(createData, 12, 1, tracksViewportWidth, false);
    }

    //------------------------------------------------------------------------[ the structure ]

    /** The number of slots of the structure's array. */
    public abstract int getSize(Value structure, DebugContext context) throws ViewerException;

    /** The element in the given slot. */
    public abstract Value getValue(Value structure, int index, DebugContext context) throws ViewerException;

    /** Whether the given slot holds an element of the structure. */
    public abstract boolean elementUsed(Value structure, Value element, int index, DebugContext context)
            throws ViewerException;

    /** The names of the structure's fields shown above the array. */
    public List<String> getDisplayFields()
    {
        return Collections.emptyList();
    }

    /**
     * Called only for used, non-null elements; unused slots get empty text and null elements null
     * text without calling it.
     */
    public String getElementText(Value structure, Value element, int index, DebugContext context)
            throws ViewerException
    {
        return element.toString(context);
    }

    /** Reports a problem reading the structure; it is shown in the size label. */
    protected void setError(String message)
    {
        error = message;
    }

    //---------------------------------------------------------------------------[ viewer ]

    @Override
    public int getPriority(ViewerPriorityData priorityData)
    {
        return 26;
    }

    @Override
    public String getViewName()
    {
        return "Array";
    }

    @Override
    protected PresentationView.Settings createGlobalSettings()
    {
        return new PresentationView.Settings();
    }

    @Override
    protected PresentationView.Settings getSettingsCopy(PresentationView.Settings settings)
    {
        return settings.getCopy();
    }

    @Override
    public Dimension getMainSize()
    {
        // Null until configure has laid out a snapshot.
        return mainSize;
    }

    @Override
    public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException
    {
        lastContext = context;
        // Cleared before the subclass calls below, so an error from a previous update does not
        // outlive it.
        error = null;
        Value structure = valueData.value();
        int size = getSize(structure, context);
        // Example: with sizeLimit 100, a size of 250 reads slots 0 to 99 and marks the array
        // continued; a size of 3 reads three slots.
        int shown = Math.min(size, sizeLimit);
        // One extra place for the continuation placeholder.
        List<Element> elements = new ArrayList<>(shown + 1);
        boolean objects = false;
        boolean primitives = false;
        for (int i = 0; i < shown; i++)
        {
            Value element = getValue(structure, i, context);
            boolean used = elementUsed(structure, element, i, context);
            boolean isNull = element.isNull(context);
            // An unused slot gets empty text, a used null element null text, and anything else the
            // subclass's text.
            String text = !used ? "" : isNull ? null : getElementText(structure, element, i, context);
            // nodeValue is kept only for used, non-null elements; it is the value keyMove reports
            // for the selection.
            elements.add(new Element(text, element, used && !isNull ? element : null));
            if (used && !isNull)
            {
                objects |= element.isObject();
                primitives |= element.isPrimitive();
            }
        }
        // The placeholder has no value and sits past the counted slots, so it can't be selected or
        // reported.
        boolean continued = size > shown;
        if (continued)
            elements.add(new Element("", null, null));
        // Both kinds give ADT_GENERAL and objects alone give ADT_OBJECT; anything else, including
        // an array with no used non-null element, gives ADT_PRIMITIVE.
        int type = objects && primitives ? PresentationElement.ADT_GENERAL
                : objects ? PresentationElement.ADT_OBJECT : PresentationElement.ADT_PRIMITIVE;

        List<BasicFieldData> fields = new ArrayList<>();
        for (String name : getDisplayFields())
        {
            // A field that fails to read becomes an error entry holding the exception's message,
            // so one bad field does not stop the update.
            try
            {
                Value value = structure.getFieldValue(context, name);
                boolean isNull = value.isNull(context);
                // An object field shows empty text and is marked FI_OBJECT; a primitive one shows
                // its value's text.
                fields.add(new BasicFieldData(name, value.isObject() ? "" : value.toString(context),
                        value.isObject() ? PresentationElement.FI_OBJECT : PresentationElement.FI_PRIMITIVE,
                        value, null, isNull));
            }
            catch (Exception e)
            {
                fields.add(new BasicFieldData(name, e.getMessage(), PresentationElement.FI_ERROR, null, null, false));
            }
        }
        String name = getVIData() == null ? null : getVIData().getName();
        // Published only after elements and fields are complete, so a reader never sees a
        // half-built snapshot.
        state = new ArrayState(name, type, continued, elements, fields);
        setValuesAreObjects(objects);
        // A selection past the slots just read is dropped; for example, slot 120 with 50 slots
        // shown becomes -1.
        if (selected >= shown)
            selected = -1;
        sizeText = Integer.toString(size);
    }

    //-----------------------------------------------------------------------------------[ GUI ]

    @Override
    public JPanel createGui()
    {
        panel = new ArrayPanel(this, true);
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public void updateGui()
    {
        // An error from the last update takes the place of the size text.
        setSizeLabelText(error != null ? error : sizeText);
        super.updateGui();
    }

    @Override
    public void configure()
    {
        // Read once, so the whole layout uses one snapshot even if updateState replaces it
        // meanwhile.
        ArrayState s = state;
        if (s == null || panel == null)
            return;
        // getGraphics gives null while the panel is not displayable; the layout then waits for a
        // later call.
        Graphics g = panel.getGraphics();
        if (g == null)
            return;
        // The same transform and scaled font as paintMainView, so the measured sizes match what is
        // painted.
        setBaseTransformAndAdjust(g);
        g.setFont(scaleFont(panel.getFont()));
        pe = new PresentationElement();
        pe.configure(g, null, 0, 0, s.fields, s, 0, 0,
                (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0)
                        | (showSimple() ? PresentationElement.SIMPLE : 0),
                getElementChars());
        // The Graphics is only used for measuring, so it is released at once.
        g.dispose();
        // The width is the wider of the array and the fields, and the height is their sum, each
        // plus one margin.
        Dimension size = new Dimension(Math.max(pe.getArrayAreaWidth(), pe.getFieldsWidth()) + pe.getMargin(),
                pe.getArrayAreaHeight() + pe.getFieldsAreaHeight() + pe.getMargin());
        drawingToJava(size);
        // Only a changed size leads to revalidation; the repaint below happens on every call.
        if (!size.equals(mainSize))
        {
            mainSize = size;
            panel.setPreferredSize(size);
            panel.revalidate();
        }
        panel.repaint();
    }

    /** Paints the array and the fields; called by the drawing panel. */
    public void paintMainView(Graphics g)
    {
        ArrayState s = state;
        if (s == null || pe == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        // Saved and restored at the end, so the caller's Graphics keeps its transform after
        // painting.
        AffineTransform saved = g2.getTransform();
        setBaseTransform(g2);
        PaintUtil.prepareGraphics(g2);
        g2.setFont(scaleFont(panel.getFont()));
        pe.paintArray(g2, Drawing.getColor(Colors.VIEWER_VALUE_BG), Drawing.getColor(Colors.VIEWER_BG_UNUSED),
                selected, Drawing.getColor(Colors.RED));
        // The fields are painted with no selection.
        if (!s.fields.isEmpty())
            pe.paintFields(g2, s.fields, Drawing.getColor(Colors.BG_GREEN), Drawing.getColor(Colors.FG),
                    PresentationElement.NO_SEL, Drawing.getColor(Colors.RED));
        g2.setTransform(saved);
    }

    //---------------------------------------------------------------------------[ selection ]

    @Override
    public void keyMove(int dir, boolean byRow, boolean deselect)
    {
        ArrayState s = state;
        if (s == null || s.elements.isEmpty())
            return;
        // The count leaves out the placeholder, so key moves never land on it.
        int count = s.elements.size() - (s.continued ? 1 : 0);
        // Direction 0 selects slot 0 when nothing is selected and keeps any current selection;
        // with deselect set, it clears the selection.
        if (dir == 0)
            selected = deselect ? -1 : Math.max(selected, 0);
        else if (selected < 0)
        {
            // With nothing selected, a move leaves the array and passes focus to a neighbouring
            // component.
            unnamed.ComponentUtil.moveFocus(normalPanel, dir, byRow);
            return;
        }
        else
            selected = Math.max(0, Math.min(count - 1, selected + (dir > 0 ? 1 : -1) * (byRow ? 10 : 1)));
        Element element = selected >= 0 && selected < count ? s.elements.get(selected) : null;
        setSelectionViewValue(selected, element == null ? null : element.nodeValue(), lastContext, null,
                s.name == null ? null : s.name + "[" + selected + "]", true);
        if (normalPanel instanceof PresentationView<?>.MainRoot root)
            root.focusChanged();
        panel.repaint();
    }

    @Override
    public List<? extends String> getNavInfo()
    {
        ArrayState s = state;
        if (s == null || selected < 0 || selected >= s.elements.size())
            return Collections.emptyList();
        Element element = s.elements.get(selected);
        // A used null element has null text and shows as "null"; an unused slot shows its empty
        // text.
        return Arrays.asList(selected + ": " + (element.text() == null ? "null" : element.text()));
    }
}
