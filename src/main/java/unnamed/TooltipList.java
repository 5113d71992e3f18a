package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ToolTipManager;

/**
 * extends JList with tooltips with full version of truncated text
 */
public class TooltipList<E> extends JList<E> {
    
    /**
     * create an instance.
     * 
     * @param aModel model to use.
     * @param anAccessibleName for use by text-to-speech
     */
    public TooltipList(ListModel<E> aModel, String anAccessibleName) {
        super(aModel);
        
        ToolTipManager.sharedInstance().registerComponent(this);
        
        //  set context attributes to allow text-to-speech
        getAccessibleContext().setAccessibleName(anAccessibleName);
    }
    
    /**
     * create an instance with an empty model.
     * 
     * @param anAccessibleName for use by text-to-speech
     */
    public TooltipList(String anAccessibleName) {
        super();
        
        ToolTipManager.sharedInstance().registerComponent(this);
        
        //  set context attributes to allow text-to-speech
        getAccessibleContext().setAccessibleName(anAccessibleName);
    }
    
    @Override
    public String getToolTipText(MouseEvent aMouseEvent) {
        String result = null;
        int index = locationToIndex(aMouseEvent.getPoint());
        
        if (index >= 0) {
            Point mLoc = aMouseEvent.getPoint();
            Rectangle bounds = getCellBounds(index, index);
            
            if (mLoc.y >= bounds.y && mLoc.y <= bounds.y + bounds.height) {
                Object model = getModel().getElementAt(index);
                Component c = getCellRenderer().getListCellRendererComponent(this,
                        (E) model, index, false, false);
                Rectangle vis = getVisibleRect();
                Font font;
                FontMetrics m = null;
                String text = "";
                int shift = 0;
                
                if (c instanceof JLabel) {
                    JLabel label = (JLabel) c;
                    font = c.getFont();
                    
                    if (font != null) {
                        m = c.getFontMetrics(font);
                        Icon icon = label.getIcon();
                        
                        if (icon != null) {
                            shift += icon.getIconWidth() + label.getIconTextGap();
                        }
                        
                        bounds.width = c.getPreferredSize().width;
                        text = label.getText();
                    } else {
                        bounds = null;
                    }
                } else if (c instanceof TooltipCell) {
                    TooltipCell ttc = (TooltipCell) c;
                    m = ttc.getMetrics();
                    
                    if (m != null) {
                        Rectangle cell = ttc.getTextBounds();
                        cell.setLocation(cell.x + bounds.x, cell.y + bounds.y);
                        bounds = cell;
                        text = ttc.getText();
                    } else {
                        bounds = null;
                    }
                } else {
                    bounds = null;
                }
                
                if (bounds != null) {
                    // shrink to the text: a quarter of an 'i' at each side, a sixth of the
                    // line height at top and bottom
                    shift += m.charWidth('i') / 4;
                    bounds.x += shift;
                    bounds.width -= shift;
                    bounds.width -= m.charWidth('i') / 4;
                    bounds.y += m.getHeight() / 6;
                    bounds.height -= m.getHeight() / 6 * 2;
                    
                    // show the tooltip only when the text is not fully visible
                    if (bounds.width > 0 && !vis.contains(bounds)) {
                        result = text;
                    }
                }
            }
        }
        
        return result;
    }
    
    //  ----- tooltip methods -----
    /**
     * Return the tooltip for the current selection.
     */
    @Override
    public String getToolTipText() {
        String result = null;
        
        int index = getSelectedIndex();
        
        if (index >= 0) {
            
            Object model = getModel().getElementAt(index);
            Component c = getCellRenderer().getListCellRendererComponent(this,
                    (E) model, index, false, false);

            if (c instanceof JLabel) {
                result = ((JLabel) c).getText();
            } else if (c instanceof TooltipCell) {
                result = ((TooltipCell) c).getText();
            }
        }
        
        return result;
    }
    
    /**
     * select the item and scroll so that it is visible.
     */
    @Override
    public void setSelectedIndex(int anIndex) {
        super.setSelectedIndex(anIndex);
        ensureIndexIsVisible(anIndex);
    }
    
    //  ----- ui support -----
    @Override
    public void updateUI() {
        super.updateUI();
        
        KeyConstants.refreshUi(this);
    }
}
