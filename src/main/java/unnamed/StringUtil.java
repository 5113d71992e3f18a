package unnamed;

public class StringUtil {
    public static final String label0;
    public static final String label21;
    public static final String label10;
    public static final String label13;
    public static final String label14;
    public static final String label6;
    public static final String label27;
    public static final String label11;
    public static final String label26;
    public static final String label22;
    public static final String label7;
    public static final String label19;
    public static final String label30;
    public static final String label0Alt;
    public static final String label1;
    public static final String label23;
    public static final String label3;
    public static final String label18;
    public static final String label4;
    public static final String label8;
    public static final String label9;
    public static final String label16;
    public static final String label28;
    public static final String label20;
    public static final String label5;
    private static final String[] encodedStrings;


    public static String resolveAlias(String alias) {
        String output;

        switch (alias.hashCode()) {
            case -228978951: 
                if (alias.equals(StringUtil.encodedStrings[2]))
                    output = StringUtil.encodedStrings[25];
                else 
                    output = alias;
                break;
            case 1491593210:
                if (alias.equals(StringUtil.encodedStrings[12]))
                    output = StringUtil.encodedStrings[29];
                else
                    output = alias;
                
                break;
            case -1005250136:
                if (alias.equals(StringUtil.encodedStrings[24])) 
                    output = StringUtil.encodedStrings[17];
                else
                     output = alias;
                break;
            default:
                output = alias;
            	break;
        }
        return output;
    }

    static {
        final String[] array = new String[31];
        int n = 0;
        String s = "";
        int i = "".length();
        char c = '\u000b';
        int a = -1;
        // Entries are length-prefixed; the first block is decoded with key 101, the second with key 109.
        while (true) {
            String s2 = s.substring(++a, a + c);
            array[n++] = decode(101, StringUtil.toCharBuffer(s2));
            a += c;
            if (a >= i) {
                break;
            }
            c = s.charAt(a);
        }
        s = "";
        i = "".length();
        c = '\u000f';
        a = -1;
        while (true) {
            String s2 = s.substring(++a, a + c);
            array[n++] = decode(109, StringUtil.toCharBuffer(s2));
            a += c;
            if (a >= i) {
                break;
            }
            c = s.charAt(a);
        }
        encodedStrings = array;
        final String[] array3 = StringUtil.encodedStrings;

        label11 = array3[11];
        label20 = array3[20];
        label7 = array3[7];
        label6 = array3[6];
        label0Alt = array3[0];
        label23 = array3[23];
        label0 = array3[15];
        label26 = array3[26];
        label27 = array3[27];
        label30 = array3[30];
        label1 = array3[1];
        label13 = array3[13];
        label4 = array3[4];
        label16 = array3[16];
        label5 = array3[5];
        label8 = array3[8];
        label28 = array3[28];
        label14 = array3[14];
        label3 = array3[3];
        label18 = array3[18];
        label9 = array3[9];
        label19 = array3[19];
        label21 = array3[21];
        label10 = array3[10];
        label22 = array3[22];
    }
    
    private static char[] toCharBuffer(String encodedString) {
        char[] array = encodedString.toCharArray();

        if (array.length < 2) {
            array[0] ^= 40;
        }
        
        return array;
    }
    
    private static String decode(int key, char[] encodedChars) {
        final int length = encodedChars.length;

        int a = 0;
        while (true) {
            final int n = key;
            if (length > a) {
            
                final char[] array = encodedChars;
                final int n2 = a;

                final char c = array[n2];
                int n3 = 0;
                switch (a % 7) {
                    case 6: {
                        n3 = 40;
                        break;
                    }
                    case 5: {
                        n3 = 93;
                        break;
                    }
                    case 4: {
                        n3 = 34;
                        break;
                    }
                    case 3: {
                        n3 = 101;
                        break;
                    }
                    case 2: {
                        n3 = 79;
                        break;
                    }
                    case 1: {
                        n3 = 54;
                        break;
                    }
                    case 0: {
                        n3 = 122;
                        break;
                    }
                }
                array[n2] = (char)(c ^ (n ^ n3));
                a++;
            }
            else {
                return new String(encodedChars).intern();
            }
        }
    }
}
