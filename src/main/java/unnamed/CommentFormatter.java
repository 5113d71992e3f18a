package unnamed;

/**
 * Форматирует строки с префиксом и маркерами
 */
public final class CommentFormatter {
    private static String prefix;

    private CommentFormatter() {}

    /** Возвращает префикс */
    public static String getPrefix() {
        if (prefix == null) throw new InternalError(markers[2]);
        return prefix;
    }

    /** Устанавливает префикс */
    public static void setPrefix(String newPrefix) { prefix = newPrefix; }

    /** Добавляет к строке префикс, окружая её маркерами */
    public static String prefixLine(String line) {
        if (line == null) return markers[1] + prefix + markers[6];
        return markers[1] + prefix + " " + line + markers[5];
    }

    public static String getBlockMarker() { return markers[4]; }
    public static String getLineMarker() { return markers[3]; }

    /** Проверяет, помечена ли строка маркером */
    public static boolean isMarkedLine(String line) {
        return line.startsWith(markers[1]) && (line.startsWith(markers[1] + prefix) ||
        (line.startsWith(markers[0]) && (line.length()==markers[0].length() || line.charAt(markers[0].length())!=' ')));
    }

    /**
     * Добавляет префикс ко всем строкам с ненулевой длиной
     * @see #getPrefix()
     * @param s текст для добавления префикса
     * @param line текст, передаваемый в {@link #prefixLine(String)} для первой непустой строки
     */
    public static String prefixLines(String s, String line) {
        String[] lines = s.split("\n", -1);
        if (lines.length == 0) return "";
        StringBuilder out = new StringBuilder();
        boolean first = true;
        for (String l : lines) {
            if (!l.isEmpty()) {
                out.append(first ? prefixLine(line) : getLineMarker());
                out.append(l);
                first = false;
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static final String[] markers;
    private static final String lineMarker;
    private static final String blockMarker;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\b';
        int pos = -1;
        // Две упакованные строки: первая декодируется ключом 98, вторая ключом 44
        outer:
        while (true) {
            int key = 98;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            boolean second = false;
            while (true) {
                decoded[count++] = decodeMarker(key, toXorChars(part));
                pos += partLength;
                if (second) {
                    if (pos >= packedLength) {
                        break outer;
                    }
                    partLength = packed.charAt(pos);
                } else {
                    if (pos < packedLength) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    partLength = '\u0002';
                    pos = -1;
                }
                key = 44;
                pos++;
                part = packed.substring(pos, pos + partLength);
                second = true;
            }
        }
        markers = decoded;
        lineMarker = markers[0];
        blockMarker = markers[1];
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 48;
        return chars;
    }

    private static String decodeMarker(int key, char[] chars) {
        for (int i = 0, limit = chars.length; i < limit; ++i) {
            chars[i] ^= key ^ (char) switch (i % 7) {case 0: yield 72; case 1: yield 33; case 2: yield 81; case 3: yield 95; case 4: yield 32; case 5: yield 109; default: yield 48;};
        }
        return new String(chars).intern();
    }

}
