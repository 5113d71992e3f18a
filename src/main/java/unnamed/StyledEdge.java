/*
 * A graph edge that carries a style index into CaretController.edgeStyles and an optional list of
 * ApiMember labels, both read from and written back to a GMLObject. The style sets the tail
 * terminator, dash pattern and colour, and drawing scales the stroke width with the view. GML keys
 * and text fragments come from the gmlKeys table, which a static initializer fills once by
 * unpacking length-prefixed entries and passing each through xorChars.
 */
package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.GMLObject;
import flgl.graph.Node;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

class StyledEdge extends Edge
{

// ================================================== PACKAGE

    List<ApiMember> labels;
    final CaretController controller;
    /**
     * -1 means no style: applyStyle then leaves the edge as it is and getColor falls back to style
     * 0.
     */
    int styleIndex;
    private boolean highlighted;


    StyledEdge(CaretController controller, Node tail, Node head, GMLObject o)
    {
        super(tail, head, o, controller.graph);
        styleIndex = -1;
        this.controller = controller;
        // A missing style value leaves styleIndex at -1.
        Object sv = o.getValue(gmlKeys[2], 0);
        if (sv != null)
        {
            styleIndex = ((Integer) sv).intValue();
        }
        // The style is applied before labels are read, so an edge without a label string still
        // gets its terminators and dash pattern.
        applyStyle();
        String ls = (String) o.getValue(gmlKeys[1], 2);
        // Without a label string, labels stays null rather than empty; setGMLvalues treats null
        // and empty alike.
        if (ls == null)
        {
            return;
        }
        labels = new ArrayList<>();
        for (String fv : StringEscapes.splitFields(ls, 0, ls.length()))
        {
            // Empty fields are dropped, so no blank label is created.
            if (fv.isEmpty() == false)
            {
                labels.add(new ApiMember(controller, fv));
            }
        }
    }


    StyledEdge(CaretController controller, Node tail, Node head, int style, List<ApiMember> labels)
    {
        super(tail, head, controller.graph);
        this.controller = controller;
        styleIndex = style;
        // The given list itself becomes the edge's label list, so later changes the caller makes
        // to it show up here.
        this.labels = labels;
        applyStyle();
    }


    @Override
    public void draw(Graphics2D g2, Matrix44 m, boolean q, DrawingMode mode, boolean draft)
    {
        Stroke stroke = g2.getStroke();
        float w = 1.0f;
        // Bit 0x20 of the display flags doubles the base width.
        if ((controller.displayFlags & 0x20) != 0)
        {
            w = 2.0f;
        }
        // The width follows the view's x scale, rounded, but never drops below the base: scaleX
        // 0.4 with base 2 rounds to 1 and is raised to 2, while scaleX 2.6 with base 1 gives 3.
        float sw = Math.round(m.scaleX*w);
        if (sw < w)
        {
            sw = w;
        }
        g2.setStroke(new BasicStroke(sw));
        super.draw(g2, m, q, mode, draft);
        // Restoring the saved stroke keeps this width out of whatever the caller draws next.
        g2.setStroke(stroke);
    }


    public int getStyleIndex()
    {
        return styleIndex;
    }


    public void applyStyle()
    {
        // An out-of-range index, including the default -1, leaves the current terminators and line
        // style untouched.
        if ((styleIndex < 0) || (styleIndex >= CaretController.edgeStyles.length))
        {
            return;
        }
        EdgeStyle s = CaretController.edgeStyles[styleIndex];
        setTailTerminator(s.tailTerminator);
        // The head terminator is 3 for every style; only the tail end varies.
        setHeadTerminator(3);
        setLineStyle(s.dashed? 1 : 0);
    }


    @Override
    public Color getColor(DrawingMode mode)
    {
        if ((styleIndex < 0) || (styleIndex >= CaretController.edgeStyles.length))
        {
            // Out-of-range indices, including -1, use the colours of style 0.
            return CaretController.edgeStyles[0].colorFor(mode);
        }
        return CaretController.edgeStyles[styleIndex].colorFor(mode);
    }


