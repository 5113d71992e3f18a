package unnamed;

public final class PlatformDetector {
    private static OperatingSystem platform;
    private static boolean unknownPlatform;
    private static boolean unixFamily;
    private static boolean legacyMode;
    private static boolean java51Plus;
    private static boolean java6Plus;
    private static boolean java8Plus;
    private static final boolean specialEnv;

    private PlatformDetector() {
    }

    public static OperatingSystem getPlatform() {
        return platform;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isUnknownPlatform() {
        return unknownPlatform;
    }

    public static boolean isLinux() {
        return platform == OperatingSystem.LINUX;
    }

    public static boolean isMac() {
        return platform == OperatingSystem.MAC;
    }

    public static boolean isLinuxOrOther() {
        return platform == OperatingSystem.LINUX || platform == OperatingSystem.NOT_WIN_MAC_OR_LINUX;
    }

    public static boolean isUnixFamily() {
        return unixFamily;
    }

    public static boolean isSpecialEnv() {
        return specialEnv;
    }

    public static boolean isKnownPosix() {
        return platform == OperatingSystem.MAC || platform == OperatingSystem.LINUX || platform == OperatingSystem.NOT_WIN_MAC_OR_LINUX;
    }

    public static boolean isJava6Plus() {
        return java6Plus;
    }

    public static boolean isWindows() {
        return platform == OperatingSystem.WIN;
    }

    public static boolean isJava8Plus() {
        return java8Plus;
    }

    public static boolean isJava51Plus() {
        return java51Plus;
    }

    public static boolean isDarwin() {
        return isMac();
    }

    /** Whether the Windows process helper can't be used: on the old Windows variants. */
    public static boolean skipsWindowsHelper() {
        return unknownPlatform;
    }

    /** Whether a process helper exists for this Unix system (Linux). */
    public static boolean supportsUnixHelper() {
        return isLinux();
    }

    static {
        // Decode the string table, packed as two length-prefixed segments
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0002';
        int index = -1;
        int key = 84;
        while (true) {
            index++;
            String part = packed.substring(index, index + partLength);
            strings[count++] = decode(key, toChars(part));
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            if (key == 120) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0002';
            index = -1;
            key = 120;
        }

        String property = System.getProperty(strings[3]);
        if (property.startsWith(strings[5])) {
            platform = OperatingSystem.MAC;
        } else if (property.startsWith(strings[8])) {
            platform = OperatingSystem.WIN;
            if (property.endsWith(strings[13]) || property.endsWith(strings[0]) || property.endsWith(strings[12])) {
                unknownPlatform = true;
            } else {
                unixFamily = true;
                String property2 = System.getProperty(strings[2]);
                double parseDouble = 0.0;
                boolean b = false;
                try {
                    parseDouble = Double.parseDouble(property2);
                } catch (NumberFormatException ex) {
                    b = true;
                }
                if (!b) {
                    java51Plus = (parseDouble >= 5.1);
                    java6Plus = (parseDouble >= 6.0);
                    java8Plus = (parseDouble >= 8.0);
                } else if (property.endsWith(strings[11])) {
                    java51Plus = true;
                } else if (property.endsWith(strings[10]) || property.endsWith("")) {
                    java51Plus = true;
                    java6Plus = true;
                } else if (property.endsWith("")) {
                    java51Plus = true;
                    java6Plus = true;
                    java8Plus = true;
                }
                final String property3 = System.getProperty(strings[9]);
                legacyMode = (property3.equals(strings[7]) || property3.equals(strings[4]));
            }
        } else if (property.equals(strings[1])) {
            platform = OperatingSystem.LINUX;
        } else {
            platform = OperatingSystem.NOT_WIN_MAC_OR_LINUX;
        }
        specialEnv = property.equals(strings[6]);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
