package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nativ.NativeDesktop;

/**
 * Contains various Charset utils.
 */
public class CharsetUtils {
    private static String cachedPrefix;

    // ====================================================================================================

    private static final String[] strings;
    static {
        String[] s = new String[15];
        int i = 0;
        String data = "";
        int dataLen = data.length();
        char chunkLen = '\n';
        int j = -1;
        // Two encoded blocks: the first is decoded with key 80, the second with key 22
        outer:
        while (true) {
            int keyBase = 80;
            j++;
            String encoded = data.substring(j, j + chunkLen);
            int state = -1;
            while (true) {
                String currDec = decodeString(
                        toDecodedChars(encoded),
                        keyBase
                );

                switch (state) {
                    case 0:
                        s[i++] = currDec;
                        if ((j += chunkLen) >= dataLen) {
                            break outer;
                        }
                        chunkLen = data.charAt(j);
                        break;
                    default:
                        s[i++] = currDec;
                        if ((j += chunkLen) < dataLen) {
                            chunkLen = data.charAt(j);
                            continue outer;
                        }
                        data = "";
                        dataLen = "".length();
                        chunkLen = '\u0002';
                        j = -1;
                        break;
                }
                keyBase = 22;
                j++;
                encoded = data.substring(j, j + chunkLen);
                state = 0;
            }
        }
        strings = s;
    }

    // ====================================================================================================

    private static final Latin1Charset detector = new Latin1Charset();

    // Our own charsets
    private static final Charset[] extraCharsets = {
            detector,
            new Utf16Charset(false),
            new Utf16Charset(true)
    };

    // Maps the names of our own charsets to them
    private static final Map<String, Charset> charsetsByName;

    static {
        charsetsByName = new HashMap<>();
        for (Charset ch : extraCharsets) {
            charsetsByName.put(ch.name(), ch);
        }
    }

    /**
     * UTF-32LE charset object, null if it is not available.
     */
    private static final Charset utf32LeCharset = findCharsetOrNull(strings[11]);

    /**
     * UTF-32BE charset object, null if it is not available.
     */
    private static final Charset utf32BeCharset = findCharsetOrNull(strings[10]);

    // ====================================================================================================

    /**
     * Maps charset names ("charset.name()") to their BOM bytes.
     */
    private static final Map<String, byte[]> bomsByName;

    static {
        bomsByName = new HashMap<>();

        bomsByName.put(StandardCharsets.UTF_8.name(),    new byte[] {});
        bomsByName.put(StandardCharsets.UTF_16BE.name(), new byte[] {});
        bomsByName.put(StandardCharsets.UTF_16LE.name(), new byte[] {});
        bomsByName.put(strings[12], new byte[] {});
        bomsByName.put(strings[1],  new byte[] {});
        bomsByName.put(strings[14],  new byte[] {});
        bomsByName.put(strings[0],   new byte[] {});
        bomsByName.put(strings[6],  new byte[] {});
        bomsByName.put(strings[3],     new byte[] {});
        bomsByName.put(strings[9],    new byte[] {});
    }

    private static final List<CharsetOption> charsetOptions;

    static {
        // Setup list of all available charsets
        List<CharsetOption> list = new ArrayList<>();

        // Automatic detection
        list.add(new CharsetOption(null));

        // Java compatible ones
        list.add(new CharsetOption(StandardCharsets.US_ASCII));
        list.add(new CharsetOption(StandardCharsets.ISO_8859_1));
        list.add(new CharsetOption(StandardCharsets.UTF_8));
        list.add(new CharsetOption(StandardCharsets.UTF_16LE));
        list.add(new CharsetOption(StandardCharsets.UTF_16BE));

        for (Charset charset : Charset.availableCharsets().values()) {
            if (charset.canEncode()) {
                list.add(new CharsetOption(charset));
            }
        }

        for (Charset charset : extraCharsets) {
            list.add(new CharsetOption(charset));
        }

        // Save full list as unmodifiable so nobody can change it
        charsetOptions = Collections.unmodifiableList(list);
    }

    // ====================================================================================================

    /**
     * Returns a list of all available charsets including some tag names.
     */
    public static List<CharsetOption> getCharsetOptions() {
        return charsetOptions;
    }

    /**
     * Looks up the specified character set.
     * First looks up local character set map and if fails uses standard one.
     */
    public static Charset lookupCharset(String charsetName) {
        if (charsetName.startsWith(getCharsetPrefix())) {
            Charset c = charsetsByName.get(charsetName);
            if (c != null) return c;
        }
        return Charset.forName(charsetName);
    }

    /**
     * Looks up the specified character set and returns null in case of failure, never throws exceptions
     */
    public static Charset findCharsetOrNull(String charsetName) {
        try {
            return lookupCharset(charsetName);

        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            return null;
        }
    }

