package unnamed;

import java.util.EnumSet;

public class CaretFormatter {

    public static String formatMessage(String prefix, String msg, char[] array, int length, int pos, int span, EnumSet<ReportFlag> flags) {
        String path;
        boolean single = flags.contains(ReportFlag.SINGLE_LINE);
        boolean eol = flags.contains(ReportFlag.AT_OR_BEFORE);
        boolean unk = flags.contains(ReportFlag.NO_LOCATION);
        int s = span;
        if (s < 1) {
            s = 1;
        }
        if (pos + s > length) {
            path = single ? strings[1] : strings[6];
        } else {
            String e = new String(array, pos, Math.min(s, 20));
            int o = e.indexOf('\n');
            if (o >= 0) {
                e = e.substring(0, o) + strings[9];
            } else if (s > 20) {
                e += strings[2];
            }
            path = "" + e + "";
        }
        if (single) {
            return eol ? msg + strings[4] + path : msg;
        }
        int i = 1;
        int a = 1;
        int l = 1;
        int m = 1;
        for (int o = 0;o < pos + s - 1 && o < length;o++) {
            a++;
            if (o < pos) {
                i++;
            }
            if (array[o] == '\n') {
                m++;
                a = 1;
                if (o < pos) {
                    l++;
                    i = 1;
                }
            }
        }
        String p = caretLine(array, length, pos);
        String q = msg + (eol ? strings[3] + path : "") + "\n" + p + "\n";
        return unk ? q : prefix + "" + l + "" + i + "" + m + "" + a + strings[8] + q;
    }

    public static String caretLine(char[] buf, int n, int p) {
        int u = Math.min(p, n);
        int v = u;
        int w = v;
        int x = 0;
        while (w > 0) {
            if (buf[w - 1] == '\n') {
                break;
            }
            w--;
        }
        while (v < n && buf[v] != '\n') {
            v++;
        }
        StringBuilder s = new StringBuilder();
        if (w < u - 76) {
            w = u - 76;
            x = 1;
            s.append(strings[5]);
        }
        int c = v - w;
        if (c > 120) {
            c = 120;
        }
        s.append(new String(buf, w, c));
        if (v >= n) {
            s.append(strings[0]);
        }
        s.append('\n');
        if (x != 0) {
            s.append(strings[7]);
        }
        for (int z = w;z < u;z++) {
            s.append(buf[z] == '\t' ? '\t' : ' ');
        }
        s.append('^');
        return s.toString();
    }

    public static int countLines(int a, char[] arr, int n) {
        int x = a;
        if (x >= n) {
            x = n - 1;
        }
        int y = 0;
        int z = 0;
        while (z < x) {
            if (arr[z] == '\n')
                y++;
            z++;
        }
        return y;
    }

    public static String[] splitLines(String in) {
        int n = in.length();
        int k = 0;
        boolean m = false;
        int x = 0;
        while (x < n) {
            char c = in.charAt(x);
            if (c > ' ') {
                m = true;
            }
            if (c != '\n' && x != n - 1) {
                x++;
                continue;
            }
            if (m) {
                k++;
            }
            m = false;
            x++;
        }
        if (k == 0)
            return new String[0];
        String[] out = new String[k];
        m = false;
        int y = 0;
        int j = 0;
        k = 0;
        for (;k < n;k++) {
            char c = in.charAt(k);
            if (c > ' ') {
                m = true;
            }
            if (c != '\n' && k != n - 1) {
                continue;
            }
            int z = k;
            if (c != '\n') {
                z++;
            }
            if (m) {
                out[j++] = in.substring(y, z).trim();
            }
            m = false;
            y = z + 1;
        }
        return out;
    }

    private static final String[] strings;

    // unpacks the string table: first chunks with key 37, then chunks with key 82
    static {
        String[] ssa = new String[10];
        int i = 0;
        String s = "";
        int n = "".length();
        char j = '\u0005';
        int k = -1;
        l1:
        while (true) {
            int key = 37;
            k++;
            String part = s.substring(k, k + j);
            int stage = -1;
            while (true) {
                String value = decode(key, prepareKey(part));
                switch (stage) {
                    case 0 :
                        ssa[i++] = value;
                        if ((k += j) < n) {
                            j = s.charAt(k);
                            break;
                        }
                        strings = ssa;
                        break l1;
                    default :
                        ssa[i++] = value;
                        if ((k += j) < n) {
                            j = s.charAt(k);
                            continue l1;
                        }
                        s = "";
                        n = "".length();
                        j = '\u0002';
                        k = -1;
                        break;
                }
                key = 82;
                k++;
                part = s.substring(k, k + j);
                stage = 0;
            }
        }
    }

    private static char[] prepareKey(String in) {
        char[] t = in.toCharArray();
        if (t.length < 2) {
            t[0] = (char)(t[0] ^ 84);
        }
        return t;
    }

    private static String decode(int y, char[] s) {
        int n = s.length;
        int k = 0;
        while (k < n) {
            int x = k % 7;
            int z = (int)s[k];
            int w = y;
            int m = 0;
            switch(x) {
                case 2 :
                    m = 15;
                    break;
                case 3 :
                    m = 23;
                    break;
                case 4 :
                    m = 2;
                    break;
                case 5 :
                    m = 118;
                    break;
                case 6 :
                    m = 84;
                    break;
                case 0 :
                    m = 76;
                    break;
                case 1 :
                    m = 103;
                    break;
            }
            w = y ^ m;
            z = z ^ w;
            s[k] = (char)z;
            k++;
        }
        return new String(s).intern();
    }

}
