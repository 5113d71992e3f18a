/*
 * Abstract viewer that shows one value as a single outlined box of text; subclasses supply the
 * view name, priority and display text. updateState() builds a new ValueEntry from the incoming
 * value and marks it selected when it differs from the previous one. configure() then measures the
 * text to size the box, sets the accessible description and revalidates the panel, and
 * paintMainView() draws the box centered in the panel. Painting does nothing until updateState()
 * has run and configure() has obtained a Graphics.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.EnumSet;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/** Viewer that displays a single value as one node.
  */
public abstract class PresentationNodeView extends ViewerRoot
{
   /**
    * Set by configure() and read by paintMainView() for edge and border widths; null until
    * configure() has had a Graphics.
    */
   private PresentationElement element;
   /**
    * Size reported by getMainSize(), in Java coordinates; null until the first configure() that
    * obtains a Graphics.
    */
   private Dimension mainSize;
   /**
    * Full box size in drawing coordinates, which paintMainView() clamps to the panel and centers.
    */
   private Dimension fieldSize;
   /**
    * Latest value snapshot, replaced as a whole by updateState() and read through a local copy in
    * configure() and paintMainView().
    */
   private ValueEntry state;

   /** Constructs a view object.
     */
   public PresentationNodeView() {
      super(false, EnumSet.of(CreationFlags.FOCUS));
   }

   @Override
   public abstract String getViewName();

   @Override
   public abstract int getPriority(ViewerPriorityData priorityData);

   public abstract String getDisplayText(Value value, DebugContext ctx)
      throws ViewerException;

   @Override
   public Dimension getMainSize() {
      return mainSize;
   }

   @Override
   public void configure() {
      // A local copy keeps the method on one snapshot even if updateState() replaces the field
      // meanwhile.
      ValueEntry state = this.state;
      if (state == null) { return; }

      // Configure any changes to component descriptions.

      String base = state.expanded ? texts[3] : texts[4];
      // Joins a prefix chosen by the expanded flag, the display text, and a suffix that is added
      // only when selected is set.
      String accessibleDescription = base + state.text +
                                (state.selected ? texts[5] : "");
      getMainPanel().getAccessibleContext()
                                 .setAccessibleDescription(accessibleDescription);

      // Set up the element and fonts so that the field size can be
      // computed.

      JPanel mainPanel = getMainPanel();
      Graphics g = mainPanel.getGraphics();
      // getGraphics() returns null while the panel is not displayable. Sizing is then skipped and
      // mainSize keeps its old value, but the description above has already been updated.
      if (g == null) { return; }

      // The scale transform and scaled font must be in place before measuring, so that the widths
      // below match what paintMainView() draws.
      setBaseTransformAndAdjust(g);
      g.setFont(scaleFont(mainPanel.getFont(), 1));
      PaintUtil.prepareGraphics((Graphics2D)g);

      // A fresh element is built on each call; its edge, border and node-height values set the box
      // dimensions.
      element = new PresentationElement();
      element.configure(g, null, 0, 1, null,
                                         null, 0, 0, 272, 100);

      FontMetrics fm = g.getFontMetrics();
      // Width fits the longer of the display text and one table text, plus edge and border on both
      // sides plus 2; for example, a 40-wide text with edge 1 and border 3 gives 40 + 8 + 2 = 50.
      int fieldWidth = Math.max(fm.stringWidth(state.text),
                                fm.stringWidth(texts[1]))
                       + 2 * (element.getEdge() + element.getBorder()) + 2;
      // The Graphics from getGraphics() belongs to this method, so it is disposed once the font
      // metrics are taken.
      g.dispose();
      // fieldSize keeps the full width for painting, while the reported size below is capped at
      // another table text's width plus the same padding.
      fieldSize = new Dimension(fieldWidth, element.getFieldNodeHeight());

      // The main size is the field size, limited in width.

      fieldWidth = Math.min(fieldWidth, fm.stringWidth(texts[0])
                       + 2 * (element.getEdge() + element.getBorder()) + 2);
      Dimension drawingSize = new Dimension(fieldWidth, element.getFieldNodeHeight());

      // The result is ignored, so this converts drawingSize in place; mainSize is then in panel
      // units while fieldSize stays in drawing units.
      drawingToJava(drawingSize);

      // If size has changed then the main panel needs to be
      // revalidated.

      if (!drawingSize.equals(mainSize)) {
         // Revalidating only when the size really changes avoids a layout pass each time
         // configure() runs with unchanged content.
         mainSize = drawingSize;

         mainPanel.revalidate();
         mainPanel.validate();
      }
   }

