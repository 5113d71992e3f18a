package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * JList that supports dragging items to reorder them. Subclasses override {@link #moveItem} to do the move.
 */
public class DropIndicatorList<E> extends TooltipList<E> {
    
    // insertion index when dragging, or -1 when not
    int dropIndex = -1;
    
    public DropIndicatorList(String anAccessibleName) {
        super(anAccessibleName);
        
        new DragController(new ListMouseListener(this));
    }
    
    /**
     * Move a list item; does nothing here.
     * @param fromIndex starting list index
     * @param toIndex finishing list index
     */
    public void moveItem(int fromIndex, int toIndex) {
    }
    
    /**
     * Find insertion index, based on the given drop location.
     * 
     * @param aPoint the mouse location
     * @return the insertion index
     */
    int insertionIndexAt(Point aPoint) {
        int result = locationToIndex(aPoint);
        Rectangle bounds = getCellBounds(result, result);
        
        if (aPoint.y > bounds.y + bounds.height / 2) {
            ++result;
        }
        
        return result;
    }
    
    /**
     * Compute the boundary frame to draw a position indicator at the given item index.
     * 
     * @param anIndex the item location, or the number of items for below the last item
     * @return the indicator bounds, or null for no indicator
     */
    private Rectangle indicatorBounds(int anIndex) {
        Rectangle result = null;
        
        if (anIndex >= 0) {
            
            int useIndex = anIndex;
            
            if (useIndex == getModel().getSize()) {
                --useIndex;
            }
            
            result = getCellBounds(useIndex, useIndex);
            
            if (result != null) {
                //  indicator is an eighth of the cell height, at least one pixel
                int dropLength = Math.max(1, (result.height + 4) / 8);
                
                if (useIndex != anIndex) {
                    //  past the last item: draw along the bottom of the last cell
                    result.y = result.y + result.height - dropLength;
                }

                result.height = dropLength;
            }
        }
        
        return result;
    }
    
    /**
     * overridden to draw an indicator when an active drop location is defined.
     * 
     * @param aGraphics graphics context for painting.
     */
    @Override
    protected void paintComponent(Graphics aGraphics) {
        super.paintComponent(aGraphics);

        if (dropIndex >= 0) {
            Rectangle indicator = indicatorBounds(dropIndex);

            if (indicator != null) {
                aGraphics.setColor(getForeground());
                aGraphics.fillRect(indicator.x, indicator.y, indicator.width, indicator.height);
            }
        }
    }
}