    /**
     * Decodes the bytes from segmentOffs up to segmentEnd with the given charset.
     * A matching known BOM is skipped; for some charsets the BOM and byte order
     * are detected from the first bytes and stored in the result.
     * @param segmentEnd end index (exclusive) in the segment
     */
    public static DecodeResult decodeBytes(byte[] segment, int segmentOffs, int segmentEnd, Charset suggestedCharset)
                                                                                        throws DecodeException {
        DecodeResult res = new DecodeResult();

        Charset charset = suggestedCharset; // Keep local reference, do not touch outer parameter

        String charsetName = charset.name();

        // Position
        int offs = segmentOffs;

        // Search for BOM
        byte[] bom = getBom(charset);
        // BOM must be fully inside range
        if (bom != null && segmentEnd - offs >= bom.length) {
            boolean bomMatches = true;
            for (int i = 0; i < bom.length; i++) {
                if (segment[offs + i] != bom[i]) {
                    bomMatches = false;
                    break;
                }
            }
            if (bomMatches) {
                res.bomFound = true;

                offs += bom.length;
            }

        } else if (charsetName.equals(strings[5])) {
            // A two-byte BOM is FEFF (big endian) or FFFE (little endian)
            if (segmentEnd - offs >= 2) {
                if ((segment[offs] == (byte) 0xFF && segment[offs + 1] == (byte) 0xFE) ||
                        (segment[offs] == (byte) 0xFE && segment[offs + 1] == (byte) 0xFF)) {

                    res.bomFound = true;

                    // Byte order from the BOM
                    res.charset = (segment[offs] == (byte) 0xFF && segment[offs + 1] == (byte) 0xFE) ? StandardCharsets.UTF_16LE
                            : StandardCharsets.UTF_16BE;

                } else {
                    // Without BOM big endian is assumed
                    res.charset = StandardCharsets.UTF_16BE;
                }
            }

        } else if (charsetName.equals(strings[2]) && segmentEnd - offs >= 4) {
            // A four-byte BOM is 0000FEFF (big endian) or FFFE0000 (little endian)
            if (segment[offs] == (byte) 0x00 && segment[offs + 1] == (byte) 0x00 &&
                    segment[offs + 2] == (byte) 0xFE && segment[offs + 3] == (byte) 0xFF) {

                res.bomFound = true;

                // Byte order from the BOM
                res.charset = getUtf32Be();

            } else if (segment[offs] == (byte) 0xFF && segment[offs + 1] == (byte) 0xFE &&
                    segment[offs + 2] == (byte) 0x00 && segment[offs + 3] == (byte) 0x00) {

                res.bomFound = true;

                // Byte order from the BOM
                res.charset = getUtf32Le();

            } else {
                // Without BOM big endian is assumed
                res.charset = getUtf32Be();
            }
        }

        // Create decoder
        CharsetDecoder dec = charset.newDecoder();

        // Input buffer
        ByteBuffer inBuffer = ByteBuffer.wrap(segment, offs, segmentEnd - offs);

        try {
            CharBuffer decoded = dec.decode(inBuffer);
            res.text = decoded;
            return res;

        } catch (CharacterCodingException e) {
            String charsetHint = charset.name();
            String message = ErrorMessages.messageOf(e);
            throw new DecodeException(strings[4] + charsetHint + strings[8] + message + "", -1);
        }
    }

    /**
     * Converts the given chars into the given charset.
     * @param offs start in char array
     * @param len  len to convert
     */
    public static ByteBuffer encodeChars(char[] chars, int offs, int len, Charset charset)
                                                                            throws DecodeException {
        // Create encoder
        CharsetEncoder encoder = charset.newEncoder();

        // Make input buffer
        CharBuffer in = CharBuffer.wrap(chars, offs, len);

        try {
            // Encode directly using the encoder
            return encoder.encode(in);

        } catch (CharacterCodingException e) {
            // Since the normal way doesn't give any information which char is not
            // mapped, we now try to find problematic char using char encoder
            // for each single char which is a bit slower.
            int invalidCharIdx = -1; // invalid examplary char index
            encoder.reset();
            for (int i = offs; i < offs + len; i++) {
                if (!encoder.canEncode(chars[i])) {
                    // Must be that char!
                    invalidCharIdx = i;
                    break;
                }
            }

            String charsetName = charset.name();
            throw new DecodeException(strings[7] + charsetName + "", invalidCharIdx);
        }
    }


    /**
     * On Windows this method asks the native layer for the default charset name.
     * On other platforms it just calls Charset.defaultCharset().
     */
    public static Charset detectDefaultCharset() {
        if (PlatformDetector.isWindows() == false) {
            // It's easy on other systems
            return Charset.defaultCharset();
        }

        // Default charset name on Windows
        String candidate = NativeDesktop.getOemEncoding();
        if (candidate != null) {
            try {
                return Charset.forName(candidate);
            } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
                // thrown if the charset is not supported on the current system
            }
        }

        // Utter failure, take what comes
        return Charset.defaultCharset();
    }

    /**
     * Gets the BOM of charset, null if the charset has no entry in the BOM map.
     */
    public static byte[] getBom(Charset charset) {
        return bomsByName.get(charset.name());
    }

    /**
     * Returns the detector charset.
     */
    public static Latin1Charset getDetector() {
        return detector;
    }

    public static Charset getUtf32Be() {
        return utf32BeCharset;
    }

    public static Charset getUtf32Le() {
        return utf32LeCharset;
    }

    /**
     * Creates a class local charset name prefix.
     */
    public static String getCharsetPrefix() {
        if (cachedPrefix != null) return cachedPrefix;
        String inst = CommentFormatter.getPrefix();
        cachedPrefix = strings[13] + inst;
        return cachedPrefix;
    }

    private static char[] toDecodedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 63;
        }
        return chars;
    }

    private static String decodeString(char[] enc, int keyBase) {
        int len = enc.length;
        int no = 0;
        char[] data = enc;

        while (len > no) {
            int key;

            switch (no % 7) {
                case 0: {
                    key = 62;
                    break;
                }
                case 1: {
                    key = 62;
                    break;
                }
                case 2: {
                    key = 43;
                    break;
                }
                case 3: {
                    key = 114;
                    break;
                }
                case 4: {
                    key = 34;
                    break;
                }
                case 5: {
                    key = 48;
                    break;
                }
                default: {
                    key = 63;
                    break;
                }
            }

            data[no] ^= (keyBase ^ key);
            no++;
        }
        return new String(data).intern();
    }
}
