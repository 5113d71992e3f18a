/*
 * Change listener that copies the value of a ValueHolder2 source into a label, either as it is or
 * as tenths.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

record SliderLabelListener(JLabel label, boolean flag)
implements ChangeListener {
    SliderLabelListener(JLabel label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!this.flag) {
            this.label.setText(((ValueHolder2)e.getSource()).getValue2().toString());
        } else {
            // In tenths mode the value must be an Integer. 25 shows as 2.5, and 7 shows as .7
            // because a zero integer part is dropped.
            int value = (Integer)((ValueHolder2)e.getSource()).getValue2();
            int fraction = value % 10;
            int integer = value / 10;
            String s = "";
            if (integer > 0) {
                s = s + String.valueOf(integer);
            }
            s = s + "." + fraction;
            this.label.setText(s);
        }
    }
}
