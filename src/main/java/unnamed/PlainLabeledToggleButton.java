package unnamed;

import java.awt.Component;

import solsavo.ResizableIcon;

class PlainLabeledToggleButton extends IconToggleButton {

    PlainLabeledToggleButton(ResizableIcon normalIcon, ResizableIcon pressedIcon, String tooltip1, String tooltip2, Component sizeRef) {
        super(normalIcon, pressedIcon, tooltip1, tooltip2, sizeRef);
    }

    @Override
    public void setSelected(final boolean selected) {
        setToolTipText(labels[2] + (selected ? "" : labels[1]) + labels[0]);
        super.setSelected(selected);
    }

    private static final String[] labels;

    // Unpacks length-prefixed chunks of the packed string.
    static {
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decrypt(34,toCharBuffer(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
    }

    private static char[] toCharBuffer(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0]^='\u0005';
        }
        return cs;
    }

    // XORs each char with the key and a rotating seven-entry mask.
    private static String decrypt(int k, char[] re) {
        for (int ax = 0, ay = re.length; ax < ay; ax++) {
            re[ax] ^= k ^ (ax % 7 == 0 ? 'c' : ax % 7 == 1 ? '\u0005' : ax % 7 == 2 ? 'o' : ax % 7 == 3 ? 'b' : ax % 7 == 4 ? 'c' : ax % 7 == 5 ? 'F' : '\u0005');
        }
        return new String(re).intern();
    }
}
