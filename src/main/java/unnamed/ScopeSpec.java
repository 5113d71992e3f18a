/*
 * Singleton scope factory that builds scopes from XML elements or from a three-part path (type
 * name, method signature, argument count). Its name checks delegate to SignatureParser and
 * PackagePrefixes. The static initializer fills the messages table before creating the instance,
 * and the methods pick error and status texts from that table by index.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

/**
 * This class implements the {@link ScopeFactory} interface.
 */
public final class ScopeSpec implements ScopeFactory {
    private static final ScopeSpec INSTANCE;
    private static final String[] messages;

    static {
        // Seven message slots are filled by walking the key string in chunks. Each chunk is
        // decoded with the current key, and the character right after a chunk gives the length of
        // the next one.
        String[] map1 = new String[7];
        int index = 0;
        String keyString = ""
;
        int keyLen = keyString.length();
        int chunkLen = 28;
        int i = -1;
        int keyInt = 29;
        boolean secondPart = false;

        while (true) {
            i++;
            String mapString = keyString.substring(i, i + chunkLen);
            map1[index++] = decode(keyInt, mapString);
            i += chunkLen;
            if (i < keyLen) {
                chunkLen = keyString.charAt(i);
                continue;
            }
            // When the first key string runs out, the loop switches once to a second key string
            // with its own starting chunk length, start position and key; running out again ends
            // the loop.
            if (secondPart) {
                break;
            }
            // The remaining strings come from a second key string.
            secondPart = true;
            keyString = "";
            keyLen = keyString.length();
            chunkLen = 52;
            i = -1;
            keyInt = 88;
        }

        messages = map1;
        // messages is assigned before the singleton exists, so its table is ready for the first
        // call on the instance.
        INSTANCE = new ScopeSpec();
    }

    /**
     * A private constructor for this class (singleton).
     */
    private ScopeSpec() {
    }

    /**
     * Returns an instance of this object. The object is a singleton.
     */
    public static ScopeSpec getInstance() {
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDepth() {
        return 5;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Scope scopeFromXml(Element element) throws ParseFailure {
        return new ScopeImpl(element);
    }

    /**
     * Creates a scope from a list of exactly three strings: a type name,
     * a method signature and an argument count.
     */
    @Override
    public Scope scopeFromPath(List<String> elements) throws ScopeParseException {
        // A list of any size other than three is raised as an InternalError, not a
        // ScopeParseException, so callers must split the path correctly first.
        if (elements.size() != 3) {
            throw new InternalError(messages[1]);
        }

        // argCount stays -1 when the third part is blank or equals one fixed message text.
        // Otherwise the parsed number is reduced by one and clamped at -1, so "3" gives 2, while
        // "0" and "-5" both give -1.
        int argCount = -1;
        String temp = elements.get(2).trim();
        if (!temp.isEmpty() && !temp.equals(messages[2])) {
            try {
                argCount = Integer.parseInt(temp) - 1;
                if (argCount < -1) {
                    argCount = -1;
                }
            } catch (NumberFormatException ex) {
                throw new ScopeParseException(
                        messages[5] + temp + "");
            }
        }

        /*
         * Use the SignatureParser class to parse and validate the
         * signature text.
         */
        String[] components;
        // The signature is parsed before the type name is checked, so a bad signature is the error
        // reported when both parts are bad.
        try {
            components = SignatureParser.parseMethodSignature(
                    elements.get(1).trim());
        } catch (DescriptorException ex) {
            throw new ScopeParseException(ErrorMessages.messageOf(ex));
        }

	    String typeName = elements.get(0).trim();

        String invalidName = SignatureParser.firstTypeName(typeName,
                false );
        if (invalidName != null) {
            // The message names both the whole trimmed type name and the invalid part that
            // firstTypeName found in it.
            throw new ScopeParseException(messages[6]
                    + typeName + messages[0] + invalidName);
        }
        return new ScopeImpl(typeName, components[1],
                components[0], argCount);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> listNames() {
        return ScopeImpl.getLabels(); 		
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isKnown(String input) {
    	// Input counts as known if it starts with the first package prefix or if SignatureParser
    	// recognises it as a keyword.
    	return PackagePrefixes.startsWithFirstPrefix(input) ||
    	        SignatureParser.lookupKeyword(input) != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String lookupName(String input) {
        // Only validation is wanted here: the parse result is discarded, null means the input
        // parsed, and otherwise the parser's error message is returned.
        try {
            SignatureParser.parseMethodSignature(input);
            return null;
        } catch (DescriptorException ex) {
            return ErrorMessages.messageOf(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String normalizeName(String input) {
        // If firstTypeName reports a name when called with false, a second call with true decides
        // the result: the first name is returned if that call also reports one, otherwise a fixed
        // message. Input that passes but is a keyword gets a different message, and anything else
        // yields null.
        String firstInvalid = SignatureParser.firstTypeName(input,
                false);
        if (firstInvalid != null) {
            if (SignatureParser.firstTypeName(input, true) != null) {
                return firstInvalid;
            }
            return messages[4];
        }
        if (SignatureParser.lookupKeyword(input) != null) {
            return messages[3];
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String formatName(String input) {
        // Returns whatever firstTypeName reports when called with true, so null whenever it finds
        // nothing.
        return SignatureParser.firstTypeName(input, true);
    }

    private static String decode(int keyInt, String mapString) {
        char[] map = mapString.toCharArray();
        if (map.length < 2) {
            map[0] = (char) (map[0] ^ 21);
        }

        char current = (char) 0;
        int pos = 0;
        int modPos;

        // Each character is XORed with the key and a mask picked by position modulo 7, and the
        // result is interned.
        for (char currentMask; map.length > pos; map[pos] = (char) (current ^ (keyInt ^ currentMask)),
                ++pos) {
            current = map[pos];
            modPos = pos % 7;
            currentMask = (char) (modPos == 0
                    ? 2
                    : (modPos == 1 ? 32 : (modPos == 2 ? 108 : (modPos == 3 ? 17 : (modPos == 4 ? 72 : (modPos == 5 ? 61 : 21))))));
        }

        return new String(map).intern();
    }
}
