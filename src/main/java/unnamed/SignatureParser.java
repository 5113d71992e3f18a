package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides parsing of C-like Java type/method signatures and conversions back and forth with JVM descriptors.
 */
public class SignatureParser {
    private static final Pattern methodPattern;
    private static Map<String, String> keywordMap;
    private static Map<String, String> charMap;
    private static final String[] lookupStrings;

    // Decodes the lookup strings, stored as length-prefixed chunks in two blobs with different seeds.
    static {
        String[] decoded = new String[39];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u001e';
        int pos = -1;
        int xorSeed = 75;
        boolean lastBlob = false;
        while (true) {
            pos++;
            decoded[count++] = xorChars(xorSeed, decodeChars(blob.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
            } else if (lastBlob) {
                break;
            } else {
                blob = "";
                blobLength = "".length();
                chunkLength = '\u0002';
                pos = -1;
                xorSeed = 93;
                lastBlob = true;
            }
        }
        lookupStrings = decoded;
        methodPattern = Pattern.compile(lookupStrings[18]);
    }

    /**
     * Turns a JVM descriptor into a readable declaration: the return type, the name and, for a method
     * descriptor, the parameter types in parentheses.
     * @param signature a JVM field or method descriptor
     * @param name the name to place after the type
     * @param collected if not null, receives each decoded type name, the return type last
     * @return the readable declaration
     */
    public static String formatSignature(String signature, String name, Collection<? super String> collected) {
        signature = signature.trim();
        int at = 0, len = signature.length();
        if (at < len && signature.charAt(at) == '(') {
            ++at;
            StringBuilder b = new StringBuilder();
            b.append('(');
            String str;
            int pc = 0;
            int[] newAt = new int[1];
            while (at < len && signature.charAt(at) != ')') {
                if (pc > 0) {
                    b.append(',');
                }
                str = parseTypeAt(signature, at, newAt);
                if (collected != null) {
                    collected.add(str);
                }
                b.append(str);
                at = newAt[0];
                ++pc;
            }
            ++at;
            b.append(')');
            str = parseTypeAt(signature, at, null);
            if (collected != null) {
                collected.add(str);
            }
            return str + ' ' + name + b;
        } else {
            String str = parseTypeAt(signature, at, null);
            if (collected != null) {
                collected.add(str);
            }
            return str + ' ' + name;
        }
    }

    /**
     * Gets the full name associated with the provided primitive character.
     * Returns null if the specified <code>protoPrimitive</code> is not a valid primitive type character.
     * @param protoPrimitive a descriptor character
     */
    public static String primitiveName(char protoPrimitive) {
        if (charMap == null) {
            Map<String, String> map = new HashMap<>(8);
            map.put("", lookupStrings[15]);
            map.put("", lookupStrings[33]);
            map.put("", lookupStrings[20]);
            map.put("", lookupStrings[34]);
            map.put("", lookupStrings[13]);
            map.put("", lookupStrings[7]);
            map.put("", lookupStrings[4]);
            map.put("", lookupStrings[1]);
            map.put("", lookupStrings[35]);
            charMap = map;
        }
        return charMap.get(String.valueOf(protoPrimitive));
    }

    /**
     * Gets the descriptor mapped to the type keyword <code>keyword</code>, or null if it is not one of them.
     */
    public static String lookupKeyword(String keyword) {
        if (keywordMap == null) {
            Map<String, String> map = new HashMap<>(8);
            map.put(lookupStrings[12], "");
            map.put(lookupStrings[30], "");
            map.put(lookupStrings[24], "");
            map.put(lookupStrings[5], "");
            map.put(lookupStrings[36], "");
            map.put(lookupStrings[26], "");
            map.put(lookupStrings[32], "");
            map.put(lookupStrings[16], "");
            map.put(lookupStrings[22], "");
            keywordMap = map;
        }
        return keywordMap.get(keyword);
    }

    /**
     * Returns a message for the first character that may not stand at its place in a Java identifier,
     * or null if <code>id</code> is a valid identifier.
     */
    public static String identifierError(String id) {
        if (id.isEmpty()) {
            return lookupStrings[11];
        }
        if (!Character.isJavaIdentifierStart(id.charAt(0))) {
            return "" + id.charAt(0) + lookupStrings[29];
        }
        for (int i = 1, p = id.length(); i < p; ++i) {
            if (!Character.isJavaIdentifierPart(id.charAt(i))) {
                return "" + id.charAt(i) + lookupStrings[25];
            }
        }
        return null;
    }

    /**
     * Checks each part of the split <code>typeString</code> for identifier errors.
     * @param typeString the type name to check
     * @param failOnDimensionMismatch <code>true</code> to remove trailing <code>[]</code> pairs before checking
     * @return the first identifier error found, or null if there is none
     */
    public static String firstTypeName(String typeString, boolean failOnDimensionMismatch) {
        String ret = typeString;
        int p = ret.indexOf('[');
        if (failOnDimensionMismatch && p >= 0) {
            for (p = ret.length(); p > 2; p -= 2) {
                if (!(ret.charAt(p - 1) == ']' && ret.charAt(p - 2) == '[')) {
                    break;
                }
            }
            ret = ret.substring(0, p);
        }
        String[] names = ret.split(lookupStrings[21]);
        for (String name : names) {
            String inaccuracy = identifierError(name);
            if (inaccuracy != null) {
                return inaccuracy;
            }
        }
        return null;
    }

    /**
     * Parses a Java-style method declaration.
     * @return the method descriptor at index 0 and the method name at index 1
     * @throws CheckedFailure if the declaration cannot be parsed
     */
    public static String[] parseMethodSignature(String cPrototype) throws CheckedFailure {
        String original = cPrototype;
        cPrototype = cPrototype.replaceAll(lookupStrings[10], "");
        String[] retval = new String[2];
        Matcher m = SignatureParser.methodPattern.matcher(cPrototype);
        String inaccuracy;

        if (!m.find(0)) {
            throw pass(new CheckedFailure(lookupStrings[8] + original + lookupStrings[37]));
        }
        String left = cPrototype.substring(0, m.start());
        if ((inaccuracy = firstTypeName(left, true)) != null) {
            throw pass(new CheckedFailure("" + left + lookupStrings[9] + inaccuracy));
        }
        int leftParen = cPrototype.indexOf('(', m.end()), p = leftParen;
        if (p < m.end() + 1) {
            String diaList = cPrototype.substring(m.end());
            throw pass(new CheckedFailure(lookupStrings[31] + diaList + lookupStrings[19]));
        }
        retval[1] = cPrototype.substring(m.end(), p).trim();
        if (!(retval[1].equals(lookupStrings[28]) || retval[1].equals(lookupStrings[27]))) {
            inaccuracy = firstTypeName(retval[1], false);
        } else {
            inaccuracy = null;
        }
        if (inaccuracy != null) {
            throw pass(new CheckedFailure("" + retval[1] + lookupStrings[3] + inaccuracy));
        }
        p = cPrototype.indexOf(')', leftParen + 1);
        if (p < 0) {
            throw pass(new CheckedFailure(lookupStrings[6] + cPrototype.substring(leftParen) + lookupStrings[19]));
        }
        StringBuilder b = new StringBuilder();
        b.append('(');
        for (String arg : cPrototype.substring(leftParen + 1, p).split("", 0)) {
            arg = arg.trim();
            if (arg.isEmpty()) {
                continue;
            }
            b.append(toTypeDescriptor(arg));
        }
        b.append(')');
        b.append(toTypeDescriptor(left));
        retval[0] = b.toString();
        return retval;
    }

    /**
     * Decodes the descriptor type starting at <code>at</code>; if <code>newAt</code> is not null,
     * the index after that type is stored in its first element.
     */
    public static String parseTypeAt(String signature, int at, int[] newAt) {
        StringBuilder b = new StringBuilder();
        int dims = 0, at_ = at, len = signature.length();
        while (at_ < len && signature.charAt(at_) == '[') {
            ++at_;
            ++dims;
        }
        if (at_ < len && signature.charAt(at_) == 'L') {
            ++at_;
            int to = signature.indexOf(';', at_);
            if (to >= 0) {
                b.append(signature.substring(at_, to).replace('/', '.'));
                at_ = to + 1;
            }
        } else {
            char c = signature.charAt(at_);
            String primitive = SignatureParser.primitiveName(c);
            ++at_;
            if (primitive != null) {
                b.append(primitive);
            }
        }
        b.append(lookupStrings[14].repeat(dims));
        if (newAt != null) {
            newAt[0] = at_;
        }
        return b.toString();
    }

    /**
     * Gets the JVM descriptor for the <code>String</code> <code>interpretableClassName</code>.
     * @param interpretableClassName a <code>String</code> representing a valid Java class name, which may include array class signatures.
     * @return the <code>String</code> JVM descriptor representing the <code>interpretableClassName</code>.
     * @throws CheckedFailure if <code>interpretableClassName</code> cannot be interpreted as a valid array or object class signature.
     */
    public static String toTypeDescriptor(String interpretableClassName) throws CheckedFailure {
        String cleaned = interpretableClassName.replaceAll(lookupStrings[2], "");
        cleaned = cleaned.replaceAll(lookupStrings[23], "");
        cleaned = cleaned.replaceAll(lookupStrings[38], "");
        int dims = 0, p = cleaned.length();
        while (cleaned.charAt(p - 1) == ']') {
            if (cleaned.charAt(p - 2) == '[') {
                p -= 2;
                ++dims;
            } else {
                throw pass(new CheckedFailure(lookupStrings[0] + interpretableClassName + lookupStrings[19]));
            }
        }
        String base = cleaned.substring(0, p);
        String inaccuracy = null;
        if ((inaccuracy = lookupKeyword(base)) != null) {
            base = inaccuracy;
        } else {
            if ((inaccuracy = firstTypeName(base, false)) != null) {
                throw pass(new CheckedFailure("" + base + lookupStrings[17] + inaccuracy));
            } else {
                base = "" + base.replace('.', '/') + "";
            }
        }
        if (dims == 0) {
            return base;
        }
        return "".repeat(dims) + base;
    }

    private static CheckedFailure pass(CheckedFailure e) {
        return e;
    }

    private static char[] decodeChars(String string) {
        char[] cStrMask = string.toCharArray();
        if (cStrMask.length < 2) {
            cStrMask[0] ^= (char) 82;
        }
        return cStrMask;
    }

    private static String xorChars(int xorSeed, char[] cStrMask) {
        for (int p = 0; p < cStrMask.length; ++p) {
            char xorWith;
            switch (p % 7) {
                case 0:
                    xorWith = (char) 29;
                    break;
                case 1:
                    xorWith = (char) 121;
                    break;
                case 2:
                    xorWith = (char) 50;
                    break;
                case 3:
                    xorWith = (char) 124;
                    break;
                case 4:
                    xorWith = (char) 92;
                    break;
                case 5:
                    xorWith = (char) 20;
                    break;
                default:
                    xorWith = (char) 82;
                    break;
            }
            cStrMask[p] ^= xorSeed ^ xorWith;
        }
        return new String(cStrMask).intern();
    }
}