   @Override
   public void paintMainView(Graphics2D g, JPanel mainPanel) {
      ValueEntry state = this.state;
      if (state == null) { return; }
      if (element == null) { return; }

      // The caller's transform is saved and restored at the end so that the scaling set here does
      // not leak into later painting on the same Graphics2D.
      AffineTransform savedTransform = g.getTransform();
      setBaseTransform(g);
      g.setFont(scaleFont(mainPanel.getFont(), 1));
      PaintUtil.prepareGraphics(g);

      Dimension wm = mainPanel.getSize();
      // The panel size is converted into drawing units so that it can be compared with fieldSize.
      javaToDrawing(wm);

      Rectangle fr = new Rectangle(fieldSize);
      // Each axis is either clamped to the panel or centered in it; for example, a 50-wide box
      // gets x = 35 in a 120-wide panel, and becomes 30 wide at x = 0 in a 30-wide panel.
      if (wm.width < fr.width) {
         fr.width = wm.width;
      } else if (wm.width > fr.width) {
         fr.x = (wm.width - fr.width) / 2;
      }

      if (wm.height < fr.height) {
         fr.height = wm.height;
      } else if (wm.height > fr.height) {
         fr.y = (wm.height - fr.height) / 2;
      }

      // Primitive values are filled with the viewer background, other values with the first object
      // color.
      g.setColor(state.expanded ? Drawing.getColor(Colors.VIEWER_BG) :
         Drawing.getObjColor(0));
      g.fill(fr);
      g.setColor(Drawing.getColor(Colors.OUTLINE));
      PaintUtil.drawRect(g, fr, element.getThinEdge());

      String text = state.text;
      if (text == null) { text = ""; }
      // The text is encoded and chopped to the box width minus padding on both sides so that it
      // stays inside the outline.
      text = Util.chopText(Util.encodeString(text, true), g,
               fr.width -
               2 * (element.getBorder() + element.getEdge()));

      // Red marks a value that changed since the previous update.
      g.setColor(state.selected ?
         Drawing.getColor(Colors.RED) :
            Drawing.getColor(Colors.BLACK));

      PaintUtil.drawCenteredText(text, g, fr);

      g.setTransform(savedTransform);
   }

   @Override
   public void updateState(ViewerValueData vvd, ViewerUpdateData vud,
                           DebugContext ctx)
      throws ViewerException
   {
      // The previous entry is kept only to decide the changed flag of the new one.
      ValueEntry oldState = state;

      ValueEntry state = new ValueEntry();
      Value v = vvd.value();
      state.value = v;
      state.text = Util.encodeString(getDisplayText(v, ctx), true);
      // expanded records whether the value is primitive; it selects both the description prefix
      // and the fill color.
      state.expanded = v.isPrimitive();

      // Published before the comparison, so the first update, which has no previous entry, leaves
      // selected false.
      this.state = state;

      if (oldState == null) { return; }

      // Mark the value as changed if it differs from the previous one.

      if (oldState.value.isSameNaN(state.value)) { return; }
      // Set when the new value fails isSameNaN() against the old one; the flag lasts until the
      // next updateState() builds a fresh entry.
      state.selected = true;
   }

   @Override
   public void buildGui(JPanel mainPanel) {
      // The accessible name is a fixed prefix from the text table followed by the view's name.
      AccessibleContext context = mainPanel.getAccessibleContext();
      String name = getVIData().getName();
      String accessibleName = texts[2] + name;
      context.setAccessibleName(accessibleName);

      // Add Copy to the right-click context menu. This allows copying
      // the accessible description.
      Util.setupCopyForAccessibleDescription(mainPanel);
   }

   /**
    * Filled once by the static initializer; configure() and buildGui() use entries 0 to 5.
    */
   private static final String[] texts;

   // Decodes the view's text table.
   static {
      String[] decoded = new String[6];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0018';
      int pos = -1;
      outer:
      while (true) {
         int key = 32;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String text = decode(key, toChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = text;
                  if ((pos += chunkLength) < length) {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\r';
                  pos = -1;
                  break;
            }
            key = 63;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      texts = decoded;
   }

   /**
    * Returns the string's characters; a one-character string also has its sole character XORed
    * with a further constant.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x60;
      }
      return chars;
   }

   /**
    * XORs each character with key combined with a mask that repeats every seven positions, then
    * interns the result.
    */
   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 70;
               break;
            case 1:
               mask = 101;
               break;
            case 2:
               mask = 22;
               break;
            case 3:
               mask = 117;
               break;
            case 4:
               mask = 11;
               break;
            case 5:
               mask = 112;
               break;
            default:
               mask = 96;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

}
