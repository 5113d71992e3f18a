package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Label showing a number in a compact form. Its size is that of a fixed sample text.
 */
public class NumberLabel extends JLabel {
    private static final String sampleText = unscramble(34, toXorChars(""));
    
    /**
     * Format the given number for display: a whole number from 9.5 up, one decimal from
     * 0.95 up, otherwise two decimals without a leading zero.
     * 
     * @param aDouble the value to format
     * @return the formatted value
     */
    private static String formatValue(double aDouble) {
        String result;
        
        if (aDouble >= 9.5) {
            result = String.valueOf((int) (aDouble + 0.5));
        } else if (aDouble >= 0.95) {
            aDouble += 0.05;
            result = "" + (int) aDouble + '.' + (int) ((aDouble - (int) aDouble) * 10);
        } else {
            aDouble += 0.005;
            int i = (int) (aDouble * 10);
            result = '.' + String.valueOf(i) + (int) ((aDouble * 10 - i) * 10);
        }
        
        return result;
    }
    
    /**
     * Minimum size equals the preferred size.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Return the preferred size for the sample text, so that it does not depend on the
     * value shown.
     */
    @Override
    public Dimension getPreferredSize() {
        String userText = getText();
        setText(sampleText);
        Dimension result = super.getPreferredSize();
        setText(userText);
        return result;
    }
    
    /**
     * Display the given value.
     * 
     * @param aDouble the value to display
     */
    public void setValue(double aDouble) {
        setText(formatValue(aDouble));
    }
    
    private static char[] toXorChars(String aString) {
        char[] result = aString.toCharArray();
        
        if (result.length < 2) {
            result[0] ^= 'N';
        }
        
        return result;
    }
    
    private static String unscramble(int aSeed, char[] aChars) {
        int key = aSeed;
        char[] buf = aChars;
        
        for (int i = 0, len = buf.length; i < len; i++) {
            int mod = i % 7;
            int mask = 78;
            
            if (mod == 0) {
                mask = 109;
            } else if (mod == 1) {
                mask = 21;
            } else if (mod == 2) {
                mask = 23;
            } else if (mod == 3) {
                mask = 10;
            } else if (mod == 4) {
                mask = 88;
            } else if (mod == 5) {
                mask = 99;
            }
            
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        
        return new String(buf).intern();
    }
}
