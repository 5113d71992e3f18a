package solsavo.tool;

import javax.swing.ListModel;

import unnamed.TooltipList;

/** A list with automatically generated tooltips for items and scrolling.
 */
public class TTList<T> extends TooltipList<T> {

    /** Constructor that assigns a display model.
     */
    public TTList(ListModel<T> model, String tipProperty) {
        super(model, tipProperty);
    }

    /** Constructor that uses the default model provided by the base class.
     */
    public TTList(String tipProperty) {
        super(tipProperty);
    }

}
