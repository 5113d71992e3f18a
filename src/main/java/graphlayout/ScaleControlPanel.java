/*
 * Shows a row of buttons and a label for reading and changing a zoom factor held in value, which
 * it shares with a connected ScaleElement. Each button carries a number that one shared listener
 * reads to divide, multiply or replace the factor; the element is then told the new scale and the
 * label is refreshed. Changes that start in the element arrive through setScale and only update
 * the value and label, so they are not sent back to it. connect must run before any button or
 * adjustScale is used, since those paths call the element directly.
 */
package graphlayout;

import flgl.util.ExpFmt;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import unnamed.GridBagPanel;

public class ScaleControlPanel extends GridBagPanel implements ScaleControl {

    private static final Insets margin;
    /**
     * Filled once by the static block and read by index in the constructors and label updates.
     */
    private static final String[] texts;

    // decodes the string table
    static {
        String[] decoded=new String[6];
        int count=0;
        String source="";
        int length="".length();
        int chunkLength=9;
        int pos=-1;
        outer: while(true) {
            int key=79;
            ++pos;
            String chunk=source.substring(pos,pos+chunkLength);
            int phase=-1;
            while(true) {
                String text=xorString(key,toCharsFixed(chunk));
                switch(phase) {
                    case 0:
                        decoded[count++]=text;
                        if((pos+=chunkLength) < length) {
                            chunkLength=source.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++]=text;
                        if((pos+=chunkLength) < length) {
                            chunkLength=source.charAt(pos);
                            continue outer;
                        }
                        source="";
                        length="".length();
                        chunkLength=9;
                        pos=-1;
                        break;
                }
                key=3;
                ++pos;
                chunk=source.substring(pos,pos+chunkLength);
                phase=0;
            }
        }
        texts=decoded;
        // Shared by every button made in the constructor.
        margin=new Insets(2,2,2,2);
    }

    /**
     * Default buttons under the listener's encoding: -2.0 halves the factor, 1001.0 resets it to
     * 1, and 2.0 doubles it.
     */
    public ScaleControlPanel() {
        this(
            new double[]{ -2.0, 1001.0, 2.0 },
            new String[]{
                texts[5],
                texts[0],
                texts[4]
            }
        );
    }

    private final JLabel label;

    /**
     * values and captions are parallel, so captions needs at least values.length entries.
     */
    public ScaleControlPanel(double[] values, String[] captions) {
        this.label = addLabel(texts[1], 34305);

        ActionListener listener=(e) -> {
            if(!(e.getSource() instanceof ValueButton)) {
                return;
            }

            // A negative number divides by its magnitude, 0 up to below 1000 multiplies, and 1000
            // or more sets the factor to the number minus 1000; with value 3, -2.0 gives 1.5 and
            // 1001.0 gives 1.
            double v=((ValueButton)e.getSource()).value;
            if(v < 0) {
                this.value /= -v;
                this.scaleElement.setScale(getValue(), this);
            }
            else if(v < 1000) {
                this.value *= v;
                this.scaleElement.setScale(getValue(), this);
            }
            else {
                this.value = v-1000;
                this.scaleElement.setScale(getValue(), this);
            }
            // Refreshed only after the element has the new scale, so the label shows the value
            // already applied.
            this.label.setText(texts[3]+ExpFmt.format(this.value, 6));
        };

        for(int i=0; i<values.length; i++) {
            ValueButton p=new ValueButton(captions[i], values[i]);
            p.setMargin(margin);
            // layout flags: the last button and the first button get their own placement
            add(p, (i == values.length-1? 32777: 256) |
                    (i == 0? 16392: 128));
            p.addActionListener(listener);
        }
        clearConstraints();
    }

    /**
     * Set by connect, and null again after the element removes this control.
     */
    private ScaleElement scaleElement;

    private double value;

    @Override
    public void connect(ScaleElement e) {
        this.scaleElement=e;
    }

    public double getValue() {
        return this.value;
    }

    /**
     * Each notch scales by 1.2 up or down, and zero resets to 1; from 1, two positive calls give
     * 1.44.
     */
    public void adjustScale(int wheelRotation) {
        if(wheelRotation > 0) {
            this.value *= 1.2;
        }
        else if(wheelRotation < 0) {
            this.value /= 1.2;
        }
        else {
            this.value=1;
        }
        this.scaleElement.setScale(getValue(), this);
    }

    /**
     * Called by the element when another control changed the scale, so it must not call back into
     * the element.
     */
    @Override
    public void setScale(double scale) {
        this.value=scale;
        this.label.setText(texts[3]+ExpFmt.format(this.value, 6));
    }

    /**
     * Unlike the button and wheel paths, this tolerates having no element connected.
     */
    public void setValue(double value) {
        this.value=value;
        if(this.scaleElement != null) {
            this.scaleElement.setScale(getValue(), this);
        }
        this.label.setText(texts[2]+ExpFmt.format(this.value, 6));
    }

    /**
     * Arrays of two or more chars come back unchanged; a single char is first XORed with 'X'.
     */
    private static char[] toCharsFixed(String str) {
        char[] a=str.toCharArray();
        if(a.length < 2) {
            a[0] ^= 'X';
        }
        return a;
    }

    /**
     * Each char is XORed with key XOR a mask picked by its position modulo 7, changing the passed
     * array in place; the result is interned.
     */
    private static String xorString(
        final int key,
        final char[] value
    ) {
        for(int i=0, e=value.length; i < e; i++) {
            int mask;
            switch(i%7) {
                case 0:
                    mask=22;
                    break;
                case 1:
                    mask=88;
                    break;
                case 2:
                    mask=7;
                    break;
                case 3:
                    mask=96;
                    break;
                case 4:
                    mask=40;
                    break;
                case 5:
                    mask=10;
                    break;
                default:
                    mask=88;
                    break;
            }
            final int v=value[i];
            value[i]=(char)(v^(key^mask));
        }
        return new String(value).intern();
    }

}
