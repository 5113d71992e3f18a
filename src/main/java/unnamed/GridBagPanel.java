package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class GridBagPanel extends JPanel
{
   //= Orientation instructions for a grid-bag component.

   public static final int END_ROW           = 0x01;
   public static final int FILL_HORIZONTAL   = 0x02;
   public static final int FILL_VERTICAL     = 0x04;
   public static final int FILL_MASK         = 0x06;
   public static final int FILL_BOTH         = FILL_VERTICAL | FILL_HORIZONTAL;
   public static final int GROW_HORIZONTAL   = 0x08;
   public static final int GROW_VERTICAL     = 0x10;
   public static final int GROW_BOTH         = 0x18;
   public static final int ABSORB_HORIZONTAL = 0x20;
   public static final int ABSORB_VERTICAL   = 0x40;
   public static final int ABSORB_BOTH       = 0x60;
   public static final int WEIGHT_MASK       = 0x78;
   public static final int NO_LEFT_INSET     = 0x80;
   public static final int NO_RIGHT_INSET    = 0x100;
   public static final int NO_SIDE_INSETS    = 0x180;
   public static final int TOP_INSET         = 0x200;
   public static final int NO_BOTTOM_INSET   = 0x400;
   public static final int NO_INSETS         = 0x580;
   public static final int DOUBLE_LEFT_INSET = 0x800;
   public static final int INSET_MASK        = 0xF80;
   public static final int ANCHOR_NORTH      = 0x1000;
   public static final int ANCHOR_SOUTH      = 0x2000;
   public static final int ANCHOR_EAST       = 0x4000;
   public static final int ANCHOR_WEST       = 0x8000;
   public static final int ANCHOR_NORTHEAST  = 0x5000;
   public static final int ANCHOR_NORTHWEST  = 0x9000;
   public static final int ANCHOR_SOUTHEAST  = 0x6000;
   public static final int ANCHOR_SOUTHWEST  = 0xA000;
   private static final int ANCHOR_MASK      = 0xF000;
   
   //= Constants for sizes.

   static final int UNIT = (DialogUtils.getLineHeight() + 1) / 3;

   /**
   * This is the factor which is multiplied with a third of the dialog unit
   * to obtain the padding between components.
   * 
   */
   private final double scale;

   /** This is the distance or padding between components. */
   int          padding;
                
   private final GridBagLayout        layout;             // the layout used in grid bags
   private GridBagConstraints   constraints;  // with changing delta values
   private int                  lastFlags;    // short instructions for the GBConstraints
                
   // This is used to keep track of the flags of each of the components which
   // were added through this class, so that their insets can be recomputed.

   private final Map<Component, Integer> componentFlags = new HashMap<Component, Integer>();

   private final static String WARNING_TEXT = decodeString(23, toXorChars(""));

   //= CONSTRUCTORS ===============================================================

   /**
   * This creates a GridBagPanel with no further changes.
   * 
   */
   public GridBagPanel()
   {
      this(1.0);
   }

   /**
   * This creates a GridBagPanel with the given factor for padding/spacing
   * among components.
   * 
   * @param  scale                 A double factor to scale the padding between components.
   * 
   */
   public GridBagPanel(final double scale)
   {
      super(false);
      
      this.scale       = scale;
      this.padding     = getTargetFraction();
      this.layout      = new GridBagLayout();
      this.constraints = new GridBagConstraints();

      this.setLayout(this.layout);
   }

   /**
   * This adds a given component with the given flags.
   * 
   * @param  component             The Component to be added to use a grid.
   * @param  args                  A bit-set of flags to set this component with.
   * 
   * @return  A Component added.
   * 
   */
   @Override
   public Component add(final Component component, final int args)
   {
      return addWithFlags(component, args, 1);
   }

   public Component addWeighted(final Component component, final int args, final double weight)
   {
      this.constraints.weightx = weight;
      this.constraints.weighty = 0.00000001;
      
      this.applyFlags(args, 1 /* gridwidth */, false /* modifyWeighting */);
      
      this.layout.setConstraints(component, this.constraints);
      
      this.add(component);
      this.componentFlags.put(component, this.lastFlags);

      return component;
   }

   public Component addWithFlags(final Component component,
                                 final int       args,
                                 final int       gridwidth)
   {
      this.applyFlags(args, gridwidth, true /* modifyWeighting*/);
      
      this.layout.setConstraints(component, this.constraints);
                                              
      this.add(component);                    
      this.componentFlags.put(component, this.lastFlags);

      return component;
   }

   /**
   * This adds a given component with the given flags, in the specified
   * column in the grid.
   * 
   * @param  component             The Component to be added to use a grid.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  gridwidth             The number of columns to span with this component.
   * @param  column                The column in which to layout this component.
   * 
   * @return  A Component added.
   * 
   */
   public Component addInColumn(final Component component,
                                final int       args,
                                final int       gridwidth,
                                final int       column)
   {
      this.constraints.gridx = column;
      final Component added  = this.addWithFlags(component, args, gridwidth);
      
      this.constraints.gridx = GridBagConstraints.RELATIVE;
      
      return added;
   }

   /**
   * This creates a button with the given label and listener, and
   * adds it to this Panel with the given flags.
   * 
   * @param  text                  The String name of the button to be added.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  listener              The ActionListener for the JButton.
   * 
   * @return  A JButton created and added.
   * 
   */
   public JButton addButton(final String text,
                            final int    args,
                            final ActionListener listener)
   {
      final JButton button = new JButton(text);
      button.addActionListener(listener);

      return (JButton) this.add(button, args);
   }

   /**
   * This creates a ButtonBar of the given '~' separated labels representing
   * each button on the ButtonBar, using the ActionListener as the listener
   * for each button to be created.  The buttons are made non default capable
   * when the shape is 1.
   * 
   * @param  labels                A String of substrings of button labels.
   * @param  shape                 The shape value for the ButtonBar.
   * @param  listener              The ActionListener which listens to actions.
   * @param  args                  A bit-set of flags to set this component with.
   * 
   * @return  The ButtonBar which is added to this panel.
   * 
   */
   public ButtonBar addButtonRow(
                                   final String         labels,
                                   final int            shape,
                                   final ActionListener listener,
                                   final int            args)
   {
      final boolean disableDefault = shape == 1;

      return this.addButtonRowOptions(labels, shape, listener, args, disableDefault);
   }

   /**
   * This creates a ButtonBar of the given '~' separated labels representing
   * each button on the ButtonBar, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String of substrings of button labels.
   * @param  shape                 The shape value for the ButtonBar.
   * @param  listener              The ActionListener for each button, may be null.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  disableDefault        if each button is made not default capable.
   * 
   * @return  The ButtonBar which is added to this GridBagPanel.
   * 
   */
   public ButtonBar addButtonRowOptions(
                                        final String         labels,
                                        final int            shape,
                                        final ActionListener listener,
                                        final int            args,
                                        final boolean        disableDefault)
   {
      final ButtonBar bar = new ButtonBar(shape);

      for (int k=0; k < labels.length(); )
      {
         int pos = labels.indexOf('~', k);

         if (pos == -1)
         {
            pos = labels.length();
         }

         final String  label  = labels.substring(k, pos);
         final JButton button = new JButton(label);

         if (disableDefault)
         {
            button.setDefaultCapable(false);
         }

         button.setMaximumSize(new Dimension(Integer.MAX_VALUE, 
                                             Integer.MAX_VALUE));

         bar.add(button);
         
         if (listener != null)
         {
            button.addActionListener(listener);
         }

         k = pos + 1;
      }

      return (ButtonBar) this.add(bar, args);
   }

   /**
   * This creates a ScalablePanel from the given '~' separated labels
   * representing each button, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String representing substrings of button labels.
   * @param  command               The label of the button to become the default button.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  listener              The ActionListener which listens to actions of buttons.
   * 
   * @return  A ScalablePanel containing the buttons which was added.
   * 
   */
   public ScalablePanel addButtonBar(
                                    final String         labels,
                                    final String         command,
                                    final int            args,
                                    final ActionListener listener)
   {
      return this.addButtonBarSized(labels, command, args, 1, listener, 1);
   }

   /**
   * This creates a ScalablePanel from the given '~' separated labels
   * representing each button, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String representing substrings of button labels.
   * @param  command               The label of the button to become the default button.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  listener              The ActionListener which listens to actions of buttons.
   * @param  disableDefault        if each button is made not default capable.
   * 
   * @return  A ScalablePanel containing the buttons which was added.
   * 
   */
   public ScalablePanel addButtonBarDefault(
                                            final String         labels,
                                            final String         command,
                                            final int            args,
                                            final ActionListener listener,
                                            final boolean        disableDefault)
   {
      return this.addButtonBarFull(labels, command, args, 1, listener, 1, disableDefault);
   }

   /**
   * This creates a ScalablePanel from the given '~' separated labels
   * representing each button, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String representing substrings of button labels.
   * @param  selectedLabel         The label of the button to become the default button.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  gridwidth             The number of columns to span with this Panel.
   * @param  listener              The ActionListener which listens to actions of buttons.
   * 
   * @return  A ScalablePanel containing the buttons which was added.
   * 
   */
   public ScalablePanel addButtonBarSpan(
                                         final String         labels,
                                         final String         selectedLabel,
                                         final int            args,
                                         final int            gridwidth,
                                         final ActionListener listener)
   {
      return this.addButtonBarSized(labels, selectedLabel, args, gridwidth, listener, 1);
   }

   /**
   * This creates a ScalablePanel from the given '~' separated labels
   * representing each button, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String representing substrings of button labels.
   * @param  selectedLabel         The label of the button to become the default button.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  gridwidth             The number of columns to span with this Panel.
   * @param  listener              The ActionListener which listens to actions of buttons.
   * @param  disableDefault        if each button is made not default capable.
   * 
   * @return  A ScalablePanel containing the buttons which was added.
   * 
   */
   public ScalablePanel addButtonBarSpanDefault(
                                                final String         labels,
                                                final String         selectedLabel,
                                                final int            args,
                                                final int            gridwidth,
                                                final ActionListener listener,
                                                final boolean        disableDefault)
   {
      return this.addButtonBarFull(
                                   labels, selectedLabel, args, gridwidth, listener, 1, disableDefault);
   }

   /**
   * This creates a ScalablePanel from the given '~' separated labels
   * representing each button, using the ActionListener as the listener
   * for each button to be created.
   * 
   * @param  labels                A String representing substrings of button labels.
   * @param  selectedLabel         The label of the button to become the default button.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  gridwidth             The number of columns to span with this panel.
   * @param  listener              The ActionListener which listens to actions of buttons.
   * @param  columns               An integer value for the number of columns to put together.
   * 
   * @return  A ScalablePanel containing the buttons which was added.
   * 
   */
   public ScalablePanel addButtonBarSized(
                                          final String         labels,
                                          final String         selectedLabel,
                                          final int            args,
                                          final int            gridwidth,
                                          final ActionListener listener,
                                          final int            columns)
   {
      return this.addButtonBarFull(
                                   labels, selectedLabel, args, gridwidth, listener, columns, false);
   }

   public ScalablePanel addButtonBarFull(
                                         final String         labels,
                                         final String         selectedLabel,
                                         final int            args,
                                         final int            gridwidth,
                                         final ActionListener listener, 
                                         final int            columns,
                                         final boolean        disableDefault)
   {
      final ScalablePanel    panel  = new ScalablePanel(this, columns);
      JButton              defButton = null;

      for (int k=0; k < labels.length(); )
      {
         int pos = labels.indexOf('~', k);

         if (pos == -1)
         {
            pos = labels.length();
         }

         final String  label  = labels.substring(k, pos);
         final JButton button = new JButton(label);

         if (disableDefault)
         {
            button.setDefaultCapable(false);
         }

         if (label.equals(selectedLabel))
         {
            defButton = button;
         }

         panel.add(button);

         if (listener != null)
         {
            button.addActionListener(listener);
         }

         k = pos + 1;
      }

      this.applyFlags(args, gridwidth, true /* modifyWeighting */);
      
      this.layout.setConstraints(panel, this.constraints);
      this.add(panel);
      
      this.componentFlags.put(panel, this.lastFlags);
      
      //= Set the default button for underlying Swing mechanism.
      
      if (defButton != null)
      {
        final JRootPane pane = (JRootPane)
                               SwingUtilities.getAncestorOfClass(
                                                                 JRootPane.class, this);
         if (pane == null)
         {
            Console.errorLine(WARNING_TEXT);
            Thread.dumpStack();
         }
         else
         {
            pane.setDefaultButton(defButton);
         }
      }
      
      return panel;
   }

   /**
   * This creates a JCheckBox with the given label and its checked state,
   * and adds the box to this Panel with the given flags.
   * 
   * @param  label                 The String text to label the CheckBox.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  checked               if this JCheckBox is marked as checked.
   * 
   * @return  A Component added.
   * 
   */
   public JCheckBox addCheckBox(final String  label,
                                final int     args,
                                final boolean checked)
   {
      return (JCheckBox) this.add(new JCheckBox(label, checked), args);
   }

   /**
   * This creates a JCheckBox with the given label, and with an ItemListener
   * as the listener of the event whenever the state of this checkBox
   * changes.
   * 
   * @param  label                 The String text to label the CheckBox.
   * @param  args                  A bit-set of flags to set this component with.
   * @param  checked               if this JCheckBox is marked as checked.
   * @param  listener              The ItemListener which listens to this JCheckBox.
   * 
   * @return  A JCheckBox created with the given argument states.
   * 
   */
   public JCheckBox addCheckBoxWithListener(
                                            final String       label,
                                            final int          args,
                                            final boolean      checked,
                                            final ItemListener listener)
   {
      final JCheckBox check = new JCheckBox(label, checked);
      check.addItemListener(listener);

      return (JCheckBox) this.add(check, args);
   }

   /**
   * This adds a given component using the current constraints.
   * 
   * @param  component             The Component to be added to use a grid.
   * 
   * @return  A Component added.
   * 
   */
   public Component addComponent(final Component component)
   {
      this.layout.setConstraints(component, this.constraints);
      this.add(component);
      
      this.componentFlags.put(component, this.lastFlags);
      
      return component;
   }

   /**
   * This creates a label with the given text, and adds it to this
   * GridBagPanel with the given flags.
   * 
   * @param  label                 The String label to be displayed.
   * @param  args                  A bit-set of flags to set this component with.
   * 
   * @return  A JLabel created.
   * 
   */
   public JLabel addLabel(final String label, final int args)
   {
      return (JLabel) this.add(new JLabel(label), args);
   }

   public JLabel addLabelInColumn(
                                  final String label,
                                  final int    args,
                                  final int    gridwidth)
   {
      return (JLabel) this.addWithFlags(new JLabel(label), args, gridwidth);
   }

   /**
   * This adds a spacer panel of zero size, without insets and filling
   * its cell, to the grid bag layout.
   * 
   * @param  args                  A bit-set of flags to set this component with.
   * 
   * @return  A JPanel to serve as a spacer.
   * 
   */
   public JPanel addSpacer(final int args)
   {
      JPanel panel = new JPanel(false);

      panel.setPreferredSize(new Dimension(0, 0));
      panel.setMinimumSize(new Dimension(0, 0));

      return (JPanel) this.add(panel, args | NO_INSETS | FILL_BOTH);   
   }

   /**
   * This ends the adding of components: the padding is taken for the current
   * unit of measure, the insets of all components follow it and the panel is
   * laid out anew.
   * 
   */
   public void finishLayout()
   {
      this.padding = this.getTargetFraction();
      this.updateInsets();
      this.revalidate();
   }

   /**
   * This discards the constraints object of this layout.
   * 
   */
   public void clearConstraints()
   {
      this.constraints = null;
   }

   /**
   * This returns the current padding being rendered on the component being
   * positioned with the GridBagPanel.
   * 
   */
   public int getPadding()
   {
      return this.padding;
   }

   /**
   * This scales the current weightY with the given double factor.
   * 
   * @param  yFactor               The double factor to multiply with the vertical weight.
   * 
   */
   public void scaleWeightY(final double yFactor)
   {
      this.constraints.weighty *= yFactor;
   }

   /**
   * This sets this layout to use the given options, with a gridwidth of one.
   * 
   * @param  args                  A bit-set of flags to set this component with.
   * 
   */
   public void setFlags(final int args)
   {
      this.applyFlags(args, 1, true);
   }

   /**
   * This sets this layout to use the given flags, with the given gridwidth.
   * 
   * @param  args                  A bit-set of flags to set this component with.
   * @param  gridwidth             The number of columns to span with this panel.
   * @param  modifyWeighting       if the weights are to be derived from the flags.
   * 
   */
   public void applyFlags(
                          final int     args, 
                          final int     gridwidth,
                          final boolean modifyWeighting)
   {
      applyInsets(this.constraints, args);
      
      if (modifyWeighting)
      {
         this.constraints.weightx = 0.00000001;       // distributing remaining space
         this.constraints.weighty = 0.00000001;
         
         if ((args & WEIGHT_MASK) != 0)
         {
            if ((args & GROW_HORIZONTAL) != 0)
            {
               this.constraints.weightx = 0.0001;  // expanding left/right
            }
            
            if ((args & GROW_VERTICAL) != 0)
            {
               this.constraints.weighty = 0.0001;  // expanding top/bottom
            }
            
            if ((args & ABSORB_HORIZONTAL) != 0)
            {
               this.constraints.weightx = 1;
            }
            
            if ((args & ABSORB_VERTICAL) != 0)
            {
               this.constraints.weighty = 1;
            }
         }
      }
      
      this.constraints.fill = GridBagConstraints.NONE;
      
      if ((args & FILL_MASK) != 0)
      {
         if ((args & FILL_MASK) == FILL_MASK)
         {
            this.constraints.fill = GridBagConstraints.BOTH;
         }
         else if ((args & FILL_HORIZONTAL) != 0)
         {
            this.constraints.fill = GridBagConstraints.HORIZONTAL;
         }
         else if ((args & FILL_VERTICAL) != 0)
         {
            this.constraints.fill = GridBagConstraints.VERTICAL;
         }
      }

      this.constraints.anchor = GridBagConstraints.CENTER;

      if ((args & ANCHOR_MASK) != 0)
      {
         if ((args & ANCHOR_NORTHEAST) == ANCHOR_NORTHEAST)
         {
            this.constraints.anchor = GridBagConstraints.NORTHEAST;
         }
         else if ((args & ANCHOR_NORTHWEST) == ANCHOR_NORTHWEST)
         {
            this.constraints.anchor = GridBagConstraints.NORTHWEST;
         }
         else if ((args & ANCHOR_SOUTHEAST) == ANCHOR_SOUTHEAST)
         {
            this.constraints.anchor = GridBagConstraints.SOUTHEAST;
         }
         else if ((args & ANCHOR_SOUTHWEST) == ANCHOR_SOUTHWEST)
         {
            this.constraints.anchor = GridBagConstraints.SOUTHWEST;
         }
         else if ((args & ANCHOR_NORTH) == ANCHOR_NORTH)
         {
            this.constraints.anchor = GridBagConstraints.NORTH;
         }
         else if ((args & ANCHOR_SOUTH) == ANCHOR_SOUTH)
         {
            this.constraints.anchor = GridBagConstraints.SOUTH;
         }
         else if ((args & ANCHOR_EAST) == ANCHOR_EAST)
         {
            this.constraints.anchor = GridBagConstraints.EAST;
         }
         else if ((args & ANCHOR_WEST) == ANCHOR_WEST)
         {
            this.constraints.anchor = GridBagConstraints.WEST;
         }
      }

      this.constraints.gridwidth = ((args & END_ROW) != 0) ? GridBagConstraints.REMAINDER : gridwidth;
   }

   /**
   * This checks the given flag argument and applies the insets to the
   * underlying constraints object.
   * 
   * @param  constraints           The GridBagConstraints to add insets within.
   * @param  flags                 A bit-set which stores the flags for a component.
   * 
   */
   private void applyInsets(
                              final GridBagConstraints constraints,
                              final int                flags
                              )
   {
      this.lastFlags = flags;
      
      final Insets insets = constraints.insets;
      
      insets.left   = this.padding;
      insets.right  = this.padding;
      insets.bottom = this.padding;
      insets.top    = 0;
      
      if ((flags & INSET_MASK) != 0)
      {
         if ((flags & NO_LEFT_INSET) != 0)
         {
            insets.left = 0;
         }
         if ((flags & NO_RIGHT_INSET) != 0)
         {
            insets.right = 0;
         }
         if ((flags & NO_BOTTOM_INSET) != 0)
         {
            insets.bottom = 0;
         }
         if ((flags & TOP_INSET) != 0)
         {
            insets.top = this.padding;
         }
         if ((flags & DOUBLE_LEFT_INSET) != 0)
         {
            insets.left = this.padding + this.padding;
         }
      }
      
   }

   public void setGridHeight(final int gridheight)
   {
      this.constraints.gridheight = gridheight;
   }

   /**
   * This returns the target padding, obtained by dividing the default unit
   * of measure by three and multiplying it with the scale.
   * 
   */
   private int getTargetFraction()
   {
      return (int) ((DialogUtils.getLineHeight() / 3.0) * this.scale + 0.5);
   }

   /**
   * This lays out the components with the grid bag layout.  The padding is
   * re-evaluated since the unit of measure can change.
   * 
   */
   @Override
   public void doLayout()
   {
      final int fraction = this.getTargetFraction();
      
      if ((fraction != this.padding) && (this.layout != null))
      {
         this.padding = fraction;
         
         this.updateInsets();
      }

      super.doLayout();
      
   }

   /**
   * This recomputes the insets to adapt for a change in the padding value,
   * and sets the previous constraints again.
   * 
   */
   private void updateInsets()
   {
      for (Map.Entry<Component, Integer> entry : this.componentFlags.entrySet())
      {
         final Component         component   = entry.getKey();
         final GridBagConstraints constraints = this.layout.getConstraints(component);
                                  
         this.applyInsets(constraints, entry.getValue()); // changing constraints
                                  
         this.layout.setConstraints(component, constraints);
      }

   }

   private static char[] toXorChars(final String s)
   {
      final char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x78;
      }
      return chars;
   }

   private static String decodeString(final int key, final char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 7)
         {
            case 0:  mask = 63;  break;
            case 1:  mask = 33;  break;
            case 2:  mask = 103; break;
            case 3:  mask = 68;  break;
            case 4:  mask = 63;  break;
            case 5:  mask = 107; break;
            default: mask = 120; break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
