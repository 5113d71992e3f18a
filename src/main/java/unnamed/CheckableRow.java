/*
 * A describable row whose selected flag can be read and changed.
 */
package unnamed;

public interface CheckableRow extends Describable
{
    boolean isSelected();
    
    void setSelected(boolean selected);
}
