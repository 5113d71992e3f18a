/*
 * Supplies the single ScopeFactory that builds Scope objects, either from an XML Element or from a
 * three-part path of type name, method signature and frame number, and answers name queries by
 * delegating to SignatureParser and PackagePrefixes. The static initializer fills the TEXTS
 * message table and only then creates the instance, so getInstance returns it once the class is
 * loaded. Path errors surface as ScopeParseException built from TEXTS entries or from the parser's
 * own message.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public final class ScopeProvider
  implements ScopeFactory
{
  private static final ScopeProvider INSTANCE;
  private static final String[] TEXTS;
  private static final int[] DECODE_MASKS = { 17, 82, 60, 58, 22, 7, 86 };

  // Decodes the string table in two passes; each chunk is preceded by its length.
  static
  {
    String[] texts = new String[7];
    int textCount = 0;
    String encodedTexts = "";
    int encodedLength = ""
      .length();
    char prefix = '!';
    int textIndex = -1;
    decoding: while (true) {
      int key = 29;
      textIndex++;
      String part = encodedTexts.substring(textIndex, textIndex + prefix);
      int mode = -1;
      while (true) {
        String text = decodeStrings(key, toXorChars(part));
        // mode is -1 on the first pass, so results land in the default branch; when the first
        // table runs out, the encoded text, length and prefix are reset and the code below
        // switches to key 59 and mode 0 for a second pass, whose end publishes TEXTS and INSTANCE.
        switch (mode) {
        case 0:
          texts[(textCount++)] = text;
          if ((textIndex += prefix) < encodedLength) {
            prefix = encodedTexts.charAt(textIndex);
            break;
          }
          TEXTS = texts;
          INSTANCE = new ScopeProvider();
          break decoding;
        default:
          texts[(textCount++)] = text;
          if ((textIndex += prefix) < encodedLength) {
            prefix = encodedTexts.charAt(textIndex);
            continue decoding;
          }
          encodedTexts = ""; encodedLength = ""
            .length(); prefix = '\020'; textIndex = -1;
          break;
        }

        key = 59;
        textIndex++;
        part = encodedTexts.substring(textIndex, textIndex + prefix);
        mode = 0;
      }
    }
  }

  private ScopeProvider() {}

  public static ScopeProvider getInstance()
  {
    return INSTANCE;
  }

  @Override
  public int getDepth() {
    // Same count of parts that scopeFromPath requires.
    return 3;
  }

  @Override
  public Scope scopeFromXml(Element snapshot) throws ParseFailure {
    return new ScopeImpl(snapshot);
  }

  @Override
  public Scope scopeFromPath(List<String> parts) throws ScopeParseException {
    if (parts.size() != 3) {
      // A wrong part count throws InternalError, not ScopeParseException, so callers catching
      // parse errors do not see it.
      throw new InternalError(TEXTS[0]);
    }

    String frameText = parts.get(2).trim();
    int frame = -1;
    if ((!frameText.isEmpty()) && (!frameText.equals(TEXTS[3])))
      try {
        // The number is taken as one-based and stored zero-based, with anything below -1 clamped:
        // "5" gives 4, "0" gives -1 and "-3" gives -4, then -1. An empty field or TEXTS[3] keeps
        // -1.
        frame = Integer.parseInt(frameText) - 1;
        if (frame < -1)
          frame = -1;
      }
      catch (NumberFormatException ex) {
        throw new ScopeParseException(TEXTS[1] + frameText + "");
      }
    String[] signature;
    try
    {
      signature = SignatureParser.parseMethodSignature(parts.get(1).trim());
    } catch (DescriptorException ex) {
      throw new ScopeParseException(ErrorMessages.messageOf(ex));
    }

    String typeName = parts.get(0);
    // A non-null result here is treated as an error message and ends the parse.
    String error = SignatureParser.firstTypeName(typeName, false);
    if (error != null) {
      throw new ScopeParseException(
        TEXTS[5] + typeName + TEXTS[4] + error);
    }

    // Element 1 of the parsed signature goes before element 0 in the ScopeImpl arguments.
    return new ScopeImpl(typeName, signature[1], signature[0], frame);
  }

  @Override
  public List<String> listNames() {
    return ScopeImpl.getLabels();
  }

  @Override
  public boolean isKnown(String name) {
    return (PackagePrefixes.startsWithFirstPrefix(name)) || 
      (SignatureParser.lookupKeyword(name) != null);
  }

  @Override
  public String lookupName(String name)
  {
    try
    {
      // Returns null when the name parses as a method signature, else the parser's message.
      SignatureParser.parseMethodSignature(name);
      return null;
    } catch (DescriptorException ex) {
      return ErrorMessages.messageOf(ex);
    }
  }

  @Override
  public String normalizeName(String name)
  {
    String resolved = SignatureParser.firstTypeName(name, false);
    if (resolved != null) {
      // Returns the result of the true call when it is also non-null, TEXTS[2] when only the false
      // call matched, TEXTS[6] for a keyword, and null otherwise.
      if (SignatureParser.firstTypeName(name, true) != null) {
        return resolved;
      }

      return TEXTS[2];
    }
    String keyword = SignatureParser.lookupKeyword(name);
    if (keyword != null) {
      return TEXTS[6];
    }

    return null;
  }

  @Override
  public String formatName(String name)
  {
    return SignatureParser.firstTypeName(name, true);
  }

  private static char[] toXorChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2)
      chars[0] = ((char)(chars[0] ^ 'V'));
    return chars;
  }

  private static String decodeStrings(int key, char[] chars) {
    int index = 0;
    int length = chars.length;
    while (index < length) {
      chars[index] = ((char)(chars[index] ^ key ^ 
        DECODE_MASKS[(index++ % DECODE_MASKS.length)]));
    }
    return new String(chars).intern();
  }
}
