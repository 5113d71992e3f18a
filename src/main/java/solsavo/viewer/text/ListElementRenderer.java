/*
 * Renders each StringListView element as one row of a right-aligned panel of comma-separated index
 * expressions, then a mark display, then the element's text. The same component and labels are
 * reused for every cell. The label arrays are rebuilt only when the model's count of index items
 * changes, so consecutive cells of one model share them. Each call then shows the element's own
 * items and hides the slots beyond them. The TooltipCell methods report on the text label alone.
 */
package solsavo.viewer.text;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;

import unnamed.TooltipCell;

/**
 * Renderer for the cells in a StringListView.
 */
class ListElementRenderer extends JComponent
                          implements ListCellRenderer<StringListView.LMElement>, TooltipCell {
    //------------------------------------------------------------------------
    //  private fields
    //------------------------------------------------------------------------
    private final JLabel placeholder = new JLabel();
     /**
      * One label per index item of the model, given that item's expression on every render call.
      */
     JLabel[] modelLabels = new JLabel[0];
     /**
      * Comma labels between model labels, one fewer than modelLabels.
      */
     JLabel[] modelSeparators = new JLabel[0];
    /**
     * Slots in itemPanel for this element's items, sized to the model's index item count.
     */
    private JLabel[] itemLabels = new JLabel[0];
    private JLabel[] itemSeparators = new JLabel[0];
    /**
     * Holds itemLabels and itemSeparators interleaved in display order.
     */
    private final JComponent itemPanel = new ItemPanel(this);
    private final JLabel textLabel;
    private final StringListView.MarkDisplay markDisplay;

    //------------------------------------------------------------------------
    //  constructor
    //------------------------------------------------------------------------
    ListElementRenderer () {
        // Right alignment with no gaps keeps the expressions and their commas packed against the
        // mark display.
        itemPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        textLabel = new JLabel();
        // Children appear left to right in the order added: item panel, mark display, text label.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        markDisplay = new StringListView.MarkDisplay();
        add(itemPanel);
        add(markDisplay);
        add(textLabel);
    }

    //------------------------------------------------------------------------
    //  public methods
    //------------------------------------------------------------------------

    /**
     * Returns a component that has been configured to display the specified
     * value.
     *
     * @param list          The JList component.
     * @param value         The value returned by JList.getModel().
     *                      getElementAt(index).
     * @param index         The cells index.
     * @param isSelected    True if the specified cell was selected.
     * @param cellHasFocus  True if the specified cell has the focus.
     * @return A component whose paint() method will render the specified
     *         value.
     */
    @Override
    public Component getListCellRendererComponent
        (final JList<? extends StringListView.LMElement> list, final StringListView.LMElement value,
         final int index, final boolean isSelected,
         final boolean cellHasFocus) {

        // A model that is not a StringListView.LM leaves every label as the previous cell set it.
        if (list.getModel() instanceof StringListView.LM lm) {
            final int nModelIndices = (lm.indexItems == null)
                ? 0 : lm.indexItems.size();
            // Commas go only between items, so 3 index items need 2 separators and an empty model
            // gives 0 rather than -1.
            final int nModelSeparators = Math.max(0, nModelIndices - 1);
            // Rebuilding only on a count change avoids creating labels per cell; itemPanel is
            // emptied first so its children match the new arrays.
            if (nModelIndices != modelLabels.length) {
                modelLabels = new JLabel[nModelIndices];
                for (int i = 0; i < nModelIndices; i ++) {
                    modelLabels[i] = new JLabel();
                }
                modelSeparators = new JLabel[nModelSeparators];
                for (int i = 0; i < nModelSeparators; i ++) {
                    modelSeparators[i] = new JLabel();
                    modelSeparators[i].setText(",");
                }
                itemPanel.removeAll();
                itemLabels = new JLabel[nModelIndices];
                for (int i = 0; i < nModelIndices; i ++) {
                    itemLabels[i] = new JLabel();
                }
                itemSeparators = new JLabel[nModelSeparators];
                for (int i = 0; i < nModelSeparators; i ++) {
                    itemSeparators[i] = new JLabel();
                    itemSeparators[i].setText(",");
                }
                // For 3 items this adds label0, sep0, label1, sep1, label2.
                for (int i = 0; i < nModelIndices; i ++) {
                    itemPanel.add(itemLabels[i]);
                    if (i < nModelIndices - 1) {
                        itemPanel.add(itemSeparators[i]);
                    }
                }
            }
            for (int i = 0; i < nModelIndices; i ++) {
                modelLabels[i].setText(lm.indexItems.get(i).getExpression());
            }

            // The element must not have more items than the model has index items, since
            // itemLabels holds one slot per model item.
            final int nItemIndices = (value.items == null)
                ? 0 : value.items.size();
            // The mark column is hidden when the model has no index items at all, and it shows as
            // active when this element has any.
            markDisplay.hidden = nModelIndices == 0;
            markDisplay.active = nItemIndices > 0;
            for (int i = 0; i < nItemIndices; i ++) {
                final IndexItem item = value.items.get(i);
                itemLabels[i].setText(item.getExpression());
                itemLabels[i].setVisible(true);
                // Items flagged as previous are drawn in the subdued color.
                itemLabels[i].setForeground(
                    item.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED)
                                      : Drawing.getColor(Colors.FG));
                // Separator i-1 sits before label i, so a comma shows only from the second label
                // on.
                if (i > 0) {
                    itemSeparators[i-1].setVisible(true);
                }
            }
            // For a model with 3 items and an element with 1, labels 1 and 2 and both commas are
            // hidden, leaving one bare expression.
            for (int i = nItemIndices; i < nModelIndices; i ++) {
                itemLabels[i].setVisible(false);
                if (i > 0) {
                    itemSeparators[i-1].setVisible(false);
                }
            }
            // Only a selected cell paints its background, so unselected text shows the list
            // background behind it.
            textLabel.setOpaque(isSelected);
            textLabel.setBackground(isSelected
                                     ? Drawing.getColor(Colors.SELECT_BG)
                                     : Drawing.getColor(Colors.BG));
            // Marked elements use the red color for their text.
            textLabel.setForeground(value.marked
                                     ? Drawing.getColor(Colors.BG_RED)
                                     : Drawing.getColor(Colors.FG));
            textLabel.setText(value.text);

            return this;
        }

        return this;
    }

    //------------------------------------------------------------------------
    //  public methods of interface TooltipCell
    //------------------------------------------------------------------------

    /**
     * Returns the text shown in this cell.
     */
    @Override
    public String getText () {
        // Only the main text is reported, not the index expressions.
        return textLabel.getText ();
    }

    /**
     * Returns the FontMetrics for the font of the text in this cell, or null
     * if no font is set.
     */
    @Override
    public FontMetrics getMetrics () {
        // The font can be null until a look and feel installs one.
        final Font font = textLabel.getFont ();
        return font == null ? null : textLabel.getFontMetrics (font);
    }

    /**
     * Returns the Rectangle bounding the text component in this renderer.
     */
    @Override
    public Rectangle getTextBounds () {
        // The location is relative to this renderer, and the preferred size gives the width the
        // full text needs.
        return new Rectangle (textLabel.getLocation (),
                              textLabel.getPreferredSize ());
    }

    //------------------------------------------------------------------------
    //  public methods overriding class JComponent
    //------------------------------------------------------------------------

    /**
     * Prepares this component for display by the Look and Feel.
     */
    @Override
    public void updateUI () {
        // The null check covers calls made before field initializers have run.
        if (placeholder != null)  placeholder.updateUI ();
        for (final JLabel label : modelLabels)  label.updateUI ();
        for (final JLabel sep : modelSeparators)  sep.updateUI ();
        super.updateUI ();
    }
}
