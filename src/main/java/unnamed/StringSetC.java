package unnamed;

import java.util.HashSet;

class StringSetC extends HashSet<String> {

    private final static String[] values;

    // decodes the packed string table, which is stored in two segments
    static {
        String[] buf = new String[19];
        int i = 0;
        String packed = "";
        int n = "".length();
        char c = '\u0004';
        int k = -1;
        outer:
        while (true) {
            int koff = 83;
            k++;
            String s = packed.substring(k, k + c);
            int part = -1;
            while (true) {
                String str = decode(koff, toChars(s));
                switch (part) {
                case 0:
                    buf[i++] = str;
                    if ((k += c) < n) {
                        c = packed.charAt(k);
                        break;
                    }
                    values = buf;
                    break outer;
                default:
                    buf[i++] = str;
                    if ((k += c) < n) {
                        c = packed.charAt(k);
                        continue outer;
                    }
                    packed = "";
                    n = "".length();
                    c = '\u0004';
                    k = -1;
                    break;
                }
                koff = 21;
                k++;
                s = packed.substring(k, k + c);
                part = 0;
            }
        }
    }


    StringSetC() {
        add(values[17]);
        add(values[0]);
        add(values[16]);
        add(values[15]);
        add(values[18]);
        add(values[6]);
        add(values[5]);
        add(values[2]);
        add(values[14]);
        add(values[9]);
        add(values[1]);
        add(values[11]);
        add(values[7]);
        add(values[8]);
        add(values[10]);
        add(values[13]);
        add(values[12]);
        add(values[4]);
        add(values[3]);
    }


    private static char[] toChars(String val) {
        char[] data = val.toCharArray();
        if (val.toCharArray().length < 2) {
            data[0] ^= 9;
        }
        return data;
    }


    private static String decode(int kOff, final char[] data) {
        int kLen = data.length;
        for (int i = 0; i < kLen; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 36;
                break;
            case 4:
                key = 120;
                break;
            case 5:
                key = 22;
                break;
            default:
                key = 9;
                break;
            }
            data[i] = (char) (data[i] ^ (kOff ^ key));
        }
        return new String(data).intern();
    }
}
