package unnamed;

/**
 * 版本信息工具类
 */
public final class VersionInfo {
    private VersionInfo() {}
    private static String cachedVersion;
    private static final String[] decodedStrings;
    static {
        final String[] parts = new String[7]; //  解码字符串
        int index = 0;
        String encoded = "";
        int chunkLength = encoded.length();
        char keyChar = '\u0006';
        int currentStart = -1;
        outer:
        while (true) {
            int seed = 48;
            currentStart++;
            String encodedChunk = encoded.substring(currentStart, currentStart + keyChar);
            int mode = -1;
            while (true) {
                String decodedPart = decodeString(seed, toXorChars(encodedChunk));
                switch (mode) {
                    case 0:
                        parts[index++] = decodedPart;
                        currentStart += keyChar;
                        if (currentStart < chunkLength) {
                            keyChar = encoded.charAt(currentStart);
                            break;
                        }
                        decodedStrings = parts;
                        break outer;
                    default:
                        parts[index++] = decodedPart;
                        currentStart += keyChar;
                        if (currentStart < chunkLength) {
                            keyChar = encoded.charAt(currentStart);
                            continue outer;
                        }
                        // 第二组字符串
                        encoded = "";
                        chunkLength = encoded.length();
                        keyChar = '\b';
                        currentStart = -1;
                        break;
                }
                seed = 11;
                currentStart++;
                encodedChunk = encoded.substring(currentStart, currentStart + keyChar);
                mode = 0;
            }
        }
    }

    /**
     * 获取产品名称
     * @return 产品名称
     */
    public static String getProductName() {
        return decodedStrings[5];
    }
    /**
     * 获取原始版本表示形式
     *
     * @return 原始版本文本
     */
    public static String getRawVersion() {
        return decodedStrings[0];
    }

    /**
     * 获取标准化版本号
     *
     * @return 标准化版本文本
     */
    public static String getVersion() {
        //  缓存检查
        if (cachedVersion != null) {
            return cachedVersion;
        }
        // 获取原始版本
        cachedVersion = getRawVersion();
        if (cachedVersion.matches(decodedStrings[2])) {
            // 截去最后一个下划线及其后内容
            cachedVersion = cachedVersion.substring(0,cachedVersion.lastIndexOf('_'));
            if (cachedVersion.endsWith(decodedStrings[6]) || cachedVersion.endsWith(decodedStrings[4])) {
                // 删除末尾一个字符
                cachedVersion = cachedVersion.substring(0,cachedVersion.length() - 1);
            } else if ((cachedVersion.endsWith(decodedStrings[3]) ||
                    cachedVersion.endsWith(decodedStrings[1])) && cachedVersion.length() >= 3) {
                // 删除末尾两个字符
                cachedVersion = cachedVersion.substring(0,cachedVersion.length() - 2);
                // 修复末尾数字
                for (int i = cachedVersion.length() - 1; i >= 0; i--) {
                    char ch = cachedVersion.charAt(i);
                    if (ch == '0') {
                        continue;
                    }
                    if (ch >= '1' && ch <= '9') {
                        cachedVersion = cachedVersion.substring(0,i) + (char)(ch - 1) + cachedVersion.substring(i + 1);
                    }
                    break;
                }
            }
        }
        return cachedVersion;
    }

    private static char[] toXorChars(String s) {
        char c[] = s.toCharArray();
        if (c.length < 2) c[0] = (char) (c[0] ^ 0x59);
        return c;
    }

    private static String decodeString(int seed, char[] chars) {
        int i = 0;
        for(int len = chars.length; i < len; ++i) {
            switch (i % 7 ) {
                default: chars[i] ^= 89 ^ seed;break;
                case 0: chars[i] ^= 32 ^ seed;break;
                case 1: chars[i] ^= 43 ^ seed;break;
                case 2: chars[i] ^= 70 ^ seed;break;
                case 3: chars[i] ^= 39 ^ seed;break;
                case 4: chars[i] ^= 24 ^ seed;break;
                case 5: chars[i] ^= 22 ^ seed;break;
            }
        }
        return new String(chars).intern();
    }
}
