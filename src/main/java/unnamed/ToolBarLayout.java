/*
 * Lays out a ButtonToolBar through a BoxLayout delegate and adds overflow handling: an overflow
 * button is pinned to the trailing edge, and components that would overlap it are pushed just
 * outside the visible area. layoutContainer passes setSuspended whether the minimum extent exceeds
 * the available one, runs the delegate, then fixes positions. updatePopupMenu rebuilds the
 * overflow menu from exactly the components left outside the bounds. The size queries measure the
 * delegate with the button temporarily unsuspended, and a matching property change rebuilds the
 * delegate for a new orientation.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.plaf.UIResource;

class ToolBarLayout implements LayoutManager2, PropertyChangeListener, UIResource {
   /**
    * Does the actual placement; replaced whenever the orientation changes.
    */
   private LayoutManager delegate;
   /**
    * Set to true together with each new BoxLayout, which makes the LayoutManager2 casts below
    * valid; the fixed fallback values apply only while it is false.
    */
   private boolean boxLayoutInUse;
   final ButtonToolBar toolBar;
   /**
    * Name of the property change that carries a new orientation, built once at class load by
    * decodeString.
    */
   private static final String PROPERTY_NAME = decodeString(118, toXorChars(""));

   /**
    * setOrientation builds the delegate right away, so a layout call never meets a null delegate.
    */
   ToolBarLayout(ButtonToolBar toolBar, int orientation) {
      this.toolBar = toolBar;
      this.setOrientation(orientation);
   }

   /**
    * Components are read from toolBar.getComponents() at layout time, so nothing is tracked here.
    */
   @Override
   public void addLayoutComponent(Component component, Object constraints) {
   }

   @Override
   public void addLayoutComponent(String name, Component component) {
   }

   @Override
   public float getLayoutAlignmentX(Container container) {
      return this.boxLayoutInUse ? ((LayoutManager2)this.delegate).getLayoutAlignmentX(container) : 0.5F;
   }

   @Override
   public float getLayoutAlignmentY(Container container) {
      return this.boxLayoutInUse ? ((LayoutManager2)this.delegate).getLayoutAlignmentY(container) : 0.5F;
   }

   @Override
   public void invalidateLayout(Container container) {
      if (this.boxLayoutInUse) {
         ((LayoutManager2)this.delegate).invalidateLayout(container);
      }

   }

   @Override
   public void layoutContainer(Container container) {
      Dimension minimumSize = this.minimumLayoutSize(container);
      Dimension size = container.getSize();
      boolean horizontal = this.toolBar.getOrientation() == 0;
      boolean componentHorizontal = this.toolBar.getComponentOrientation().isHorizontal();
      // alongX is true when toolbar orientation 0 agrees with a horizontal component orientation;
      // right-to-left placement only matters along X.
      boolean alongX = horizontal == componentHorizontal;
      boolean rightToLeft = alongX && !this.toolBar.getComponentOrientation().isLeftToRight();
      // gap is always 4: a component whose far edge comes within 4 px of the button counts as
      // overlapping it.
      int gap = Math.max(1, 4);
      // The argument compares extents on the layout axis; e.g. a minimum width of 300 in a bar 250
      // wide passes true.
      ComponentUtil.setSuspended((Component)this.toolBar.overflowButton, alongX ? minimumSize.width > size.width : minimumSize.height > size.height);
      // The delegate places everything first; the steps below only correct positions.
      this.delegate.layoutContainer(container);
      if (this.toolBar.overflowButton.isEnabled()) {
         Dimension buttonSize = this.toolBar.overflowButton.getSize();
         Rectangle buttonBounds = this.toolBar.overflowButton.getBounds();
         // The inset is taken from the trailing edge: left for right-to-left, right for
         // left-to-right, bottom for vertical.
         int inset = alongX ? (rightToLeft ? container.getInsets().left : container.getInsets().right) : container.getInsets().bottom;
         if (alongX) {
            // E.g. width 400, button width 20 and right inset 2 give x = 378.
            buttonBounds.x = rightToLeft ? inset : size.width - buttonSize.width - inset;
         } else {
            buttonBounds.y = size.height - buttonSize.height - inset;
         }

         this.toolBar.overflowButton.setBounds(buttonBounds);

         for(Component component : this.toolBar.getComponents()) {
            if (component != this.toolBar.overflowButton) {
               Rectangle bounds = component.getBounds();
               // components that would overlap the overflow button are moved out of view
               if (alongX && !rightToLeft && bounds.x + bounds.width + gap > buttonBounds.x || alongX && rightToLeft && bounds.x < buttonBounds.x + buttonBounds.width + gap || !alongX && bounds.y + bounds.height + gap > buttonBounds.y) {
                  if (alongX) {
                     // Placing a component one pixel past the edge is exactly what the bounds test
                     // in updatePopupMenu picks up.
                     bounds.x = rightToLeft ? -bounds.width - 1 : size.width + 1;
                  } else {
                     bounds.y = size.height + 1;
                  }

                  component.setBounds(bounds);
                  // Hidden Switchable components are set active and visible ones inactive.
                  if (component instanceof Switchable) {
                     ((Switchable)component).setActive(true);
                  }
               } else if (component instanceof Switchable) {
                  ((Switchable)component).setActive(false);
               }
            }
         }
      } else {
         // Without an overflow, every Switchable component is set inactive.
         for(Component component : this.toolBar.getComponents()) {
            if (component instanceof Switchable) {
               ((Switchable)component).setActive(false);
            }
         }
      }

   }

   @Override
   public Dimension maximumLayoutSize(Container container) {
      // 32767 equals Short.MAX_VALUE, which in effect means no maximum.
      return this.boxLayoutInUse ? ((LayoutManager2)this.delegate).maximumLayoutSize(container) : new Dimension(32767, 32767);
   }

   /**
    * While the button is enabled, it is unsuspended just for the delegate's measurement and
    * suspended again afterwards, so the size is always measured in the unsuspended state.
    */
   @Override
   public Dimension minimumLayoutSize(Container container) {
      boolean enabled = this.toolBar.overflowButton.isEnabled();
      if (enabled) {
         ComponentUtil.setSuspended((Component)this.toolBar.overflowButton, false);
      }

      Dimension dimension = this.delegate.minimumLayoutSize(container);
      if (enabled) {
         ComponentUtil.setSuspended((Component)this.toolBar.overflowButton, true);
      }

      return dimension;
   }

   /**
    * Measured the same way as minimumLayoutSize.
    */
   @Override
   public Dimension preferredLayoutSize(Container container) {
      boolean enabled = this.toolBar.overflowButton.isEnabled();
      if (enabled) {
         ComponentUtil.setSuspended((Component)this.toolBar.overflowButton, false);
      }

      Dimension dimension = this.delegate.preferredLayoutSize(container);
      if (enabled) {
         ComponentUtil.setSuspended((Component)this.toolBar.overflowButton, true);
      }

      return dimension;
   }

   /**
    * The new value must be an Integer. The icon follows the toolbar's own orientation, with 0
    * selecting horizontalIcon.
    */
   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals(PROPERTY_NAME)) {
         int orientation = ((Integer)event.getNewValue()).intValue();
         this.setOrientation(orientation);
         this.toolBar.overflowButton.setIcon(this.toolBar.getOrientation() == 0 ? this.toolBar.horizontalIcon : this.toolBar.verticalIcon);
      }

   }

   @Override
   public void removeLayoutComponent(Component component) {
   }

   /**
    * Rebuilds overflowMenu from the bounds that layoutContainer last assigned. The menu is created
    * lazily on the first off-screen component, so it stays null until anything overflows.
    */
   public void updatePopupMenu() {
      if (this.toolBar.overflowMenu != null) {
         this.toolBar.overflowMenu.removeAll();
      }

      boolean horizontal = this.toolBar.getOrientation() == 0;
      boolean componentHorizontal = this.toolBar.getComponentOrientation().isHorizontal();
      boolean alongX = horizontal == componentHorizontal;
      boolean rightToLeft = false;
      if (alongX && !this.toolBar.getComponentOrientation().isLeftToRight()) {
         rightToLeft = true;
      }

      Component[] components = this.toolBar.getComponents();
      Rectangle toolBarBounds = this.toolBar.getBounds();

      for(int index = 0; index < components.length; ++index) {
         Component component = components[index];
         if (component != this.toolBar.overflowButton) {
            // Per axis, left-to-right needs x >= toolbar width, right-to-left needs x <= 0, and
            // vertical needs y >= toolbar height.
            Rectangle bounds = component.getBounds();
            // only components laid out outside the visible area go into the menu
            if ((!alongX || rightToLeft || bounds.x >= toolBarBounds.width) && (!alongX || !rightToLeft || bounds.x <= 0) && (alongX || bounds.y >= toolBarBounds.height)) {
               if (this.toolBar.overflowMenu == null) {
                  this.toolBar.overflowMenu = new BookmarksPopupMenu();
               }

               JMenuItem item = null;
               // Invisible components get no menu entry.
               if (component.isVisible()) {
                  // Each item forwards its click through doClick, so the toolbar button's own
                  // listeners run. A missing disabled icon falls back to the regular icon.
                  if (component instanceof JToggleButton) {
                     JToggleButton toggleButton = (JToggleButton)component;
                     item = new JCheckBoxMenuItem();
                     item.setSelected(toggleButton.isSelected());
                     item.setEnabled(toggleButton.isEnabled());
                     item.setIcon(toggleButton.getIcon());
                     item.setDisabledIcon(toggleButton.getDisabledIcon() == null ? toggleButton.getIcon() : toggleButton.getDisabledIcon());
                     item.setText(toggleButton.getText());
                     item.setActionCommand(toggleButton.getActionCommand());
                     item.setToolTipText(toggleButton.getToolTipText());
                     item.addActionListener((event) -> {
                        toggleButton.doClick();
                     });
                  } else if (component instanceof JButton) {
                     JButton button = (JButton)component;
                     item = new JMenuItem();
                     item.setEnabled(button.isEnabled());
                     item.setIcon(button.getIcon());
                     item.setDisabledIcon(button.getDisabledIcon() == null ? button.getIcon() : button.getDisabledIcon());
                     item.setText(button.getText());
                     item.setActionCommand(button.getActionCommand());
                     item.setToolTipText(button.getToolTipText());
                     item.addActionListener((event) -> {
                        button.doClick();
                     });
                  } else if (component instanceof JSeparator && this.toolBar.overflowMenu.getComponentCount() > 0 && index != components.length - 2) {
                     this.toolBar.overflowMenu.addSeparator();
                  } else if (component instanceof MenuElementSource) {
                     // Such components add their own menu element directly instead of a copied
                     // item.
                     this.toolBar.overflowMenu.add((Component)((MenuElementSource)component).getMenuElement());
                  }
               }

               if (item != null) {
                  this.toolBar.overflowMenu.add(item);
               }
            }
         }
      }

      if (this.toolBar.overflowMenu != null) {
         this.toolBar.overflowMenu.validate();
      }

   }

   /**
    * Orientation 1 maps to BoxLayout.PAGE_AXIS (3), and anything else to LINE_AXIS (2), so the box
    * follows the component orientation.
    */
   private void setOrientation(int orientation) {
      this.delegate = new BoxLayout(this.toolBar, orientation == 1 ? 3 : 2);
      this.boxLayoutInUse = true;
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)('\\' ^ chars[0]);
      }

      return chars;
   }

   /**
    * Each character is XORed with seed XOR a key that cycles with the index modulo 7; the result
    * is interned.
    */
   private static String decodeString(int seed, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 7) {
         case 0:
            key = 38;
            break;
         case 1:
            key = 1;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 36;
            break;
         case 4:
            key = 98;
            break;
         case 5:
            key = 35;
            break;
         default:
            key = 92;
         }

         chars[index] = (char)(chars[index] ^ (seed ^ key));
      }

      return (new String(chars)).intern();
   }
}
