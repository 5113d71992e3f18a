/*
 * Mouse handler for the dividers of a SplitLayoutPane that keeps all drag state in the pane's own
 * fields. A press on a SplitDivider marks it active and records its position and the grab offset.
 * A drag moves a tentative position, clamped between the neighbouring dividers, and repaints.
 * Release turns that position into a fraction of the inner width or height, stores it in the
 * column or row ratios, and revalidates. Kind 0 is a column divider moving along x; any other kind
 * moves along y.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class SplitDividerHandler extends MouseInputAdapter {

   final SplitLayoutPane layoutPane;


   SplitDividerHandler(SplitLayoutPane owner) {
      super();

      this.layoutPane = owner;
   }


   public void mouseDragged(MouseEvent e) {
      Object source = e.getSource();
      // Only drags from the divider that received the press are handled; after release
      // activeDivider is null, so every later drag is ignored until the next press.
      if (source != layoutPane.activeDivider) {
         return;
      }

      Point split = e.getPoint();
      split = SwingUtilities.convertPoint(layoutPane.activeDivider, split, layoutPane);

      // ignore small movements until the drag has really started
      if (!layoutPane.dragStarted) {
         // The offset from the divider's start is squared and compared with 100, so the pointer
         // must move at least 10 pixels along the axis before dragging begins; a 9 pixel move
         // gives 81 and is ignored.
         int dim = layoutPane.activeDivider.kind == 0 ? split.x - layoutPane.activeDivider.getX() - layoutPane.dragOffset : split.y - layoutPane.activeDivider.getY() - layoutPane.dragOffset;
         if (dim * dim < 100) {
            return;
         }
      }

      layoutPane.dragStarted = true;

      Insets margins = layoutPane.getInsets();

      if (layoutPane.activeDivider.kind == 0) {
         int n = split.x - layoutPane.dragOffset;

         // The upper bound leaves two divider widths before the next divider, or before the pane's
         // inner right edge when this is the last divider.
         SplitDivider comp = layoutPane.activeDivider.index + 1 >= layoutPane.colDividers.size() ? null : layoutPane.colDividers.get(layoutPane.activeDivider.index + 1);
         int check = comp == null ? layoutPane.getWidth() - margins.right - layoutPane.dividerSize * 2 : comp.getX() - layoutPane.dividerSize * 2;
         if (n > check) {
            n = check;
         }

         // The lower bound is two divider widths past the previous divider, or one divider width
         // past the left inset for the first divider.
         comp = layoutPane.activeDivider.index == 0 ? null : layoutPane.colDividers.get(layoutPane.activeDivider.index - 1);
         check = comp == null ? margins.left + layoutPane.dividerSize : comp.getX() + layoutPane.dividerSize * 2;
         if (n < check) {
            n = check;
         }

         layoutPane.dragPosition = n;
      } else {
         int n = split.y - layoutPane.dragOffset;

         SplitDivider comp = layoutPane.activeDivider.index + 1 >= layoutPane.rowDividers.size() ? null : layoutPane.rowDividers.get(layoutPane.activeDivider.index + 1);
         int check = comp == null ? layoutPane.getHeight() - margins.bottom - layoutPane.dividerSize * 2 : comp.getY() - layoutPane.dividerSize * 2;
         if (n > check) {
            n = check;
         }

         comp = layoutPane.activeDivider.index == 0 ? null : layoutPane.rowDividers.get(layoutPane.activeDivider.index - 1);
         check = comp == null ? margins.top + layoutPane.dividerSize : comp.getY() + layoutPane.dividerSize * 2;
         if (n < check) {
            n = check;
         }

         layoutPane.dragPosition = n;
      }

      layoutPane.repaint();
   }


   public void mousePressed(MouseEvent e) {
      Object source = e.getSource();
      if (!(source instanceof SplitDivider)) {
         return;
      }

      Point mouse = e.getPoint();
      mouse = SwingUtilities.convertPoint((Component) source, mouse, layoutPane);

      layoutPane.activeDivider = (SplitDivider) source;
      layoutPane.dragStarted = false;

      if (layoutPane.activeDivider.kind == 0) {
         layoutPane.dragPosition = layoutPane.activeDivider.getX();
         layoutPane.dragOffset = mouse.x - layoutPane.activeDivider.getX();
      } else {
         layoutPane.dragPosition = layoutPane.activeDivider.getY();
         layoutPane.dragOffset = mouse.y - layoutPane.activeDivider.getY();
      }
   }


   public void mouseReleased(MouseEvent e) {
      if (layoutPane.activeDivider == null) {
         return;
      }

      Insets margins = layoutPane.getInsets();

      if (layoutPane.activeDivider.kind == 0) {
         int half = layoutPane.dragPosition;
         int x = layoutPane.getWidth() - margins.left - margins.right;
         // The ratio measures the divider's centre from the left inset over the inner width; with
         // left inset 0, width 200, position 95 and dividerSize 10 it is (95 + 5) / 200 = 0.5.
         layoutPane.colRatios[layoutPane.activeDivider.index] = ((double) (half - margins.left) + ((double) layoutPane.dividerSize) / 2) / x;
      } else {
         int half = layoutPane.dragPosition;
         int x = layoutPane.getHeight() - margins.top - margins.bottom;
         layoutPane.rowRatios[layoutPane.activeDivider.index] = ((double) (half - margins.top) + ((double) layoutPane.dividerSize) / 2) / x;
      }

      layoutPane.activeDivider = null;
      layoutPane.revalidate();
      layoutPane.repaint();
   }
}
