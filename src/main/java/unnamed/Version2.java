package unnamed;

import java.util.StringTokenizer;

/**
 * 版本封装
 */
public class Version2 {
    private final String rawVersion;
    private final int major;
    private final int minor;
    private final int patch;
    private final int revision;
    private final ReleaseStage stage;
    private final int stageNumber;
    private final int stageSubNumber;
    private static final String[] decodedStrings;

    static {
        final String[] strings = new String[16];
        int index = 0;
        String encoded = "";
        int chunkLength = encoded.length();
        char keyChar = '\u0005';
        int currentStart = -1;
        outer:
        while (true) {
            int seed = 1;
            currentStart++;
            String encodedChunk = encoded.substring(currentStart, currentStart + keyChar);
            int mode = -1;
            while (true) {
                String decodedPart = decodeString(seed, toXorChars(encodedChunk));
                switch (mode) {
                    case 0:
                        strings[index++] = decodedPart;
                        currentStart += keyChar;
                        if (currentStart < chunkLength) {
                            keyChar = encoded.charAt(currentStart);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        strings[index++] = decodedPart;
                        currentStart += keyChar;
                        if (currentStart < chunkLength) {
                            keyChar = encoded.charAt(currentStart);
                            continue outer;
                        }
                        // 第二组字符串
                        encoded = "";
                        chunkLength = encoded.length();
                        keyChar = '\u000f';
                        currentStart = -1;
                        break;
                }
                seed = 76;
                currentStart++;
                encodedChunk = encoded.substring(currentStart, currentStart + keyChar);
                mode = 0;
            }
        }
    }

    public Version2(String version) throws VersionFormatException {
       String stageName;
        try {
            rawVersion = version;
            final String raw = rawVersion;final String delimiters = decodedStrings[8];
            final StringTokenizer stringtokenizer = new StringTokenizer(raw,delimiters);
            int tokenCount = stringtokenizer.countTokens();
            if (tokenCount < 3) {
                throw new VersionFormatException(decodedStrings[14] + tokenCount + "");
            } else {
                try {
                    major = Integer.parseInt(stringtokenizer.nextToken());
                } catch (final NumberFormatException e) {
                    throw new VersionFormatException(decodedStrings[4]);
                }
                try {
                    minor = Integer.parseInt(stringtokenizer.nextToken());
                } catch (final NumberFormatException e) {
                    throw new VersionFormatException(decodedStrings[10]);
                }
                try {
                    patch = Integer.parseInt(stringtokenizer.nextToken());
                } catch (final NumberFormatException e) {
                    throw new VersionFormatException(decodedStrings[7]);
                }
                if (stringtokenizer.hasMoreTokens()) {
                    String token = stringtokenizer.nextToken();
                    int parsedRevision;
                    try{
                        parsedRevision = Integer.parseInt(token);
                        if (stringtokenizer.hasMoreTokens()) {
                            stageName = stringtokenizer.nextToken();
                        } else {
                            stageName = decodedStrings[5];
                        }
                    } catch (final NumberFormatException e6){
                        // 第四段不是数字时作为阶段名
                        parsedRevision = 0;
                        stageName = token;
                    }
                    revision = parsedRevision;
                        int hashCode = stageName.hashCode();
                        int stageIndex;
                        switch (hashCode) {
                            case 2066960:
                                if (stageName.equals(decodedStrings[11]))
                                    stageIndex = 1;
                                else
                                    stageIndex = -1;
                                break;
                            case 2609:
                                if (stageName.equals(decodedStrings[1]))
                                    stageIndex = 2;
                                else
                                    stageIndex = -1;
                                break;
                            case 67883350:
                                if (stageName.equals(decodedStrings[2]))
                                    stageIndex = 3;
                                else
                                    stageIndex = -1;
                                break;
                            case 63357246:
                                if (stageName.equals(decodedStrings[0]))
                                    stageIndex = 0;
                                else
                                    stageIndex = -1;
                                break;
                            default:
                                stageIndex = -1;
                        }
                        try {
                            switch (stageIndex) {
                                case 0:
                                    stage = ReleaseStage.ALPHA;
                                    break;
                                case 1:
                                    stage = ReleaseStage.BETA;
                                    break;
                                case 2:
                                    stage = ReleaseStage.RC;
                                    break;
                                case 3:
                                    stage = ReleaseStage.FINAL;
                                    break;
                                default:
                                    throw new VersionFormatException(decodedStrings[3] + stageName + decodedStrings[12]);
                            }
                        } catch (final NumberFormatException e4) {
                            throw doThrow(e4);
                        }
                        try {
                            if (!(stage == ReleaseStage.FINAL) && stringtokenizer.hasMoreTokens()) {
                                try {
                                    stageNumber = Integer.parseInt(stringtokenizer.nextToken());
                                    if (stringtokenizer.hasMoreTokens()) {
                                        try {
                                            stageSubNumber = Integer.parseInt(stringtokenizer.nextToken());
                                        } catch (final NumberFormatException e3) {
                                            throw new VersionFormatException(decodedStrings[9]);
                                        }
                                    } else {
                                        stageSubNumber = 0;
                                    }
                                } catch (final NumberFormatException e) {
                                    throw new VersionFormatException(decodedStrings[15]);
                                }
                            } else {
                                stageNumber = 0;
                                stageSubNumber = 0;
                            }
                        } catch (final NumberFormatException e2) {
                            throw doThrow(e2);
                        }
                        try {
                            if (stringtokenizer.hasMoreTokens()) {
                                throw new VersionFormatException(decodedStrings[13] + stringtokenizer.nextToken() + decodedStrings[6]);
                            }
                        } catch (final NumberFormatException e1) {
                            throw doThrow(e1);
                        }
                } else {
                    stage = ReleaseStage.FINAL;
                    stageNumber = 0;
                    stageSubNumber = 0;
                    revision = 0;
                }
            }
        } catch (final NumberFormatException e0) {
            throw doThrow(e0);
        }
    }

    public boolean isOlderThan(final Version2 version) {
        final int[] pairs = new int[8];
        pairs[0] = major;
        pairs[1] = version.major;
        pairs[2] = minor;
        pairs[3] = version.minor;
        pairs[4] = patch;
        pairs[5] = version.patch;
        pairs[6] = revision;
        pairs[7] = version.revision;
        final int result = HashUtil.pairsCompare(pairs);
        try {
            final int stageComparison;
            if (!(result != 0)) {
                stageComparison = stage.compareTo(version.stage);
                if (!(stageComparison != 0)) {
                    return HashUtil.pairsCompare(new int[] { stageNumber, version.stageNumber, stageSubNumber,
                            version.stageSubNumber }
                    ) < 0;
                }
                return stageComparison < 0;
            }
            return result < 0;
        } catch (final NumberFormatException e) {
            throw doThrow(e);
        }
    }

    public ReleaseStage getStage() {
        return stage;
    }

    @Override
    public String toString() {
        return rawVersion;
    }

    private static NumberFormatException doThrow(NumberFormatException e) {
        return e;
    }

    private static char[] toXorChars(String s) {
        char c[] = s.toCharArray();
        if (c.length < 2) c[0] = (char) (c[0] ^ '|');
        return c;
    }
    private static String decodeString(int seed, char[] chars) {
        int i = 0;
        for(int len = chars.length; i < len; ++i) {
            switch (i % 7 ) {
                default: chars[i] ^= 124 ^ seed;break;
                case 0: chars[i] ^= 59 ^ seed;break;
                case 1: chars[i] ^= 117 ^ seed;break;
                case 2: chars[i] ^= 46 ^ seed;break;
                case 3: chars[i] ^= 19 ^ seed;break;
                case 4: chars[i] ^= 55 ^ seed;break;
                case 5: chars[i] ^= 51 ^ seed;break;
            }
        }
        return new String(chars).intern();
    }
}
