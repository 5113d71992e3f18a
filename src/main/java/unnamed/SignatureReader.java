/*
 * Turns JVM type and method signature strings, including generic forms, into readable text,
 * writing in step to a full builder with qualified names and a simple builder with short names;
 * either builder may be null and is then skipped. appendSignature handles one type per call and
 * recurses for parameters, type arguments and wildcard bounds, returning the offset just past what
 * it read so callers can walk a list. A leading <...> block is parsed by parseTypeArgs into
 * TypeParameter entries used to resolve type variables. Fixed output text comes from TOKENS, built
 * once by the static initializer; the public flag bits steer trimming, argument skipping and bound
 * display.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SignatureReader
{
  public static final int FLAG_TRIM_SUFFIX = 4;
  public static final int FLAG_SKIP_ARGS = 2;
  public static final int FLAG_FULL_BOUNDS = 1;
  /**
   * Set by appendSignature before any recursion, so nested calls can tell they are not the
   * top-level call.
   */
  private static final int FLAG_ARGUMENTS = 8;
  private static final String[] TOKENS;
  private static final int[] DECODE_MASKS = { 102, 94, 61, 51, 6, 120, 62 };

  // Decodes the string table in two passes; each chunk is preceded by its length.
  static
  {
    String[] tokens = new String[24];
    int tokenCount = 0;
    String encodedTokens = "";
    int encodedLength = ""
      .length();
    char chunkLength = '\002';
    int tokenOffset = -1;
    decoding: while (true) {
      int key = 54;
      tokenOffset++;
      String chunk = encodedTokens.substring(tokenOffset, tokenOffset + chunkLength);
      int mode = -1;
      while (true) {
        String codes = decodeStrings(key, toXorChars(chunk));
        // mode -1 stores first-pass results through default; when that table ends the inputs
        // reset, key becomes 61 and mode 0 runs the second pass, which assigns TOKENS only when
        // its table is exhausted.
        switch (mode) {
        case 0:
          tokens[(tokenCount++)] = codes;
          if ((tokenOffset += chunkLength) < encodedLength) {
            chunkLength = encodedTokens.charAt(tokenOffset);
            break;
          }
          TOKENS = tokens;
          break decoding;
        default:
          tokens[(tokenCount++)] = codes;
          if ((tokenOffset += chunkLength) < encodedLength) {
            chunkLength = encodedTokens.charAt(tokenOffset);
            continue decoding;
          }
          encodedTokens = ""; encodedLength = ""
            .length(); chunkLength = '\002'; tokenOffset = -1;
          break;
        }

        key = 61;

        tokenOffset++;
        chunk = encodedTokens.substring(tokenOffset, tokenOffset + chunkLength);
        mode = 0;
      }
    }
  }

  // Appends a readable form of the signature between start and end to both builders
  // and returns the position reached.
  public static int appendSignature(String signature, int start, int end, 
    String tail, StringBuilder fullOutput, StringBuilder simpleOutput, 
    boolean summaryOnly, List<TypeParameter> params, int options)
  {
    int offset = start;
    int limit = start + (end - start);
    if (offset >= limit) {
      return start;
    }

    // A '|' at offset 0 marks the rest of the string as literal text, copied unchanged.
    if ((offset == 0) && (signature.charAt(offset) == '|')) {
      appendText(fullOutput, simpleOutput, signature.substring(offset + 1));
      return limit;
    }

    // True only when FLAG_SKIP_ARGS is set and FLAG_ARGUMENTS is not, that is on the outermost
    // call; a non-method signature is then replaced by tail.
    if (((options & 0xA) == 2) && 
      (signature.charAt(offset) != '(')) {
      appendText(fullOutput, simpleOutput, tail);
      return limit;
    }

    List<TypeParameter> paramsList = params;
    if (signature.charAt(offset) == '<') {
      StackSnapshot shift = parseTypeArgs(signature, offset);
      if (shift == null)
      {
        appendText(fullOutput, simpleOutput, 
          TOKENS[5]);
      } else {
        // frameCount is the index just past the closing '>'. New parameters go in front of the
        // existing ones so the first-match lookup for T variables finds the innermost declaration.
        offset = shift.frameCount();
        if (paramsList == null) {
          paramsList = shift.frames();
        }
        else {
          List<TypeParameter> temp = paramsList;
          paramsList = new ArrayList<>(shift.frames());
          paramsList.addAll(temp);
        }

      }

    }

    // From here on every recursive call carries FLAG_ARGUMENTS.
    options |= 8;

    if (signature.charAt(offset) == '(') {
      StringBuilder paramsFull = null;
      if (fullOutput != null) {
        paramsFull = new StringBuilder();
      }
      StringBuilder paramsSimple = null;
      if (simpleOutput != null) {
        paramsSimple = new StringBuilder();
      }
      // Parameters are collected in separate builders and appended after the return type, so the
      // output reads return type first, then the parameter list.
      appendChar(paramsFull, paramsSimple, '(');
      boolean first = true;
      offset++;
      while ((offset < limit) && 
        (signature.charAt(offset) != ')')) {
        if (!first) {
          appendText(paramsFull, paramsSimple, TOKENS[0]);
        }

        first = false;
        // Each call consumes one parameter type and returns where the next begins.
        offset = appendSignature(signature, offset, limit, null, 
          paramsFull, paramsSimple, false, paramsList, options);
      }

      offset++;
      if (offset >= limit) {
        return offset;
      }

      // With FLAG_TRIM_SUFFIX a final two-character TOKENS[16] in the full text becomes TOKENS[7],
      // and a final TOKENS[8], the per-dimension array text, in the simple text becomes
      // TOKENS[13]; texts of two characters or fewer are left alone.
      if ((options & 0x4) != 0) {
        if ((paramsFull != null) && (paramsFull.length() > 2))
        {
          String suffix = paramsFull.substring(paramsFull.length() - 2);
          String[] tokens = TOKENS;
          if (suffix.equals(tokens[16])) {
            paramsFull.setLength(paramsFull.length() - 2);
            paramsFull.append(TOKENS[7]);
          }
        }

        if ((paramsSimple != null) && (paramsSimple.length() > 2)) {
          String look = paramsSimple.substring(paramsSimple.length() - 2);
          String[] tokens = TOKENS;
          if (look.equals(tokens[8])) {
            paramsSimple.setLength(paramsSimple.length() - 2);
            paramsSimple.append(TOKENS[13]);
          }
        }
      }

      appendChar(paramsFull, paramsSimple, ')');
      // summaryOnly writes tail in place of the return type to both builders; FLAG_SKIP_ARGS
      // writes tail to the full builder only; otherwise the return type is rendered with tail
      // after it.
      if (summaryOnly) {
        appendText(fullOutput, simpleOutput, tail);
      }
      else if ((options & 0x2) != 0) {
        if ((fullOutput != null) && (tail != null)) {
          fullOutput.append(tail);
        }

      }
      else {
        appendSignature(signature, offset, limit, tail, 
          fullOutput, simpleOutput, false, paramsList, options);
      }
      if (fullOutput != null) {
        fullOutput.append(paramsFull);
      }
      if (simpleOutput != null) {
        simpleOutput.append(paramsSimple);
      }
      // Returns end, not the scanned offset: the whole range counts as consumed.
      return end;
    }

    int depth = 0;
    // Counts leading '[' as array dimensions; the element type is written first and one TOKENS[8]
    // per dimension after it. Example, without FLAG_SKIP_ARGS and with a full builder: "[[I" gives
    // TOKENS[23] followed by TOKENS[8] twice and returns 3.
    while ((offset < limit) && (signature.charAt(offset) == '[')) {
      depth++;

      offset++;
    }

    if (offset >= limit) {
      appendText(fullOutput, simpleOutput, TOKENS[2]);
      return offset;
    }

    char type = signature.charAt(offset);
    switch (type) {
    case 'B':
      appendText(fullOutput, simpleOutput, TOKENS[18]);
      break;
    case 'C':
      appendText(fullOutput, simpleOutput, TOKENS[3]);
      break;
    case 'D':
      appendText(fullOutput, simpleOutput, TOKENS[4]);
      break;
    case 'F':
      appendText(fullOutput, simpleOutput, TOKENS[15]);
      break;
    case 'I':
      appendText(fullOutput, simpleOutput, TOKENS[23]);
      break;
    case 'J':
      appendText(fullOutput, simpleOutput, TOKENS[12]);
      break;
    case 'S':
      appendText(fullOutput, simpleOutput, TOKENS[6]);
      break;
    case 'Z':
      appendText(fullOutput, simpleOutput, TOKENS[21]);
      break;
    case 'V':
      appendText(fullOutput, simpleOutput, TOKENS[11]);
      break;
    case 'L':
      while (true) {
        // A class name ends at ';' or at an earlier '<'; slashes become dots, and the simple
        // builder gets only the text after the last dot, so "Ljava/util/List;" gives
        // "java.util.List" and "List".
        int semicolon = signature.indexOf(';', offset);
        int bracket = signature.indexOf('<', offset);
        if ((bracket >= 0) && (bracket < semicolon)) {
          semicolon = bracket;
        }
        if (semicolon < 0) {
          appendText(fullOutput, simpleOutput, 
            TOKENS[14]);
          return limit;
        }
        String name = signature.substring(offset + 1, semicolon);
        name = name.replace('/', '.');
        if (fullOutput != null) {
          fullOutput.append(name);
        }
        if (simpleOutput != null) {
          simpleOutput.append(simpleName(name));
        }
        offset = semicolon;
        if (signature.charAt(offset) == '<') {
          StringBuilder nested;
          // Type arguments reach the full builder only when FLAG_SKIP_ARGS is clear; the simple
          // builder always gets them.
          nested = ((options & 0x2) == 0) ? fullOutput : null;

          appendChar(nested, simpleOutput, '<');
          boolean more = true;
          offset++;
          while ((offset < limit) && 
            (signature.charAt(offset) != '>')) {
            if (!more) {
              appendText(nested, simpleOutput, TOKENS[22]);
            }

            more = false;
            offset = appendSignature(signature, offset, limit, null, 
              nested, simpleOutput, false, paramsList, options);
          }

          if ((offset >= limit) || 
            (signature.charAt(offset) != '>')) {
            appendText(nested, simpleOutput, TOKENS[9]);
            return limit;
          }

          appendChar(nested, simpleOutput, '>');
          offset++;
        }
        if ((offset >= limit) || (signature
          .charAt(offset) == ';'))
          break;
        // After type arguments an inner class follows '.', written as '$'; anything else ends the
        // walk with TOKENS[20].
        if (signature.charAt(offset) != '.') {
          appendText(fullOutput, simpleOutput, TOKENS[20]);
          return limit;
        }
        appendChar(fullOutput, simpleOutput, '$');
      }
      break;
    case 'T': {
      int semicolon = signature.indexOf(';', offset);
      if (semicolon < 0) {
        appendText(fullOutput, simpleOutput, TOKENS[1]);
        return limit;
      }
      String name = signature.substring(offset + 1, semicolon);
      String resolved = name;
      // The first parameter whose name matches wins; with FLAG_FULL_BOUNDS the value is appended
      // to the name, otherwise it replaces it. The simple builder always keeps the bare variable
      // name.
      if (paramsList != null) {
        for (TypeParameter param : paramsList) {
          if (param.getName().equals(resolved)) {
            if ((options & 0x1) != 0) {
              resolved = resolved + "" + param
                .getValue();
            }
            else {
              resolved = param.getValue();
            }
            break;
          }
        }
      }
      if (fullOutput != null) {
        fullOutput.append(resolved);
      }
      if (simpleOutput != null) {
        simpleOutput.append(name);
      }
      offset = semicolon;
      break;
    }
    default:
      if ((type == '+') || (type == '-')) {
        offset++;
        appendText(fullOutput, simpleOutput, 
          type == '+' ? TOKENS[17] : TOKENS[19]);
        // The bound is rendered by the recursive call, whose return value is passed straight back,
        // so tail and array suffixes are not applied at this level.
        return appendSignature(signature, offset, limit, null, fullOutput, 
          simpleOutput, false, paramsList, options);
      }
      if (type == '*') {
        appendText(fullOutput, simpleOutput, "");
        break;
      }
      // An unrecognised character yields TOKENS[10] and only that one character is consumed.
      appendText(fullOutput, simpleOutput, TOKENS[10]);
    }

    if (fullOutput != null) {
      // Suffixes are written to both builders, but only when the full builder exists.
      for (int i = 0; i < depth; i++) {
        appendText(fullOutput, simpleOutput, TOKENS[8]);
      }
    }

    if (tail != null) {
      appendText(fullOutput, simpleOutput, "");
      appendText(fullOutput, simpleOutput, tail);
    }

    // Steps past the last character read: the ';' of an L or T type, or the single primitive
    // letter.
    return offset + 1;
  }

  // Parses a leading <...> block; null if it is missing or unbalanced.
  public static StackSnapshot parseTypeArgs(String text, int start)
  {
    // start must be a valid index into text; the scan below stops with cursor just past the '>'
    // that brings the depth count to zero. For "<T:Ljava/lang/Object;>(TT;)V" from 0 it stops at
    // 22, the '('.
    if (text.charAt(start) != '<') {
      return null;
    }

    int cursor = start;
    int score = 1;
    for (cursor++; (cursor < text.length()) && (score > 0); cursor++) {
      char entry = text.charAt(cursor);
      if (entry == '<') {
        score++;
      }
      else if (entry == '>') {
        score--;
      }
    }

    if (score != 0) {
      return null;
    }

    String slice = text.substring(start, cursor) + "";
    GenericSignature parsed = GenericSignature.parse(slice);
    // An unparsable block still reports its end position, with a null parameter list.
    if (parsed == null) {
      return new StackSnapshot(cursor, null);
    }
    return new StackSnapshot(cursor, parsed.getTypeParameters());
  }

  private static void appendChar(StringBuilder fullOutput, StringBuilder simpleOutput, char value)
  {
    if (fullOutput != null) {
      fullOutput.append(value);
    }
    if (simpleOutput != null)
      simpleOutput.append(value);
  }

  private static void appendText(StringBuilder fullOutput, StringBuilder simpleOutput, String value)
  {
    if (fullOutput != null) {
      fullOutput.append(value);
    }
    if (simpleOutput != null)
      simpleOutput.append(value);
  }

  /**
   * Text after the last '.', or the whole name when there is none: "a.b.C" gives "C".
   */
  private static String simpleName(String name)
  {
    int index = name.lastIndexOf('.');
    if (index >= 0) {
      return name.substring(index + 1);
    }
    return name;
  }

  private static char[] toXorChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2)
      chars[0] = ((char)(chars[0] ^ '>'));
    return chars;
  }

  /**
   * Each character is XORed with the key and with DECODE_MASKS[i % 7]; the result is interned.
   */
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