    public boolean isHighlighted()
    {
        return highlighted;
    }


    @Override
    public void setGMLvalues(GMLObject o)
    {
        // Inherited edge values are written first, then the style index; the label string is added
        // only when at least one label exists.
        super.setGMLvalues(o, true);
        o.setValue(gmlKeys[0], 0, styleIndex);
        if ((labels == null) || (labels.isEmpty()))
        {
            return;
        }
        int l = labels.size();
        String[] a = new String[labels.size()];
        for (int i = 0; i < l; i++)
        {
            // Each label is serialized and the pieces are joined by StringEscapes.joinEscaped into
            // one string value.
            a[i] = labels.get(i).serialize();
        }
        String ls = StringEscapes.joinEscaped(a);
        o.setValue(gmlKeys[4], 2, ls);
    }


    public void setHighlighted(boolean state)
    {
        highlighted = state;
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(gmlKeys[3]);
        sb.append(styleIndex);
        return sb.toString();
    }


    @Override
    public String getAccessibleDescription()
    {
        StringBuilder sb = new StringBuilder();
        // The text is the style name, a separator key, the head's description, a second separator
        // key and the tail's description.
        sb.append(CaretController.edgeStyles[styleIndex].name);
        sb.append(gmlKeys[6]);
        String a = getHead().getAccessibleDescription();
        sb.append(a);
        sb.append(gmlKeys[5]);
        a = getTail().getAccessibleDescription();
        sb.append(a);
        return sb.toString();
    }


// ================================================== STATIC STRINGS

    private static char[] stringToChars(String s)
    {
        char[] cs = s.toCharArray();
        // A single-character entry gets one extra XOR constant before xorChars runs; longer
        // entries pass through unchanged.
        if (cs.length < 2)
        {
            cs[0] ^= 0x4E;
        }
        return cs;
    }


    private static String xorChars(int mask, char[] cs)
    {
        final int n = cs.length;
        for (int i = 0; i < n; i++)
        {
            // Position i is XORed with mask combined with one of seven constants picked by i % 7,
            // so the pattern repeats every seven characters; interning lets equal keys share one
            // instance.
            switch (i % 7)
            {
                case 0:
                    cs[i] ^= mask ^ 0x53;
                    break;
                case 1:
                    cs[i] ^= mask ^ 0x60;
                    break;
                case 2:
                    cs[i] ^= mask ^ 0x41;
                    break;
                case 3:
                    cs[i] ^= mask ^ 0x05;
                    break;
                case 4:
                    cs[i] ^= mask ^ 0x14;
                    break;
                case 5:
                    cs[i] ^= mask ^ 0x65;
                    break;
                default:
                    cs[i] ^= mask ^ 0x4E;
            }
        }
        return new String(cs).intern();
    }


    private static final String[] gmlKeys;
    static
    {
        // two packed texts, each entry preceded by its length
        String[] keys = new String[7];
        int k = 0;
        String text = "";
        int length = "".length();
        char mode = 14;
        int j = -1;
        for (;;)
        {
            j++;
            // Each pass takes mode characters starting just after the length character, then reads
            // the next length from the character that ends that slice; the loop stops once the
            // slice reaches the text's end.
            keys[k++] = xorChars(95, stringToChars(text.substring(j, j+mode)));
            if ((j += mode) >= length)
            {
                break;
            }
            mode = text.charAt(j);
        }
        text = "";
        length = "".length();
        mode = 4;
        j = -1;
        for (;;)
        {
            j++;
            // The second text uses its own mask and a first length of 4, filling the slots after
            // the first text's entries.
            keys[k++] = xorChars(23, stringToChars(text.substring(j, j+mode)));
            if ((j += mode) >= length)
            {
                break;
            }
            mode = text.charAt(j);
        }
        gmlKeys = keys;
    }

}
